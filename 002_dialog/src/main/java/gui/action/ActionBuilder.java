package gui.action;

import javax.swing.SwingUtilities;

/**
 * Takes the state posted by the views and brings the menus and tool bar in line with it. A post
 * with focus_changed comes from the view that now has focus; later posts count only when they come
 * from that same view.
 */
public class ActionBuilder
{
	private static final Object lock = new Object();
	private static int focus_type = -1;
	private static int focus_id = 0;

	public static void post_action(ActionData data)
	{
		if (data == null)
			return;
		// The state is copied so the view can keep changing its ActionData after posting without
		// touching the state queued for the event thread.
		final ActionData state = data.Clone();
		// The check and the update happen under one lock. Until the first focus change, only a
		// state of type -1 and id 0 passes.
		synchronized (lock)
		{
			if (state.focus_changed)
			{
				focus_type = state.object_type;
				focus_id = state.object_id;
			}
			else if (state.object_type != focus_type || state.object_id != focus_id)
			{
				return;
			}
		}
		if (SwingUtilities.isEventDispatchThread())
		{
			ActionEcho.echo(state);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ActionEcho.echo(state);
				}
			});
		}
	}
}
