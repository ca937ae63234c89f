package dialog;

import java.awt.Frame;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import server.ClusterManager;

import util.RoseObject;

/**
 * Asks which cluster an action works on, or with setDelete which cluster to delete. After the
 * dialog, getclusterId() is the position of the chosen cluster in the cluster list and
 * getSelectName() its name; both say none (-1, null) when it was cancelled.
 */
public class DlgSelectCluster extends DlgOkCancel {
	private static final long serialVersionUID = 1L;

	private JLabel lbCluster = new JLabel();
	private JComboBox<RoseObject> cbCluster = new JComboBox<RoseObject>();
	private String titleKey = "DLG_TITLE_SELECT_CLUSTER";
	private int clusterIndex = -1;
	private String clusterName = null;

	public DlgSelectCluster(Frame owner) {
		// Nothing is built here; initlize builds the panel and must run before the dialog is
		// shown.
		super(owner);
	}

	/** The dialog chooses the cluster to delete; call it before initlize. */
	public void setDelete() {
		// The title key is read in initlize, so this has no effect after it.
		titleKey = "MI_MAIN_MENU_DELETE_CLUSTER";
	}

	/** Fills the list with the clusters of the center (name, id). */
	public void initlize() {
		Vector<RoseObject> list = ClusterManager.getInstance().getClusterList();
		for (RoseObject cluster : list) {
			cbCluster.addItem(cluster);
		}
		// With no cluster, OK is disabled and only cancel closes the dialog.
		btnOk.setEnabled(!list.isEmpty());
		JPanel pnl = new JPanel(new GridBagLayout());
		grid(pnl, lbCluster, 0, 0, 1, false);
		grid(pnl, cbCluster, 1, 0, 1, true);
		putComponent(pnl, titleKey, new Object[][] { { lbCluster, "LB_SELECT_CLUSTER" } });
		setSize(320, 130);
	}

	@Override
	protected void doOk() {
		RoseObject cluster = (RoseObject) cbCluster.getSelectedItem();
		if (null == cluster) {
			return;
		}
		// The position in the combo, which follows the order of getClusterList.
		clusterIndex = cbCluster.getSelectedIndex();
		clusterName = cluster.tag_s;
		close(true);
	}

	public int getclusterId() {
		return clusterIndex;
	}

	public String getSelectName() {
		return clusterName;
	}
}
