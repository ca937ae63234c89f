package dialog;

import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import server.IOServer;

import struct.StructIpAddr;
import struct.StructSysNic;

import util.RoseObject;

/**
 * Chooses a pair of addresses that the data of a job is sent between: one of the small server,
 * one of the big server (the addresses of their HA network cards). After OK (isOk) getNewValue()
 * is the pair, small server first.
 */
public class DlgDatasetRepIPSelecte extends DlgOkCancel {
	private static final long serialVersionUID = 1L;

	private JLabel lbIp1 = new JLabel();
	private JComboBox<RoseObject> cbIp1 = new JComboBox<RoseObject>();
	private JLabel lbIp2 = new JLabel();
	private JComboBox<RoseObject> cbIp2 = new JComboBox<RoseObject>();
	private Vector<StructIpAddr> newValue = null;

	public DlgDatasetRepIPSelecte(Window owner) {
		super(owner);
		JPanel pnl = new JPanel(new GridBagLayout());
		grid(pnl, lbIp1, 0, 0, 1, false);
		grid(pnl, cbIp1, 1, 0, 1, true);
		grid(pnl, lbIp2, 0, 1, 1, false);
		grid(pnl, cbIp2, 1, 1, 1, true);
		putComponent(pnl, "LB_NEW_JOB_SEL_IP", null);
	}

	/** @param oldValue the pair to change (small, big), null for a new one */
	public void initialize(IOServer smallServer, IOServer bigServer, Vector<StructIpAddr> oldValue) {
		// oldValue must hold two addresses, the small server's first.
		fillIp(cbIp1, lbIp1, smallServer, null == oldValue ? null : oldValue.get(0));
		fillIp(cbIp2, lbIp2, bigServer, null == oldValue ? null : oldValue.get(1));
	}

	private static void fillIp(JComboBox<RoseObject> cb, JLabel lb, IOServer server, StructIpAddr selected) {
		// A missing server leaves its label blank and its list empty; OK then does nothing.
		if (null == server) {
			return;
		}
		lb.setText(server.getServerName() + ":");
		Vector<StructSysNic> nics = server.get_model().getHANicList();
		for (int n = 0; null != nics && n < nics.size(); n++) {
			StructSysNic nic = nics.get(n);
			for (int i = 0; i < nic.getIpCount(); i++) {
				StructIpAddr ip = new StructIpAddr();
				ip.setIp(nic.getIpString(i));
				ip.setPrefix(nic.getPrefixLen(i));
				// The shown text is the address and the card's name; the item carries the address
				// with its prefix.
				cb.addItem(new RoseObject(ip.getIpString() + " " + nic.getShowName(), ip));
				// The old address is selected when found; otherwise the combo box keeps the first
				// address added.
				if (null != selected && selected.isEqual(ip)) {
					cb.setSelectedIndex(cb.getItemCount() - 1);
				}
			}
		}
	}

	@Override
	protected void doOk() {
		RoseObject ip1 = (RoseObject) cbIp1.getSelectedItem();
		RoseObject ip2 = (RoseObject) cbIp2.getSelectedItem();
		// OK with either list empty does nothing and leaves the dialog open.
		if (null == ip1 || null == ip2) {
			return;
		}
		newValue = new Vector<StructIpAddr>();
		// The small server's address comes first, matching initialize().
		newValue.add((StructIpAddr) ip1.tag_o);
		newValue.add((StructIpAddr) ip2.tag_o);
		close(true);
	}

	public Vector<StructIpAddr> getNewValue() {
		return newValue;
	}
}
