package msg.task;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Runs tasks off the event thread: a listener's task_performed, or a method of an object called
 * by name, each in a thread of its own. Tasks of one listener with the same task id run one after
 * another in the order they were started (a server's messages are handled in the order they came).
 */
public class TaskTaker {
	/** per listener and task id: the tasks started while one of them runs */
	private static final Map<TaskListener, Map<Integer, LinkedList<TaskParam>>> waiting =
			new IdentityHashMap<TaskListener, Map<Integer, LinkedList<TaskParam>>>();

	public static void working_start(TaskListener listener) {
		working_start(listener, 0, null);
	}

	/**
	 * Hands new TaskParam(task_id, data) to listener.task_performed in a new thread, or, while a
	 * task of this listener and id runs, after it and the ones started before.
	 */
	public static void working_start(final TaskListener listener, final int task_id, Object data) {
		final TaskParam param = new TaskParam(task_id, data);
		synchronized (waiting) {
			// Listeners are keyed by identity, so two equal listeners still get separate queues.
			Map<Integer, LinkedList<TaskParam>> ids = waiting.get(listener);
			if (ids == null) {
				ids = new HashMap<Integer, LinkedList<TaskParam>>();
				waiting.put(listener, ids);
			}
			// An entry for this id means a thread already runs its tasks. The task is queued, and
			// that thread runs it later.
			if (ids.containsKey(task_id)) {
				ids.get(task_id).add(param);
				return;
			}
			// The empty queue marks this listener and id as busy until next_task removes it.
			ids.put(task_id, new LinkedList<TaskParam>());
		}
		start("task " + task_id, new Runnable() {
			public void run() {
				// The same thread drains the queue, so tasks of one listener and id never overlap
				// and keep their order.
				for (TaskParam p = param; p != null; p = next_task(listener, task_id)) {
					try {
						listener.task_performed(p);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/** @return the next task waiting for listener and task_id, null when none is left */
	private static TaskParam next_task(TaskListener listener, int task_id) {
		synchronized (waiting) {
			Map<Integer, LinkedList<TaskParam>> ids = waiting.get(listener);
			LinkedList<TaskParam> queue = ids.get(task_id);
			if (!queue.isEmpty()) {
				return queue.removeFirst();
			}
			// The entry is removed under the same lock that found the queue empty. A task started
			// at that moment is either queued before the check or starts a new thread, so none is
			// lost.
			ids.remove(task_id);
			if (ids.isEmpty()) {
				waiting.remove(listener);
			}
			return null;
		}
	}

	/**
	 * Calls obj.method(args...) in a new thread.
	 */
	public static void working_start(final String method, final Object obj, final Object[] args) {
		start("task " + method, new Runnable() {
			public void run() {
				try {
					invoke(obj, method, args);
				} catch (InvocationTargetException e) {
					e.getCause().printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Calls the method of obj named method whose parameters take args.
	 *
	 * @return what the method returns
	 */
	public static Object invoke(Object obj, String method, Object[] args) throws Exception {
		if (args == null) {
			// Null args selects a method without parameters.
			args = new Object[0];
		}
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			// The first fitting method is called, searching the subclass before its superclasses.
			// Among overloads of one class that all accept args, getDeclaredMethods gives no fixed
			// order.
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(method) && accepts(m.getParameterTypes(), args)) {
					m.setAccessible(true);
					return m.invoke(obj, args);
				}
			}
		}
		throw new NoSuchMethodException(obj.getClass().getName() + "." + method);
	}

	private static boolean accepts(Class<?>[] types, Object[] args) {
		if (types.length != args.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			Class<?> t = types[i];
			// A null argument fits any parameter except a primitive.
			if (args[i] == null) {
				if (t.isPrimitive()) {
					return false;
				}
				continue;
			}
			if (t.isPrimitive()) {
				// A primitive parameter is matched through its wrapper, since invoke unboxes: int
				// takes an Integer.
				t = wrapper(t);
			}
			if (!t.isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

	private static Class<?> wrapper(Class<?> t) {
		if (t == int.class) return Integer.class;
		if (t == boolean.class) return Boolean.class;
		if (t == long.class) return Long.class;
		if (t == short.class) return Short.class;
		if (t == byte.class) return Byte.class;
		if (t == char.class) return Character.class;
		if (t == float.class) return Float.class;
		// Only double is left once the other seven primitives are checked.
		return Double.class;
	}

	private static void start(String name, Runnable work) {
		Thread t = new Thread(work, name);
		// Daemon threads do not keep the program alive.
		t.setDaemon(true);
		t.start();
	}
}
