package msg;

/**
 * A message for MsgCenter: its id, the object that sends it, and the data its handlers read.
 */
public class MsgObject extends MsgParam {
	private int msg_id;
	private Object owner;

	public MsgObject(int msg_id, Object owner) {
		this.msg_id = msg_id;
		this.owner = owner;
	}

	/**
	 * @param tag_o the data of the message, read by the handlers as tag_o
	 */
	public MsgObject(int msg_id, Object owner, Object tag_o) {
		this(msg_id, owner);
		// tag_o is the field inherited through MsgParam. Handlers receive this object as their
		// arg.
		this.tag_o = tag_o;
	}

	public int get_msg_id() {
		return msg_id;
	}

	public Object get_owner() {
		return owner;
	}
}
