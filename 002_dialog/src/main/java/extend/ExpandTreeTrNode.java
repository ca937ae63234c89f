package extend;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the left-hand tree of a PanelScrollExpandTree; it knows the node of the right-hand
 * list (ExpandTreeLtNode) that shows its value in the same row.
 */
public class ExpandTreeTrNode extends DefaultMutableTreeNode
{
	private static final long serialVersionUID = 1L;

	/** the list node of the same row */
	protected ExpandTreeLtNode ListNode = null;

	public ExpandTreeTrNode()
	{
		super();
	}

	public void setListNode(ExpandTreeLtNode node)
	{
		// Only this side of the pair is set; nothing here links the list node back.
		ListNode = node;
	}

	public ExpandTreeLtNode getListNode()
	{
		// null until setListNode is called.
		return ListNode;
	}
}
