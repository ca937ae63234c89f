package extend;

import gui.GuiConfig;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

/**
 * Opens the online help: the help pages are html files in the help folder of the folder the
 * program is started from, shown in the browser named in the options (or the system's browser).
 * The constants are the pages of the windows (InterfaceHelpOnline.getHelpPageIndex).
 */
public class PRCCShowCurrentHelp {

	/**
	 * Page names are file names inside the help folder. The file's existence is never checked; the
	 * URL is built and handed on as is.
	 */
	public static final String GUIMAIN_INDEX = "index.html";
	public static final String LOGIN_LOGOUT = "login_logout.html";
	public static final String SERVER_LOG = "server_log.html";
	public static final String RESTORE = "restore.html";
	public static final String NET_WORK_NET_SOURCE = "network_net_source.html";
	public static final String PRIVATE_NET_CONFIG = "private_net_config.html";

	public static final String APP_GENERAL = "app_general.html";
	public static final String APP_ACTIVE_IP = "app_active_ip.html";
	public static final String APP_ACTIVE_IP_FOR_LINUX = "app_active_ip_linux.html";
	public static final String APP_AGENT = "app_agent.html";
	public static final String APP_AGENT_FOR_LINUX = "app_agent_linux.html";
	public static final String APP_DATA = "app_data.html";
	public static final String APP_DATA_FOR_LINUX = "app_data_linux.html";
	public static final String APP_POLICY = "app_policy.html";
	public static final String APP_POLICY_FOR_LINUX = "app_policy_linux.html";
	public static final String APP_SHARE_DISK = "app_share_disk.html";
	public static final String APP_SHARE_DISK_FOR_LINUX = "app_share_disk_linux.html";
	public static final String APP_NT_SERVICE = "app_nt_service.html";
	public static final String APP_SHARE_FILE = "app_share_file.html";
	public static final String APP_PROCESS = "app_process.html";
	public static final String APP_SERVICE_DETAIL = "app_service_detail.html";
	public static final String APP_SERVICE_OPERATION = "app_service_operation.html";
	public static final String APP_SERVICE_OPERATION_FOR_LINUX = "app_service_operation_linux.html";

	public static final String SERVER_OPTION_GENERAL = "server_option_general.html";
	public static final String SERVER_OPTION_LICENSE = "server_option_license.html";
	public static final String SERVER_OPTION_DISK = "server_option_disk.html";
	public static final String SERVER_OPTION_NETWORK = "server_option_network.html";
	public static final String SERVER_OPTION_BUFFER = "server_option_buffer.html";
	public static final String SERVER_OPTION_BUFFER_FOR_LINUX = "server_option_buffer_linux.html";
	public static final String SERVER_OPTION_SAFE = "server_option_safe.html";
	public static final String SERVER_OPTION_SYSTEM_RESOURCE_MONITOR = "server_option_resource_monitor.html";

	public static final String WIZARD_CONFIG_DISPLAY_DETAIL = "wizard_display_detail.html";
	public static final String WIZARD_CONFIG_FILL_SERVICE_AGENT = "wizard_service_agent.html";
	public static final String WIZARD_CONFIG_JOB_DATA = "wizard_job_data.html";
	public static final String WIZARD_CONFIG_JOB_DATA_FOR_LINUX = "wizard_job_data_linux.html";
	public static final String WIZARD_CONFIG_JOB_DATA_RULE = "wizard_job_data_rule.html";
	public static final String WIZARD_CONFIG_JOB_DATA_RULE_FOR_LINUX = "wizard_job_data_rule_linux.html";
	public static final String WIZARD_CONFIG_PROCESS_RESOURCE = "wizard_process_resource.html";

	/** folder of the help pages, in the folder the program is started from */
	private static final String HELP_DIR = "help";

	/**
	 * Shows a page of the help; null or an empty name shows the start page.
	 */
	public static void showCurrentHelpPage(String page) {
		// A name of spaces only counts as blank and also falls back to the start page.
		if (null == page || page.trim().length() == 0) {
			page = GUIMAIN_INDEX;
		}
		// Resolved against the working directory (user.dir), not the program's own location. For
		// example, a user.dir of /opt/app gives /opt/app/help/restore.html.
		File file = new File(new File(System.getProperty("user.dir"), HELP_DIR), page);
		// toURI gives an absolute file: URL with spaces escaped as %20, so the string parses again
		// as a URI below.
		showHtmlPage(file.toURI().toString());
	}

	/**
	 * Shows a page (url) in the browser of the options, or in the system's browser when none is
	 * named; a failure is only printed.
	 */
	public static void showHtmlPage(String url) {
		try {
			// A browser named in the options wins over the system default, even when Desktop could
			// browse.
			String browser = GuiConfig.getBrowser();
			if (null != browser && browser.trim().length() > 0) {
				// Passed as an array so a browser path with spaces stays one argument. The process
				// is neither waited for nor read from.
				Runtime.getRuntime().exec(new String[] { browser.trim(), url });
			} else if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
			} else {
				System.out.println("no browser to show " + url);
			}
		} catch (Exception e) {
			// Every failure, such as a bad browser path or an unparsable URL, is only printed; the
			// caller gets no sign of it.
			e.printStackTrace();
		}
	}
}
