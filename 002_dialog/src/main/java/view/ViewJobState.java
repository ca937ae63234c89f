/*
 * Holds the display state of one job, such as focus, run, configuration and application states,
 * error and enable flags, and connection states, and answers server-level questions for that job.
 * Most job fields are written and read inside blocks synchronized on one private lock, so a setter
 * on one thread and a getter on another see a consistent value. Server questions are forwarded to
 * an optional ViewServerState given at construction or through setServerState. While none is set,
 * those forwarded queries return 0 or false instead of failing.
 */
package view;

/**
 *
 * <span color=Red>Page Description</span><br>
 * 该类用于维护job的Model相关的状态。例如，Focus状态，启动状态等
 *<br>
 */
public class ViewJobState
{
    /**
     * Single monitor for the job fields, so a setter and a getter never run at the same time.
     */
    private Object lock = new Object();

    /**
     * Stays null after the no-argument constructor until setServerState is called. While null,
     * every method in the server section returns its default.
     */
    private ViewServerState serverState = null;

    private boolean jobFocusGain = false;
    /**
     * Starts at -1 and changes only through setJobState.
     */
    private int jobState = -1;
    private boolean isJobStateStopErr = false;
    private int jobConfState = 0;
    private int jobAppState = 0;
    private boolean isJobUpdateOnline;
    
    private boolean isJobDetached,isJobMonitorError,isJobSysResError,
                    isAppendAppError,isJobMainError,isJobSysResEnable,
                    isJobShareDiskError,isJobShareDiskEnable;
    private boolean isStdSrvCanTakeover;

    /**
     * Kept as an int. isJobNeedClearErrorFlag turns it into a boolean by testing for nonzero.
     */
    private int jobNeedClearErrFlag = 0;

    /**
     * Starting connection states are 0 for source, -1 for mirror and 8 for target, until the
     * matching setters overwrite them.
     */
    private int cnntSrcState = 0,
                cnntMirrorState = -1,
                cnntTgtState = 8;



    /**
     * Leaves serverState null, so server queries return defaults until setServerState links a
     * server.
     */
    public ViewJobState()
    {

    }

    public ViewJobState(ViewServerState srvState)
    {
        serverState = srvState;
    }

    /**
     * Replaces any earlier link. Later server queries go to the new object.
     */
    public void setServerState(ViewServerState srvState)
    {
        serverState = srvState;
    }

    /**
     * Only stores the flag. Nothing here changes the server's focus, which isServerGainFocus reads
     * separately.
     */
    public void setJobFocusState(boolean gainFocus)
    {
        synchronized(lock)
        {
            jobFocusGain  = gainFocus;
        }
    }


    public void setJobState(int jobState)
    {
        synchronized(lock)
        {
            this.jobState = jobState;
        }
    }

    public void setJobStateStopErr(boolean b)
    {
        synchronized(lock)
        {
            isJobStateStopErr = b;
        }
    }

    public void setJobConfState(int jobConfState)
    {
        synchronized(lock)
        {
            this.jobConfState = jobConfState;
        }
    }

    public void setJobAppState(int jobAppState)
    {
        synchronized(lock)
        {
            this.jobAppState = jobAppState;
        }
    }

    public void setJobUpdateOnline(boolean b)
    {
        synchronized(lock)
        {
            isJobUpdateOnline = b;
        }
    }

    public void setJobClearErrorFlag(int clearErrFlag)
    {
        synchronized (lock)
        {
            jobNeedClearErrFlag = clearErrFlag;
        }
    }

    public void setCnntSrcState(int cnntSrcState)
    {
        synchronized (lock)
        {
            this.cnntSrcState = cnntSrcState;
        }
    }

    public void setCnntMirrorState(int state)
    {
        synchronized (lock)
        {
            this.cnntMirrorState = state;
        }
    }

    public void setCnntTgtState(int cnntTgtState)
    {
        synchronized (lock)
        {
            this.cnntTgtState = cnntTgtState;
        }
    }

    public boolean isJobGainFocus()
    {
        synchronized(lock)
        {
            return jobFocusGain;
        }
    }

    public int getJobState()
    {
        synchronized(lock)
        {
            return jobState;
        }
    }

    public boolean isJobStateStopError()
    {
        synchronized(lock)
        {
            return isJobStateStopErr;
        }
    }

    public int getJobConfState()
    {
        synchronized(lock)
        {
            return jobConfState;
        }
    }

    public int getJobAppState()
    {
        synchronized(lock)
        {
            return jobAppState;
        }
    }

    public boolean isJobUpdateOnline()
    {
        synchronized(lock)
        {
            return isJobUpdateOnline;
        }
    }

    /**
     * Any nonzero value counts as true. For example, setJobClearErrorFlag(2) makes this return
     * true, and setJobClearErrorFlag(0) makes it return false.
     */
    public boolean isJobNeedClearErrorFlag()
    {
        return (jobNeedClearErrFlag != 0);
    }

    public int getCnntSrcState()
    {
        synchronized (lock)
        {
            return cnntSrcState;
        }
    }

    public int getCnntMirrorState()
    {
        synchronized (lock)
        {
            return cnntMirrorState;
        }
    }

    public int getCnntTgtState()
    {
        synchronized (lock)
        {
            return cnntTgtState;
        }
    }

     /*
                                    以下为Server对应的方法
     */


    public int getServerViewID()
    {
        // Delegates to the linked server. The fallback 0 below is also what callers see before a
        // server is linked.
        if(serverState!=null)
        {
            return serverState.getServerViewID();
        }

        return 0;
    }

