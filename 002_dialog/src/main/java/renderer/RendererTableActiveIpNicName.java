package renderer;

import java.util.Vector;

import node.NodeNicList;

import struct.param.StructParamNic;

/**
 * Renderer of the nic columns of the active ip table (DlgNewJob): a cell holds the nics of one
 * server (StructParamNic) and shows their names, separated by commas; other values show as
 * text. Like the other cells of the table it draws no focus border.
 */
public class RendererTableActiveIpNicName extends RendererTableNotSelectBorder {

	private static final long serialVersionUID = 1L;

	@Override
	protected void setValue(Object value) {
		// This branch includes null, which the base class shows as empty text.
		if (!(value instanceof StructParamNic)) {
			super.setValue(value);
			return;
		}
		StringBuilder names = new StringBuilder();
		Vector<NodeNicList> nicList = ((StructParamNic) value).getNicList();
		// A null list shows an empty cell. Names are joined without spaces, e.g. "eth0,eth1".
		if (null != nicList) {
			for (NodeNicList nic : nicList) {
				if (names.length() > 0) {
					names.append(',');
				}
				names.append(nic.ExtenerName);
			}
		}
		setText(names.toString());
	}
}
