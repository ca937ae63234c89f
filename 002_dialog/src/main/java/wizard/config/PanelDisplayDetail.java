/*
 * Builds and shows a read-only text summary of a wizard's cluster configuration. initData turns
 * the private network paths, the application service, the dataset rules and the replication
 * connection into indented text blocks, in that order, each under a localized dashed header.
 * DetailString holds the whole text and is copied into the text area on every SetString or
 * AddString, so the two always match. Other wizard code can append more lines afterwards through
 * addOrphan or addStringToDetail. The panel only displays data, so its validation and
 * data-handling hooks always report success.
 */
package wizard.config;

import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;

import com.rose.swing.RReadOnlyTextArea;

import extend.PRCCShowCurrentHelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.IOServer;
import server.IOServerManager;

import struct.StructIpAddr;
import struct.StructPathBase;
import struct.StructPathCreate;
import struct.StructPathObject;
import struct.StructPathSerial;
import struct.StructPathTcpSocket;
import struct.StructServerSocket;
import struct.StructSysNic;
import struct.struct_app_service_object;
import struct.struct_dataset_rule;

import sys.SysTools;

import util.RoseString;

import wizard.InterfWizardParent;
import wizard.WizardStepPanel;

public class PanelDisplayDetail extends WizardStepPanel implements InterfaceHelpOnline,InterfaceKeyEvent
{

	private static final long	serialVersionUID		= -8052649461534092036L;
	/**
	 * Accumulated summary text; setDetailCartLast uses its length as the caret position, so it
	 * must stay equal to the text area's content.
	 */
	String	DetailString	= "";
	
	JPanel	JPanel1	= new JPanel();
	JPanel	JPanel2	= new JPanel();
	JLabel	lb_tip	= new JLabel();
	JPanel	JPanel3	= new JPanel();
	JPanel	JPanel4	= new JPanel();
	JScrollPane	JScrollPane1	= new JScrollPane();
	RReadOnlyTextArea	ta_conn_detail	= new RReadOnlyTextArea();
	JPanel	JPanel5	= new JPanel();
	JLabel	lb_tip_bottom	= new JLabel();
	JPanel	JPanel6	= new JPanel();
	JPanel	JPanel7	= new JPanel();
	JPanel	JPanel8	= new JPanel();
	
