/*
 * Keeps the state of one cluster, identified by a GUID and made up of at most two hosts, a local
 * and a remote one, each held as a HostData. initData fills the local slot first and the remote
 * slot after that, then refreshes the new host's server, HA and connection status. The refresh
 * methods look the host up by IO server id, fetch data from its ClusterHostServer through RoseSys,
 * and change the stored status only inside dataLock; each returns true when it has written a
 * status. getStatus takes the lowest status across both hosts, and compareTo sorts clusters by
 * that value in ascending order.
 */
package struct;

import java.util.Vector;

import server.ClusterHostServer;
import server.IOServer;

import sys.RoseSys;

import util.RoseString;

/**
 * Holds the local and remote host records and the focus flag; removeData empties one slot, and
 * isNull tells when both slots are empty.
 */
public class StructCluster implements Comparable<StructCluster> {
    public static final int REFRESH_TYPE_HOST = 0;
    public static final int REFRESH_TYPE_HA = 1;
    public static final int REFRESH_TYPE_CNN = 2;

    /**
     * Guards the read-compare-write of host status in the three refresh methods; the lookups done
     * before each synchronized block are not under this lock.
     */
    private final Object dataLock = new Object();
    private StructRsbGUID guid = null;
    private HostData localData = null;
    private HostData remoteData = null;

    private boolean isFocused = false;

    public StructCluster(StructRsbGUID guid) {
        this.guid = guid;
    }

    /**
     * Tries the local host's cluster name first and falls back to the remote host only when
     * RoseString.isNull reports the local name; with no hosts the result is "".
     */
    public String getClusterName() {
        String clusterName = "";
        if (null != localData)
            clusterName = localData.getClusterName();
        if (RoseString.isNull(clusterName) && null != remoteData)
            clusterName = remoteData.getClusterName();
        return clusterName;
    }

    /**
     * The first call fills localData; every later call, while localData is set, replaces
     * remoteData with a new record.
     */
    public void initData(ClusterHostServer cluSrv) {
        if (null == localData)
            localData = new HostData(cluSrv.getClusterSrvId(), cluSrv.getIoSrvId(), cluSrv.get_host_id());
        else
            remoteData = new HostData(cluSrv.getClusterSrvId(), cluSrv.getIoSrvId(), cluSrv.get_host_id());

        // The new record starts with every status at 3, so this refresh replaces those defaults
        // right after it is added.
        initHostData(cluSrv);
    }

    /**
     * Both hosts must be present and report logon with HA alive, which modifyClusterName relies on
     * because it dereferences both records.
     */
    public boolean canModifyCluster() {
        if (null == localData || null == remoteData)
            return false;
        return localData.isServerOK() && remoteData.isServerOK();
    }

    public int modifyClusterName(String clusterName) {
        // Renames on the local host first; a non-zero code stops here, so the remote host is
        // renamed only after the local rename returned 0.
        int ret = localData.modifyClusterName(clusterName);
        if (0 != ret)
            return ret;
        return remoteData.modifyClusterName(clusterName);
    }

    /**
     * Clears at most one slot, the local one taking precedence, so the same id matching both slots
     * clears only localData.
     */
    public void removeData(int cluSrvId) {
        if (null != localData && localData.equals(cluSrvId))
            localData = null;
        else if (null != remoteData && remoteData.equals(cluSrvId))
            remoteData = null;
    }

    public boolean isNull() {
        return null == localData && null == remoteData;
    }

    /**
     * This is an overload taking a cluster server id, not an override of Object.equals.
     */
    public boolean equals(int cluSrvId) {
        if (null != localData && localData.equals(cluSrvId))
            return true;
        if (null != remoteData && remoteData.equals(cluSrvId))
            return true;
        return false;
    }

    public boolean equal(String hostId) {
        return null != queryHostData(hostId);
    }

    public boolean equal(int ioSrvId) {
        return null != queryHostData(ioSrvId);
    }

    public boolean equal(StructRsbGUID guid) {
        return this.guid.isEqual(guid);
    }

    /**
     * Returns true only when the queried server status differs from the stored one.
     */
    public boolean refreshHostState(int ioSrvId) {
        HostData data = queryHostData(ioSrvId);
        if (null == data)
            return false;
        ClusterHostServer cluSrv = RoseSys.getCluHostServer(data.cluSrvId);
        if (null == cluSrv)
            return false;

        synchronized (dataLock)
        {
            int oldStatus = data.getSrvStatus();
            int newStatus = RoseSys.querySrvSatus(cluSrv);
            if (oldStatus == newStatus)
                return false;
            data.setSrvStatus(newStatus);
            // server status 3 or 4: HA and connection status become 5
            if (3 == newStatus || 4 == newStatus) {
                data.setHaStatus(5);
                data.setCnnStatus(5);
            }

            return true;
        }
    }

