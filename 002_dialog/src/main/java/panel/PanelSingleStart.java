package panel;

import com.rose.swing.RTextField2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import language.GuiLanguageTools;

import server.ClusterHostManager;
import server.ClusterHostServer;

import struct.StructResDataset;

import sys.RoseSys;

import util.RoseObject;

/**
 * Single start of a job's data set: whether the job may start on one server when its partner
 * does not answer within a time, whether the connection starts with it (only with bound data),
 * and which server's data counts when both started alone (the small or the big server of the
 * cluster).
 */
public class PanelSingleStart extends JPanel implements ItemListener {
	private static final long serialVersionUID = 1L;

	/**
	 * This is used both as the field's default and in place of a time that is not a number.
	 */
	private static final int DEF_TIME = 60;

	private TitledBorder tBorder = new TitledBorder("");
	private JCheckBox cbSingleStart = new JCheckBox();
	private JLabel lbTime = new JLabel();
	private RTextField2 tfTime = new RTextField2(6);
	private JLabel lbTimeUnit = new JLabel();
	private JCheckBox cbSingleStartCnn = new JCheckBox();
	private JLabel lbConflict = new JLabel();
	/** the small server (tag_b true) and the big server of the cluster */
	private JComboBox<RoseObject> cbConflict = new JComboBox<RoseObject>();

	private boolean isBindData = true;
	private boolean isPreview = false;

	public PanelSingleStart() {
		putComponents();
		installMultiLanguage();
	}

	private void putComponents() {
		// The wait is from 0 to 3600 seconds.
		tfTime.setInputRange(0, 3600, DEF_TIME);
		cbSingleStart.addItemListener(this);

		setBorder(tBorder);
		setLayout(new GridBagLayout());
		add(cbSingleStart   , new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(lbTime          , new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 20, 2, 2), 0, 0));
		add(tfTime          , new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(lbTimeUnit      , new GridBagConstraints(2, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(lbConflict      , new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 20, 2, 2), 0, 0));
		add(cbConflict      , new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(cbSingleStartCnn, new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 20, 2, 2), 0, 0));
	}

	private void installMultiLanguage() {
		GuiLanguageTools.installMultiLanguage(new Object[][] {
			{cbSingleStart, "CB_SINGLE_START"},
			{lbTime, "LB_SINGLE_START_TIME"},
			{lbTimeUnit, "LB_SERVER_OPTIONS_DISK_CHECK_INTERVAL_SECOND"},
			{lbConflict, "LB_SINGLE_START_CONFLICT_SERVER"},
			{cbSingleStartCnn, "CB_SINGLE_START_CNN"},
			{tBorder, "TB_SINGLE_START"},
		});
	}

	/**
	 * Shows the settings of dataSet (defaults when null) for the servers of cluster clusterId;
	 * nothing can be changed in a preview.
	 */
	public void initialize(StructResDataset dataSet, int clusterId, boolean isPreview) {
		this.isPreview = isPreview;
		cbConflict.removeAllItems();
		ClusterHostManager cluster = RoseSys.findCluserById(clusterId);
		if (null != cluster) {
			RoseObject small = null;
			RoseObject big = null;
			for (ClusterHostServer srv : cluster.getServerList()) {
				// When the cluster lists several servers of one kind, the last one wins. The combo
				// holds at most the small server and then the big one, whatever the list order.
				RoseObject item = new RoseObject(srv.getServerName(), !srv.isBigServer());
				item.tag_i = srv.getClusterSrvId();
				if (srv.isBigServer()) {
					big = item;
				} else {
					small = item;
				}
			}
			if (null != small) {
				cbConflict.addItem(small);
			}
			if (null != big) {
				cbConflict.addItem(big);
			}
		}

		// The defaults come from a new StructResDataset. Only the local reference is replaced; the
		// caller's stays null.
		if (null == dataSet) {
			dataSet = new StructResDataset();
		}
		cbSingleStart.setSelected(dataSet.isSingleStart());
		tfTime.setText(String.valueOf(dataSet.getSingleStartTime()));
		cbSingleStartCnn.setSelected(dataSet.isSingleStartCnn());
		// When no item has that tag_b, for example when the cluster was not found, the selection
		// is left as it is.
		selectConflict(dataSet.isConflictSrvSmall());
		updateState();
	}

	private void selectConflict(boolean isSmall) {
		for (int i = 0; i < cbConflict.getItemCount(); i++) {
			if (cbConflict.getItemAt(i).tag_b == isSmall) {
				cbConflict.setSelectedIndex(i);
				return;
			}
		}
	}

	/**
	 * The server now chosen as active becomes the one whose data counts.
	 */
	public void respondActSrvChanged(int activeCluSrvId) {
		for (int i = 0; i < cbConflict.getItemCount(); i++) {
			// The match is on the cluster server id kept in tag_i. An unknown id leaves the choice
			// unchanged.
			if (cbConflict.getItemAt(i).tag_i == activeCluSrvId) {
				cbConflict.setSelectedIndex(i);
				return;
			}
		}
	}

	/**
	 * The connection can start with the job only when the job has bound data.
	 */
	public void updateBindData(boolean isBind) {
		this.isBindData = isBind;
		updateState();
	}

	public boolean isSingleStart() {
		return cbSingleStart.isSelected();
	}

	public void setSingleStart(boolean b) {
		cbSingleStart.setSelected(b);
		updateState();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		updateState();
	}

	private void updateState() {
		// A preview disables every control, the check box included, while still showing the
		// values.
		boolean on = cbSingleStart.isSelected() && !isPreview;
		cbSingleStart.setEnabled(!isPreview);
		tfTime.setEnabled(on);
		cbConflict.setEnabled(on);
		// The connection option also needs bound data, even with single start on.
		cbSingleStartCnn.setEnabled(on && isBindData);
	}

	private int getTime() {
		try {
			return Integer.parseInt(tfTime.getText().trim());
		} catch (NumberFormatException e) {
			return DEF_TIME;
		}
	}

	private boolean isConflictSmall(StructResDataset dataSet) {
		Object item = cbConflict.getSelectedItem();
		// With nothing selected, the data set's own value is used, so it never counts as a change.
		return (item instanceof RoseObject) ? ((RoseObject) item).tag_b : dataSet.isConflictSrvSmall();
	}

	/**
	 * Writes the settings into dataSet.
	 */
	public void buildValue(StructResDataset dataSet) {
		dataSet.setSingleStart(cbSingleStart.isSelected());
		dataSet.setSingleStartTime(getTime());
		dataSet.setSingleStartCnn(cbSingleStartCnn.isSelected());
		// The fallback reads dataSet before the setter, so an empty combo writes the same value
		// back.
		dataSet.setSingleStartConflictServers(isConflictSmall(dataSet));
	}

	/**
	 * True when the settings shown differ from those of dataSet (always for a null one).
	 */
	public boolean isDataChange(StructResDataset dataSet) {
		if (null == dataSet) {
			return true;
		}
		// The time is compared through getTime, so a field that is not a number compares as 60.
		return dataSet.isSingleStart() != cbSingleStart.isSelected()
				|| dataSet.getSingleStartTime() != getTime()
				|| dataSet.isSingleStartCnn() != cbSingleStartCnn.isSelected()
				|| dataSet.isConflictSrvSmall() != isConflictSmall(dataSet);
	}
}
