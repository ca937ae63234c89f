package dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

import language.GuiLanguage;

import util.RoseString;

/**
 * The message boxes of the program, on JOptionPane. A message or title may be a text or a language
 * text object (its toString() is the text); %1..%9 in a message are filled from params, and an
 * error number other than 0 adds its error text on a line of its own. A confirm box returns the
 * JOptionPane option value (0 = yes / OK); closing it counts as no (yes/no box) or cancel.
 */
public class Dlg {

	public static void showMessage(Component parent, Object msg, int errNo, Object title, int type) {
		showMessage(parent, msg, null, errNo, title, type);
	}

	public static void showMessage(Component parent, Object msg, String[] params, int errNo, Object title,
			int type) {
		// msg may be any object; its toString() is shown, and null shows as "".
		JOptionPane.showMessageDialog(parent, getErrorMessage(text(msg), params, errNo),
				getTitle(title, type), type);
	}

	/** An error box with the error title. */
	public static void showErrMsg(Component parent, Object msg, int errNo) {
		showMessage(parent, msg, null, errNo, null, JOptionPane.ERROR_MESSAGE);
	}

	public static void showMessageDialog(Component parent, Object msg) {
		showMessage(parent, msg, null, 0, null, JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showMessageDialog(Component parent, Object msg, String title, int type) {
		showMessage(parent, msg, null, 0, title, type);
	}

	/** A yes/no question. */
	public static int showConfirm(Component parent, Object msg) {
		// The question title is the default; closing this box returns NO_OPTION.
		return showConfirm(parent, msg, null, 0, GuiLanguage.msgbox_title_query, JOptionPane.QUESTION_MESSAGE,
				JOptionPane.YES_NO_OPTION);
	}

	/** A question with the given JOptionPane option type (0 yes/no, 1 yes/no/cancel, 2 OK/cancel). */
	public static int showConfirm(Component parent, Object msg, int errNo, Object title, int optionType) {
		return showConfirm(parent, msg, null, errNo, title, JOptionPane.QUESTION_MESSAGE, optionType);
	}

	public static int showConfirm(Component parent, Object msg, String[] params, int errNo, Object title,
			int optionType) {
		return showConfirm(parent, msg, params, errNo, title, JOptionPane.QUESTION_MESSAGE, optionType);
	}

	public static int showConfirm(Component parent, Object msg, int errNo, Object title, int messageType,
			int optionType) {
		return showConfirm(parent, msg, null, errNo, title, messageType, optionType);
	}

	private static int showConfirm(Component parent, Object msg, String[] params, int errNo, Object title,
			int messageType, int optionType) {
		int reply = JOptionPane.showConfirmDialog(parent, getErrorMessage(text(msg), params, errNo),
				getTitle(title, messageType), optionType, messageType);
		// Closing the box becomes NO_OPTION (1) for a yes/no box and CANCEL_OPTION (2) for the
		// other option types, so callers only see CLOSED_OPTION (-1) from a DEFAULT_OPTION box,
		// which has neither button.
		if (reply == JOptionPane.CLOSED_OPTION && optionType != JOptionPane.DEFAULT_OPTION) {
			reply = optionType == JOptionPane.YES_NO_OPTION ? JOptionPane.NO_OPTION : JOptionPane.CANCEL_OPTION;
		}
		return reply;
	}

	/**
	 * @return msg with params put in and, when errNo is not 0, the text of that error on a new line
	 */
	public static String getErrorMessage(String msg, String[] params, int errNo) {
		// Without params the message is used as it stands and is not run through
		// convertFormatString.
		String text = null == params ? (null == msg ? "" : msg) : RoseString.convertFormatString(msg, params);
		if (0 != errNo) {
			// Any errNo other than 0, a negative one too, adds the error line.
			text += "\n" + RoseString.getErrMsg(errNo);
		}
		return text;
	}

	private static String text(Object obj) {
		return null == obj ? "" : obj.toString();
	}

	/** The given title, or the language title that goes with the message type. */
	private static String getTitle(Object title, int type) {
		// A given title is used as it stands, even in an error box.
		if (null != title) {
			return title.toString();
		}
		switch (type) {
		case JOptionPane.ERROR_MESSAGE:
			return GuiLanguage.msgbox_title_error.toString();
		case JOptionPane.WARNING_MESSAGE:
			return GuiLanguage.msgbox_title_warn.toString();
		case JOptionPane.QUESTION_MESSAGE:
			return GuiLanguage.msgbox_title_query.toString();
		// INFORMATION_MESSAGE, PLAIN_MESSAGE and any other type get the plain message title.
		default:
			return GuiLanguage.msgbox_title_message.toString();
		}
	}
}
