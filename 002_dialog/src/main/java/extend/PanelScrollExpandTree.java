/*
 * Shows a tree in column 0 and a list in column 1 of one RScrollPane; each ExpandTreeTrNode
 * carries an ExpandTreeLtNode, and the code relies on list row i holding the list node of tree row
 * i. Inserts, removes, expands and collapses are applied to both the Swing tree model and the flat
 * list model. The list model is built by depth-first walks that follow each list node's expanded
 * flag. Tree expansion events are copied to the list only after setInitFinishState(true). A
 * selection in either view is copied to the other by row number and reported to the parent object.
 */
package extend;

import Interface.InterfaceScrollExpandTree;

import com.rose.swing.RList;
import com.rose.swing.RTree;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rose.RScrollPane;

public class PanelScrollExpandTree extends RScrollPane{
	private static final long serialVersionUID = -196877799343275621L;
	
	private InterfaceScrollExpandTree parentObject = null;
	private boolean rootIsVisible = false;
	
	/**
	 * While false, tr_left_treeExpanded and tr_left_treeCollapsed return without touching the
	 * list.
	 */
	public boolean InitFinished = false;
	public Object InitFinishedLock = new Object();

	ExpandTreeTrNode root_tree;
	ExpandTreeLtNode root_list;
	
	DefaultTreeModel model_tree;
	/**
	 * Flat list of the list nodes whose rows are shown; root_list is row 0 only when the root is
	 * visible.
	 */
	DefaultListModel<Object> model_list = new DefaultListModel<Object>();
	
	RTree tr_left = new RTree();
	RList lt_right = new RList();
	
	/**
	 * A jbInit failure is printed and construction goes on; the columns are added and the two
	 * components placed only by initial.
	 */
	public PanelScrollExpandTree(ExpandTreeTrNode tr_root,ExpandTreeLtNode lt_root, boolean isRootVisible, boolean showBorder) {
		
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		put_components(tr_root,lt_root,isRootVisible,showBorder);
	}
	
    private void jbInit() throws Exception
    {
        this.getViewport().setBackground(Color.white);
        lt_right.addMouseListener(new panel_scroll_expand_tree_lt_right_mouseAdapter(this));
        lt_right.addListSelectionListener(new panel_scroll_expand_tree_lt_right_listSelectionAdapter(this));
        tr_left.addTreeSelectionListener(new panel_scroll_expand_tree_tr_left_treeSelectionAdapter(this));
        tr_left.addTreeExpansionListener(new panel_scroll_expand_tree_tr_left_treeExpansionAdapter(this));
    }
    
	private void put_components(ExpandTreeTrNode tr_root, ExpandTreeLtNode lt_root, boolean isRootVisible, boolean showBorder)
	{
		if(!showBorder)
			this.setBorder(null);
		
		root_tree = tr_root;
		root_list = lt_root;
		
		tr_left.setBackground(lt_right.getBackground());
		
		// The root tree node gets root_list as its list node, so insertNode can reach the list
		// parent of top-level children through getListNode().
		root_tree.setListNode(root_list);
		model_tree = new DefaultTreeModel(root_tree);
		
		tr_left.setRowHeight(18);
		lt_right.setFixedCellHeight(18);
		
		tr_left.setModel(model_tree);
		lt_right.setModel(model_list);
		
		rootIsVisible = isRootVisible;
		tr_left.setRootVisible(isRootVisible);
		
		// With a hidden root, root_list gets no row and top-level children start at row 0.
		if(rootIsVisible)
			model_list.addElement(root_list);
	}
	
	public void setInitFinishState(boolean finish){
		synchronized(InitFinishedLock){
			InitFinished = finish;
		}
	}
	
	public void setParentObject(InterfaceScrollExpandTree parentObj){
		parentObject = parentObj;
	}
	
	public void initial(int col1Width, String col1Str, int col2Width, String col2Str){
		
		addColumn(col1Str);
		addColumn(col2Str);
		
		TableColumnModel columnModel = this.getColumnModel();
    	TableColumn column = columnModel.getColumn(0);
    	column.setWidth(col1Width);
    	column = columnModel.getColumn(1);
    	column.setWidth(col2Width);		

		setComponent(0, tr_left);
		setComponent(1, lt_right);
	}
	
	public RTree getTree(){
		return tr_left;
	}
	
