package panel;

/**
 * Logon to a SQL Server instance: the instance, and either Windows authentication or a SQL
 * Server login with user name and password.
 */
public class PanelAppAuthSqlServer extends PanelAppAuthOracle {
	private static final long serialVersionUID = 1L;

	public PanelAppAuthSqlServer() {
		// Only the captions of the two logon choices differ from Oracle.
		super("RB_APP_AUTH_WINDOWS", "RB_APP_AUTH_SQL_SERVER");
	}
}
