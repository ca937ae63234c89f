/*
 * Base panel that pairs a network-interface view and a heartbeat view for one server unit. It
 * creates both views in its constructor and passes scale and refresh calls on to them. Subclasses
 * arrange and repaint the views through the abstract methods. A static helper scales icons to a
 * fixed base height times a factor.
 */
package view;

import com.rose.swing.RoundBoundLabelPanel;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ImageIcon;

import rose.ImageUtils;

import struct.StructPathObject;
import struct.StructSysNic;
import struct.struct_status_info;

/**
 *
 * <span color=Red>Page Description</span><br>
 * 该类用于维护服务器下Nic以及Heartbeat的显示效果
 *<br>
 * <span color=red>NOTE: </span>该类的继承类需要负责Nic和Heartbeat的刷新显示<br>
 */
public abstract class ViewNicHbtPoolOptimize extends RoundBoundLabelPanel
{

    private static final long serialVersionUID = 1L;

    /**
     * Both child views share the same server unit as this panel.
     */
    public ViewNicHbtPoolOptimize(ViewServerUnit srvUnit)
    {
        mSrvUnit = srvUnit;

        mNicUnitView = new ViewNicUnitOptimize(mSrvUnit);
        mHbtUnitView = new ViewHbtUnitOptimize(mSrvUnit);
    }

    abstract void installComponents();
    abstract public int getRealHeight();

    /**
     * The height comes from the subclass's getRealHeight. A preferred width of 0 leaves the width
     * to the layout.
     */
    public void setScale()
    {
        setPreferredSize(new Dimension(0, getRealHeight()));
        mNicUnitView.setScale();
        mHbtUnitView.setScale();
    }

    abstract public void refreshBackground(boolean focusGain);

    /**
     * 用于实现语言的初始化
     * #######################################################*/
    abstract public void initMultiLanguage();

    /**
     * 获取NicView
     * #######################################################*/
    public ViewNicUnitOptimize getNicUnitOptimize()
    {
        return mNicUnitView;
    }

    /**
     * 获取HbtView
     * #######################################################*/
    public ViewHbtUnitOptimize getHbtUnitOptimize()
    {
        return mHbtUnitView;
    }

    /**
     * @param1 ha是否在线
     * #######################################################*/
    abstract public void adjustHaStatus(boolean isKalive);

    /**
     * @param3 状态信息，可能为NULL，所以不能刷新Nic/Hbt的状态
     * #######################################################*/
    public void refreshNicHbt(Vector<StructSysNic> nicList,
                Vector<StructPathObject> hbtList, struct_status_info srvStatus)
    {
        // A null list skips that view entirely, so the NIC and heartbeat views can be refreshed
        // separately in one call.
        if (nicList != null)
        {
            mNicUnitView.refreshNic(nicList, srvStatus);
        }
        if (hbtList != null)
        {
            mHbtUnitView.refreshHbt(hbtList, srvStatus);
        }
    }

    /**
     * @param1 状态信息，可能为NULL，纯粹是刷新Nic/Hbt的状态
     * #######################################################*/
    public void refreshNicHbtStatus(struct_status_info srvStatus)
    {
        // Both views receive the status as given. ViewNicUnitOptimize ignores a null status and
        // keeps its last icon.
        mNicUnitView.refreshNicStatus(srvStatus);
        mHbtUnitView.refreshHbtStatus(srvStatus);
    }

    /**服务器在重新加载数据时，应该刷新下serverUnit中的map，以维护两个Server之间通道对数目
     * #######################################################*/
    void resetServerUnitPathData()
    {
        // Resets both path counters on the server unit to 0 so they can be rebuilt from reloaded
        // data.
        mSrvUnit.setServerLocalOkPathCount(0);
        mSrvUnit.setServerLocalPathCount(0);
    }

    /**
     * 重新连接服务器时，清理显示的Nic/Hbt信息
     * #######################################################*/
    abstract public void clearNicHbt();
    /**
     * 刷新连接服务器命令，此时隐藏所有Nic/Hbt以及心跳状态
     * #######################################################*/
    abstract public void hideAllComponent();

    private ViewNicUnitOptimize mNicUnitView;
    private ViewHbtUnitOptimize mHbtUnitView;
    private ViewServerUnit mSrvUnit;

    public static ImageIcon zoomIcon(double times,ImageIcon src)
    {
        final int H = 25;
        // Height is 25 times the factor, rounded up. Width keeps the aspect ratio using integer
        // division. For example, factor 1.0 with a 50x20 icon gives height 25 and width 1250 / 20
        // = 62.
        int height = (int)Math.ceil(((double)H)*times);
        int weidth = (int)Math.ceil(((double)src.getIconWidth()) * height) /src.getIconHeight();

        return ImageUtils.fillImg(src, weidth, height);
    }
}
