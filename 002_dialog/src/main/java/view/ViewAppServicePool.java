/*
 * Swing panel that holds one server's application-service views and keeps them in step with the
 * job, dataset and status data pushed into it. The ordered viewAppServiceList mirrors the panel's
 * child components index for index, so every insert, remove or move changes both together under
 * dataLock, which the structural refreshes take after the cluster-wide lock borrowed from the
 * owning server unit. refreshAppService runs refreshJob and then refreshDataset; each matches
 * existing views by name against its incoming list, updates or drops them, and turns the leftover
 * entries into new views. A job that also has a view on the other server is placed at the index
 * given by the server unit's pair count, and its counterpart is moved to the same index, so paired
 * jobs take matching leading slots on both servers. Gaps and preferred height follow the size
 * scale of the cluster list.
 */
package view;

import com.rose.util.RoseString;

import gui.GuiCenter;
import gui.action.ActionData;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JPanel;

import struct.StructHAGroupInfo;
import struct.struct_app_service_object;
import struct.struct_client_dataset;
import struct.struct_status_info;

import sys.RoseConst;

import util.RoseObject;

public class ViewAppServicePool extends JPanel
{
    private static final long serialVersionUID = 1752069730167337344L;

    /**
     * Sentinel destination meaning "append at the end"; movePosition turns it into the list size
     * after the view is taken out.
     */
    private static final int INDEX_TAIL = -1;

    /**
     * The same index is passed to both this list and Container.add, so the list order must always
     * match the panel's child order.
     */
    Vector<ViewAtomicAppService>
            viewAppServiceList = new Vector<ViewAtomicAppService>(0,1); // 本Panel
                                                            // 所包含的APP view列表
    private Object dataLock = new Object();
    /**
     * Lock shared with the server unit; wherever both locks are held, this one is taken before
     * dataLock, and keeping that order everywhere prevents two threads from deadlocking on the
     * pair.
     */
    private Object clusterAppServiceGloablLock = null;

    /**
     * Owning server view; most getters here simply delegate to it.
     */
    ViewServerUnit serverUnit = null;

    /**
     * Centered flow of views; its vertical gap is set in jbInit and recomputed with the scale in
     * setSizeForScale.
     */
    FlowLayout poolLayout = new FlowLayout( FlowLayout.CENTER );
    
    /**
     * Job filter set by setVisibleJobUnit; null shows every job, otherwise views added later by
     * addAppServiceViewToPool start hidden unless their name matches.
     */
    private String mSelectJobName = null;

