/*
 * Holds the PanelJobData it was made for and calls its btn_rule_define_actionPerformed with each
 * event.
 */
package wizard.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the rule define button's action to PanelJobData.
 */
class panel_job_data_btn_rule_define_actionAdapter implements ActionListener {
	PanelJobData adaptee;
	panel_job_data_btn_rule_define_actionAdapter(PanelJobData adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.btn_rule_define_actionPerformed(e);
	}
}
