package rmimages;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * The images of the resource monitor, loaded once from /rmimages/ on the class path (null when one
 * is missing).
 */
public class RmImages
{
	/** The arrow on the "Add" button that opens its menu. */
	public static ImageIcon icon_menu = loadImageIcon("menu.png");
	/** History kept. */
	public static ImageIcon icon_selectd = loadImageIcon("selected.png");
	/** History not kept. */
	public static ImageIcon icon_disselected = loadImageIcon("disselected.png");

	private static ImageIcon loadImageIcon(String name)
	{
		// The leading slash makes the path start at the root of the class path, not at this
		// class's package.
		URL url = RmImages.class.getResource("/rmimages/" + name);
		if (url == null)
		{
			System.out.println("image " + name + " not found");
			return null;
		}
		return new ImageIcon(url);
	}
}
