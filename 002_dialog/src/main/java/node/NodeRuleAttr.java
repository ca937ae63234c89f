package node;

/**
 * Attributes of a dataset rule as one table cell (RendererAttributesCell): include or exclude,
 * with sub-folders, hidden.
 */
public class NodeRuleAttr
{
	/**
	 * A new attribute includes, with sub-folders, and is not hidden.
	 */
	public boolean include = true;
	public boolean recurse = true;
	public boolean hidden = false;

	public NodeRuleAttr()
	{
	}
}
