package extend.async;

import java.lang.reflect.InvocationTargetException;

import msg.task.TaskTaker;
import rose.async.AbstractAsyncDialog;
import rose.async.RSwingWorker;

/**
 * Calls a method of an object by name in the background while a modal wait dialog is shown; the
 * dialog closes when the call returns.
 */
public class PRCCAsyncExec extends RSwingWorker {
	private final Object obj;
	private final String method;
	private final Object[] args;

	public PRCCAsyncExec(AbstractAsyncDialog dlg, Object obj, String method, Object[] args) {
		super(dlg);
		this.obj = obj;
		this.method = method;
		this.args = args;
	}

	@Override
	protected Object doInBackground() throws Exception {
		// Called before the named method runs.
		super.doInBackground();
		try {
			// The method is found by name at run time. A wrong name or argument list only shows as
			// a printed exception and a null result.
			return TaskTaker.invoke(obj, method, args);
		} catch (InvocationTargetException e) {
			// The cause is printed, not the wrapper, so the trace shows the called method's own
			// exception.
			e.getCause().printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// null also comes from a failed call, so a null result does not tell success from failure.
		return null;
	}
}