    /**
     * Returns true when it writes a status, which for the 3/4 and empty-list cases happens even if
     * the value is unchanged.
     */
    public boolean refreshHAStatus(int ioSrvId) {
        HostData data = queryHostData(ioSrvId);
        if (null == data)
            return false;
        ClusterHostServer cluSrv = RoseSys.getCluHostServer(data.cluSrvId);
        if (null == cluSrv)
            return false;
        struct_status_info statusInfo = cluSrv.getHaStatusInfo();
        if (null == statusInfo)
            return false;
        Vector<struct_app_service_object> jobList = cluSrv.
                                           getAppServerObjects();

        synchronized (dataLock)
        {
            // A server in status 3 or 4 forces HA status 5 before any job is looked at.
            if (3 == data.getSrvStatus() ||
                4 == data.getSrvStatus()) {
                data.setHaStatus(5);
                return true;
            }

            // With no jobs the HA status is fixed at 2 rather than computed.
            if (jobList.isEmpty()) {
                data.setHaStatus(2);
                return true;
            }

            int oldStatus = data.getHaStatus();
            int newStatus = 5;
            // take the lowest job status, stopping early at 0
            for (int index = jobList.size() - 1; index >= 0; index--) {
                struct_app_service_object job = jobList.elementAt(index);
                String jobName = job.getName();
                int jobIndex = statusInfo.getJobIndex(jobName);
                int tmp = RoseSys.queryHAStatus(statusInfo, jobIndex);
                if (tmp < newStatus)
                    newStatus = tmp;
                if (0 == tmp)
                    break;
            }

            // No change to the stored HA status means no write and a false result.
            if (oldStatus == newStatus)
                return false;
            data.setHaStatus(newStatus);
            return true;
        }
    }

    /**
     * Unlike refreshHAStatus, an empty job list returns false here and leaves the connection
     * status untouched.
     */
    public boolean refreshCnnStatus(int ioSrvId) {
        HostData data = queryHostData(ioSrvId);
        if (null == data)
            return false;
        ClusterHostServer cluSrv = RoseSys.getCluHostServer(data.cluSrvId);
        if (null == cluSrv)
            return false;
        struct_status_info statusInfo = cluSrv.getHaStatusInfo();
        if (null == statusInfo)
            return false;
        Vector<struct_app_service_object> jobList = cluSrv.
                                           getAppServerObjects();
        if (jobList.isEmpty())
            return false;

        Vector<struct_connection_status> srcCnnList = cluSrv.getConnSrcStatus();
        Vector<struct_target_connection_status> tarCnnList = cluSrv.
            getTargetConnectStatus();

        synchronized (dataLock)
        {
            if (3 == data.getSrvStatus() ||
                4 == data.getSrvStatus()) {
                data.setCnnStatus(5);
                return true;
            }

            int oldStatus = data.getCnnStatus();
            int newStatus = 5;

            for (int index = jobList.size() - 1; index >= 0; index--) {
                struct_app_service_object job = jobList.elementAt(index);
                String jobName = job.getName();
                // Jobs for which isUsedConn is false have no say in the connection status.
                if (!job.isUsedConn(jobName))
                    continue;

                int cnnState = -1;
                int jobState = statusInfo.getAppServiceState(jobName);
                // active jobs use the source connection, others the target connection
                if (RoseSys.isActiveJob(jobState)) {
                    struct_connection_status status = RoseSys.querySrcStatus(
                        jobName, srcCnnList);
                    if (null != status)
                        cnnState = RoseSys.queryCnnStatus(status, jobState);
                }
                else {
                    struct_target_connection_status status = RoseSys.
                        queryTarStatus(jobName, tarCnnList);
                    if (null != status)
                        cnnState = RoseSys.queryTarCnnStatus(status, jobState);
                }

                // -1 means no matching connection entry was found for the job, so the job is
                // skipped; if every job is skipped the result stays 5.
                if (-1 == cnnState)
                    continue;

                if (cnnState < newStatus)
                    newStatus = cnnState;
                if (0 == cnnState)
                    break;
            }

            if (oldStatus == newStatus)
                return false;
            data.setCnnStatus(newStatus);
            return true;
        }
    }

    /**
     * A missing host counts as 5, so with local at 2 and no remote the result is 2, and with both
     * hosts missing it is 5.
     */
    public int getStatus() {
        int localStatus = 5;
        int remoteStatus = 5;
        if (null != localData)
            localStatus = localData.getStatus();
        if (null != remoteData)
            remoteStatus = remoteData.getStatus();
        return localStatus > remoteStatus ? remoteStatus : localStatus;
    }

