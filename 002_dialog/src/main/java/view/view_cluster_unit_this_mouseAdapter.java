package view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sends mouse releases on a cluster view to ViewClusterUnit.
 */
class view_cluster_unit_this_mouseAdapter extends MouseAdapter {
	ViewClusterUnit adaptee;
	view_cluster_unit_this_mouseAdapter(ViewClusterUnit adaptee) {
		this.adaptee = adaptee;
	}
	/**
	 * Presses and clicks keep MouseAdapter's empty defaults; only the release reaches the cluster
	 * view.
	 */
	public void mouseReleased(MouseEvent e) {
		adaptee.this_mouseReleased(e);
	}
}
