/*
 * Collects one free-form line of logon parameters for an application and serves it through the
 * InterfaceAuthApp methods. The caller fills the field with setModifyAppDs and the hint with
 * setExampleStr, then validates with checkDataInvalid. The same trimmed text is returned by
 * getObjectName and getMemoStr, user name and password are always empty, and the auth type code is
 * a fixed single unit.
 */
package panel;

import Interface.InterfaceAuthApp;

import com.rose.swing.RTextField2;

import dialog.Dlg;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;

import javax.swing.JLabel;
import javax.swing.JPanel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import struct.struct_app_auth_info;

import util.RoseString;

/**
 * Logon to an application the console has no own form for: one line of logon parameters in the
 * form the application's example (sent by the server) shows.
 */
public class PanelAppAuthExample extends JPanel implements InterfaceAuthApp {
	private static final long serialVersionUID = 1L;

	private JLabel lbParam = new JLabel();
	private RTextField2 tfParam = new RTextField2();
	private JLabel lbExample = new JLabel();

	public PanelAppAuthExample() {
		// Caps the entry at 255 characters; only the parameter label is translated, while the
		// example label gets its text only from setExampleStr.
		tfParam.setMaxInputLength(255);
		setLayout(new GridBagLayout());
		add(lbParam  , new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 2, 2), 0, 0));
		add(tfParam  , new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 2, 5), 0, 0));
		// The example sits under the field in column 1 with vertical weight 1, so it takes the
		// spare height and the field row stays at the top.
		add(lbExample, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 5), 0, 0));
		GuiLanguageTools.installMultiLanguage(new Object[][] {
			{lbParam, "LB_APP_AUTH_PARAMETER"},
		});
	}

	@Override
	public void addKeyRespondAdapter(KeyAdapter adapter) {
		tfParam.addKeyListener(adapter);
	}

	@Override
	public void setModifyAppDs(boolean modify, String ds) {
		tfParam.setText(null == ds ? "" : ds);
		// When modifying, the loaded value is shown but locked, so getObjectName returns it
		// unchanged.
		tfParam.setEnabled(!modify);
	}

	/**
	 * Ignored: this form has no logon choices for a code to enable or disable.
	 */
	@Override
	public void setAuthCode(int code) {
	}

	@Override
	public boolean checkDataInvalid(boolean showDlg) {
		// Trimming first makes a field of only blanks count as empty, matching what the getters
		// return.
		if (RoseString.isNull(tfParam.getText().trim())) {
			if (showDlg) {
				Dlg.showMessage(this, GuiLanguage.msg_box_value_is_invalidate, 0, GuiLanguage.msgbox_title_error, 0);
			}
			// Focus moves to the field even when no dialog is shown, so a silent check still
			// points at it.
			tfParam.requestFocusInWindow();
			return false;
		}
		return true;
	}

	/**
	 * Shows the example of the parameters under the field.
	 */
	@Override
	public void setExampleStr(String exampleStr) {
		lbExample.setText(null == exampleStr ? "" : exampleStr);
	}

	@Override
	public int getAuthTypeCode() {
		// Each unit of the code takes two bits, so the unit index is doubled; for index n the
		// single set bit is 2n.
		return 1 << (2 * struct_app_auth_info.AUTH_BIT_REPLICATOR_DEFINE);
	}

	@Override
	public String getObjectName() {
		return tfParam.getText().trim();
	}

	@Override
	public String getUserName() {
		return "";
	}

	@Override
	public String getPassword() {
		return "";
	}

	/**
	 * The parameters as entered.
	 */
	@Override
	public String getMemoStr() {
		return tfParam.getText().trim();
	}
}
