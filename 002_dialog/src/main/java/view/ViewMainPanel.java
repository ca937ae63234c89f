/*
 * Builds the main window panel. A split pane places a left area, holding the optional jobs tree
 * and a scrollable list, next to a focus-detail pane on the right. The constructor lays out the
 * components first, then sizes the divider from the screen width, picks the group list or the
 * cluster list as the scroll viewport, and registers the panel as the static instance. Showing or
 * hiding the detail pane moves the main divider and remembers its last position so it can be
 * restored. The choice is saved to GuiConfig.
 */
package view;

import gui.GuiCenter;
import gui.GuiConfig;
import gui.GuiMain;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import sys.RoseConst;

import util.RoseTools;

public class ViewMainPanel extends JPanel
{

    private static final long serialVersionUID = 8560131403836787085L;

    ViewClusterList clusterList;
    ViewFocusDetail viewFocusDetail;
    /**
     * Set only at the end of put_components, so instance() returns null until a panel has been
     * constructed.
     */
    private static ViewMainPanel instance;

    public static ViewMainPanel instance()
    {
        return instance;
    }

    /**
     * @param1 true=显示ViewGroupList；false=显示ViewClusterList
     * ###################################*/
    public void showViewGroupNodeList(boolean isShow)
    {
        // Swaps only the viewport of sp_flat, so both lists keep their state. Showing the group
        // list needs viewGrpList, which put_components creates only when SUPPORT_CLUSTER_BREVIARY
        // is set.
        if (isShow)
        {
            sp_flat.setViewportView(viewGrpList);
            isGrpListViewShowing = true;
        }
        else
        {
            sp_flat.setViewportView(clusterList);
            isGrpListViewShowing = false;
        }
    } 

    public ViewGroupList getViewGroupList()
    {
        return viewGrpList;
    }
    /**
     * @return true=正在显示GrpListView
     * <br>false=正在显示ClusterView
     * ###################################*/
    public boolean isGrpListViewShowing()
    {
        return isGrpListViewShowing;
    }

    BorderLayout borderLayout1 = new BorderLayout();
    JSplitPane sp_main = new JSplitPane();
    JPanel pl_mainView = new JPanel();
    JPanel jPanel2 = new JPanel();
    /**
     * Holds -1 until put_components computes it. After that it keeps the last divider position
     * used while the detail pane was shown.
     */
    int divideLocation = -1;

    public ViewMainPanel()
    {
        try
        {
            // A failure in layout is printed and construction continues, so put_components still
            // runs.
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        put_components();
    }
    BorderLayout borderLayout2 = new BorderLayout();

    JScrollPane sp_flat = new JScrollPane();
    BorderLayout borderLayout3 = new BorderLayout();

    ViewLeftJobsTree mClusterTree = null;
    ViewGroupList viewGrpList = null;

    void jbInit() throws Exception
    {
        this.setLayout(borderLayout1);
        pl_mainView.setLayout(borderLayout2);
        jPanel2.setLayout(borderLayout3);
        // A weight of 1.0 gives any extra width to the left side of sp_main, so the detail pane on
        // the right keeps its size.
        sp_main.setResizeWeight(1.0);
        sp_main.setBorder(null);
        sp_flat.setBorder(null);

        sp_flat.getViewport().setBackground(Color.WHITE);


        sp_flat.getVerticalScrollBar().setUnitIncrement(40);

        this.add(sp_main, BorderLayout.CENTER);

        JSplitPane leftSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        leftSplitPane.setDividerSize(2);
        leftSplitPane.setBorder(null);
        leftSplitPane.setDividerSize(2);

        // The jobs tree is only added for the replicator build. Otherwise mClusterTree stays null
        // and getLeftClusterTree returns null.
        if (RoseConst.isReplicator)
        {
            mClusterTree = ViewLeftJobsTree.getInstance();
            leftSplitPane.setLeftComponent(mClusterTree);
        }

        leftSplitPane.add(pl_mainView, JSplitPane.RIGHT);
        leftSplitPane.setDividerLocation(220);

        //add to main split
        sp_main.add(leftSplitPane, JSplitPane.LEFT);
        // This starting position is overwritten by put_components right after construction.
        sp_main.setDividerLocation(200);

       

        pl_mainView.add(sp_flat, BorderLayout.CENTER);
    }

    private void put_components()
    {
        // For example, a screen 1920 wide gives width 1915. The divider then lands at 1340 (0.7)
        // without the replicator, or 1532 (0.8) with it.
        int width = RoseTools.getScreenWidth(GuiMain.instance().getGraphicsConfiguration())-5;

        if(!RoseConst.isReplicator)
            divideLocation = (int)(width* 0.7);
        else
            divideLocation = (int)(width*0.8);

        sp_main.setDividerLocation(divideLocation);
        clusterList = new ViewClusterList(sp_flat,GuiConfig.getCluListViewScale());
        
        // When the group list is supported it is shown first, which agrees with
        // isGrpListViewShowing starting as true; otherwise that flag is cleared as the cluster
        // list is shown.
        if(RoseConst.SUPPORT_CLUSTER_BREVIARY)
        {
            viewGrpList = ViewGroupList.getInstance();
            viewGrpList.initScale(GuiConfig.getGrpListViewScale());
            sp_flat.setViewportView(viewGrpList);
        }
        else
        {
            sp_flat.setViewportView(clusterList);
            isGrpListViewShowing = false;
        }

        viewFocusDetail = ViewFocusDetail.getInstance();
        sp_main.add(viewFocusDetail, JSplitPane.RIGHT);

        // Published only after both lists and the detail pane exist.
        instance = this;

        showOrHideViewDetail(GuiConfig.isDetailDisplay());
    }

    private boolean FocusDetailShow = true;
    public void setViewDetailState(boolean show)
    {
        // The XOR is true only when the requested state differs from the current one. Repeated
        // calls with the same value do not touch the layout or rewrite the config.
        if(FocusDetailShow ^ show)
        {
            showOrHideViewDetail(show);
            GuiConfig.setViewDetailDisplay(show);
            GuiConfig.commit();
        }
    }

    private void showOrHideViewDetail(boolean show)
    {
        FocusDetailShow = show;

        this.viewFocusDetail.setVisible(show);
        this.viewFocusDetail.setHideState(!show);

        if(show)
        {
            sp_main.setDividerSize(2);
            sp_main.setDividerLocation(divideLocation);
            GuiCenter.notifyViewFocusChanged();
        }
        else
        {
            // Saves where the user left the divider before pushing it off the edge, so the next
            // show puts it back there.
            divideLocation = sp_main.getDividerLocation();
            sp_main.setDividerSize(0);
            // Moving the divider to the full panel width, with size 0, collapses the detail pane
            // without removing it.
            sp_main.setDividerLocation(this.getWidth());
        }
    }


    public Component getMainView()
    {
        return pl_mainView;
    }

    public ViewLeftJobsTree getLeftClusterTree()
    {
        return mClusterTree;
    }

    /**
     * Forces sp_flat to lay out again and repaint after the shown list changes size.
     */
    public void notifyClusterSizeChanged()
    {
        sp_flat.invalidate();
        sp_flat.validate();
        sp_flat.repaint();
    }

    private boolean isGrpListViewShowing = true;
}
