package extend.comp;

import com.rose.swing.ToolButton;

import gui.GuiImages;

import java.awt.Graphics;

/**
 * A button of the main window's tool bar: a ToolButton that shows the tool bar's focus image
 * behind itself while the mouse is over it.
 */
public class RToolButton extends ToolButton {
	private static final long serialVersionUID = 1L;

	public RToolButton() {
		super();
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Drawn before super, so the button's icon and text paint on top of the image, stretched
		// to the button's size.
		if (null != GuiImages.toolbar_focuse && isEnabled() && getModel().isRollover()) {
			g.drawImage(GuiImages.toolbar_focuse.getImage(), 0, 0, getWidth(), getHeight(), this);
		}
		super.paintComponent(g);
	}
}
