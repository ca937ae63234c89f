package gui;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import Interface.InterfaceDragView;
import Interface.InterfaceFocus;

import config.InterfaceOnlineLog;

import language.GuiLanguage;
import language.GuiLanguageTools;

import sys.SysTools;

import util.RoseString;

import lvStruct.LvDisplayListLog;

import view.ViewFocusDetail;

/**
 * The static front that the whole program calls to reach the main window: the online log, the
 * state text, the focus views and the dragged views, the focus detail view, exceptions and debug
 * output. Nearly every class calls it, down to the image loader and the server connection, some
 * before the main window exists, so a call that needs the main window does nothing until then.
 */
public class GuiCenter {
	/** debug output (printf) is printed */
	public static boolean isDebug = false;

	/** online log entry types */
	public static final int LOG_INFORMATION = 0;
	public static final int LOG_WARNING = 1;
	public static final int LOG_ERROR = 2;

	/** the texts of the center's own messages */
	private static final InterfaceOnlineLog LOCAL_LOGS = new InterfaceOnlineLog() {
		public String getLocalLog(int msgID) {
			// The key is LOCAL_LOGMSG_ plus the id; for example, id 12 reads LOCAL_LOGMSG_12.
			return GuiLanguageTools.getResource("LOCAL_LOGMSG_" + msgID);
		}
	};

	public static void printf(String text) {
		if (isDebug) {
			// print, not println: callers add their own line ends.
			System.out.print(text);
		}
	}

	public static void showException(Exception e) {
		e.printStackTrace();
		// Blocks the caller until the dialog is closed. With no main window yet, the dialog is
		// centred on the screen.
		JOptionPane.showMessageDialog(GuiMain.instance(), String.valueOf(e),
				GuiLanguage.msgbox_title_error.toString(), JOptionPane.ERROR_MESSAGE);
	}

	public static void setStateText(String text) {
		GuiMain main = GuiMain.instance();
		// Like every main-window call here, this does nothing until GuiMain exists.
		if (main != null) {
			main.setStateStr(text);
		}
	}

	public static void repaintGuiMain() {
		GuiMain main = GuiMain.instance();
		if (main != null) {
			main.repaint();
		}
	}

	public static void setOnlineLogDisplayState(boolean display) {
		GuiMain main = GuiMain.instance();
		if (main != null) {
			main.setOnlineLogDisplayState(display);
		}
	}

	public static void setViewDetailDisplayState(boolean display) {
		GuiMain main = GuiMain.instance();
		if (main != null) {
			main.setViewDetailDisplayState(display);
		}
	}

	/* ---------------------------------------------------------------- focus views */

	public static void setFocusView(InterfaceFocus view) {
		GuiMain main = GuiMain.instance();
		if (main != null) {
			main.setFocusView(view);
		}
	}

	public static void addFocusView(InterfaceFocus view) {
		GuiMain main = GuiMain.instance();
		if (main != null) {
			main.addFocusView(view);
		}
	}

	public static void removeFocusView(InterfaceFocus view) {
		GuiMain main = GuiMain.instance();
		if (main != null) {
			main.removeFocusView(view);
		}
	}

	public static void removeAllFocusView() {
		GuiMain main = GuiMain.instance();
		if (main != null) {
			main.removeAllFocusView();
		}
	}

	/** @return the view that owns the focus, or null */
	public static InterfaceFocus getFocusObject() {
		GuiMain main = GuiMain.instance();
		// No main window reads as no focus.
		return main == null ? null : main.getViewFocus();
	}

	/** @return the object type of the focus view, -1 when none has the focus */
	public static int getFocusType() {
		GuiMain main = GuiMain.instance();
		return main == null ? -1 : main.getFocusType();
	}

	/** The focus detail view shows the focus view now owning the focus. */
	public static void notifyViewFocusChanged() {
		// The focus is read now, on the calling thread, and handed over later as it was at this
		// moment.
		notifyViewFocusChanged(getFocusObject());
	}

