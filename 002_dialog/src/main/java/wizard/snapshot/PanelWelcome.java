/*
 * First wizard step of the snapshot restore dialog: it shows a read-only, wrapped description and
 * decides whether the wizard may advance by checking that the job's service on the cluster host
 * server is in state 54 or 55. initalize must run before checkDataValidity or bringOut, since both
 * read the server id and job name it stores; until then the ids stay -1 and jobName is null. When
 * the state is wrong and prompting is allowed, the user confirms, bringOut sends command 2401 and
 * a wait dialog is shown; the state is then read again to give the result.
 */
package wizard.snapshot;

import dialog.Dlg;
import dialog.DlgWaiteCmdFinish;

import extend.comp.RLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

import language.GuiLanguageTools;

import server.ClusterHostServer;
import server.PrServerCmdResult;

import struct.StructAnsiString;
import struct.struct_status_info;

import sys.RoseSys;

import util.RoseTools;

public class PanelWelcome extends WizardStepPanel
{
    /**
     * Owning wizard, kept as the concrete type so the Next button can be disabled during the
     * bring-out.
     */
    private DlgRestoreWizard parent;
    private int cluSrvId = -1;
    private String jobName = null;
    private RLabel taDes = new RLabel();
    private int cnnID = -1;
    private int clusterId = -1;
    
    private static final long serialVersionUID = 1L;
    
    public PanelWelcome(InterfWizardParent parent,int step)
    {
        super(parent, step);
        // Any parent that is not a DlgRestoreWizard makes this cast throw ClassCastException.
        this.parent = (DlgRestoreWizard) parent;
        stepIndex = 0;
        // Overwritten by the localized title when installMutiLanguage runs below.
        stepName = "欢迎";
        plInit();
        installMutiLanguage();
    }

    
    private void  plInit()
    {
    	taDes.setText("欢迎使用快照恢复创建向导，您可以使用该向导恢复一个已存在快照！");
    	taDes.setEditable(false);
    	taDes.setWrapStyleWord(true);
    	taDes.setLineWrap(true);
    	taDes.setOpaque(false);
    	taDes.setFocusable(false);
        setLayout(new java.awt.GridBagLayout());
        add(taDes, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        // This empty panel takes all the vertical weight (1.0), which keeps the description pinned
        // to the top row.
        add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    }
    
    
    public boolean checkDataValidity(boolean showTipBox)
    {   		
    	ClusterHostServer server = RoseSys.getCluHostServer(cluSrvId);
    	String cnnName = jobName;
    	struct_status_info status = server.getHaStatusInfo();
    	//服务状态不是54/55时，询问是否先将其脱机
    	if(status.getAppServiceState(cnnName)!=54 &&status.getAppServiceState(cnnName)!=55 &&showTipBox)
    	{
    		int ret = 0;
    		// Only a return value of 0 lets the bring-out go ahead.
    		ret = Dlg.showConfirm(this,
    	             GuiLanguageTools.getResource("MSG_SNAPSHORT_BRING_OUT"),
    	             0,
    	             GuiLanguageTools.getResource("TITLE_SNAPSHORT_NOTIC"),
    	             3,
    	             2);
    		//用户未确认则不继续
    		if(ret !=0)

    			return false;
    		else
    		{
    			if(!bringOut())
    				return false;
    			parent.setNextButtonEnable(false);
    			DlgWaiteCmdFinish dlg = new DlgWaiteCmdFinish(
    						parent, 
    						GuiLanguageTools.getResource("MSG_IS_BRING_OUT"),
    						GuiLanguageTools.getResource("TITLE_SNAPSHORT_NOTIC"), 
    						cluSrvId,
    		    			0,
    						cnnID,
    						clusterId);
    		    RoseTools.toCenter(dlg);
    		    dlg.setVisible(true);
    		    
    		}			
    	}
    	// The status is read again on every path, so the result depends on the state after any
    	// bring-out; with showTipBox false there is no prompt and only this check decides.
    	status = server.getHaStatusInfo();
    	if(status.getAppServiceState(cnnName)!=54 &&status.getAppServiceState(cnnName)!=55 )
    		return false;
        return true;       
    }

    public void initalize(int cluSrvId,String jobName,int cnnID,boolean isBothLogon,int clusterId)
    {
    	this.cluSrvId = cluSrvId;
        this.jobName = jobName;
        this.cnnID = cnnID;
        this.clusterId = clusterId;
    }
    
    
    public void installMutiLanguage() {
        // Pairs the label with its resource key so its text is replaced by the localized one.
        Object[][] list = {
                {taDes,    "TA_WELCOME_DES"},
            };
        
        stepName = GuiLanguageTools.getResource("TITLE_SNAPSHORT_WELCOME");     
        GuiLanguageTools.installMultiLanguage(list);
    }

    public boolean  bringOut()
    {
    	int serverID=cluSrvId;
    	String job_name = jobName;
    	
    	StructAnsiString OneString = new StructAnsiString();   	
    	OneString.setString(job_name);
    	ClusterHostServer server = RoseSys.getCluHostServer(serverID);
 		if(server==null)
 		{
 			return false;
 		}
 		// The job name travels as a StructAnsiString argument; true comes back only for a non-null
 		// result that reports success.
 		PrServerCmdResult out =RoseSys.executeCluHostServerCommand(2401, OneString,RoseSys.getCluHostServer(serverID));
 		if(out ==null)
 			return false;
 		if(out.isSuccessful())
 		{
 			return true;
 		}
 		return false;
     }



}
