package gui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

import language.GuiLanguageTools;

import model.ModelPartialReadonlyTable;

import msg.MsgCenter;
import msg.MsgObject;

import rseIO.RseInputStream;

import struct.StructStructByte;
import struct.struct_info_online_msg;

import sys.RoseConst;

import util.RoseTools;

/**
 * The online message panel at the bottom of the main window: one row per message of the client
 * or of a server (type, time, source, text), the newest on top. GuiCenter adds the client's own
 * messages; the messages a server sends as raw bytes (8275) are decoded here and handed on as
 * message 5122, the way the main window receives the other online messages.
 */
public class GuiOnlineLog
{
	private static final String[] COLUMN_KEYS = {
		"TB_ONLINE_LOG_TYPE", "TB_ONLINE_LOG_TIME", "TB_ONLINE_LOG_SOURCE", "TB_ONLINE_LOG_MESSAGE"
	};
	/**
	 * Used when the language files give no text for the matching key.
	 */
	private static final String[] COLUMN_DEFAULTS = { "Type", "Time", "Source", "Message" };
	private static final String[] TYPE_KEYS = {
		"ONLINE_LOG_INFORMATION", "ONLINE_LOG_WARNING", "ONLINE_LOG_ERROR"
	};
	/**
	 * Indexed by the type code, so this order must follow the GuiCenter LOG_ values that the
	 * renderer switches on.
	 */
	private static final String[] TYPE_DEFAULTS = { "Information", "Warning", "Error" };

	private static JPanel panel = null;
	private static JTable table = null;
	private static ModelPartialReadonlyTable model = null;

	/**
	 * Builds the panel on first use; call it on the event thread.
	 */
	public static JPanel getOnlineLogPanel()
	{
		if (panel == null)
		{
			model = new ModelPartialReadonlyTable();
			model.setEditable(false);
			model.setColumnIdentifiers(getColumnNames());
			table = new JTable(model);
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table.getTableHeader().setReorderingAllowed(false);
			// The message column takes whatever width the other columns leave.
			table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			setupColumns();

			JScrollPane sp = new JScrollPane(table);
			// This also colors the empty area below the last row.
			sp.getViewport().setBackground(RoseConst.GUI_ONLINE_LOG_BACKGROUND);
			panel = new JPanel(new BorderLayout());
			panel.add(sp, BorderLayout.CENTER);
		}
		return panel;
	}

	/**
	 * Adds a row; type is GuiCenter.LOG_INFORMATION, LOG_WARNING or LOG_ERROR. Runs on the event
	 * thread.
	 */
	public static void addLog(int type, String source, String msg)
	{
		// Builds the model if the panel was never shown, so messages that arrive before then are
		// kept.
		getOnlineLogPanel();
		// Inserting at row 0 puts the newest on top. The type is stored as an Integer for
		// TypeRenderer.
		model.insertRow(0, new Object[] {
			Integer.valueOf(type), RoseTools.getCurTime("yyyy-MM-dd HH:mm:ss"),
			source == null ? "" : source, msg == null ? "" : msg
		});
		// the oldest rows are dropped past the count of the settings
		while (model.getRowCount() > GuiConfig.getOnlineMessageCount())
		{
			// With a count of 0 or less, every row is removed, the new one included.
			model.removeRow(model.getRowCount() - 1);
		}
	}

	/**
	 * A server's online message in raw bytes: it is read as a message of the first layout
	 * (struct_info_online_msg) and posted to the main window as message 5122 with the server name.
	 */
	public static void addOnlineLog(StructStructByte data, String serverName)
	{
		if (data == null || data.getBytes() == null)
		{
			return;
		}
		struct_info_online_msg onlineMsg = new struct_info_online_msg();
		try
		{
			// Any exception while reading drops the whole message after one console line.
			onlineMsg.read_object(null, new RseInputStream(data.getBytes()), null);
		}
		catch (Exception e)
		{
			GuiCenter.printf("bad online message from " + serverName + ": " + e + "\n");
			return;
		}
		MsgObject msg = new MsgObject(5122, null, onlineMsg);
		// The server name is carried in tag_s of the posted message.
		msg.tag_s = serverName;
		MsgCenter.post_message(msg);
	}

	public static void reloadMultiLanguage()
	{
		if (model == null)
		{
			return;
		}
		// New identifiers make the table rebuild its columns, which drops the widths and the
		// renderer. setupColumns puts them back.
		model.setColumnIdentifiers(getColumnNames());
		setupColumns();
		table.repaint();
	}

	private static void setupColumns()
	{
		table.getColumnModel().getColumn(0).setPreferredWidth(90);
		table.getColumnModel().getColumn(0).setMaxWidth(160);
		table.getColumnModel().getColumn(1).setPreferredWidth(140);
		table.getColumnModel().getColumn(1).setMaxWidth(200);
		table.getColumnModel().getColumn(2).setPreferredWidth(120);
		// Without this renderer the type column would show the stored Integer instead of a name
		// and icon.
		table.getColumnModel().getColumn(0).setCellRenderer(new TypeRenderer());
	}

	private static String[] getColumnNames()
	{
		String[] names = new String[COLUMN_KEYS.length];
		for (int i = 0; i < names.length; i++)
		{
			names[i] = text(COLUMN_KEYS[i], COLUMN_DEFAULTS[i]);
		}
		return names;
	}

	private static String text(String key, String def)
	{
		String s = GuiLanguageTools.getResource(key);
		// A missing resource falls back to the English default.
		return s == null ? def : s;
	}

	/**
	 * Shows the type of a row with its icon and name.
	 */
	private static class TypeRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected,
				boolean hasFocus, int row, int column)
		{
			// Anything other than an Integer from 0 to 2 shows as information.
			int type = (value instanceof Integer) ? ((Integer) value).intValue() : 0;
			if (type < 0 || type >= TYPE_KEYS.length)
			{
				type = 0;
			}
			JLabel label = (JLabel) super.getTableCellRendererComponent(t, text(TYPE_KEYS[type], TYPE_DEFAULTS[type]),
					isSelected, hasFocus, row, column);
			switch (type)
			{
			case GuiCenter.LOG_ERROR:
				label.setIcon(GuiImages.icon_event_error);
				break;
			case GuiCenter.LOG_WARNING:
				label.setIcon(GuiImages.icon_event_warning);
				break;
			default:
				label.setIcon(GuiImages.icon_event_information);
				break;
			}
			return label;
		}
	}
}
