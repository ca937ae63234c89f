package wizard.config;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Sends state changes of the bind data check box to PanelJobData.
 */
class panel_job_data_cb_bind_data_itemAdapter implements ItemListener {
	PanelJobData adaptee;
	panel_job_data_cb_bind_data_itemAdapter(PanelJobData adaptee) {
		this.adaptee = adaptee;
	}
	public void itemStateChanged(ItemEvent e) {
		// It is called on both check and uncheck, so the panel sees each state change.
		adaptee.cb_bind_data_itemStateChanged(e);
	}
}
