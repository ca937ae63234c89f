package rose;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * A button that shows an arrow instead of a text: up (0), down (1), left (2) or right (3), in
 * the text colour, grey while disabled.
 */
public class RLUDButton extends JButton
{
	private static final long serialVersionUID = 1L;

	public static final int UP = 0;
	public static final int DOWN = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;

	/**
	 * Values other than 0..3 draw the up arrow through the default case.
	 */
	private int direction = UP;

	public RLUDButton()
	{
		super();
	}

	public void setDirection(int direction)
	{
		this.direction = direction;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// the arrow is a triangle a third as big as the smaller side, in the middle
		int size = Math.max(4, Math.min(getWidth(), getHeight()) / 3);
		int cx = getWidth() / 2;
		int cy = getHeight() / 2;
		int h = size / 2;
		int[] xs;
		int[] ys;
		switch (direction)
		{
		case DOWN:
			xs = new int[] { cx - size, cx + size, cx };
			ys = new int[] { cy - h, cy - h, cy + h };
			break;
		case LEFT:
			xs = new int[] { cx + h, cx + h, cx - h };
			ys = new int[] { cy - size, cy + size, cy };
			break;
		case RIGHT:
			xs = new int[] { cx - h, cx - h, cx + h };
			ys = new int[] { cy - size, cy + size, cy };
			break;
		default:
			xs = new int[] { cx - size, cx + size, cx };
			ys = new int[] { cy + h, cy + h, cy - h };
			break;
		}
		Color color = isEnabled() ? getForeground() : UIManager.getColor("Button.disabledText");
		// A look and feel without Button.disabledText gets plain grey.
		g.setColor(null == color ? Color.gray : color);
		g.fillPolygon(xs, ys, 3);
	}
}