	public RList getList(){
		return lt_right;
	}
	
	public ExpandTreeTrNode getTreeRoot(){
		return root_tree;
	}
	
	public ExpandTreeLtNode getLtRoot(){
		return root_list;
	}

	public boolean isRootVisible(){
		return rootIsVisible;
	}
	
	public DefaultTreeModel getTreeModel(){
		return model_tree;
	}
	
	public DefaultListModel<?> getListModel(){
		return model_list;
	}

	public void removeAllChild(ExpandTreeTrNode tree_node_parent) 
	{
		if(tree_node_parent==null || tree_node_parent.getChildCount()==0)
			return;
		
		// Each pass takes the current last child, once per child counted on entry; removeNode
		// drops it from the tree model, and drops its list node and any shown descendants from the
		// list.
		for(int i=tree_node_parent.getChildCount()-1;i>=0;i--)
		{
			ExpandTreeTrNode tr_child = (ExpandTreeTrNode)tree_node_parent.getLastChild();
			removeNode(tr_child);
		}
	}
	
	public void removeNode(ExpandTreeTrNode tree_node)
	{
		// The tree side goes first; the list node is then detached from its parent vector and its
		// rows are removed.
		removeTreeNode(tree_node);
		removeListNode(tree_node.getListNode());
	}
	
	public void insertNode(ExpandTreeTrNode tree_parent, ExpandTreeTrNode tree_node, ExpandTreeLtNode list_node, int index)
	{
		tree_node.setListNode(list_node);
		
		// With a hidden root, root_list is marked expanded on the first insert under the root, so
		// insertNodeToList gives the new node a row.
		if( !rootIsVisible && tree_parent==root_tree && !root_list.isExpand())
			root_list.setExpand(true);
		
		insertNodeToTree(tree_parent, tree_node, index);
		insertNodeToList(tree_parent.getListNode(), list_node, index);
	}
	
	/**
	 * The tree is expanded first; if init has finished, its expansion event already expands the
	 * list node, and the second call returns early because the node is then marked expanded.
	 */
	public void ExpandNode(ExpandTreeTrNode node)
	{
		ExpandTreeNode(node);
		ExpandListNode(node.getListNode());
	}
	
	
	private void ExpandTreeNode(ExpandTreeTrNode node)
	{
		if(node==null || node.isLeaf())
			return;
		
		TreeNode[] path = node.getPath();

		tr_left.expandPath(new TreePath(path));
	}
	
	public void clearAllNode()
	{
		// Top-level tree nodes are removed from the end backwards so the indexes still to be
		// visited stay valid.
		int cnt = root_tree.getChildCount();
		for(int i=cnt-1;i>=0;i--)
		{
			ExpandTreeTrNode node = (ExpandTreeTrNode)root_tree.getChildAt(i);
			if(node != null)
				model_tree.removeNodeFromParent(node);
		}
		
		cnt = model_list.getSize();
		int start;
		
		// removeRange is inclusive, so a visible root with 4 rows removes rows 1 to 3 and keeps
		// the root row.
		if(rootIsVisible){
			if(cnt==1)
				return;
			start = 1;
		}
		else{
			if(cnt==0)
				return;
			start = 0;
		}
		// root_list loses its children only when there are rows to remove; the early returns skip
		// this too.
		root_list.removeAllChild();
		model_list.removeRange(start, cnt-1);
	}



	public void removeTreeNode(ExpandTreeTrNode node)
	{
		model_tree.removeNodeFromParent(node);
	}
	
	public void insertNodeToTree(ExpandTreeTrNode parent, ExpandTreeTrNode node, int index)
	{
		ExpandTreeLtNode list_node = parent.getListNode();
		// -1 appends after the current last child.
		if(index == -1)
			model_tree.insertNodeInto(node,parent, parent.getChildCount());
		else
			model_tree.insertNodeInto(node,parent, index);
		
		TreePath path = new TreePath(parent.getPath());
			
		// If the parent's list node is marked expanded but its tree path is collapsed, the tree
		// path is expanded to match.
		if((list_node != null && list_node.isExpand()) && !tr_left.isExpanded(path))
			tr_left.expandPath(path);
	}
	
