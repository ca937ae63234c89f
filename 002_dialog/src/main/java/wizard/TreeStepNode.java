package wizard;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a wizard's step tree: the text of a step and the index of its step panel.
 */
public class TreeStepNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;

	private final int step;

	public TreeStepNode(String text, int step) {
		super(text);
		this.step = step;
	}

	public int getStep() {
		return step;
	}

	/**
	 * Changes only the shown text; the step index is final and stays the same.
	 */
	public void setString(String text) {
		setUserObject(text);
	}

	public boolean isThis(int step) {
		return this.step == step;
	}
}
