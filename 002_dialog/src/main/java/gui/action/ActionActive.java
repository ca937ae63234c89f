package gui.action;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of one menu item or tool button: it is enabled when any of its rules holds. A rule is
 * copied when it is set, so the ActionObject can be changed and set again for the next rule.
 */
public class ActionActive
{
	private List<ActionObject> rules = new ArrayList<ActionObject>();

	public ActionActive()
	{
	}

	public void reset()
	{
		rules.clear();
	}

	public void setup_action(ActionObject ao)
	{
		setup_action(0, ao);
	}

	/**
	 * Sets the rule at index; indexes left out stay empty.
	 */
	public void setup_action(int index, ActionObject ao)
	{
		if (index < 0 || ao == null)
			return;
		// Pads the list with null up to index, and is_active skips the nulls. For example, setting
		// index 2 on an empty list gives [null, null, rule].
		while (rules.size() <= index)
		{
			rules.add(null);
		}
		rules.set(index, ao.Clone());
	}

	public ActionActive Clone()
	{
		ActionActive aa = new ActionActive();
		for (ActionObject ao : rules)
		{
			// The copy gets its own list, so reset or setup_action on one does not change the
			// other. The rule objects themselves are shared.
			aa.rules.add(ao);
		}
		return aa;
	}

	public boolean is_active(ActionData data)
	{
		for (ActionObject ao : rules)
		{
			if (ao != null && ao.is_active(data))
				return true;
		}
		return false;
	}
}
