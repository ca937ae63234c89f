/*
 * Keeps one node of the list-side tree: a text label, an expanded flag and an ordered child
 * vector, with a parent link set when the node is added as a child. Sibling moves ask the parent
 * for this node's index and step one place either way, giving null at either end or when there is
 * no parent.
 */
package extend;

import java.util.Vector;

public class ExpandTreeLtNode
{

	private ExpandTreeLtNode parent = null;	//父节点
	private Vector<ExpandTreeLtNode> childVec = null;	//子节点集合
	
	/**
	 * Every method that reads or changes childVec holds this lock; parent and the two flags are
	 * read and written without it.
	 */
	private Object Lock = new Object();
	
	private boolean isExpand = false;
	/**
	 * Visit mark used by the panel's list-removal walk: set once a node's children have been
	 * pushed, cleared again after the node's own row is removed.
	 */
	public boolean isDeal = false;
	
	public String text = null;
	
	public ExpandTreeLtNode(String str){
		text = str;
	}
	
	public String getText(){
		return text;
	}
	
	public void setText(String str){
		text = str;
	}
	
	public void addChild(ExpandTreeLtNode child,int index)
	{
		if(child == null)
			return;
		
		synchronized(Lock){
			if(childVec == null)
				childVec = new Vector<ExpandTreeLtNode>(0,1);
			
			// Index -1 or any index at or past the end appends; with 2 children, index 5 lands at
			// position 2.
			if(index == -1)
				childVec.add(child);
			else if(index >= childVec.size())
				childVec.add(child);
			else
				childVec.add(index,child);
		}
		// The parent link is set after the child is stored and outside the lock.
		child.setParent(this);
	}
	
	private void setParent(ExpandTreeLtNode p){
		parent = p;
	}
	
	public void removeFromParent(){
		if(parent == null)
			return;
		
		parent.removeNode(this);
	}
	
	public void removeAllChild(){
		synchronized(Lock){
			if(childVec == null)
				return;
			
			childVec.removeAllElements();
		}
	}
	
	public void removeNode(ExpandTreeLtNode node){
		synchronized(Lock){
			if(childVec == null)
				return;
		
			childVec.remove(node);
		}
	}

	public void setExpand(boolean Expand){
		isExpand = Expand;
	}
	
	public boolean isExpand()
	{
		return isExpand;
	}
	
	public int getChildCount()
	{
		synchronized(Lock){
			if(childVec == null)
				return 0;
			
			return childVec.size();
		}
	}

	public Object getParent()
	{
		return parent;
	}
	
	public ExpandTreeLtNode getChildAt(int index)
	{
		synchronized(Lock){
			// An index at or past the end gives null rather than an exception.
			if(index >= childVec.size())
				return null;
			
			return childVec.elementAt(index);
		}
	}

	public boolean isLeaf()
	{
		synchronized(Lock){
			
			return childVec == null || childVec.size() == 0;
		}
	}
	
	public Object getNextNode()
	{
		if(parent == null)
			return null;
		
		
		int index = parent.getIndex(this);
		// A -1 index means this node is not in its parent's vector.
		if(index == -1)
			return null;
		
		// For the last child, index + 1 equals the child count, so getChildAt returns null.
		return parent.getChildAt(index + 1);
	}

	public Object getPreviousNode()
	{
		if(parent == null)
			return null;
		
		
		int index = parent.getIndex(this);
		// Index 0 has no previous sibling and -1 means not found; both give null.
		if(index < 1)
			return null;
		
		return parent.getChildAt(index - 1);
	}
	
	public int getIndex(ExpandTreeLtNode node)
	{
		if(node == null)
			return -1;
		
		synchronized(Lock){
			return childVec.indexOf(node);
		}
	}

	@Override
	public String toString()
	{
		return text;
	}
	
	public boolean isThis(String str){
		if(str == null || text == null)
			return false;
		
		if(text.equals(str))
			return true;
		return false;
	}
	
	public boolean isSameValue(String string){
		return true;
	}
}
