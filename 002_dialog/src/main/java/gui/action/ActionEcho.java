package gui.action;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * The menu items and tool buttons whose enabled state follows the focused view, each with a copy
 * of the rules it was registered with.
 */
public class ActionEcho
{
	/**
	 * These are parallel lists: the rules for receivers.get(i) are actives.get(i). Both change
	 * only together, under the receivers lock.
	 */
	private static final List<JComponent> receivers = new ArrayList<JComponent>();
	private static final List<ActionActive> actives = new ArrayList<ActionActive>();

	public static void add_action_receiver(JComponent receiver, ActionActive active)
	{
		if (receiver == null || active == null)
			return;
		synchronized (receivers)
		{
			receivers.add(receiver);
			// Copied so that later changes to the caller's ActionActive do not change the
			// registered rules.
			actives.add(active.Clone());
		}
	}

	/**
	 * Enables each receiver whose rules hold for the state, disables the others. Runs on the
	 * event thread.
	 */
	static void echo(ActionData data)
	{
		synchronized (receivers)
		{
			for (int i = 0; i < receivers.size(); i++)
			{
				receivers.get(i).setEnabled(actives.get(i).is_active(data));
			}
		}
	}
}