	public void insertNodeToList(ExpandTreeLtNode parent, ExpandTreeLtNode node, int index)
	{
		if( parent==null || node == null)
			return;
		
		parent.addChild(node,index);

		// indexOf gives -1 when the parent is not a row; -1 is let through only for the hidden
		// root, so the insert positions below can be relative to -1.
		int row = model_list.indexOf(parent);
		if(row < 0 && parent != root_list)
			return;
		
		// A collapsed parent only gains the child in its vector; no row is added until it is
		// expanded.
		if(parent.isExpand()){
			// Index 0 puts the row right below the parent, e.g. parent at row 3 gives row 4; for
			// the hidden root, row is -1, so the new row is row 0.
			if(index == 0){
				model_list.insertElementAt(node,row + 1);
				return;
			}
			
			// A middle insert takes over the row of the following sibling and pushes it down.
			if(index != -1 && index + 1 < parent.getChildCount()){
				ExpandTreeLtNode sibling = parent.getChildAt(index + 1);
				if(sibling != null && sibling != node){
					model_list.insertElementAt(node,model_list.indexOf(sibling));
					return;
				}
			}

			// When appending, the row goes after the last shown row of the previous sibling's
			// subtree; with no previous sibling, the search ends at the parent's own row, and for
			// the hidden root that row is -1, so addElement is used.
			int cnt = parent.getChildCount();
			if(cnt >= 2)
				parent = parent.getChildAt(cnt - 2);
			
			row = getLastDisplayNodeIndex(parent,node);
			if(row >= 0)
				model_list.insertElementAt(node,row + 1);
			else
				model_list.addElement(node);
		}
	}
	
	/**
	 * Follows the last-child chain through expanded nodes and returns the row of the deepest one,
	 * or -1 if that node has no row. ExceptNode has just been added and has no row yet; if it is
	 * the last child, the previous sibling's row is taken, or the parent's row when it is the only
	 * child.
	 */
	private int getLastDisplayNodeIndex(ExpandTreeLtNode parent, ExpandTreeLtNode ExceptNode){
		
		int index = -1;
		
		while(parent != null){		
			if(parent.isLeaf() || !parent.isExpand()){
				index = model_list.indexOf(parent);
				break;
			}
			
			int cnt = parent.getChildCount();
			ExpandTreeLtNode node = parent.getChildAt(cnt - 1);
			if(node != ExceptNode){
				parent = node;
				continue;
			}
			
			if(cnt == 1)
				node = parent;
			else
				node = parent.getChildAt(cnt - 2);
			index = model_list.indexOf(node);
			break;
		}

		return index;
	}
	
	private void CollapseTreeNode(ExpandTreeTrNode parent)
	{
		if(parent == null)
			return;
		
		tr_left.collapsePath(new TreePath(parent.getPath()));
	}
	
	private void CollapseListNode(ExpandTreeLtNode parent)
	{
		if(parent == null || parent.isLeaf() || !parent.isExpand())
			return;

		// The children keep their own expanded flags, so expanding this node again puts back their
		// shown subtrees as well.
		parent.setExpand(false);
		for(int i = 0;i < parent.getChildCount();i++){
			ExpandTreeLtNode node = parent.getChildAt(i);
			if(node != null)
				this.removeNodeFromList(node);
		}
	}
	
	private void ExpandListNode(ExpandTreeLtNode node)
	{
		if(node == null || node.isLeaf() || node.isExpand())
			return;

		// If the node already has a row, only its children need rows.
		if(model_list.indexOf(node) >= 0){
			node.setExpand(true);
			ExpandNodeToList(node);
			return;
		}

		Vector<ExpandTreeLtNode> expandStackVec = new Vector<ExpandTreeLtNode>(0,1);
		ExpandTreeLtNode parent = node;

		// Climbs parent links, stacking each node, until one with a row is stacked or the hidden
		// root is reached; the hidden root is marked expanded but not stacked.
		while(parent != null){
			expandStackVec.add(parent);

			if(model_list.indexOf(parent) >= 0)
				break;

			parent = (ExpandTreeLtNode)parent.getParent();
			
			if(parent == root_list && !this.rootIsVisible){
				root_list.setExpand(true);
				break;
			}
		}

		// Expands top-down, so each level's rows exist before the next level looks up its parent
		// row.
		for(int i=expandStackVec.size() -1;i >= 0;i--){
			parent =expandStackVec.elementAt(i);
			parent.setExpand(true);
			ExpandNodeToList(parent);
		}
	}
	
