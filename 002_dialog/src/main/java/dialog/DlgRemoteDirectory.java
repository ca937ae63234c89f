package dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.IOServer;
import server.PrServerCmdResult;

import struct.struct_file_info;
import struct.struct_query_dir;
import struct.struct_rsp_query_dir;
import struct.struct_rsp_query_volume;
import struct.struct_volume;

import sys.RoseSys;

import util.RoseString;

/**
 * Browses the folders of a server to choose a folder (type 1) or a file (type 3). The entries of
 * a folder come from the server (command 43), the volumes of a Windows server from command 42;
 * a double click opens a folder. After the dialog, getSelectedPath() is the choice unless
 * isCanceled().
 */
public class DlgRemoteDirectory extends DlgOkCancel {
	private static final long serialVersionUID = 1L;
	public static final int TYPE_DIRECTORY = 1;
	public static final int TYPE_FILE = 3;

	private JLabel lbPath = new JLabel();
	private JTextField tfPath = new JTextField(30);
	private JButton btnUp = new JButton();
	private JList<String> lsEntry = new JList<String>();

	private IOServer ioSrv;
	private int type;
	private String[] suffixes;
	private boolean showHidden;
	/**
	 * 0 means backslash paths with the volumes at the top; any other value means "/" paths
	 * starting at "/".
	 */
	private int osType;
	private String sep;
	/** folder listed now, "" for the volumes of a Windows server */
	private String curDir = null;
	private String selectedPath = null;

	/**
	 * @param type TYPE_DIRECTORY or TYPE_FILE
	 * @param suffixes endings of the files listed (case ignored), null for all files
	 * @param showHidden also list the entries whose name starts with a dot
	 */
	public DlgRemoteDirectory(Window parent, int ioSrvId, int type, String[] suffixes, boolean showHidden) {
		super(parent);
		this.ioSrv = RoseSys.getIoServerById(ioSrvId);
		this.type = type;
		this.suffixes = suffixes;
		this.showHidden = showHidden;
		// With no server osType is 0, OK is disabled and nothing is listed.
		osType = null == ioSrv ? 0 : ioSrv.get_server_type();
		sep = 0 == osType ? "\\" : "/";

		JPanel pnlPath = new JPanel(new BorderLayout(4, 0));
		pnlPath.add(lbPath, BorderLayout.WEST);
		pnlPath.add(tfPath, BorderLayout.CENTER);
		pnlPath.add(btnUp, BorderLayout.EAST);
		lsEntry.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane sp = new JScrollPane(lsEntry);
		sp.setPreferredSize(new Dimension(420, 280));
		JPanel pnl = new JPanel(new BorderLayout(0, 4));
		pnl.add(pnlPath, BorderLayout.NORTH);
		pnl.add(sp, BorderLayout.CENTER);
		putComponent(pnl, "DLG_TITLE_REMOTE_DIRECTORY",
				new Object[][] { { lbPath, "LB_DLG_REMOTE_DIRECTOR_PATH" }, { btnUp, "BTN_UP" } });
		// No default button, so Enter in the path field runs only its own listener.
		getRootPane().setDefaultButton(null);
		addListeners();
		pack();
		btnOk.setEnabled(null != ioSrv);
		if (null != ioSrv) {
			list(0 == osType ? "" : "/");
		}
	}