    public IOServer getLocalSrv() {
        if (null == localData)
            return null;
        return RoseSys.getIoServerById(localData.ioSrvId);
    }

    public IOServer getRemoteSrv() {
        if (null == remoteData)
            return null;
        return RoseSys.getIoServerById(remoteData.ioSrvId);
    }

    public StructRsbGUID getGuid() {
        return guid;
    }

    public boolean isFocused() {
        return isFocused;
    }

    public void setFocused(boolean isFocused) {
        this.isFocused = isFocused;
    }

    public String toString() {
        return "";
    }

    /**
     * Orders clusters by their overall status.
     *
     * @param o StructCluster
     * @return int
     */
    public int compareTo(StructCluster o) {
        if (null == o)
            return 1;

        int srcStatus = getStatus();
        int destStatus = o.getStatus();
        if (srcStatus > destStatus)
            return 1;
        if (srcStatus < destStatus)
            return -1;
        return 0;
    }

    /**
     * Finds the host data belonging to the given IO server, or null.
     *
     * @param ioSrvId int
     * @return HostData
     */
    private HostData queryHostData(int ioSrvId) {
        if (null != localData && localData.equal(ioSrvId))
            return localData;
        if (null != remoteData && remoteData.equal(ioSrvId))
            return remoteData;
        return null;
    }

    private HostData queryHostData(String hostId) {
        if (null != localData && localData.equal(hostId))
            return localData;
        if (null != remoteData && remoteData.equal(hostId))
            return remoteData;
        return null;
    }

    /**
     * Refreshes host, HA and connection status of a newly added host.
     *
     * @param cluSrv ClusterHostServer
     */
    private void initHostData(ClusterHostServer cluSrv) {
        // Host state is refreshed first so that the HA and connection refreshes see its new server
        // status when they check for 3 or 4.
        int ioSrvId = cluSrv.getIoSrvId();
        refreshHostState(ioSrvId);
        refreshHAStatus(ioSrvId);
        refreshCnnStatus(ioSrvId);
    }

    /**
     * Inner record holding one host's ids and its three status values, all starting at 3 until
     * refreshed.
     */
    private class HostData {
        int ioSrvId = 0;

        int cluSrvId = -1;

        String hostId = null;

        int srvStatus = 3;
        int haStatus = 3;
        int cnnStatus = 3;

        public HostData(int cluSrvId, int ioSrvId, String hostId) {
            this.cluSrvId = cluSrvId;
            this.ioSrvId = ioSrvId;
            this.hostId = hostId;
        }

        public boolean equals(int cluSrvId) {
            return this.cluSrvId == cluSrvId;
        }

        public boolean equal(int ioSrvId) {
            return this.ioSrvId == ioSrvId;
        }

        public boolean equal(String hostId) {
            return RoseString.isEqual(this.hostId, hostId);
        }

        /**
         * Lowest of the srv, ha and cnn status.
         *
         * @return int
         */
        public int getStatus() {
            // With server 5, HA 2 and connection 4, the host's status is 2.
            int min = Math.min(cnnStatus, haStatus);
            return Math.min(min, srvStatus);
        }

        public int getSrvStatus() {
            return srvStatus;
        }

        public void setSrvStatus(int srvStatus) {
            this.srvStatus = srvStatus;
        }

        public int getHaStatus() {
            return haStatus;
        }

        public void setHaStatus(int haStatus) {
            this.haStatus = haStatus;
        }

        public int getCnnStatus() {
            return cnnStatus;
        }

        public void setCnnStatus(int cnnStatus) {
            this.cnnStatus = cnnStatus;
        }

        /**
         * A host counts as OK only when its cluster server exists, is logged on and reports HA
         * alive.
         */
        public boolean isServerOK() {
            ClusterHostServer cluSrv = RoseSys.getCluHostServer(cluSrvId);
            if (null == cluSrv)
                return false;

            return cluSrv.isServerLogon() && cluSrv.isHaAlive();
        }

        /**
         * Returns 32767 when no cluster server is registered for this id; otherwise it passes on
         * the server's own result code.
         */
        public int modifyClusterName(String clusterName) {
            ClusterHostServer cluSrv = RoseSys.getCluHostServer(cluSrvId);
            if (null == cluSrv)
                return 32767;
            return cluSrv.modifyClusterName(clusterName);
        }

        public String getClusterName() {
            ClusterHostServer cluSrv = RoseSys.getCluHostServer(cluSrvId);
            if (null == cluSrv)
                return "";
            return cluSrv.getClusterName();
        }

    }

}
