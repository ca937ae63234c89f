/*
 * Shows one server's overall network-interface status as an icon and takes part in view focus
 * handling. A status number from struct_status_info picks an error, ok or partial-error icon.
 * Focus picks either a selected icon variant or a highlight background, depending on
 * RoseConst.isSupportCenterViewEx. Each icon is scaled by the cluster list's size factor before it
 * is set. Data locks guard the stored NIC list and status, and a separate lock guards the focus
 * flag. A mouse press asks GuiCenter to focus this view, and status changes on a focused view are
 * reported back to GuiCenter.
 */
package view;

import Interface.InterfaceFocus;
import Interface.InterfaceHelpOnline;

import com.rose.swing.RoundBoundLabel;

import extend.PRCCShowCurrentHelp;

import gui.GuiCenter;
import gui.GuiImages;
import gui.action.ActionBuilder;
import gui.action.ActionData;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import struct.StructSysNic;
import struct.struct_status_info;

import sys.RoseConst;
import sys.RoseSys;

/**
 *
 * <span color=Red>Page Description</span><br>
 * 该类用于Nic的显示和相关处理
 * <br><code>
 * ==>状态显示
 * <br>==>0--->错误
 * <br>==>1--->正常
 * <br>==>2--->部分错误
 *<br></code>
 */
