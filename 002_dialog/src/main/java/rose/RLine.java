package rose;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;

/**
 * A line across the component in its foreground colour, as thick as set. The slope says how it
 * runs through the bounds: 0 rising (bottom left to top right), 1 falling (top left to bottom
 * right), 2 horizontal through the middle, 3 vertical through the middle.
 */
public class RLine extends JComponent
{
	private static final long serialVersionUID = 1L;

	public static final int SLOPE_RISING = 0;
	public static final int SLOPE_FALLING = 1;
	public static final int SLOPE_HORIZONTAL = 2;
	public static final int SLOPE_VERTICAL = 3;

	/**
	 * Horizontal until set otherwise.
	 */
	private int positiveSlope = SLOPE_HORIZONTAL;
	private int lineThickness = 1;

	public RLine()
	{
		setOpaque(false);
	}

	public int getPositiveSlope()
	{
		return positiveSlope;
	}

	/**
	 * A constrained property: a listener may veto the change, and a slope other than 0..3 is
	 * refused with the same exception.
	 */
	public void setPositiveSlope(int slope) throws PropertyVetoException
	{
		int old = positiveSlope;
		// Listeners are asked before the range check, so they may see a slope outside 0..3. Their
		// veto propagates unchanged.
		fireVetoableChange("positiveSlope", old, slope);
		if (slope < SLOPE_RISING || slope > SLOPE_VERTICAL)
		{
			throw new PropertyVetoException("slope " + slope + " is not 0..3",
					new PropertyChangeEvent(this, "positiveSlope", old, slope));
		}
		// The change event is fired only after the value is stored; an unchanged slope fires no
		// event.
		positiveSlope = slope;
		firePropertyChange("positiveSlope", old, slope);
		repaint();
	}

	public int getLineThickness()
	{
		return lineThickness;
	}

	/**
	 * @param thickness in pixels, at least 1
	 */
	public void setLineThickness(int thickness)
	{
		// A thickness of 0 or below becomes 1.
		lineThickness = Math.max(1, thickness);
		repaint();
	}

	/**
	 * Draws the line, as big as this component, on g of another component com at x, y (e.g.
	 * while a view is dragged).
	 */
	public void drawView(Component com, Graphics g, int x, int y)
	{
		// The copy keeps the translate from moving the g of com.
		Graphics lg = g.create();
		try
		{
			lg.translate(x, y);
			paintLine(lg);
		}
		finally
		{
			lg.dispose();
		}
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		paintLine(g);
	}

	private void paintLine(Graphics g)
	{
		// The size is always this component's own, even when drawn on com.
		int w = getWidth();
		int h = getHeight();
		int t = lineThickness;
		g.setColor(getForeground());
		switch (positiveSlope)
		{
		case SLOPE_HORIZONTAL:
			// (h - t) / 2 centres the band, e.g. h 10 and t 3 fill rows 3 to 5.
			g.fillRect(0, (h - t) / 2, w, t);
			break;
		case SLOPE_VERTICAL:
			g.fillRect((w - t) / 2, 0, t, h);
			break;
		default:
			// On a copy, so the antialiasing and the stroke do not stay on g.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setStroke(new BasicStroke(t));
			// the stroke is kept inside the bounds by half its thickness
			int d = t / 2;
			if (SLOPE_RISING == positiveSlope)
			{
				g2.drawLine(d, h - 1 - d, w - 1 - d, d);
			}
			else
			{
				g2.drawLine(d, d, w - 1 - d, h - 1 - d);
			}
			g2.dispose();
			break;
		}
	}
}
