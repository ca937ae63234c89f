/*
 * Collects the logon to a database instance: an instance name plus a choice between
 * operating-system authentication and a database user with password. The constructor builds the
 * form with the OS choice selected, and a listener on the database button re-runs updateState so
 * user and password are editable only with that choice. setAuthCode can withhold the database
 * choice, and checkDataInvalid needs a user name only for it. getAuthTypeCode and the getters
 * report just the parts of the chosen mode, and subclasses pass their own text keys for the two
 * choices through the protected constructor.
 */
package panel;

import Interface.InterfaceAuthApp;

import com.rose.swing.RTextField2;

import dialog.Dlg;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import language.GuiLanguage;
import language.GuiLanguageTools;

import struct.struct_app_auth_info;

import util.RoseString;

/**
 * Logon to an Oracle database: the instance (SID), and either authentication by the operating
 * system or a database user with user name and password. Other databases (PanelAppAuthSqlServer)
 * take the same parts under their own names.
 */
public class PanelAppAuthOracle extends JPanel implements InterfaceAuthApp, ItemListener {
	private static final long serialVersionUID = 1L;

	private JLabel lbInstance = new JLabel();
	private RTextField2 tfInstance = new RTextField2();
	private TitledBorder tAuth = new TitledBorder("");
	private JRadioButton rbOs = new JRadioButton();
	private JRadioButton rbDatabase = new JRadioButton();
	private JLabel lbUser = new JLabel();
	private RTextField2 tfUser = new RTextField2();
	private JLabel lbPassword = new JLabel();
	private JPasswordField pfPassword = new JPasswordField();

	public PanelAppAuthOracle() {
		// The default keys give the two choices their Oracle wording.
		this("RB_APP_AUTH_OS", "RB_APP_AUTH_DATABASE");
	}

	/**
	 * @param systemKey text key of the logon by the system
	 * @param userKey text key of the logon with the database's own user
	 */
	protected PanelAppAuthOracle(String systemKey, String userKey) {
		// The group keeps exactly one of the two buttons selected; OS authentication starts
		// selected, so a new form has the user fields disabled.
		ButtonGroup group = new ButtonGroup();
		group.add(rbOs);
		group.add(rbDatabase);
		rbOs.setSelected(true);
		// One listener is enough: in a two-button group, every switch selects or deselects
		// rbDatabase and fires an item event on it.
		rbDatabase.addItemListener(this);
		// Instance and user names are capped at 127 characters; the password field has no cap
		// here.
		tfInstance.setMaxInputLength(127);
		tfUser.setMaxInputLength(127);

		JPanel pnlAuth = new JPanel(new GridBagLayout());
		pnlAuth.setBorder(tAuth);
		pnlAuth.add(rbOs  , new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlAuth.add(rbDatabase, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		// User and password rows are indented 20 pixels under the database choice they belong to.
		pnlAuth.add(lbUser     , new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 20, 2, 2), 0, 0));
		pnlAuth.add(tfUser     , new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		pnlAuth.add(lbPassword , new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 20, 2, 2), 0, 0));
		pnlAuth.add(pfPassword , new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

		setLayout(new GridBagLayout());
		add(lbInstance, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 2, 2), 0, 0));
		add(tfInstance, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 2, 5), 0, 0));
		add(pnlAuth   , new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 2, 5), 0, 0));

		GuiLanguageTools.installMultiLanguage(new Object[][] {
			{lbInstance, "LB_APP_AUTH_INSTANCE"},
			{tAuth, "TB_APP_AUTH_MODE"},
			{rbOs, systemKey},
			{rbDatabase, userKey},
			{lbUser, "LB_LOGON_USER_NAME"},
			{lbPassword, "LB_LOGON_PASSWORD"},
		});
		// No item event has fired yet, so this call sets the first enabled state of the user
		// fields.
		updateState();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		updateState();
	}

	/**
	 * Disabling keeps the typed text, but getUserName and getPassword then return empty strings.
	 */
	private void updateState() {
		tfUser.setEnabled(rbDatabase.isSelected());
		pfPassword.setEnabled(rbDatabase.isSelected());
	}

	@Override
	public void addKeyRespondAdapter(KeyAdapter adapter) {
		// All three inputs get the adapter, so a key typed in any of them reaches the caller.
		tfInstance.addKeyListener(adapter);
		tfUser.addKeyListener(adapter);
		pfPassword.addKeyListener(adapter);
	}

	/**
	 * When modifying, the instance of the data is fixed.
	 */
	@Override
	public void setModifyAppDs(boolean modify, String ds) {
		// A null ds shows as empty, which getObjectName then reports as no instance.
		tfInstance.setText(null == ds ? "" : ds);
		tfInstance.setEnabled(!modify);
	}

	/**
	 * A code that offers no logon from the database itself leaves only authentication by the
	 * operating system.
	 */
	@Override
	public void setAuthCode(int code) {
		// Any non-zero unit at AUTH_BIT_FROM_APP_SELF offers the database logon; zero withholds
		// it.
		boolean self = 0 != struct_app_auth_info.getAuthUnit(code, struct_app_auth_info.AUTH_BIT_FROM_APP_SELF);
		rbDatabase.setEnabled(self);
		if (!self) {
			// Selecting rbOs deselects rbDatabase, whose item event runs updateState and disables
			// the user fields as well.
			rbOs.setSelected(true);
		}
	}

	@Override
	public boolean checkDataInvalid(boolean showDlg) {
		// Only the database choice needs a user name; the password may be empty and the instance
		// is not checked.
		if (rbDatabase.isSelected() && RoseString.isNull(tfUser.getText().trim())) {
			if (showDlg) {
				Dlg.showMessage(this, GuiLanguageTools.getResource("MSGBOX_USER_NAME_EMPTY"), 0, GuiLanguage.msgbox_title_error, 0);
			}
			tfUser.requestFocusInWindow();
			return false;
		}
		return true;
	}

	@Override
	public void setExampleStr(String exampleStr) {
	}

	/**
	 * One unit for each part given: the instance, and the operating system or the database user
	 * with password.
	 */
	@Override
	public int getAuthTypeCode() {
		int code = 0;
		// The instance unit is added only for a non-blank instance; for example, a blank instance
		// with the OS choice gives just the FROM_WINDOWS unit.
		if (!RoseString.isNull(getObjectName())) {
			code |= 1 << (2 * struct_app_auth_info.AUTH_BIT_INSTANCE_NAME);
		}
		if (rbOs.isSelected()) {
			return code | 1 << (2 * struct_app_auth_info.AUTH_BIT_FROM_WINDOWS);
		}
		// With the database choice three units are combined, from-app-self, user name and
		// password, each at bit 2 × its index; << binds tighter than |, so no parentheses are
		// needed.
		return code | 1 << (2 * struct_app_auth_info.AUTH_BIT_FROM_APP_SELF)
				| 1 << (2 * struct_app_auth_info.AUTH_BIT_USERNAME)
				| 1 << (2 * struct_app_auth_info.AUTH_BIT_PASSWORD);
	}

	@Override
	public String getObjectName() {
		return tfInstance.getText().trim();
	}

	@Override
	public String getUserName() {
		return rbDatabase.isSelected() ? tfUser.getText().trim() : "";
	}

	@Override
	public String getPassword() {
		// With the OS choice an empty string is returned, whatever the password field still holds.
		return rbDatabase.isSelected() ? new String(pfPassword.getPassword()) : "";
	}

	@Override
	public String getMemoStr() {
		// This form carries no memo; everything goes through instance, user and password.
		return "";
	}
}
