package license;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import language.GuiLanguageTools;

import util.RoseString;

/**
 * File filter of the license file chooser (RoseSys.showSelectLicenseDialog): without a host id it
 * shows the license files (*.lic); with one, the files whose name holds that host id, as the
 * license of a server is named after its host id. Folders are always shown.
 */
public class LicenseFileFilter extends FileFilter
{
	public static final String LICENSE_FILE_EXT = ".lic";

	private String hostId = null;

	public LicenseFileFilter()
	{
	}

	public LicenseFileFilter(String hostId)
	{
		// Lowercased here and in accept, so names match regardless of case; a host id
		// RoseString.isNull rejects means none.
		this.hostId = RoseString.isNull(hostId) ? null : hostId.trim().toLowerCase();
	}

	@Override
	public boolean accept(File f)
	{
		if (f == null)
			return false;
		if (f.isDirectory())
			return true;
		String name = f.getName().toLowerCase();
		if (hostId == null)
			return name.endsWith(LICENSE_FILE_EXT);
		// With a host id the extension is not checked: any file whose name contains the id is
		// shown.
		return name.contains(hostId);
	}

	@Override
	public String getDescription()
	{
		if (hostId == null)
		{
			String text = GuiLanguageTools.getResource("FILE_FILTER_LICENSE");
			return RoseString.isNull(text) ? "*" + LICENSE_FILE_EXT : text;
		}
		String text = GuiLanguageTools.getResource("FILE_FILTER_LICENSE_HOST");
		// The host id is the text's only parameter; without a text, e.g. "*abc*".
		return RoseString.isNull(text) ? "*" + hostId + "*"
				: RoseString.convertFormatString(text, new String[] { hostId });
	}
}
