package msg;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * The message centre: clients register a handler method by name for a message id. send_message
 * runs the handlers of the message's id at once in the caller's thread and returns their result;
 * post_message queues them onto the event thread and returns a tracker of the result. The message
 * that the HA service of a server runs (5153) first goes to msg_handle_ha_service_is_run of every
 * registered client.
 */
public class MsgCenter {
	/** the HA service of a server runs (extend: the IOServer) */
	public static final int MSG_HA_SERVICE_IS_RUN = 5153;

	/**
	 * Guarded by its own monitor. dispatch copies the lists out, so handlers run without the lock
	 * and may register or unregister meanwhile.
	 */
	private static final Map<Integer, List<Handler>> handlers = new HashMap<Integer, List<Handler>>();

	/** one registered handler: a client and its method */
	private static class Handler {
		final MsgClient client;
		final Method method;

		Handler(MsgClient client, Method method) {
			this.client = client;
			this.method = method;
		}
	}

	/**
	 * Registers method_name of client, (Object owner, MsgParam arg, MsgOut result), for msg_id. A
	 * client registered again for the same id gets the new method instead of the old one.
	 */
	public static void msg_handle_register(int msg_id, MsgClient client, String method_name) {
		// The method is looked up once, at registration, so a wrong name is reported here and the
		// client stays unregistered.
		Method method = find_handler(client.getClass(), method_name);
		if (method == null) {
			System.err.println("MsgCenter: no handler " + client.getClass().getName() + "."
					+ method_name + "(Object, MsgParam, MsgOut) for message " + msg_id);
			return;
		}
		synchronized (handlers) {
			List<Handler> list = handlers.get(msg_id);
			if (list == null) {
				list = new ArrayList<Handler>();
				handlers.put(msg_id, list);
			}
			// Removing the client first keeps at most one handler per client and id.
			remove_client(list, client);
			list.add(new Handler(client, method));
		}
	}

	public static void msg_handle_unregister(int msg_id, MsgClient client) {
		synchronized (handlers) {
			List<Handler> list = handlers.get(msg_id);
			if (list != null) {
				remove_client(list, client);
				if (list.isEmpty()) {
					// Empty lists are dropped, so the map holds only ids that have handlers.
					handlers.remove(msg_id);
				}
			}
		}
	}

	/**
	 * Runs the handlers registered for the message's id in this thread.
	 *
	 * @return their result; result 0 when no handler changed it
	 */
	public static MsgOut send_message(MsgObject msg) {
		MsgOut out = new MsgOut();
		dispatch(msg, out);
		return out;
	}

	/**
	 * Queues the message; its handlers run later on the event thread.
	 */
	public static MsgTracker post_message(final MsgObject msg) {
		final MsgTracker tracker = new MsgTracker(msg);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					dispatch(msg, tracker.getResult());
				} finally {
					tracker.set_accomplished();
				}
			}
		});
		return tracker;
	}

	private static void dispatch(MsgObject msg, MsgOut out) {
		List<Handler> list;
		List<MsgClient> clients = new ArrayList<MsgClient>();
		synchronized (handlers) {
			// For 5153, every client registered for any id is collected once, even when it is
			// registered for several ids.
			if (msg.get_msg_id() == MSG_HA_SERVICE_IS_RUN) {
				for (List<Handler> l : handlers.values()) {
					for (Handler h : l) {
						if (!clients.contains(h.client)) {
							clients.add(h.client);
						}
					}
				}
			}
			List<Handler> registered = handlers.get(msg.get_msg_id());
			// A copy, so handlers that change registrations do not disturb the loop below.
			list = registered == null ? new ArrayList<Handler>() : new ArrayList<Handler>(registered);
		}
		for (MsgClient c : clients) {
			try {
				// A failing client is logged and the rest still run. All share one out, so a later
				// handler can overwrite an earlier result.
				c.msg_handle_ha_service_is_run(msg.get_owner(), msg, out);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		for (Handler h : list) {
			try {
				h.method.invoke(h.client, msg.get_owner(), msg, out);
			} catch (InvocationTargetException e) {
				// Prints the handler's own exception, not the reflection wrapper.
				e.getCause().printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void remove_client(List<Handler> list, MsgClient client) {
		// Goes backwards so a removal does not skip the next element. Clients are compared by
		// identity.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).client == client) {
				list.remove(i);
			}
		}
	}

	private static Method find_handler(Class<?> cls, String name) {
		// Walks up the superclasses, because getDeclaredMethod sees only one class. setAccessible
		// lets non-public handlers be called too.
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, Object.class, MsgParam.class, MsgOut.class);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
			}
		}
		return null;
	}
}