	public void removeListNodeAt(int index)
	{
		// Out-of-range indexes, -1 included, are ignored.
		if(index >= 0 && index < model_list.size())
			model_list.removeElementAt(index);
	}
	
	private void removeListNode(ExpandTreeLtNode node)
	{
		if(node == null)
			return;
		
		node.removeFromParent();
		removeNodeFromList(node);
	}

	/**
	 * Removes the node's row and, if it is expanded, the rows of all its shown descendants, using
	 * an explicit stack instead of recursion.
	 */
	private void removeNodeFromList(ExpandTreeLtNode parent){
		
		if(parent == null)
			return;
		
		if(parent.isLeaf())
			model_list.removeElement(parent);
		
		Vector<ExpandTreeLtNode> RemoveNodeStackVec = new Vector<ExpandTreeLtNode>(0,1);
		RemoveNodeStackVec.add(parent);
		
		while(!RemoveNodeStackVec.isEmpty()){		
			ExpandTreeLtNode node = RemoveNodeStackVec.lastElement();
			//展开的结点先压入子结点，子结点移除后再移除自身
			if(node.isExpand() && !node.isLeaf() && !node.isDeal){
				
				node.isDeal = true;
				
				int cnt = node.getChildCount();
				for(int i = 0;i < cnt;i++){
					ExpandTreeLtNode childnode = node.getChildAt(i);
					if(childnode != null)
						RemoveNodeStackVec.add(childnode);
				}
				continue;
			}
			RemoveNodeStackVec.remove(node);
			model_list.removeElement(node);
			// Only non-leaf nodes can have been marked, so only they are reset, leaving the flag
			// clear for the next walk.
			if(!node.isLeaf())
				node.isDeal = false;
		}
		
	}
	
	private void ExpandNodeToList(ExpandTreeLtNode parent){
		
		if(parent == null || parent.isLeaf())
			return;
		
		int row = model_list.indexOf(parent);
		if(row == -1)
			return;
		
		// Each child goes after the last row used by the previous child's subtree; e.g. with the
		// parent at row 2, an expanded first child with two leaves uses rows 3 to 5, so the next
		// child goes to row 6.
		for(int i=0;i<parent.getChildCount();i++){
			ExpandTreeLtNode node = parent.getChildAt(i);
			row = addNodeToList(row,node);
		}
	}
	
	/**
	 * Inserts the node and its shown subtree in pre-order below parentRow and returns the last row
	 * used, or -1 for a null node or a negative row.
	 */
	private int addNodeToList(int parentRow,ExpandTreeLtNode node){
		
		if(node == null || parentRow < 0)
			return -1;
		
		if(node.isLeaf() || !node.isExpand()){
			model_list.insertElementAt(node,parentRow + 1);
			return parentRow + 1;
		}
		
		Vector<ExpandTreeLtNode> addNodeStackVec = new Vector<ExpandTreeLtNode>(0,1);
		int row = parentRow;
		addNodeStackVec.add(node);
		
		while(!addNodeStackVec.isEmpty()){		
			ExpandTreeLtNode parent = addNodeStackVec.lastElement();
			addNodeStackVec.remove(parent);
			if(parent == null)
				continue;
			
			row ++;
			model_list.insertElementAt(parent,row);

			if(!parent.isLeaf() && parent.isExpand()){
				int cnt = parent.getChildCount();
				// Children are pushed in reverse so the first child is popped first, which keeps
				// the rows in display order.
				for(int i = cnt - 1;i >= 0;i--){
					ExpandTreeLtNode childnode = parent.getChildAt(i);
					if(childnode != null)
						addNodeStackVec.add(childnode);
				}
			}
		}
		return row;
	}

    void tr_left_treeExpanded(TreeExpansionEvent e)
    {
    	
		synchronized(InitFinishedLock){
			if(!InitFinished)
				return;
		}
		
    	TreePath path = e.getPath();
    	ExpandTreeTrNode tree_node = (ExpandTreeTrNode) path.getLastPathComponent();
    	ExpandTreeLtNode list_node = tree_node.getListNode();

		ExpandListNode(list_node);
    }

    void tr_left_treeCollapsed(TreeExpansionEvent e)
    {
    	
		synchronized(InitFinishedLock){
			if(!InitFinished)
				return;
		}
    	
    	TreePath path = e.getPath();
    	ExpandTreeTrNode tree_node = (ExpandTreeTrNode) path.getLastPathComponent();
    	ExpandTreeLtNode list_node = tree_node.getListNode();
    	
		CollapseListNode(list_node);
    }

