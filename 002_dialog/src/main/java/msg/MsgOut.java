package msg;

/**
 * What the handlers of a message answer: a result code (0 is success) and an object.
 */
public class MsgOut {
	/**
	 * Volatile because posted handlers write on the event thread while the poster reads from its
	 * own.
	 */
	private volatile int result = 0;
	private volatile Object object = null;

	public int get_result() {
		return result;
	}

	public void set_result(int result) {
		this.result = result;
	}

	public Object get_object() {
		return object;
	}

	public void set_object(Object object) {
		this.object = object;
	}

	public boolean is_successful() {
		return result == 0;
	}

	public boolean is_failed() {
		return result != 0;
	}
}