	Object parent=null;
	/**
	 * Replaced by initData; getPrivateNetDetailString passes it to SysTools to build serial port
	 * names.
	 */
	private int osType=3;
	/**
	 * Exceptions from jbInit are printed and swallowed, and parent is stored only if jbInit
	 * finished; put_components runs either way.
	 */
	public PanelDisplayDetail(InterfWizardParent parent, int index)
	{
		super(parent, index);
		try
		{
			jbInit();
			
			this.parent=parent;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		put_components();
	}
	private void jbInit() throws Exception
	{
		setLayout(new BorderLayout(0,0));
		this.setSize(430,270);
		JPanel1.setLayout(new FlowLayout(FlowLayout.CENTER,5,10));
		ta_conn_detail.setEditable(false);
		this.add("North",JPanel1);
		JPanel2.setLayout(new BorderLayout(0,0));
		this.add("Center",JPanel2);
		lb_tip.setText("连接的详细配置信息如下：");
		JPanel2.add("North",lb_tip);
		JPanel3.setLayout(new BorderLayout(0,0));
		JPanel2.add("Center",JPanel3);
		JPanel4.setLayout(new BorderLayout(0,0));
		JPanel3.add("Center",JPanel4);
		JScrollPane1.setOpaque(true);
		JScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
		JPanel4.add("Center",JScrollPane1);
		// The text area sits inside the scroll pane's viewport so a long summary can scroll.
		JScrollPane1.getViewport().add(ta_conn_detail);
		ta_conn_detail.setBounds(0,0,426,186);
		JPanel5.setLayout(new BorderLayout(0,0));
		JPanel3.add("South",JPanel5);
		lb_tip_bottom.setText("点击完成开始建立连接");
		JPanel5.add("Center",lb_tip_bottom);
		JPanel6.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		JPanel5.add("North",JPanel6);
		JPanel7.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		JPanel5.add("South",JPanel7);
		JPanel8.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		JPanel3.add("North",JPanel8);
	}
	private void put_components()
	{
		this.ta_conn_detail.setBackground(new Color(192,192,192));
		installMutiLauguage();
		super.setArrived();
	}
	private void installMutiLauguage()
	{
		// Each row pairs a label with the resource key handed to
		// GuiLanguageTools.installMultiLanguage.
		Object[][] list={
			{lb_tip,"LB_PANEL_DISPLAY_CONN_DETAIL_TIP"},
			{lb_tip_bottom,"LB_PANEL_DISPLAY_EXPLAIN"},
		};
		
		GuiLanguageTools.installMultiLanguage(list);
		
	}	
	
	public void setLabTip(String str)
	{
		lb_tip_bottom.setText(str);
	}
	
	/**
	 * flag stays true until a section has been written; a header written while it is true replaces
	 * the old text, and later ones append. activeServerIp and standbyServerIp are paired by index,
	 * and selNicStrLeft and selNicStrRight by the index of activeIpList, so each must be at least
	 * as long as its partner. The caret is reset to the top at the end.
	 */
	public void initData(boolean createPrivateNet ,boolean bindData,
			String activeServerName, 
			Vector<StructIpAddr> activeServerIp,
			String standbyServerName,
			Vector<StructIpAddr> standbyServerIp,
			boolean repSync,
			int timeout,
			Vector<String> selNicStrLeft,
			Vector<String> selNicStrRight,
			Vector<String> ipReplaceList,
			Vector<StructPathCreate> pNetObj,
			struct_app_service_object jobData, 
			Vector<struct_dataset_rule> bindDataRuleVec, 
			Vector<String> activeIpList,
			int useTagetLock, int osType)
	{
		boolean flag=true;
		this.osType=osType;
		String smallServerName;
		String bigServerName;
		// Orders the two names by String.compareTo: active "nodeB" and standby "nodeA" give small
		// "nodeA" and big "nodeB". Socket endpoints are labelled in this order.
		if(activeServerName.compareTo(standbyServerName)>0)
		{
			smallServerName=standbyServerName;
			bigServerName=activeServerName;
		}
		else
		{
			smallServerName=activeServerName;
			bigServerName=standbyServerName;
		}
		
		if(createPrivateNet)
		{
			if(pNetObj!=null)
			{
				// flag is still true here, so !flag is false and the header replaces any earlier
				// text.
				addStringToDetail("---------------  "+GuiLanguageTools.getResource("WIZARD_PAGE_PRIVATE_NET")+" ----------",(flag?false:true),false);
				fillPrivateNetDetail(false, smallServerName, bigServerName, pNetObj);
				flag=false;
			}
		}
		// Application Service
		if(jobData!=null)
		{
			// A blank line separates this section only when a private network section came before
			// it.
			if(flag==false)
			{
				AddString("",true);	
			}
			addStringToDetail("---------------  "+GuiLanguageTools.getResource("WIZARD_PAGE_APPLICATION_SERVICE")+" ----------",(flag?false:true),false);
			fillAppServiceDetail(flag, activeServerName, jobData, activeIpList, selNicStrLeft, selNicStrRight, ipReplaceList);
			flag=false;

			if(bindData)
			{
				// flag was set to false just above, so these sub-headers and the target-lock line
				// always append.
				addStringToDetail("  "+GuiLanguageTools.getResource("WIZARD_PAGE_DATASET")+":",(flag?false:true),false);
				fillDatasetDetail(false,bindDataRuleVec);
				addStringToDetail("  "+GuiLanguageTools.getResource("WIZARD_PAGE_CONNECTION")+":",(flag?false:true),false);
				fillConnDetail(false, activeServerName, activeServerIp, standbyServerName, standbyServerIp, repSync, timeout);
				// Only the value 1 shows On; any other value shows Off.
				if(useTagetLock==1)
					addStringToDetail("  "+GuiLanguageTools.getResource("WIZARD_PAGE_TARGETLOCK")+": On",(flag?false:true),false);
				else
					addStringToDetail("  "+GuiLanguageTools.getResource("WIZARD_PAGE_TARGETLOCK")+": Off",(flag?false:true),false);

				flag=false;		
			}
		}
		
		this.setDetailCartFirst();
	}	
	/**
	 * Appends a single "label: On/Off" line without moving the caret.
	 */
	public void addOrphan(boolean isOn)
	{
		String txt="  "+GuiLanguageTools.getResource("CB_DELORPHAN");
		txt+=": ";
		txt+=isOn?"On":"Off";
		this.addStringToDetail(txt, true, false);
	}
	/**
	 * A null summary (no job) writes nothing; SetDetail chooses between replacing and appending.
	 */
	private void fillAppServiceDetail(boolean SetDetail, String activeServerName, 
			                          struct_app_service_object job,
			                          Vector<String> activeIpList, 
			                          Vector<String> selNicStrLeft, 
			                          Vector<String> selNicStrRight, 
			                          Vector<String> ipReplaceList)
	{	
		String string = getAppServiceDetailString(activeServerName,job,activeIpList,selNicStrLeft,selNicStrRight,ipReplaceList);
		
		if(string==null)
		{		
			return;
		}
		if(SetDetail)
		{
			SetString(string);			
		}		
		else
		{
			AddString(string,false);			
		}
	}
	
	/**
	 * There is no null check, because getConnDetailString always returns a string.
	 */
	private void fillConnDetail(boolean SetDetail, String activeServerName,
			Vector<StructIpAddr> activeServerIp, 
			String standbyServerName, Vector<StructIpAddr> standbyServerIp, boolean repSync,
			int timeout)
	{	
		String string =null;
		
		string = getConnDetailString(activeServerName, activeServerIp, standbyServerName, standbyServerIp, repSync, timeout);
		
		if(SetDetail)
		{
			SetString(string);			
		}		
		else
		{
			AddString(string,false);			
		}
	}		

	
	private void fillDatasetDetail(boolean SetDetail,Vector<struct_dataset_rule> ruleList)
	{	
		String string =null;
		string = getDatasetDetailString(ruleList);
		if(string==null)
		{		
			return;
		}
		if(SetDetail)
		{
			SetString(string);			
		}		
		else
		{
			AddString(string,false);			
		}
	}
	
	/**
	 * Stops at the first entry whose path object has a null name, so later entries are not shown.
	 * When SetDetail is true, each entry replaces the one before it.
	 */
	private void fillPrivateNetDetail(boolean SetDetail, String smallServerName,String bigServerName,Vector<StructPathCreate> private_net)
	{	
		for(int i=0;i<private_net.size(); ++i)
		{
			if(private_net.get(i).getPathObject().GetName()==null)
			{
				break;
			}
			String string =null;
			string = getPrivateNetDetailString(smallServerName,bigServerName,private_net.get(i).getPathObject());
			if(string==null)
			{		
				return;
			}
			if(SetDetail)
			{
				SetString(string);			
			}		
			else
			{		
				AddString(string,false);					
			}
		}
	}	
	/**
	 * Appending adds the string on a new line and can scroll to the end. Replacing discards all
	 * earlier text and ignores isScroll.
	 */
	public void addStringToDetail(String string,boolean isAppend, boolean isScroll)
	{
		if(isAppend)
		{
			AddString(string, isScroll);			
		}
		else
		{
			SetString(string);
		}
	}

	/**
	 * Writes the path name, type, priority, heartbeat interval and maximum missed heartbeats, then
	 * the endpoints, with no trailing newline. The first server socket is labelled with the
	 * smaller server name and every later one with the larger name. A serial path needs at least
	 * two port entries: index 0 belongs to the smaller server and index 1 to the larger.
	 */
	private String getPrivateNetDetailString(String smallServerName,String bigServerName, StructPathObject private_net)
	{
		if(private_net==null)
		{
			return null;					
		}
		String string ="";
		StructPathBase base = private_net.getBase();
		boolean SocketType = base.IsSocketType();
		
		string += GuiLanguageTools.getResource("LB_PRIVATE_NET_PATH_NAME") +" "+ base.getName()+"\n";
		string += "    "+GuiLanguageTools.getResource("LB_TYPE") +" "+(SocketType?"Socket":"RS232")+"\n";
		string += "    "+GuiLanguageTools.getResource("LB_PRIVATE_NET_PRIORITY")+"  "+base.getPriority()+"\n";
		string += "    "+GuiLanguageTools.getResource("LB_PRIVATE_NET_HEARTBET_INTERVAL")+"  "+base.getInterval()+"\n";
		string += "    "+GuiLanguageTools.getResource("LB_PRIVATE_NET_HEARTBET_MAX_MISS")+"  "+base.getMaxMiss()+"\n";
		
		if(SocketType)
		{
			StructPathTcpSocket socket=private_net.getSocketPath();
			Vector<StructServerSocket> vec=socket.getServerSockets();
			for(int i=0;i<vec.size();i++)
			{
				StructServerSocket server=vec.elementAt(i);	
				String serverName;
				if(i==0)
				{
					serverName=smallServerName;
				}
				else
				{
					string +="\n";
					serverName=bigServerName;
				}
				string += "    "+serverName+":  "+server.getStringIp()+" : "+server.getPort();
			}
		}
		else
		{
			StructPathSerial serial=private_net.getSerialPath();
			char rs232No=SysTools.getRS232No(this.osType);
			String preRS232Name = SysTools.getPreRS232Name(this.osType);
			
			String serverName=smallServerName;
			// The port character is the base character from SysTools plus the port number, so port
			// 2 gives the character two places after the base.
			string += "    "+serverName+":  "+preRS232Name+(char)(rs232No+serial.getPorts()[0])+" : "+serial.getBandrate()+"\n";
			serverName=bigServerName;
			string += "    "+serverName+":  "+preRS232Name+(char)(rs232No+serial.getPorts()[1])+" : "+serial.getBandrate();
		}
		
		return string;
	}
	/**
	 * Returns null for a null job. For each active IP it writes the IP, then the left and right
	 * NIC strings on their own lines, each padded to the label's width so they line up under the
	 * IP.
	 */
	private String getAppServiceDetailString(String activeServerName, 
            struct_app_service_object job,
            Vector<String> activeIpList, 
            Vector<String> selNicStrLeft, 
            Vector<String> selNicStrRight, 
            Vector<String> ipReplaceList)
	{
		if(job==null)
		{
			return null;					
		}
		Font font = ta_conn_detail.getFont();
		
		String string=GuiLanguageTools.getResource("LB_NAME")+"  "+job.getName()+"\n";
		string += "  "+GuiLanguageTools.getResource("LB_TYPE")+job.getBase().getStringType()+"\n";
		string += "  "+GuiLanguageTools.getResource("LB_ACTIVE_SERVER")+activeServerName+"\n";
		
		int actIpCount = activeIpList.size();
		
		if(0!=actIpCount)
		{			
			string+="  "+GuiLanguageTools.getResource("TB_ACTIVE_IP")+":  ";			
			// for padd
			int width = RoseString.getStringLength(
					this.ta_conn_detail, "  "+GuiLanguageTools.getResource("TB_ACTIVE_IP")+":  ", font);

			for (int i = 0; i < actIpCount; i++)
			{
				// Each later IP starts on a new line and repeats the label; the first one follows
				// the label written above.
				if(i!=0)
				{
					string+="\n"+"  "+GuiLanguageTools.getResource("TB_ACTIVE_IP")+":  ";										
				}
				string+=activeIpList.elementAt(i)+"\n";
				// left	
				string += RoseString.paddRight(null, font, width,' ',this.ta_conn_detail);
				string+=selNicStrLeft.elementAt(i)+"\n";
				// right
				string += RoseString.paddRight(null, font, width,' ',this.ta_conn_detail);	
				string+=selNicStrRight.elementAt(i);
			}
		}
		
		return string;
	}
	/**
	 * Returns the display name of the first HA NIC that lists an address string equal to
	 * ipSearch's. An unknown server or an address with no match gives "".
	 */
	private String getServerIpNic(IOServer server, StructIpAddr ipSearch)
	{
		if(server==null)
		{
			return "";
		}
		Vector<StructSysNic> sysNics= server.get_model().getHANicList();
		
		for(StructSysNic nic:sysNics)
		{
			Vector<String> ipStrList=nic.getIpStringList();
			
			for(String str:ipStrList)
			{
				if(str.equals(ipSearch.getIpString()))
				{
					return nic.getShowName();
				}
			}
		}
		
		return "";		
	}
	/**
	 * Looks up both servers by name so each IP can show its NIC name. For example, sync with
	 * timeout 0 shows "Never Time Out", while sync with timeout 5 shows the reply-timeout label, 5
	 * and the unit. Async always shows its timeout on an extra indented line.
	 */
	private String getConnDetailString(String activeServerName, Vector<StructIpAddr> activeServerIp, 
			String standbyServerName, Vector<StructIpAddr> standbyServerIp,
			boolean repSync, int timeout)
	{		
		IOServer serverActive=IOServerManager.getInstance().findServerByName(activeServerName);
		IOServer serverStandby=IOServerManager.getInstance().findServerByName(standbyServerName);
		
		String string="        "+activeServerName +"   ===>  "+standbyServerName+"\n";
		
		for(int i=0;i<activeServerIp.size();i++)
		{
			StructIpAddr ip1 = activeServerIp.get(i);
			StructIpAddr ip2 = standbyServerIp.get(i);
			string+="                "+ip1.getIpString()+"("+getServerIpNic(serverActive,ip1)+")  ==>   "+ip2.getIpString()+"   ("+getServerIpNic(serverStandby,ip2)+")\n"; 
		}

		string+="        "+GuiLanguageTools.getResource("WIZARD_DATA_REPLICATION_MODE")+":   ";

		String s_value;
		if(repSync)
		{			
			s_value = GuiLanguageTools.getResource("WIZARD_DATA_REP_MODEL_SYNC")+" ";
			if(timeout==0) 
			{
				s_value=s_value+"Never Time Out";
			}
			else 
			{
				s_value=s_value+GuiLanguageTools.getResource("WIZARD_SYNC_TARGET_REPLY_TIME_OUT")+"  "
								   +timeout
								   +GuiLanguageTools.getResource("WIZARD_DATA_TARGET_REPLY_TIMEOUT_UNIT");
			}
		}
	else
		{
			s_value = GuiLanguageTools.getResource("WIZARD_DATA_REP_MODEL_ASYNC")+"  ";
			s_value+="\n                "+GuiLanguageTools.getResource("WIZARD_DATA_REP_ASYNC_TIME_OUT")+"  "
							 +timeout
									+GuiLanguageTools.getResource("WIZARD_DATA_BUILD_PACKET_TIMEOUT_UNIT");
		}	
		string+="        "+s_value+"\n";
		
		return string;
	}
	/**
	 * A null or empty list returns null, so fillDatasetDetail writes nothing. Otherwise each rule
	 * is one line with an include or exclude tag and then its path.
	 */
	private String getDatasetDetailString(Vector<struct_dataset_rule> ruleList)
	{
		if(ruleList==null) 
		{
			return null;
		}
		
		if(ruleList.size()==0) 
		{
			return null;
		}
		String string="";
		for(int i=0;i<ruleList.size();i++)
		{
			if(i!=0) string+="\n";
			struct_dataset_rule path=ruleList.elementAt(i);
			if(path.isInclude()){
				string+="        "+GuiLanguage.text_dataset_rule_include.tag_s+":  ";
			}
			else{
				string+="        "+GuiLanguage.text_dataset_rule_exclude.tag_s+":  ";
			}
			string+=path.getPath();
		}
		
		return string;
	}
	private void SetString(String string)
	{
		DetailString=string;
		ta_conn_detail.setText(DetailString);		
	}
	/**
	 * Putting the caret at the end of the text scrolls the text area to the bottom.
	 */
	public void setDetailCartLast()
	{
		int cnt=DetailString.length();
		ta_conn_detail.setCaretPosition(cnt);
	}
	private void setDetailCartFirst()
	{
		
		ta_conn_detail.setCaretPosition(0);
	}
	
	/**
	 * The string is always prefixed with a newline, so appending to empty text starts with a blank
	 * line. The whole text area is reset on each call.
	 */
	public void AddString(String s, boolean scroll)
	{
		DetailString += ("\n"+s);
		ta_conn_detail.setText(DetailString);
		if(scroll) setDetailCartLast();
	}

	@Override
	public String getHelpPageIndex()
	{
		return PRCCShowCurrentHelp.WIZARD_CONFIG_DISPLAY_DETAIL;
	}
	@Override
	public void responeKeyboardEvent(int keyID, int keyCode, char keyChar,
			Object source)
	{
	}
	/**
	 * The panel collects no input, so there is nothing to check.
	 */
	@Override
	public boolean checkDataValidity(boolean showTipBox)
	{
		return true;
	}
	@Override
	public boolean dealData(boolean needCheckData)
	{
		return true;
	}

}
