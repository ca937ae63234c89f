package extend.lvComponent;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.UIManager;

import sys.SysDefine;

/**
 * Makes the Swing components of the log part in the program's font, and shows its error messages.
 */
public class LvComponentFactory
{
	/**
	 * A new component of class c (which needs a public constructor without arguments).
	 */
	public static Component getComponent(Class<? extends Component> c)
	{
		Component comp;
		try
		{
			// Any failure, such as an abstract class or no public constructor without arguments,
			// becomes an IllegalArgumentException that keeps the cause.
			comp = c.newInstance();
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("cannot create " + c.getName(), e);
		}
		comp.setFont(SysDefine.GLOABLE_FONT);
		// A table's header is a component of its own and does not follow the table's font, so it
		// is set too.
		if (comp instanceof JTable)
		{
			((JTable) comp).getTableHeader().setFont(SysDefine.GLOABLE_FONT);
		}
		return comp;
	}

	/**
	 * Shows msg in an error box over the active window and waits until it is closed (without a
	 * screen, msg goes to the error output).
	 */
	public static void showErrorDialog(String msg)
	{
		if (GraphicsEnvironment.isHeadless())
		{
			// Without a screen JOptionPane cannot show a box and would throw HeadlessException.
			System.err.println(msg);
			return;
		}
		JOptionPane.showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
				msg, UIManager.getString("OptionPane.messageDialogTitle"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Shows msg with the error detail (e.g. LvString.getErrString) on the next line.
	 */
	public static void showErrorDialog(String msg, String detail)
	{
		showErrorDialog(msg + "\n" + detail);
	}
}
