/*
 * Holds a path's numeric state and focus flag, each read and written under a private lock, and
 * passes every server question to a ViewServerState. When no server state is set, the delegating
 * methods return false or 0, except getServerViewID. The server state can be set in the
 * constructor or later, and is read without the lock.
 */
package view;

public class ViewPathState {
    /**
     * Guards only pathState and pathFocusGain, so one thread's update is seen by the others.
     */
    private Object lock = new Object();
    /**
     * May be null when the no-argument constructor is used and setServerState is never called.
     */
    private ViewServerState serverState = null;
    private int pathState = 0;
    private boolean pathFocusGain = false;

    public ViewPathState() {

    }

    public ViewPathState(ViewServerState state) {
        serverState = state;
    }

    public void setServerState(ViewServerState state) {
        serverState = state;
    }

    public void setPathFocusState(boolean gain) {
        synchronized (lock) {
            pathFocusGain = gain;
        }
    }

    public void setPathState(int state) {
        synchronized (lock) {
            pathState = state;
        }
    }

    public int getPathState() {
        synchronized (lock) {
            return pathState;
        }
    }

    public boolean isPathGainFocus() {
        synchronized (lock) {
            return pathFocusGain;
        }
    }

    /**
     * Unlike the other delegating methods, this one has no null check on the server state.
     */
    public int getServerViewID() {
        return serverState.getServerViewID();
    }

    public boolean TwoServerInSameGroup() {
        if (null != serverState)
            return serverState.TwoServerInSameGroup();
        return false;
    }

    public boolean TwoServerIsFree() {
        if (null != serverState)
            return serverState.TwoServerIsFree();
        return false;
    }

    public boolean isServerGainFocus() {
        if (null != serverState)
            return serverState.isServerGainFocus();
        return false;
    }

    public boolean isOnline() {
        if (null != serverState)
            return serverState.isOnline();
        return false;
    }

    public boolean isLogon() {
        if (null != serverState)
            return serverState.isLogon();
        return false;
    }

    public boolean isAdmin() {
        if (null != serverState)
            return serverState.isAdmin();
        return false;
    }

    public boolean isLicenseValid() {
        if (null != serverState)
            return serverState.isLicenseValid();
        return false;
    }

    public boolean isHaAlive() {
        if (null != serverState)
            return serverState.isHaAlive();
        return false;
    }

    public boolean isServerIdle() {
        if (null != serverState)
            return serverState.isServerIdle();
        return false;
    }

    public int getAlignType() {
        if (null != serverState)
            return serverState.getAlignType();
        return 0;
    }

    public int getLocalPathCount() {
        if (null != serverState)
            return serverState.getLocalPathCount();
        return 0;
    }

    public int getLocalOkPathCount() {
        if (null != serverState)
            return serverState.getLocalOkPathCount();
        return 0;
    }

    /**
     * Passes through to the server state's getOkPathCount, which is a different count from
     * getLocalOkPathCount.
     */
    public int getClusterOKPathCount() {
        if (null != serverState)
            return serverState.getOkPathCount();
        return 0;
    }

    public int getJobCount() {
        if (null != serverState)
            return serverState.getJobCount();
        return 0;
    }
}
