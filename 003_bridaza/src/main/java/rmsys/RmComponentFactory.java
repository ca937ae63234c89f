package rmsys;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import rseComponent.RseAbstractComponents;

/**
 * Makes the components and message boxes of the resource monitor, with the component factory the
 * program hands over (ResMonTools.loadResMonBean), so they look like the program's own.
 */
public class RmComponentFactory
{
	/**
	 * Null until setComponents is called, and getComponent then always makes components by
	 * reflection.
	 */
	private static RseAbstractComponents components = null;

	public static void setComponents(RseAbstractComponents c)
	{
		components = c;
	}

	/**
	 * A new component of class c, from the program's factory when it makes one.
	 */
	public static Component getComponent(Class<?> c)
	{
		Component comp = (components == null) ? null : components.getComponent(c, null);
		if (comp != null)
		{
			return comp;
		}
		try
		{
			// Needs a public no-argument constructor. Any failure, such as an abstract class, is
			// rethrown unchecked with the class name.
			return (Component)c.newInstance();
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("cannot make " + c.getName(), e);
		}
	}

	/**
	 * A message box with one button; returns the button pressed.
	 */
	public static int showMessageDialog(Component parent, Object message, String title,
			int optionType, int messageType, Icon icon)
	{
		// With null options and no initial value, the dialog shows the default buttons of
		// optionType.
		return JOptionPane.showOptionDialog(parent, message, title, optionType, messageType, icon, null, null);
	}

	/**
	 * A question box; returns the answer (JOptionPane.YES_OPTION, ...).
	 */
	public static int showConfirmDialog(Object message, String title, int optionType, int messageType)
	{
		return JOptionPane.showConfirmDialog(null, message, title, optionType, messageType);
	}
}
