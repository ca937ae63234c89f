package oem.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Helpers of the mini OEM skin, whose windows have no frame and a background image: dragging the
 * window by one of its components, making the panels see-through and their texts light, and the
 * titled borders of its groups.
 */
public class HikMiniTools
{
	/**
	 * Lets the window be moved by dragging the handle; point keeps where the press was, relative
	 * to the window.
	 */
	public static void doDrag(Component handle, final Window window, final Point point)
	{
		if (handle == null || window == null || point == null)
			return;
		MouseAdapter adapter = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				Point p = e.getLocationOnScreen();
				Point w = window.getLocation();
				// The offset of the press from the window's corner, kept so the window does not
				// jump to the cursor.
				point.setLocation(p.x - w.x, p.y - w.y);
			}

			public void mouseDragged(MouseEvent e) {
				Point p = e.getLocationOnScreen();
				// Screen coordinates, because the handle moves with the window while it is
				// dragged.
				window.setLocation(p.x - point.x, p.y - point.y);
			}
		};
		// Presses come to the MouseListener and drags to the MouseMotionListener, so both are
		// needed; each call adds another pair.
		handle.addMouseListener(adapter);
		handle.addMouseMotionListener(adapter);
	}

	/**
	 * Walks the container: panels, labels, buttons, text areas and scroll panes become
	 * see-through, labels and buttons take the skin's font color.
	 */
	public static void initComponentStyle(Container container)
	{
		if (container == null)
			return;
		for (Component c : container.getComponents())
		{
			// Each of these types is a JComponent, so the cast holds.
			if (c instanceof JPanel || c instanceof JLabel || c instanceof AbstractButton
					|| c instanceof JTextArea)
			{
				((JComponent) c).setOpaque(false);
			}
			if (c instanceof JLabel || c instanceof AbstractButton || c instanceof JTextArea)
			{
				c.setForeground(HikMiniConst.fontColor);
			}
			if (c instanceof JScrollPane)
			{
				JScrollPane sp = (JScrollPane) c;
				sp.setOpaque(false);
				// The viewport paints its own background, so it is made see-through too.
				sp.getViewport().setOpaque(false);
			}
			if (c instanceof Container)
			{
				// Every Swing component is a Container, so this descends into all of them, the
				// viewport's view included.
				initComponentStyle((Container) c);
			}
		}
	}

	/**
	 * A titled line border in the skin's font color.
	 *
	 * @param font font of the title, null for that of the component
	 */
	public static Border getTitleBoder(JComponent component, Font font, String title)
	{
		TitledBorder border = BorderFactory.createTitledBorder(
				BorderFactory.createLineBorder(HikMiniConst.fontColor), title == null ? "" : title);
		border.setTitleColor(HikMiniConst.fontColor);
		// Without either, the look and feel's title font stays.
		if (font != null)
			border.setTitleFont(font);
		else if (component != null)
			border.setTitleFont(component.getFont());
		return border;
	}
}