public class ViewNicUnitOptimize extends RoundBoundLabel
implements InterfaceFocus,InterfaceHelpOnline
{
    private static final long serialVersionUID = 1L;

    /**
     * Starts at -1, which matches no case in either icon method, so no status icon is shown until
     * the first non-null status arrives.
     */
    private int mNicStatus = -1;

    private boolean mGainedFocus = false;
    /**
     * Guards only the focus flag, separately from mDataLock, so focus changes do not wait on data
     * refreshes.
     */
    private Object mFocusLock = new Object();
    private ViewServerUnit mSrvUnit;
    private Vector<StructSysNic> mNicList = null;
    private struct_status_info mStatus = null;
    private Object mDataLock = new Object();
    private ActionData mStateData = null;
   
    public ViewNicUnitOptimize(ViewServerUnit srvUnit)
    {
        mStateData = new ActionData(2);
        mSrvUnit = srvUnit;

        // Only mouse presses are handled, through SymHandler.
        this.addMouseListener(new SymHandler());

        refreshIcon();
    }

    /**
     * Each status uses its _sel icon while the view has focus and its plain icon otherwise. An
     * unknown status leaves the current icon and only repaints.
     */
    private synchronized void refreshIconEx()
    {
        switch (this.mNicStatus)
        {
            case 0:
                setIcon(isViewGaindFocus() ? GuiImages.opt_icon_view_nic_status_error_sel
                        : GuiImages.opt_icon_view_nic_status_error);
                break;
            case 1:
                setIcon(isViewGaindFocus() ? GuiImages.opt_icon_view_nic_status_ok_sel
                        : GuiImages.opt_icon_view_nic_status_ok);
                break;
            case 2:
                setIcon(isViewGaindFocus() ? GuiImages.opt_icon_view_nic_status_part_error_sel
                        : GuiImages.opt_icon_view_nic_status_part_error);
                break;
            default:
                break;
        }
        repaint();
    }

    public void setScale()
    {
        refreshIcon();
    }

    /**
     * Every non-null icon is rescaled by the cluster list's current factor, so a size change only
     * needs setScale to reload the icon. A non-null icon must be an ImageIcon because of the cast.
     */
    @Override
    public void setIcon(Icon icon)
    {
        if (null != icon)
        {
            double scale = ViewClusterList.instance().getSizeChangeScale();

            icon = ViewNicHbtPoolOptimize.zoomIcon(scale, (ImageIcon) icon);
        }
        super.setIcon(icon);
    }

    private synchronized void refreshIcon()
    {
        // With the extended center view, focus is shown by the icon variant. The branch below
        // shows it with a background image instead.
        if (RoseConst.isSupportCenterViewEx)
        {
            refreshIconEx();
            return;
        }

        switch (this.mNicStatus)
        {
            case 0:
                setIcon(GuiImages.opt_icon_view_nic_status_error);
                if (this.isViewGaindFocus())
                {
                    setMidBackImage(GuiImages.nic_heartbeat_select_background);
                }
                else
                {
                    setMidBackImage(null);
                }
                break;
            case 1:
                setIcon(GuiImages.opt_icon_view_nic_status_ok);
                if (this.isViewGaindFocus())
                {
                    setMidBackImage(GuiImages.nic_heartbeat_select_background);
                }
                else
                {
                    setMidBackImage(null);
                }
                break;

            case 2:
                setIcon(GuiImages.opt_icon_view_nic_status_part_error);
                if (this.isViewGaindFocus())
                {
                    setMidBackImage(GuiImages.nic_heartbeat_select_background);
                }
                else
                {
                    setMidBackImage(null);
                }
                break;
            default:
                break;
        }
        repaint();
    }

    /**
     * Copies the given list so later changes by the caller do not affect what getNicList returns.
     * The list must not be null here.
     */
    public synchronized void refreshNic(Vector<StructSysNic> nicList,
            struct_status_info srvStatus)
    {
        synchronized (mDataLock)
        {
            mNicList = new Vector<StructSysNic>(nicList);
        }
        refreshNicStatus(srvStatus);
    }

    public synchronized void refreshNicStatus(struct_status_info srvStatus)
    {
        boolean bChanged = false;

        // A null status keeps both the previous status and the icon unchanged.
        if (srvStatus == null)
        {
            return;
        }

        int nicStatus = srvStatus.getNicStatusEx();

        synchronized (mDataLock)
        {
            mStatus = srvStatus;

            // The icon is rebuilt only when the number changes. For example, going from 1 to 2
            // switches to the partial-error icon, while a repeated 1 does nothing.
            if (nicStatus != this.mNicStatus)
            {
                bChanged = true;
                this.mNicStatus = nicStatus;
                refreshIcon();
            }
        }

        // The focus change is reported only for a focused view whose status changed, and only
        // after mDataLock is released.
        if (isViewGaindFocus() && bChanged)
        {
            GuiCenter.notifyViewFocusChanged(this);
        }
    }

    public int getServerId()
    {
        return mSrvUnit.getCluServerId();
    }

    public ViewServerUnit getServerUnit()
    {
        return mSrvUnit;
    }

    public struct_status_info getSrvStatus()
    {
        synchronized (mDataLock)
        {
            return mStatus;
        }
    }

    public Vector<StructSysNic> getNicList()
    {
        synchronized (mDataLock)
        {
            // Returns a new Vector on each call, so callers can change it without affecting the
            // stored list.
            return new Vector<StructSysNic>(mNicList);
        }
    }
    
    /*
     *###################################################@
     *获得帮助信息的的Index
     */
    @Override
    public String getHelpPageIndex()
    {
        return PRCCShowCurrentHelp.NET_WORK_NET_SOURCE;
    }

    

    /*####################################################
     * InterfaceFocus及InterfaceView接口
     * ###################################################*/
    /**
     * 表示请求View获得焦点<br>
     * 如果View已经得到焦点，则忽略请求<br>
     * ###################################*/
    public void requestViewFocus()
    {
        synchronized (mFocusLock)
        {
            if(mGainedFocus)
            {
                return; //忽略请求
            }

            // The flag is set inside the lock. The icon is refreshed outside it to keep the lock
            // short.
            mGainedFocus = true; //事件得到确认，使焦点对象为自己
        }
        refreshIcon();
    }

    /**
     * 表示请求该View失去焦点，释放焦点<br>
     * 如果该View没有焦点，则忽略<br>
     * ###################################*/
    public void quitViewFocus()
    {
        synchronized (mFocusLock)
        {
            if(!mGainedFocus)
            {
                return;
            }

            // Cleared under the same lock as requestViewFocus, so the two calls cannot both act on
            // the same state.
            mGainedFocus = false;
        }
        refreshIcon();
    }

    /**
     * 判断当前的View是否获得焦点<br>
     * 流程：An call to "RequestViewFocus" is fired,Then this method should
     * response TRUE<br>
     * 如果当前<b>不拥有</b>Focus，则返回false<br>
     * 如果当前<b>拥有</b>Focus，则返回true<br>
     * ###################################*/
    @Override
    public boolean isViewGaindFocus()
    {
        return mGainedFocus;
    }

    /**
     * 返回对象的类型 <br>
     * 该方法可用于DistributeView的任务分发器，根据每个View的类型获得<br>
     * 不同的派发器<br>
     * ###################################*/
    public int getObjType()
    {
        // Fixed type code returned for every NIC view.
        return 2;
    }
    /**
     * 对当对象的显示状态进行操作，此处不做处理<br>
     * ###################################*/
    public void executeCommand(int actionCode)
    {}

    /**
     * 返回关于该组件的ViewData数据,<br>
     * 注意判断返回类型为String、还是int等，这需要程序员进行强制的判断。<br>
     * ###################################*/
    public Object getViewData()
    {
        // The view's data is looked up each time from the server unit's cluster server id, not
        // cached.
        return RoseSys.getCluHostServer(mSrvUnit.getCluServerId());
    }

    /**
     * 判断该View当前的显示状态<br>
     * 一般用于标识View是否显示异常<br>
     * 如果返回0，表示正常<br>
     * */
    public int getViewState()
    {
        return 0; //默认都是正常
    }

    /**
     * 返回位置ID，该ID在界面派发器中用于一个View在整个可能出现的区域内的划块
     * ###################################*/
    public int getPositinID()
    {
        // Position comes from the server unit's align type.
        return mSrvUnit.getAlignType();
    }

    @Override
    public void postState(boolean on)
    {
        // The flag is stored on every call, but the action is posted only when on is true.
        mStateData.focus_changed = on;
        if(on)
        {
            ActionBuilder.post_action(mStateData);
        }
    }
    /*
     ######################################################
     *                     Focus相关函数
     ######################################################
     */

    class SymHandler extends MouseAdapter
    {
        public void mousePressed(MouseEvent event)
        {
            thisMousePressed(event);
        }
    }

    private void thisMousePressed(MouseEvent event)
    {
        // A press on a view that already has focus does nothing. Otherwise GuiCenter is asked to
        // make this view the focus.
        if(!isViewGaindFocus())
        {
            GuiCenter.setFocusView(this);
        }
    }

}
