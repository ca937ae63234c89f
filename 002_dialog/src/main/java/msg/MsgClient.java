package msg;

/**
 * An object that handles messages of MsgCenter. Its handlers are public methods
 * (Object owner, MsgParam arg, MsgOut result), registered by name for a message id.
 */
public interface MsgClient {

	/**
	 * Called by MsgCenter on every registered client, before the handlers of the message, when
	 * the HA service of a server runs (message 5153, arg.extend the IOServer). A client that does
	 * not follow it keeps this one, which does nothing.
	 */
	default void msg_handle_ha_service_is_run(Object owner, MsgParam arg, MsgOut result) {
	}
}
