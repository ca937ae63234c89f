package node;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import struct.param.ConfigTreeNode;

import util.RoseObject;

/**
 * Node of the left navigation tree (ViewLeftJobsTree): the root (type 0), a group (1), a server
 * (2) or a job (3). Its user object is a RoseObject: tag_s the name, tag_l the node's own state
 * (for a job its HA job state), tag_i the io id of the server, tag_o the settings node
 * (ConfigTreeNode) or, for a job, the job.
 *
 * <p>The node keeps the states of itself and of everything below it as a multiset; the state it
 * shows (getState) is the worst of them: 0 and 1 error, 2 warning, 3 and 4 unknown, 5 normal.
 */
public class NodeViewLeftClusterTree extends DefaultMutableTreeNode
{
	private static final long serialVersionUID = 1L;

	private static final int STATE_COUNT = 6;

	private int nodeType;
	/** how many times each state is held */
	private int[] stateCount = new int[STATE_COUNT];

	public NodeViewLeftClusterTree(int nodeType, RoseObject userObject)
	{
		super(userObject);
		this.nodeType = nodeType;
	}

	public int getNodeType()
	{
		return nodeType;
	}

	private RoseObject getData()
	{
		Object obj = getUserObject();
		return (obj instanceof RoseObject) ? (RoseObject) obj : null;
	}

	public String getName()
	{
		RoseObject data = getData();
		return data == null ? null : data.tag_s;
	}

	public void setName(String name)
	{
		RoseObject data = getData();
		if (data != null)
			data.tag_s = name;
	}

	/**
	 * @return the HA state of a job (the tag_l of its data)
	 */
	public int getAppState()
	{
		RoseObject data = getData();
		// -1 when the user object is not a RoseObject; tag_l is cut to an int.
		return data == null ? -1 : (int) data.tag_l;
	}

	/**
	 * @return the settings node of the root, a group or a server; null for a job
	 */
	public ConfigTreeNode getCfgTreeNode()
	{
		RoseObject data = getData();
		if (data != null && data.tag_o instanceof ConfigTreeNode)
			return (ConfigTreeNode) data.tag_o;
		return null;
	}

	public TreePath getNodePath()
	{
		return new TreePath(getPath());
	}

	/**
	 * @return the worst state held, -1 when none is
	 */
	public synchronized int getState()
	{
		// Synchronized with updateStaus so it never reads a change half made.
		for (int i = 0; i < STATE_COUNT; i++)
		{
			if (stateCount[i] > 0)
				return i;
		}
		return -1;
	}

	/**
	 * Takes the state status.tag_i out (-1 for none) and puts status.tag_l in (-1 for none); then
	 * sets status.tag_i to the state shown before and status.tag_l to the one shown now.
	 */
	public synchronized void updateStaus(RoseObject status)
	{
		int oldState = getState();
		int remove = status.tag_i;
		int add = (int) status.tag_l;
		// A state not held is not taken out, so counts never go negative; values outside 0 to 5
		// are ignored.
		if (remove >= 0 && remove < STATE_COUNT && stateCount[remove] > 0)
			stateCount[remove]--;
		if (add >= 0 && add < STATE_COUNT)
			stateCount[add]++;
		// E.g. counts of state 2 and 5 at one each, taking out 2 and putting in 5: tag_i becomes
		// 2, tag_l 5.
		status.tag_i = oldState;
		status.tag_l = getState();
	}

	public String toString()
	{
		String name = getName();
		return name == null ? "" : name;
	}
}
