package Interface;

/**
 * The responder of an InterfaceTBMManager: it carries out the commands of the buttons and menu
 * items and may adjust their state.
 */
public interface InterfaceTBMResponser {

	/**
	 * Carries out the command cmdID.
	 */
	void actionPerform(int cmdID);

	/**
	 * The same, with the command's arguments.
	 */
	void actionPerform(int cmdID, Object[] args);

	/**
	 * @return whether adjustTBMState should be called before the items are shown
	 */
	boolean mayAdjustTBMState();

	void adjustTBMState();
}
