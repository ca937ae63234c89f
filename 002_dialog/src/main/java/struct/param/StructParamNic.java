package struct.param;

import java.util.Vector;

import node.NodeNicList;

/**
 * The network cards chosen on one server for a group of active IP addresses, as a cell of the job
 * dialog's address table. No card means any card.
 */
public class StructParamNic {
	/** the cards */
	private Vector<NodeNicList> nicList = new Vector<NodeNicList>();

	public void addNicNode(NodeNicList nic) {
		nicList.add(nic);
	}

	/**
	 * @return the cards; the list itself
	 */
	public Vector<NodeNicList> getNicList() {
		return nicList;
	}

	/**
	 * @return the shown names of the cards joined by ",", "*" for none
	 */
	@Override
	public String toString() {
		// An empty list means any card and is shown as "*".
		if (nicList.isEmpty()) {
			return "*";
		}
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < nicList.size(); i++) {
			if (i > 0) {
				s.append(',');
			}
			// Each card adds its ExtenerName; two cards give "a,b".
			s.append(nicList.get(i).ExtenerName);
		}
		return s.toString();
	}
}
