package Interface;

import java.awt.Component;
import java.awt.Graphics;

/**
 * A view that can be dragged: while it is dragged the main window paints it, moved by the drag.
 */
public interface InterfaceDragView {

	/**
	 * Paints the view on g of com, moved by dx, dy from its own place.
	 */
	void drawDragView(Component com, Graphics g, int dx, int dy);
}
