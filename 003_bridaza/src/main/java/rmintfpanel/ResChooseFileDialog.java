package rmintfpanel;

import java.awt.Component;

/**
 * A dialog of the program that picks a file or folder on the server being configured.
 */
public interface ResChooseFileDialog
{
	/**
	 * Shows the dialog, starting at path.
	 *
	 * @return the chosen path, or null when the choice was cancelled
	 */
	public String chooseFile(Component parent, String path);
}
