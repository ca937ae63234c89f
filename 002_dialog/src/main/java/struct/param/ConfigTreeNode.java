package struct.param;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the left tree as the configuration file keeps it: its name, the name of its parent and
 * its type (0 root, 2 a node whose children are not kept).
 */
public class ConfigTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;

	/** name of the node */
	private String name = "";
	/** name of the parent node */
	private String parentName = "";
	/** type of the node */
	private int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		// Type 0 marks the root and type 2 a node whose children are not kept.
		this.type = type;
	}

	@Override
	public String toString() {
		// The tree labels a node by its toString, so the node shows its name, not its user object.
		return name;
	}
}
