/*
 * Holds the GUI's option settings: network timing values, the chosen language, display switches
 * for details and online messages, the online log limit, the browser name, list view scales, and
 * two flags whose defaults come from RoseConst. Most members are plain accessors. The string forms
 * of the display switches read and write "Yes"/"No" text. getLanguageID turns the stored language
 * name into a numeric id through LanguageResource, with product-specific and fallback rules when
 * no language is set.
 */
package struct.param;

import java.util.Locale;

import language.LanguageResource;

import sys.RoseConst;

import util.RoseString;

public final class param_gui_option_config {
	//GUI -- HeartBeat
	private int connection_status_refresh_interval;		//status refresh interval
	private int server_reconnect_interval;
	private int heartbeat_timeout;
	
	
	/**
	 * Null means unset; getLanguageID then derives the id from product flags or the default
	 * locale.
	 */
	private String curLanguage = null;	//Current language
	
	private boolean view_detail_display = true;
	private boolean online_message_display= true;
	private int limit_online_log_count = 200;
	
	private String browsername = null;
	
	private double cluListViewScale = RoseConst.CLUSTER_LIST_VIEW_DEF_SCALE;
	private double grpListViewScale = 1.0;

	private boolean isRealtimeNotify = !RoseConst.isOemAnchor;
	private boolean showGroupName = RoseConst.SUPPORT_SHOW_CLUSTER_NAME;

	
	public void setNetworkValue(int cnnt_status_refresh_interval, int recnnt_interval, int heartbeat_timeout)
	{
		this.connection_status_refresh_interval = cnnt_status_refresh_interval;
		this.server_reconnect_interval = recnnt_interval;
		this.heartbeat_timeout = heartbeat_timeout;
	}
	
	public void setBrowser(String name)
	{
		this.browsername = name;
	}

	public String getLanguageName()
	{
		return this.curLanguage;
	}
	
	public int getLanguageID()
	{
		int ret = 0;
	
		// The product-specific ids below apply only when no language has been set; a set language
		// always goes through the LanguageResource lookup.
		if (RoseString.isNull(curLanguage)) 
		{
            if (RoseConst.isOemHIK_MINI) {
                return 2;
            }
			
			if (RoseConst.isOemKorea) {
				return RoseConst.IS_VM_PRODUCT ? 2
						: 14;
			}
			
			// Locale.toString yields forms such as "en_US", and that string is what
			// get_language_id receives here.
			ret = LanguageResource.get_language_id(Locale.getDefault().toString());
			
		} else {
			ret = LanguageResource.get_language_id(this.curLanguage);
		}
		
		// unknown language falls back to the default id
		if (-1 == ret) {
			ret = 2;
		}
		
		return ret;
	}
	
	public void setLanguage(String lang)
	{
		this.curLanguage = lang;
	}
	
	public void setLanguage(int lang_id)
	{
		// An id that LanguageResource cannot map yields null, which is replaced by "en" so that
		// curLanguage stays non-null after this call.
		this.curLanguage = LanguageResource.get_language_string(lang_id);
		if (this.curLanguage == null) {
			this.curLanguage = Locale.ENGLISH.toString();
		}
	}

	public int getConnectionStatusRefreshInterval() {
		return connection_status_refresh_interval;
	}

	public int getServerReconnectInterval() {
		return server_reconnect_interval;
	}

	public int getHeartbeatTimeout() {
		return heartbeat_timeout;
	}
	
	public String getBrowserName() {
		// Null becomes "", and surrounding whitespace is trimmed on every read.
		return browsername == null ? "" : browsername.trim();
	}
	
	public void setViewDetailDisplay(boolean isDisplay)
	{
		this.view_detail_display = isDisplay;
	}

	public void setOnlineMessageDisplay(boolean isDisplay)
	{
		this.online_message_display = isDisplay;
	}

	public void setViewDetailDisplay(String isDisplay)
	{
		// Only the exact text "Yes" turns details on; "" or "No" turns them off, and null throws a
		// NullPointerException.
		this.view_detail_display = isDisplay.equals("Yes");
	}

	public void setOnlineMessageDisplay(String display)
	{
		// Unlike the detail switch, an empty string counts as on, so an absent value keeps
		// messages shown; null throws.
		this.online_message_display = display.equals("Yes") || display.equals("");
	}

	public String getDetailWehtherDisplayString()
	{
		return view_detail_display ? "Yes" : "No";
	}
	
	public String getOnlineMessageWhetherDisplayString()
	{
		return online_message_display ? "Yes" : "No";
	}
	
	public boolean isDetailDisplay()
	{
		return view_detail_display;
	}
	
	public boolean isOnlineMessageDisplay()
	{
		return online_message_display;
	}
	
	public void setLimitOnlineLogCount(int count)
	{
		this.limit_online_log_count = count;
	}
	
	public int getLiimitOnlineLogCount()
	{
		return limit_online_log_count;
	}

	public boolean isRealtimeNotify() {
		return isRealtimeNotify;
	}

	public void setRealtimeNotify(boolean isRealtimeNotify) {
		this.isRealtimeNotify = isRealtimeNotify;
	}

	public double getCluListViewScale() {
		return cluListViewScale;
	}

	public void setCluListViewScale(double cluListViewScale) {
		this.cluListViewScale = cluListViewScale;
	}

	public double getGrpListViewScale() {
		return grpListViewScale;
	}

	public void setGrpListViewScale(double grpListViewScale) {
		this.grpListViewScale = grpListViewScale;
	}

	public boolean isShowGroupName() {
		return showGroupName;
	}

	public void setShowGroupName(boolean showGroupName) {
		this.showGroupName = showGroupName;
	}
	
}
