/*
 * Holds the value text shown beside a NodeViewDetailTree row, plus an optional text colour and its
 * own type code, and renders null text as a single space.
 */
package node;

import extend.ExpandTreeLtNode;

import java.awt.Color;

import util.RoseString;

public class NodeViewDetailValue extends ExpandTreeLtNode {
	private int node_type = -1;

	private Color m_txtColor = null;

	//default constructer
	public NodeViewDetailValue() {
		super(""); 		//equal to blank(not null)
	}

	//constructer
	public NodeViewDetailValue(String name) {
		super(name);
	}

	public NodeViewDetailValue(Object obj) {
		// A null obj throws NullPointerException when toString is called on it.
		super(obj.toString());
	}

	public NodeViewDetailValue(int nodetype) {
		// Stores the number's decimal text, so 7 becomes "7"; the separate type field stays at -1.
		super("" + nodetype);
	}

	//set tree view detail node type
	public void setListNodeType(int nodetype) {
		this.node_type = nodetype;
	}

	public int getListNodeType() {
		return this.node_type;
	}

	//convert to string
	public String toString() {
		if (RoseString.isNull(text)) {
			return " ";
		} else {
			return text;
		}
	}

	public void setTxtColor(Color c){
		m_txtColor = c;
	}

	public Color getTxtColor(){
		return m_txtColor;
	}

}