	private void addListeners() {
		tfPath.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String path = tfPath.getText().trim();
				// "C:\data\" or "" is opened; "C:\data" is taken as the choice.
				if (path.endsWith(sep) || "".equals(path)) {
					list(path);
				} else {
					doOk();
				}
			}
		});
		btnUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				list(parentOf(curDir));
			}
		});
		lsEntry.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				String entry = lsEntry.getSelectedValue();
				if (null == entry) {
					return;
				}
				// Only a double click on a folder opens it; any other click puts the full path in
				// the field.
				if (entry.endsWith(sep) && 2 == e.getClickCount()) {
					list(curDir + entry);
				} else {
					tfPath.setText(curDir + entry);
				}
			}
		});
	}

	/** The folder above dir ("" above a Windows volume, "/" at the top elsewhere). */
	private String parentOf(String dir) {
		// The search starts before the trailing separator: "/usr/lib/" gives "/usr/", "C:\" gives
		// "" (the volumes), and "/" stays "/".
		if (null == dir || dir.length() <= 1) {
			return 0 == osType ? "" : "/";
		}
		int index = dir.lastIndexOf(sep, dir.length() - 2);
		return index < 0 ? "" : dir.substring(0, index + 1);
	}

	/** Lists the folder dir (it ends with the separator), or the volumes when dir is "". */
	private void list(String dir) {
		// "" on a "/" server means its top folder.
		if ("".equals(dir) && 0 != osType) {
			dir = "/";
		}
		Vector<String> entries = new Vector<String>();
		PrServerCmdResult out;
		if ("".equals(dir)) {
			out = RoseSys.executeIOServerCommand(42, null, ioSrv);
			if (out.isSuccessful() && null != out.getObject()) {
				for (struct_volume volume : ((struct_rsp_query_volume) out.getObject()).getVolumes()) {
					String name = volume.getVolumeName().trim();
					// Volume names get the separator so they are opened like folders.
					entries.add(name.endsWith(sep) ? name : name + sep);
				}
			}
		} else {
			struct_query_dir query = new struct_query_dir();
			query.setSourcePath(dir);
			out = RoseSys.executeIOServerCommand(43, query, ioSrv);
			if (out.isSuccessful() && null != out.getObject()) {
				addEntries(entries, (struct_rsp_query_dir) out.getObject());
			}
		}
		// On failure curDir, the field and the list keep the last folder that listed; a successful
		// answer without data shows an empty folder.
		if (out.isFailed()) {
			Dlg.showMessage(this, GuiLanguageTools.getResource("MSG_BOX_QUERY_DIR_FAILED") + " " + dir,
					out.getError(), GuiLanguage.msgbox_title_error, JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Set only after success, since Up and double click build on it.
		curDir = dir;
		tfPath.setText(dir);
		lsEntry.setListData(entries);
	}

	/** Folders first (with the separator at the end), then the files when files are chosen. */
	private void addEntries(Vector<String> entries, struct_rsp_query_dir dir) {
		Vector<String> files = new Vector<String>();
		for (int i = 0; i < dir.getFilesCount(); i++) {
			struct_file_info file = dir.getFile(i);
			String name = file.getFilename();
			if (".".equals(name) || "..".equals(name) || (!showHidden && name.startsWith("."))) {
				continue;
			}
			// Links are treated as files: they are listed only when files are chosen and their
			// ending matches, and are never opened.
			if (!file.isFile(osType) && !file.isLink(osType)) {
				entries.add(name + sep);
			} else if (TYPE_DIRECTORY != type && hasSuffix(name)) {
				files.add(name);
			}
		}
		entries.addAll(files);
	}

	private boolean hasSuffix(String name) {
		if (null == suffixes) {
			return true;
		}
		for (String suffix : suffixes) {
			// Case is ignored, so ".TXT" matches ".txt"; an empty suffixes array lists no files.
			if (name.toLowerCase().endsWith(suffix.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	/** Opens the folder of path and shows path as the choice. */
	public void setSelectFile(String path) {
		if (null == ioSrv || RoseString.isNull(path)) {
			return;
		}
		// A path without a separator lists "" (the volumes, or "/").
		int index = path.lastIndexOf(sep);
		list(path.substring(0, index + 1));
		tfPath.setText(path);
	}

	@Override
	protected void doOk() {
		String path = tfPath.getText().trim();
		boolean isDir = path.endsWith(sep);
		// Only TYPE_FILE refuses a folder path; the path is not checked against the server.
		if (RoseString.isNull(path) || (TYPE_FILE == type && isDir)) {
			Dlg.showMessage(this, GuiLanguageTools.getResource("MSG_BOX_SELECT_REMOTE_PATH"), 0,
					GuiLanguage.msgbox_title_error, JOptionPane.ERROR_MESSAGE);
			return;
		}
		selectedPath = path;
		close(true);
	}

	public boolean isCanceled() {
		return !isOk();
	}

	public String getSelectedPath() {
		return selectedPath;
	}
}
