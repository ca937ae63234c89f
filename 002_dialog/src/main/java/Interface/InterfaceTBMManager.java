package Interface;

/**
 * A manager of tool bar buttons and menu items (TBM) that are known by command id: it sets their
 * state and passes their commands to its responder (InterfaceTBMResponser).
 */
public interface InterfaceTBMManager {

	/**
	 * Each getter and setter below finds its button or menu item by command id.
	 */
	boolean isTBMEnabled(int id);

	boolean isTBMSelected(int id);

	boolean isTBMVisible(int id);

	void setTBMEnable(int id, boolean isEnable);

	void setTBMEnable(int id, boolean isEnable, boolean isMonitor);

	void setTBMSelected(int id, boolean isSelected);

	void setTBMText(int id, String str);

	void setTBMVisible(int id, boolean isVisible);

	/**
	 * Commands of groupID go to response until removeTBMResponser(groupID).
	 */
	void setTBMResponser(int groupID, InterfaceTBMResponser response);

	void removeTBMResponser(int groupID);

	/**
	 * @return false when no responder takes the command
	 */
	boolean actionTBMCommand(int cmdID);
}