	/** The focus detail view shows view (nothing when null). */
	public static void notifyViewFocusChanged(final InterfaceFocus view) {
		// Deferred to the event thread; calls made one after another are handled in the same
		// order.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ViewFocusDetail.getInstance().DealRequestFocusChanged(view);
			}
		});
	}

	/**
	 * The focus detail view refreshes what it shows of the focus view.
	 *
	 * @param flag what changed, passed on to the view (-1 everything)
	 */
	public static void notifyRefreshViewFocusDetailState(final int flag) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The focus is read when the runnable runs, not when this is called, so it may
				// have changed by then.
				ViewFocusDetail.getInstance().DealRefreshFocusEvent(getFocusObject(), flag);
			}
		});
	}

	/* ---------------------------------------------------------------- dragged views */

	/** The main window draws view, alone, as dragged. */
	public static void setDragView(InterfaceDragView view) {
		GuiMain main = GuiMain.instance();
		if (main != null) {
			main.setDragItem(view);
		}
	}

	/** The main window draws view too as dragged. */
	public static void addDragView(InterfaceDragView view) {
		GuiMain main = GuiMain.instance();
		if (main != null) {
			main.addDragItem(view);
		}
	}

	public static void clearDragView() {
		GuiMain main = GuiMain.instance();
		if (main != null) {
			main.clearDragItem();
		}
	}

	public static void setDragDx(int dx) {
		GuiMain main = GuiMain.instance();
		if (main != null) {
			main.setDragDx(dx);
		}
	}

	public static void setDragDy(int dy) {
		GuiMain main = GuiMain.instance();
		if (main != null) {
			main.setDragDy(dy);
		}
	}

	/* ---------------------------------------------------------------- online log */

	/**
	 * @param local true for a log of this program (text LOCAL_LOGMSG_id), false for a message of
	 *            a server (text LOGMSG_id)
	 */
	public static void addErrorLog(boolean local, int id) {
		// errno 0 means no error number, and no bracket is appended for it.
		addLog(LOG_ERROR, local, id, 0, null, null, null);
	}

	/**
	 * @param source what the entry is about, e.g. a server name
	 * @param text more text after the message, or the whole text of a server's message
	 */
	public static void addErrorLog(boolean local, int id, int errno, String source, String text) {
		addLog(LOG_ERROR, local, id, errno, null, source, text);
	}

	/** @param params the parameters %1, %2... of the message text */
	public static void addErrorLog(boolean local, int id, int errno, String[] params, String source,
			String text) {
		addLog(LOG_ERROR, local, id, errno, params, source, text);
	}

	public static void addInformationLog(boolean local, int id, int errno, String source, String text) {
		addLog(LOG_INFORMATION, local, id, errno, null, source, text);
	}

	public static void addInformationLog(boolean local, int id, int errno, String[] params,
			String source, String text) {
		addLog(LOG_INFORMATION, local, id, errno, params, source, text);
	}

	public static void addWarningLog(boolean local, int id, String source, String text) {
		addLog(LOG_WARNING, local, id, 0, null, source, text);
	}

	public static void addWarningLog(boolean local, int id, int errno, String[] params, String source,
			String text) {
		addLog(LOG_WARNING, local, id, errno, params, source, text);
	}

	private static void addLog(int type, boolean local, int id, int errno, String[] params,
			String source, String text) {
		StringBuilder sb = new StringBuilder();
		// The order of the branches matters. A server message with its own text and no params
		// skips the lookup. With params, the text is added after the formatted message.
		if (!local && params == null && text != null) {
			// a server's message that brings its own text
			sb.append(text);
		} else if (!local) {
			// a server's message: its text (LOGMSG_id) and error text are the server's own, which
			// the log part downloads from it, and it lays them out
			LvDisplayListLog log = new LvDisplayListLog(false, id, 0, errno, 0,
					params == null ? new String[0] : params, null, null);
			log.setInterface(LOCAL_LOGS);
			log.installMutilLanguage();
			// When shouldDisplay is false, the bare key (for example LOGMSG_7) is shown, so the
			// entry is never empty.
			sb.append(log.shouldDisplay() ? log.toString() : "LOGMSG_" + id);
			if (!RoseString.isNull(text)) {
				sb.append(' ').append(text);
			}
		} else {
			String msg = GuiLanguageTools.getResource("LOCAL_LOGMSG_" + id);
			// A missing local text shows its key (for example LOCAL_LOGMSG_5) instead of an empty
			// entry.
			if (RoseString.isNull(msg)) {
				msg = "LOCAL_LOGMSG_" + id;
			}
			if (params != null) {
				msg = RoseString.convertFormatString(msg, params);
			}
			sb.append(msg);
			if (!RoseString.isNull(text)) {
				sb.append(' ').append(text);
			}
			if (errno != 0) {
				String err = GuiLanguageTools.getResource(SysTools.getErrorKey(errno));
				// For example, errno 5 appends " [5: text]" when its error text exists, and " [5]"
				// when it does not.
				sb.append(" [").append(errno);
				if (!RoseString.isNull(err)) {
					sb.append(": ").append(err);
				}
				sb.append(']');
			}
		}
		final int _type = type;
		// A null source becomes empty, so the entry and the debug line never show null.
		final String _source = source == null ? "" : source;
		final String _msg = sb.toString();
		// The debug copy is printed at once on the calling thread, before the entry reaches the
		// log view.
		printf("[" + _source + "] " + _msg + "\n");
		// The log view is touched only on the event thread; entries keep the order of their calls.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				GuiOnlineLog.addLog(_type, _source, _msg);
			}
		});
	}
}