    public ViewAppServicePool( ViewServerUnit unit )
    {
        serverUnit = unit;
        // Fetched before any refresh can run, because synchronizing on a null lock would throw
        // NullPointerException.
        clusterAppServiceGloablLock = unit.getClusterAppServiceGloablLock();
        try
        {
            // A failure here is only printed; construction continues and put_components still
            // runs.
            jbInit();
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
        put_components();
    }

    void jbInit() throws Exception
    {
        // Base gap is chosen the same way in setSizeForScale and getRealHeight, so the three
        // places must stay in step.
        if ( RoseConst.isCenterViewRep )
        {
            poolLayout
                    .setVgap( RoseConst.OPTIMIZE_VIEW_APP_SERVICE_VERTICAL_GAP );
        }
        else
        {
            poolLayout.setVgap( 5 );
        }

        this.setLayout( poolLayout );
        this.setOpaque( false );
    }

    public int getServerViewID()
    {
        return serverUnit.getViewID();
    }

    /**
     * Because the panel is non-opaque, Swing does not fill this background colour and the parent
     * shows through.
     */
    private void put_components()
    {
        this.setBackground( RoseConst.APP_SERVICE_POOL_COLOR );
        this.setOpaque( false );
    }

    public ViewServerUnit getParentView()
    {
        return serverUnit;
    }

    public ViewServerUnit getOtherServerUnitView()
    {
        return serverUnit.getOtherServerUnitView();
    }

    public RoseObject getServerName()
    {
        return serverUnit.getServerName();
    }

    public int getAlignType()
    {
        return serverUnit.getAlignType();
    }

    public int getIOServerID()
    {
        return serverUnit.getIOServerID();
    }
    
    public int getCluSrvId()
    {
        return serverUnit.getCluServerId();
    }
    
    /**
     * Returns -1 when this server has no partner view, instead of failing.
     */
    public int getOtherCluSrvId()
    {
        ViewServerUnit _other = getOtherServerUnitView();
        if ( null == _other )
        {
            return -1;
        }
        else
        {
            return _other.getCluServerId();
        }
    }
    
    public void fillServerState( ActionData state_data, boolean focusGain )
    {
        serverUnit.fillServerState( state_data, focusGain );
    }

    /**
     * Disk lines are dropped first, while the views still exist to supply server id and job name;
     * the views are then removed, and the server unit is told it has zero jobs.
     */
    public void clearAllAppService()
    {
        removeAllDiskLines();
        synchronized ( clusterAppServiceGloablLock )
        {
            synchronized ( dataLock )
            {
                // Walks from the tail because each removal shrinks the list, which keeps the
                // indexes still to visit valid.
                for ( int i = viewAppServiceList.size() - 1; i >= 0; i-- )
                {
                    ViewAtomicAppService jobView = viewAppServiceList
                            .elementAt( i );
                    String name = jobView.getAppServiceName();
                    removeAppServiceViewFromPool( jobView, name );
                }
            }
        }

        serverUnit.setServerJobCount( 0 );
    }

    /**
     * Each call scales the base gap, so the scale is applied only once; for example a gap of 5 at
     * scale 1.2 becomes 6.
     */
    public void setSizeForScale()
    {
        double scale = ViewClusterList.instance().getSizeChangeScale();

        int baseGap = RoseConst.isCenterViewRep ? RoseConst.OPTIMIZE_VIEW_APP_SERVICE_VERTICAL_GAP
                : 5;
        // Math.ceil rounds any fractional gap up, so a scaled gap never comes out smaller than the
        // exact product.
        int gap = (int)Math.ceil( baseGap*scale );
        poolLayout.setVgap( gap );

        // Every child view rescales itself under dataLock so the list cannot change during the
        // pass.
        synchronized ( dataLock )
        {
            for ( int i = viewAppServiceList.size() - 1; i >= 0; i-- )
            {
                viewAppServiceList.get( i ).setSizeForScale();
            }
        }

        // Width 0 leaves the width to the parent layout; the height comes from getRealHeight,
        // which already multiplies by the scale.
        setPreferredSize( new Dimension( 0, getRealHeight() ) );
    }

    /**
     * Called only from code that already holds both locks; unpairs, unfocuses and detaches the
     * view before taking it out of both the list and the panel.
     */
    private void removeAppServiceViewFromPool(
            ViewAtomicAppService jobView, String jobName )
    {
        if ( jobView == null )
        {
            return;
        }

        // If the other server still shows this job, its view leaves the leading paired block by
        // moving to the tail, and the pair count drops by one, undoing what
        // addAppServiceViewToPool did.
        ViewAtomicAppService otherJobView = findOtherAppServiceView( jobName );
        if ( otherJobView != null )
        {
            otherJobView.movePosition( INDEX_TAIL );
            serverUnit.decPairAppService();
        }

        if ( jobView.isViewGaindFocus() )
        {
            GuiCenter.removeFocusView( jobView );
        }

        jobView.deleteRelationAndConnection();
        if ( RoseConst.isCenterViewRep )
        {
            jobView.deleteDiskDashedLine();
        }
        // The view id is released only after relations, connections and the dashed line that refer
        // to the view are gone.
        jobView.releaseViewID();

        viewAppServiceList.remove( jobView );

        this.remove( jobView );

        // setSizeForScale takes dataLock again; Java monitors are reentrant, so this is allowed
        // while callers hold it.
        if ( RoseConst.isSupportCenterViewEx )
        {
            setSizeForScale();
        }

        this.invalidate();
        this.validate();
        this.repaint();
    }

    /**
     * Unpaired views are appended; a view whose job also exists on the other server is inserted at
     * the current pair count, the count is raised, and the counterpart is moved to the same index.
     * Example: with 2 pairs already, the new view and its twin both go to index 2 and the count
     * becomes 3.
     */
    private void addAppServiceViewToPool( ViewAtomicAppService jobView )
    {
        if ( jobView == null )
        {
            return;
        }

        int index = INDEX_TAIL;
        ViewAtomicAppService otherJobView = findOtherAppServiceView( jobView
                .getAppServiceName() );

        if ( otherJobView == null )
        {
            index = viewAppServiceList.size();
        }
        else
        {
            index = serverUnit.getPairAppServiceCount();

            serverUnit.addPairAppService();

            otherJobView.movePosition( index );
        }

        // Clamp because the pair count can exceed this list's size; with 3 pairs but only 2 views
        // here the index becomes 2, since Vector.add throws ArrayIndexOutOfBoundsException past
        // the end.
        index = Math.min( viewAppServiceList.size(), index );

        viewAppServiceList.add( index, jobView );
        this.add( jobView, index );
        // Applies the filter from setVisibleJobUnit so a newly created view does not reappear
        // while another job is selected.
        if ( mSelectJobName != null
        		&& !RoseString.isEqual(mSelectJobName, jobView.getAppServiceName()) )
        {
        	jobView.setVisible( false );
        }
        else
        {
        	jobView.setVisible( true );
        }

        if ( RoseConst.isSupportCenterViewEx )
        {
            setSizeForScale();
        }

        this.invalidate();
        this.validate();
        this.repaint();
    }

    /**
     * Only proceeds when both views are distinct, both are in this pool and both jobs also have a
     * view on the other server; the index move itself is handed to the server unit with the
     * indexes read under dataLock.
     */
    public void chaneViewPosition( ViewAtomicAppService src,
            ViewAtomicAppService dest )
    {
        if ( src == null || dest == null || src == dest )
        {
            return;
        }

        int srcIndex;
        int destIndex;

        synchronized ( dataLock )
        {
            srcIndex = viewAppServiceList.indexOf( src );
            destIndex = viewAppServiceList.indexOf( dest );
        }

        if ( srcIndex == -1 || destIndex == -1 )
        {
            return;
        }

        ViewAtomicAppService appService = findOtherAppServiceView( src
                .getAppServiceName() );
        if ( appService == null )
        {
            return;
        }

        appService = findOtherAppServiceView( dest.getAppServiceName() );
        if ( appService == null )
        {
            return;
        }

        serverUnit.changViewPositionInCluster( srcIndex, destIndex );
    }

    /**
     * 将视图移动到指定位置，INDEX_TAIL 表示移到末尾
     * 
     * @param appService
     * @param destIndex
     */
    public void movePosition( ViewAtomicAppService appService, int destIndex )
    {
        // Remove-then-insert inside one lock keeps list and panel children identical. Example:
        // [A,B,C] moving A to INDEX_TAIL leaves [B,C], the destination becomes 2, result [B,C,A];
        // moving C to 0 gives [C,A,B].
        synchronized ( dataLock )
        {
            int index = viewAppServiceList.indexOf( appService );
            if ( index == -1 || index == destIndex )
            {
                return;
            }

            // A tail move of the view that is already last would remove and re-add it for nothing,
            // so it returns early.
            if ( destIndex == INDEX_TAIL
                    && index == viewAppServiceList.size() - 1 )
            {
                return;
            }

            viewAppServiceList.removeElement( appService );
            this.remove( appService );

            if ( destIndex == INDEX_TAIL )
            {
                destIndex = viewAppServiceList.size();
            }

            // After removal the list is one shorter, so a destination equal to the old size is
            // clamped to the new size.
            index = Math.min( destIndex, viewAppServiceList.size() );
            viewAppServiceList.add( index, appService );
            this.add( appService, index );
        }
        
        this.invalidate();
        this.validate();
        this.repaint();
    }

    public void changPosition( int srcIndex, int destIndex )
    {
        // srcIndex must be in range; Vector.elementAt throws ArrayIndexOutOfBoundsException
        // otherwise.
        ViewAtomicAppService appService = viewAppServiceList
                .elementAt( srcIndex );
        movePosition( appService, destIndex );
    }

    public void refreshViewAppServiceListFocuseStatus()
    {
        Vector<ViewAtomicAppService> vec;
        // The list is copied under dataLock and icons are refreshed on the copy, so the lock is
        // not held while each view repaints its icon.
        synchronized ( dataLock )
        {
            vec = new Vector<ViewAtomicAppService>( viewAppServiceList );
        }

        for ( ViewAtomicAppService elem : vec )
        {
            elem.refreshIcon();
        }
    }

    /**
     * Counts only views that are not dataset-only; refreshJob reports this number to the server
     * unit as the job count.
     */
    private int getAppServiceCount()
    {
        int count = 0;

        synchronized ( dataLock )
        {
            for ( int i = viewAppServiceList.size() - 1; i >= 0; i-- )
            {
                ViewAtomicAppService appServiceView = viewAppServiceList
                        .elementAt( i );
                if ( !appServiceView.isOnlyDataset() )
                {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Matches existing views to datasets by name, scanning both from the tail; each match is
     * removed from the caller's vector, so what remains afterwards are datasets with no view yet.
     * Returns true when a view was removed or created.
     */
    public synchronized boolean refreshDataset(
            Vector<struct_client_dataset> list )
    {
        boolean needResize = false;

        String focusAppServiceName = null;
        if ( list == null )
        {
            // A null list is treated as empty, so every view loses its dataset data and may be
            // removed.
            list = new Vector<struct_client_dataset>();
        }

        synchronized ( clusterAppServiceGloablLock )
        {
            synchronized ( dataLock )
            {
                for ( int i = viewAppServiceList.size() - 1; i >= 0; i-- )
                {
                    ViewAtomicAppService appServiceView = viewAppServiceList
                            .elementAt( i );
                    if ( appServiceView == null )
                    {
                        continue;
                    }

                    struct_client_dataset srcDs = null;

                    String name = appServiceView.getAppServiceName();
                    boolean find = false;
                    for ( int j = list.size() - 1; j >= 0; j-- )
                    {
                        srcDs = list.elementAt( j );
                        if ( srcDs.isThis( name ) )
                        {
                            find = true;
                            appServiceView.setDsData( srcDs );
                            // Removing the match at once also keeps the inner scans shorter for
                            // the views checked after it.
                            list.remove( j );
                            break;
                        }
                    }

                    if ( !find )
                    {
                        // needRemove is asked only after the data is removed, so a view that still
                        // carries job data is kept.
                        appServiceView.removeDsData();
                        if ( appServiceView.needRemove() )
                        {
                            this.removeAppServiceViewFromPool( appServiceView,
                                    name );
                            needResize = true;
                        }
                    }
                }

                if ( list != null && list.size() > 0 )
                {
                    // Focus is read once before new views are created, so a job focused on the
                    // other server can pass its focus to the view created here.
                    if ( GuiCenter.getFocusType() == 1 )
                    {
                        ViewAtomicAppService appServiceView = (ViewAtomicAppService)GuiCenter
                                .getFocusObject();
                        if ( appServiceView != null )
                        {
                            focusAppServiceName = appServiceView
                                    .getAppServiceName();
                        }
                    }

                    for ( int i = list.size() - 1; i >= 0; i-- )
                    {
                        struct_client_dataset srcDs = list.elementAt( i );
                        if ( srcDs != null )
                        {

                            ViewAtomicAppService appServiceView = ViewFactory
                                    .createJobView( this );
                            appServiceView.setDsData( srcDs );
                            this.addAppServiceViewToPool( appServiceView );

                            // Focus is copied only when the counterpart actually has it, and the
                            // name is then cleared so at most one new view receives it.
                            if ( focusAppServiceName != null
                                    && appServiceView
                                            .isThis( focusAppServiceName ) )
                            {
                                ViewAtomicAppService otherAppServiceView = findOtherAppServiceView( focusAppServiceName );
                                if ( otherAppServiceView != null
                                        && otherAppServiceView
                                                .isViewGaindFocus() )
                                {
                                    GuiCenter.addFocusView( appServiceView );
                                }
                                focusAppServiceName = null;
                            }

                            needResize = true;
                        }
                    }
                }
            }
        }

        return needResize;
    }

    /**
     * Same two-phase match as refreshDataset, but for job data plus the full state read from
     * status; it also keeps each job's shared-disk dashed line in step and finally reports the job
     * count. A null status returns true without touching any view.
     */
    public synchronized boolean refreshJob(
            Vector<struct_app_service_object> list, struct_status_info status )
    {
        struct_app_service_object appService = null;
        
        String focusAppServiceName = null;
        boolean needResize = false;

        if ( null == status )
        {
            return true;
        }

        if ( list == null )
        {
            list = new Vector<struct_app_service_object>();
        }

        synchronized ( clusterAppServiceGloablLock )
        {
            synchronized ( dataLock )
            {
                for ( int i = viewAppServiceList.size() - 1; i >= 0; i-- )
                {
                    ViewAtomicAppService appServiceView = viewAppServiceList
                            .elementAt( i );
                    if ( appServiceView == null )
                    {
                        continue;
                    }

                    String name = appServiceView.getAppServiceName();
                    boolean find = false;

                    // appService is reset to null on every mismatch, so after the loop it is
                    // non-null only when a match was found, which the shared-disk branch below
                    // relies on.
                    for ( int j = list.size() - 1; j >= 0; j-- )
                    {
                        appService = list.elementAt( j );
                        if ( !appService.isThis( name ) )
                        {
                            appService = null;
                            continue;
                        }

                        find = true;
                        appServiceView.setAppServiceData( appService );
                        // The same status index feeds every state getter and the volume error, so
                        // they all describe the one job.
                        int index = status.indexOfJobName( name );
                        appServiceView.setState( 
                                status.getAppServiceState( index ),
                                status.getJobConfState( index ),
                                status.isJobUpdateOnline( index ),
                                status.isJobDetached( index ),
                                status.getJobAppState( index ),
                                status.getClearErrorFlag( index ),
                                status.isAppServiceStateStopError( index ),
                                status.getJobMonitorError( index ),
                                status.getJobSysResError( index ),
                                status.getAppendAppError( index ),
                                status.isJobMainError( index ),
                                status.isJobSysResEnable( index ),
                                status.isJobShareDiskError( index ),
                                status.isStandbyServerCanTakeover( index ) );

                        ViewSharedDiskDashedLine dashedLine = appServiceView
                                .getSharedDiskDashedLine();
                        if ( dashedLine != null )
                        {
                            dashedLine.setShareDiskState(
                                appServiceView.getCluServerId(),
                                status.getJobVolumeError( index ) );
                        }

                        // Dropping the matched entry leaves only jobs without a view for the
                        // creation phase.
                        list.remove( j );

                        break;
                    }

                    if ( !find )
                    {
                        appServiceView.removeAppServiceData();
                        if ( appServiceView.needRemove() )
                        {
                            this.removeAppServiceViewFromPool( appServiceView,
                                    name );
                            // The disk line is removed by server id and name after the view
                            // itself, since removing the view only deletes its own reference to
                            // the line.
                            serverUnit.getClusterUnit().removeDiskLineFromServer(
                                    appServiceView.getCluServerId(), name);
                            needResize = true;
                        }
                    }
                    else
                    {
                        // Shared-disk lines are handled only in center-view mode with shared-disk
                        // support, and only for views that matched a job in this pass.
                        if ( RoseConst.isCenterViewRep
                                && RoseConst.isSupportShareDisk
                                && appService != null )
                        {
                            ViewSharedDiskDashedLine dashedLine = appServiceView
                                    .getSharedDiskDashedLine();
                            // No line yet: one is built only when the job now has a shared disk;
                            // it is made visible only once isCompleteLine reports true.
                            if ( dashedLine == null )
                            {
                                if ( appService.isExistSharedDisk() )
                                {
                                    dashedLine = serverUnit
                                            .getClusterUnit()
                                            .buildShareDiskDashLine(
                                                    appServiceView
                                                            .getCluServerId(),
                                                    name,
                                                    status.getJobVolumeError( name ) );
                                    dashedLine
                                            .setAppServiceView(
                                                    appServiceView
                                                            .getCluServerId(),
                                                    appServiceView );
                                    if ( dashedLine.isCompleteLine() )
                                    {
                                        dashedLine.setVisible( true );
                                    }

                                    needResize = true;
                                }
                            }
                            else
                            {
                                // The job no longer has a shared disk, so the cluster's line is
                                // removed and the view's reference cleared.
                                if ( !appService.isExistSharedDisk() )
                                {
                                    serverUnit
                                    .getClusterUnit()
                                    .removeDiskLineFromServer(
                                            appServiceView
                                                    .getCluServerId(),
                                            name );
                                    appServiceView.setShareDiskDashedLine( null );
                                    needResize = true;
                                }
                                else
                                {
                                    // The line exists and the disk is still there: any end that is
                                    // empty is filled, first with this view, then with the
                                    // counterpart from the other server if one exists.
                                    if ( dashedLine
                                            .getAppServiceView( appServiceView
                                                    .getCluServerId() ) == null )
                                    {
                                        dashedLine
                                                .setAppServiceView(
                                                        appServiceView
                                                                .getCluServerId(),
                                                        appServiceView );
                                    }

                                    if ( dashedLine.getAppServiceView( appServiceView
                                            .getOtherCluServerId() ) == null )
                                    {
                                        ViewAtomicAppService otherAppServiceView = findOtherAppServiceView( name );
                                        if ( otherAppServiceView != null )
                                        {
                                            dashedLine
                                                    .setAppServiceView(
                                                            otherAppServiceView
                                                                    .getCluServerId(),
                                                            otherAppServiceView );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Entries still in the list have no view on this server yet; each gets a new view
                // with its data and state before being added.
                if ( list.size() > 0 )
                {
                    if ( GuiCenter.getFocusType() == 1 )
                    {
                        ViewAtomicAppService appServiceView = (ViewAtomicAppService)GuiCenter
                                .getFocusObject();
                        if ( appServiceView != null )
                        {
                            focusAppServiceName = appServiceView
                                    .getAppServiceName();
                        }
                    }
                
                    for ( int i = list.size() - 1; i >= 0; i-- )
                    {
                        appService = list.elementAt( i );
                        if ( appService != null )
                        {
                            String name = appService.getName();

                            ViewAtomicAppService appServiceView = ViewFactory
                                    .createJobView( this );
                            appServiceView.setAppServiceData( appService );
                            int index = status.indexOfJobName( name );
                            appServiceView.setState( 
                                    status.getAppServiceState( index ),
                                    status.getJobConfState( index ),
                                    status.isJobUpdateOnline( index ),
                                    status.isJobDetached( index ),
                                    status.getJobAppState( index ),
                                    status.getClearErrorFlag( index ),
                                    status.isAppServiceStateStopError( index ),
                                    status.getJobMonitorError( index ),
                                    status.getJobSysResError( index ),
                                    status.getAppendAppError( index ),
                                    status.isJobMainError( index ),
                                    status.isJobSysResEnable( index ),
                                    status.isJobShareDiskError( index ),
                                    status.isStandbyServerCanTakeover( index ) );

                            this.addAppServiceViewToPool( appServiceView );

                            // A shared-disk line is built for the new view; relocationLines runs
                            // before it is shown so the line is drawn at the view's current place.
                            if ( RoseConst.isCenterViewRep
                                    && RoseConst.isSupportShareDisk
                                    && appService.isExistSharedDisk() )
                            {
                                int cluSrvId = appServiceView.getCluServerId();
                                ViewSharedDiskDashedLine dashedLine = serverUnit
                                        .getClusterUnit()
                                        .buildShareDiskDashLine( 
                                            cluSrvId, name,  
                                            status.getJobVolumeError( name ) );
                                dashedLine.setAppServiceView(
                                        cluSrvId, appServiceView );
                                if ( dashedLine.isCompleteLine() )
                                {
                                    appServiceView.relocationLines();
                                    dashedLine.setVisible( true );
                                }
                            }

                            if ( focusAppServiceName != null
                                    && appServiceView
                                            .isThis( focusAppServiceName ) )
                            {
                                ViewAtomicAppService otherAppServiceView = findOtherAppServiceView( focusAppServiceName );
                                if ( otherAppServiceView != null
                                        && otherAppServiceView
                                                .isViewGaindFocus() )
                                {
                                    GuiCenter.addFocusView( appServiceView );
                                }
                                focusAppServiceName = null;
                            }

                            needResize = true;
                        }
                    }
                }
            }
        }

        // Runs after both phases so the count reflects removals and additions.
        serverUnit.setServerJobCount( getAppServiceCount() );

        return needResize;
    }

    /**
     * Updates state and disk-line state of existing views only; it never adds or removes views, so
     * dataLock alone is taken.
     */
    public void refreshAppServiceState( struct_status_info status )
    {
        if ( status == null )
        {
            return;
        }

        synchronized ( dataLock )
        {
            for ( int i = viewAppServiceList.size() - 1; i >= 0; i-- )
            {
                ViewAtomicAppService appServiceView = viewAppServiceList
                        .elementAt( i );
                if ( appServiceView == null )
                {
                    continue;
                }

                String name = appServiceView.getAppServiceName();
                int index = status.indexOfJobName( name );
                appServiceView.setState( 
                        status.getAppServiceState( index ),
                        status.getJobConfState( index ),
                        status.isJobUpdateOnline( index ),
                        status.isJobDetached( index ), 
                        status.getJobAppState( index ), 
                        status.getClearErrorFlag( index ),
                        status.isAppServiceStateStopError( index ),
                        status.getJobMonitorError( index ),
                        status.getJobSysResError( index ),
                        status.getAppendAppError( index ),
                        status.isJobMainError( index ),
                        status.isJobSysResEnable( index ),
                        status.isJobShareDiskError( index ),
                        status.isStandbyServerCanTakeover( index ) );

                ViewSharedDiskDashedLine dashedLine = appServiceView
                        .getSharedDiskDashedLine();
                if ( dashedLine != null )
                {
                    dashedLine.setShareDiskState(
                            appServiceView.getCluServerId(), 
                            status.getJobVolumeError( index ) );
                }
            }
        }
    }

    public boolean refreshAppService(
            Vector<struct_client_dataset> dsList,
            Vector<struct_app_service_object> appViewList,
            struct_status_info status )
    {
        boolean needResize = false;

        // Both refreshes always run, jobs first, and either one that changed the set of views
        // makes the result true.
        if ( refreshJob( appViewList, status ) )
        {
            needResize = true;
        }

        if ( refreshDataset( dsList ) )
        {
            needResize = true;
        }

        return needResize;
    }

    /**
     * Each view's disk line is removed by its server id and job name; the views themselves stay in
     * the pool.
     */
    private void removeAllDiskLines()
    {
        synchronized ( clusterAppServiceGloablLock )
        {
            synchronized ( dataLock )
            {
                for ( int i = viewAppServiceList.size() - 1; i >= 0; i-- )
                {
                    ViewAtomicAppService viewAppService = (ViewAtomicAppService)viewAppServiceList
                            .get( i );
                    serverUnit.getClusterUnit().removeDiskLineFromServer(
                            viewAppService.getCluServerId(),
                            viewAppService.getAppServiceName() );
                }
            }
        }
    }

    /**
     * Empty pool: 0 in the extended center view, three gaps in center-view mode, else 0, none
     * scaled. Otherwise one leading gap plus each visible view's height and gap, less the trailing
     * gap in the extended view, then scaled and rounded up. Example: gap 5, two visible views of
     * 40 gives 5+45+45=95, or 90 in the extended view; at scale 1.2 that becomes 114 or 108.
     */
    public int getRealHeight()
    {
        synchronized ( dataLock )
        {
            if ( viewAppServiceList.size() == 0 )
            {
                int height = 0;
                if ( RoseConst.isSupportCenterViewEx )
                {
                    ; // nothing
                }
                else if ( RoseConst.isCenterViewRep )
                {
                    height = RoseConst.OPTIMIZE_VIEW_APP_SERVICE_VERTICAL_GAP
                            * 3;
                }

                return height;
            }

            int hGap = RoseConst.isCenterViewRep ? ( RoseConst.OPTIMIZE_VIEW_APP_SERVICE_VERTICAL_GAP )
                    : 5;
            int height = hGap;

            for ( ViewAtomicAppService elem : viewAppServiceList )
            {
                if ( elem.isVisible() )
                {
                    height += elem.getRealHeight() + hGap;
                }
            }

            if ( RoseConst.isSupportCenterViewEx )
            {
                height -= hGap;
            }

            double scale = ViewClusterList.instance().getSizeChangeScale();
            return (int)Math.ceil( height*scale );
        }
    }

    public StructHAGroupInfo getGroupInfo()
    {
        return serverUnit.getGroupInfo();
    }

    /**
     * Searches from the tail and returns the first view whose isThis accepts the name, or null.
     */
    public ViewAtomicAppService findAppServiceView( String name )
    {
        synchronized ( dataLock )
        {
            if ( viewAppServiceList.size() == 0 )
            {
                return null;
            }

            for ( int i = viewAppServiceList.size() - 1; i >= 0; i-- )
            {
                ViewAtomicAppService appService = viewAppServiceList
                        .elementAt( i );
                if ( appService.isThis( name ) )
                {
                    return appService;
                }
            }
        }

        return null;
    }

    /**
     * Counterpart lookup is answered by the server unit, which knows the other server's pool.
     */
    public ViewAtomicAppService findOtherAppServiceView( String appServiceName )
    {
        return serverUnit.findOtherAppServiceView( appServiceName );
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public Vector<ViewAtomicAppService> GetViewList()
    {
        return viewAppServiceList;
    }

    /**
     * Works on a copy taken under dataLock and finds the last visible view; returns false when v
     * is null or no view is visible.
     */
    public boolean isLastIndexOfVisibleViews( ViewAtomicAppService v )
    {
        if ( null == v )
        {
            return false;
        }

        Vector<ViewAtomicAppService> vec;
        synchronized ( dataLock )
        {
            vec = new Vector<ViewAtomicAppService>( viewAppServiceList );
        }

        ViewAtomicAppService elem;
        boolean isLast = false;
        for ( int index = vec.size() - 1; index >= 0; index-- )
        {
            elem = vec.get( index );
            if ( elem.isVisible() )
            {
                isLast = elem.equals( v );
                break;
            }
        }

        return isLast;
    }


    /**
     * Matches by exact String.equals on the job name, unlike the isThis checks used elsewhere;
     * jobName must not be null.
     */
    public boolean isJobInthisPool( String jobName )
    {
        synchronized ( dataLock )
        {
            for ( int i = 0; i < viewAppServiceList.size(); i++ )
            {
                if ( jobName.equals( viewAppServiceList.get( i )
                        .getAppServiceName() ) )
                {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Stores the filter for later additions, then gives each view and its counterpart on the other
     * server the same visibility: all visible for null, otherwise only the views isThis matches.
     * The view here also gets its connection lines set through setViewAppAndCnnLineVisible.
     */
    public void setVisibleJobUnit( String jobName )
    {
        boolean isVislble = true;

        synchronized ( dataLock )
        {
            mSelectJobName = jobName;
            for ( int i = 0; i < viewAppServiceList.size(); i++ )
            {
                isVislble = true;
                String itemName = viewAppServiceList.get( i )
                        .getAppServiceName();
                if ( jobName != null )
                {
                    isVislble = viewAppServiceList.get( i ).isThis( jobName );
                }
                ViewAtomicAppService other = findOtherAppServiceView( itemName );
                if ( other != null )
                {
                    other.setVisible( isVislble );
                }
                viewAppServiceList.get( i ).setViewAppAndCnnLineVisible(
                        isVislble );
            }
        }
    }

}