    /**
     * The last row copied between the two views; the equality checks stop each selection listener
     * from starting the other again in a loop.
     */
    private int selRow = -1;
    void tr_left_valueChanged(TreeSelectionEvent e)
    {
        int[] array = tr_left.getSelectionRows();
        if(array==null || array.length==0)
        	return;
        
        // Only the first selected row is used.
        int row = array[0];
        
        if(selRow == row)
        	return;
        selRow = row;
        
        lt_right.setSelectedIndex(row);
		if(parentObject != null)
			parentObject.notifyTreeSelectionChanged(row);
    }

    void lt_right_valueChanged(ListSelectionEvent e)
    {       
        int row = lt_right.getSelectedIndex();
		if(row == selRow)
			return;
		selRow = row;
		
		// The same row number is used in both views, which relies on the rows being aligned.
		tr_left.setSelectionInterval(row, row);
		if(parentObject != null)
			parentObject.notifyTreeSelectionChanged(row);
    }

    void lt_right_mouseClicked(MouseEvent e)
    {
    	//忽略右键
        if(SwingUtilities.isRightMouseButton(e))
        	return;

        //鼠标左键双击
        if(e.getClickCount()<2)
        	return;
        
        int index = lt_right.getSelectedIndex();
        if(index<0 || index>=model_list.size())
        	return;
        
    	// The tree path for the same row decides whether the node can be toggled; leaves are not
    	// toggled.
    	TreePath path = tr_left.getPathForRow(index);
    	if(path==null)
    		return;
    	
    	ExpandTreeTrNode tree_node = (ExpandTreeTrNode)path.getLastPathComponent(); 
    	if(tree_node==null || tree_node.isLeaf())
    		return;
    	
    	ExpandTreeLtNode list_node = (ExpandTreeLtNode) model_list.elementAt(index);
	    // The list is changed first, so the tree event that follows finds the list node already in
	    // its new state and does nothing.
	    if(list_node.isExpand())
	    {
	    	CollapseListNode(list_node);
	    	tr_left.collapsePath(path);
	    }
	    else
	    {
	    	ExpandListNode(list_node);
	    	tr_left.expandPath(path);
	    }
    }

	/**
	 * 向左箭头键：当前选中的列表结点已展开时，收缩树和列表中对应的结点；
	 * 否则选择上一行。
	 * */
	public void dealListLeftArrow(){
		
		int row = lt_right.getSelectedIndex();
    	// A selected index of -1 has no element, so nothing is done.
    	if(row < 0)
    		return;
    	ExpandTreeLtNode list_node = (ExpandTreeLtNode) model_list.getElementAt(row);
    	if(list_node == null)
    		return;
    	
    	if(list_node.isExpand()){
    		
    		TreePath path = tr_left.getPathForRow(row);
    		if(path==null)
    			return;
    		
    		ExpandTreeTrNode tree_node = (ExpandTreeTrNode)path.getLastPathComponent();
    		if(tree_node == null)
    			return;

    		CollapseListNode(list_node);
    		CollapseTreeNode(tree_node);
    	}
    	else{
    		// On row 0 this asks for row -1.
    		row --;
            lt_right.setSelectedIndex(row);
    	}
	}
	
	/**
	 * 向右箭头键：当前选中的列表结点已展开时选择下一行；
	 * 否则展开树和列表中对应的结点。
	 * */
	public void dealListRightArrow(){
		
    	int row = lt_right.getSelectedIndex();
    	if(row < 0)
    		return;
    	ExpandTreeLtNode list_node = (ExpandTreeLtNode) model_list.getElementAt(row);
    	if(list_node == null)
    		return;
    	
    	if(list_node.isExpand()){

    		row ++;
            lt_right.setSelectedIndex(row);
    	}
    	else{
    		TreePath path = tr_left.getPathForRow(row);
    		if(path==null)
    			return;
    		
    		ExpandTreeTrNode tree_node = (ExpandTreeTrNode)path.getLastPathComponent();
    		if(tree_node == null)
    			return;
    		
    		// ExpandNode updates both the tree and the list for this node.
    		ExpandNode(tree_node);
    	}
	}
}