    /**
     * Gives false without a linked server, so callers treat an unlinked job as not sharing a
     * group.
     */
    public boolean TwoServerInSameGroup()
    {
        if (serverState != null)
        {
            return serverState.TwoServerInSameGroup();
        }
        return false;
    }

    /**
     * Without a linked server this answers false, never true.
     */
    public boolean TwoServerIsFree()
    {
        if (serverState != null)
        {
            return serverState.TwoServerIsFree();
        }
        return false;
    }

    /**
     * Server focus is separate from the job focus stored in jobFocusGain.
     */
    public boolean isServerGainFocus()
    {
        if (serverState != null)
        {
            return serverState.isServerGainFocus();
        }
        return false;
    }

    
    /**
     * An unlinked job always reports offline.
     */
    public boolean isOnline()
    {
        if(serverState!=null)
        {
            return serverState.isOnline();
        }
        
        return false;
    }

    public boolean isLogon()
    {
        if(serverState!=null)
        {
            return serverState.isLogon();
        }

        return false;
    }

    /**
     * Without a linked server the job never reports admin rights.
     */
    public boolean isAdmin()
    {
        if(serverState!=null)
        {
            return serverState.isAdmin();
        }

        return false;
    }

    /**
     * Reports an invalid license while no server is linked.
     */
    public boolean isLicenseValid()
    {
        if(serverState!=null)
        {
            return serverState.isLicenseValid();
        }

        return false;
    }

    public boolean isHaAlive()
    {
        if(serverState!=null)
        {
            return serverState.isHaAlive();
        }

        return false;
    }

    public boolean isServerIdle()
    {
        if(serverState!=null)
        {
            return serverState.isServerIdle();
        }

        return false;
    }

    /**
     * Falls back to align type 0 when no server is linked.
     */
    public int getAlignType()
    {
        if(serverState!=null)
        {
            return serverState.getAlignType();
        }

        return 0;
    }

    /**
     * All three path-count queries below return 0 without a linked server. So for an unlinked job
     * a "local OK" count equals the total and reads as 0 of 0.
     */
    public int getLocalPathCount()
    {
        if(serverState!=null)
        {
            return serverState.getLocalPathCount();
        }

        return 0;
    }

    public int getLocalOkPathCount()
    {
        if(serverState!=null)
        {
            return serverState.getLocalOkPathCount();
        }

        return 0;
    }

    public int getOkPathCount()
    {
        if(serverState!=null)
        {
            return serverState.getOkPathCount();
        }

        return 0;
    }

    /**
     * Unlike the server queries above, this and the flags below are stored on this object and
     * guarded by lock.
     */
    public boolean isJobDetached()
    {
        synchronized(lock)
        {
            return isJobDetached;
        }
    }

    public void setJobIsDetached(boolean isDetached)
    {
        synchronized(lock)
        {
            isJobDetached=isDetached;
        }
    }

    public boolean isJobMonitorError()
    {
        synchronized(lock)
        {
            return isJobMonitorError;
        }
    }

    public void setJobMonitorError(boolean b)
    {
        synchronized(lock)
        {
            isJobMonitorError = b;
        }
    }

    /**
     * Stored per job, even though it describes the standby server.
     */
    public void setStandbyServerCanTakeover(boolean b)
    {
        synchronized(lock)
        {
            isStdSrvCanTakeover = b;
        }
    }

    public boolean isStandbyServerCanTakeover()
    {
        synchronized(lock)
        {
            return isStdSrvCanTakeover;
        }
    }

    public boolean isJobSysResError()
    {
        synchronized(lock)
        {
            return isJobSysResError;
        }
    }

    /**
     * The error and enable flags are independent booleans. Setting an error flag does not clear or
     * change its matching enable flag.
     */
    public void setJobSysResError(boolean b)
    {
        synchronized(lock)
        {
            isJobSysResError = b;
        }
    }

    public boolean isAppendAppError()
    {
        synchronized(lock)
        {
            return isAppendAppError;
        }
    }

    public void setAppendAppError(boolean isAppendAppError)
    {
        synchronized(lock)
        {
            this.isAppendAppError = isAppendAppError;
        }
    }

    public boolean isJobMainError()
    {
        synchronized(lock)
        {
            return isJobMainError;
        }
    }

    public void setJobMainError(boolean isJobMainError)
    {
        synchronized(lock)
        {
            this.isJobMainError = isJobMainError;
        }
    }

    public boolean isJobSysResEnable()
    {
        synchronized(lock)
        {
            return isJobSysResEnable;
        }
    }

    /**
     * Stores whether system-resource handling applies to this job. It sits beside isJobSysResError
     * and is read separately from it.
     */
    public void setJobSysResEnable(boolean isJobSysResEnable)
    {
        synchronized(lock)
        {
            this.isJobSysResEnable = isJobSysResEnable;
        }
    }

    public boolean isJobShareDiskEnable()
    {
        synchronized(lock)
        {
            return isJobShareDiskEnable;
        }
    }

    /**
     * The share-disk enable and error flags are set by separate calls, and each keeps its own last
     * value.
     */
    public void setJobShareDiskEnable(boolean isJobShareDiskEnable)
    {
        synchronized(lock)
        {
            this.isJobShareDiskEnable = isJobShareDiskEnable;
        }
    }

    public boolean isJobShareDiskError()
    {
        synchronized(lock)
        {
            return isJobShareDiskError;
        }
    }

    /**
     * Like the other setters, this takes lock so a concurrent isJobShareDiskError sees either the
     * old or the new value.
     */
    public void setJobShareDiskError(boolean isJobShareDiskError)
    {
        synchronized(lock)
        {
            this.isJobShareDiskError = isJobShareDiskError;
        }
    }

}
