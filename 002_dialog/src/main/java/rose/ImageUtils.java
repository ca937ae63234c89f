package rose;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Scales icons for the views, which are drawn at the size the user zooms them to.
 */
public class ImageUtils
{
	/**
	 * The icon drawn at width x height.
	 * @return null when there is no icon or the size is empty
	 */
	public static ImageIcon fillImg(ImageIcon src, int width, int height)
	{
		if (null == src || width <= 0 || height <= 0)
		{
			return null;
		}
		// ARGB keeps the transparency of the icon.
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.drawImage(src.getImage(), 0, 0, width, height, null);
		g.dispose();
		return new ImageIcon(img);
	}

	/**
	 * The icon scaled by scale (1.0 keeps its size), each side rounded up.
	 * @return null when there is no icon or the size is empty
	 */
	public static ImageIcon zoomIcon(ImageIcon src, double scale)
	{
		if (null == src)
		{
			return null;
		}
		// Sides are rounded up, e.g. 16 pixels at 1.1 gives 17.6, so 18. A scale of 0 or below
		// gives an empty size and so null.
		return fillImg(src, (int) Math.ceil(src.getIconWidth() * scale), (int) Math.ceil(src.getIconHeight() * scale));
	}
}
