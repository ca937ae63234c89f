/*
 * Supplies resource-monitor settings for one server. initialize binds the instance to an IOServer
 * by id and builds the data save directory from that server's OS type and HA home path. The
 * getters then read that server's HA job list. initialize must succeed before getPrivateData or
 * getMountpointList is called, because both use ioSrv. osType and defaultDataSavePath change only
 * inside initialize.
 */
package resource.monitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import rmintfpanel.ResMonConfig;

import server.IOServer;

import struct.StructHASysInfo;
import struct.struct_app_service_object;
import struct.struct_res_disk_data;

import sys.RoseSys;

public class ResMonConfigInstance implements ResMonConfig {

    private static final String WIN_DEFAULT_DATA_SAVE_PATH_DRIVE = "c:\\";
    private static final String WIN_DEFAULT_DATA_SAVE_PATH = "sysres\\data\\";
    private static final String UNIX_DEFAULT_DATA_SAVE_PATH = "sysres/data/";

    /**
     * Until initialize succeeds, this holds the relative Windows path with no drive.
     */
    private String defaultDataSavePath = WIN_DEFAULT_DATA_SAVE_PATH;

    private IOServer ioSrv = null;
    /**
     * Only 0 is treated as Windows; every other server type takes the Unix branches.
     */
    private int osType = 3;

    public ResMonConfigInstance() {
    }

    /**
     * Returns false and keeps the defaults when no server has this id. The home path is joined
     * directly to the suffix, so it needs its own trailing separator. Example: a Windows server
     * with no home path gives "c:\sysres\data\", and a Unix server with home "/opt/ha/" gives
     * "/opt/ha/sysres/data/".
     */
    public boolean initialize(int serverId) {
        this.ioSrv = RoseSys.getIoServerById(serverId);
        if(null == this.ioSrv)
            return false;

        this.osType = this.ioSrv.get_server_type();

        String haHomePath = null;
        StructHASysInfo haSysInfo = this.ioSrv.get_model().getHASysInfo();
        if(null != haSysInfo)
            haHomePath = haSysInfo.getHaHomePath();

        // 0: windows
        if(0 == this.osType) {
            if(null == haHomePath)
                haHomePath = ResMonConfigInstance.WIN_DEFAULT_DATA_SAVE_PATH_DRIVE;
            this.defaultDataSavePath = haHomePath + ResMonConfigInstance.WIN_DEFAULT_DATA_SAVE_PATH;
        }
        else {
            if(null == haHomePath)
                haHomePath = "/";
            this.defaultDataSavePath = haHomePath + ResMonConfigInstance.UNIX_DEFAULT_DATA_SAVE_PATH;
        }

        return true;
    }


    public String getDefaultDataSavePath() {
        return this.defaultDataSavePath;
    }

    /**
     * Returns the job names in list order, or an empty array when the list is null.
     */
    public String[] getPrivateData(){
        Vector<struct_app_service_object> jobs =  this.ioSrv.get_model().get_ha_job_list();
        if(null == jobs)
            return new String[0];

        int jobCount = jobs.size();
        String[] jobNameArry = new String[jobCount];
        for(int index=0; index<jobCount; index++)
            jobNameArry[index] = jobs.get(index).getName();
        return jobNameArry;
    }

    public String[] getMountpointList(){
        Vector<struct_app_service_object> jobs =  this.ioSrv.get_model().get_ha_job_list();
        if(null == jobs || 0 == jobs.size())
            return  new String[0];

        List<String> moutPointList = new ArrayList<String>();
        if(0 == this.osType) {
            // MOUNTPOINT中每个字符是一个盘符，"*"被跳过
            for(struct_app_service_object job : jobs) {
                Vector<struct_res_disk_data> disks = (job).getDiskRes().getDiskList();
                for(struct_res_disk_data disk : disks) {
                    String mnt = disk.getMountPoint();
                    // Example: a mount point "DE*" yields "D:" and "E:". Duplicates across jobs or
                    // disks are kept.
                    for(int j=0; j < mnt.length(); j++) {
                        char drive = mnt.charAt(j);
                        if('*' != drive) {
                            moutPointList.add(drive + ":");
                        }
                    }
                }
            }
        }
        else { // unix series
            for(struct_app_service_object job : jobs) {
                Vector<struct_res_disk_data> disks = (job).getDiskRes().getDiskList();
                for(struct_res_disk_data dev : disks) {
                    // Each Unix mount point string is added as it is, in job order and then disk
                    // order.
                    moutPointList.add( dev.getMountPoint());
                }
            }
        }
        return  moutPointList.toArray(new String[moutPointList.size()]);
    }
}
