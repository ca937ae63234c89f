package node;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of the dataset tree of a new application (RenderNewAppDatasetTree): a server (type 3), a
 * drive (6), a folder (4) or a file (5), or a rule of the dataset, with its selection state (0 none,
 * 1 all, 2 part) and the rule flags the renderer shows.
 */
public class NodeNewAppDsTree extends DefaultMutableTreeNode
{
	private static final long serialVersionUID = 1L;

	private int nodeType;
	/**
	 * 0 none, 1 all, 2 part; setSelState does not check the range.
	 */
	private int selState = 0;
	private boolean maySel = true;
	private boolean ruleNode = false;
	private boolean commonRule = false;
	/**
	 * Meaningful for rule nodes; these defaults hold until setRule.
	 */
	private boolean include = true;
	private boolean recursion = true;
	private boolean appDs = false;
	private boolean logicExtend = false;

	public NodeNewAppDsTree(int nodeType, Object name)
	{
		super(name);
		this.nodeType = nodeType;
	}

	public int getNodeType()
	{
		return nodeType;
	}

	public int getSelState()
	{
		return selState;
	}

	public void setSelState(int state)
	{
		selState = state;
	}

	public boolean isMaySel()
	{
		return maySel;
	}

	public void setMaySel(boolean b)
	{
		maySel = b;
	}

	public boolean isRuleNode()
	{
		return ruleNode;
	}

	public boolean isCommonRule()
	{
		return commonRule;
	}

	/**
	 * Marks the node as a rule of the dataset; common is a rule the user added, not one the
	 * application brings.
	 */
	public void setRule(boolean common, boolean include, boolean recursion)
	{
		// No method clears this: a node once marked stays a rule node.
		ruleNode = true;
		commonRule = common;
		this.include = include;
		this.recursion = recursion;
	}

	public boolean isInclude()
	{
		return include;
	}

	public boolean isRecursion()
	{
		return recursion;
	}

	public boolean isAppDs()
	{
		return appDs;
	}

	public boolean isLogicExtend()
	{
		return logicExtend;
	}

	/**
	 * Marks the node as data of the application; logicExtend when the application takes it in
	 * by itself.
	 */
	public void setAppDs(boolean logicExtend)
	{
		// No method clears this either.
		appDs = true;
		this.logicExtend = logicExtend;
	}
}
