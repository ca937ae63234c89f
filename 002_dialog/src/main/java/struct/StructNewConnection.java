/*
 * Holds the full set of settings for one replication connection and moves them to and from a
 * PRCCSocket stream in one fixed field order with padding. write_object and read_object mirror
 * each other field for field, and sizeof gives the matching byte count built from a constant base
 * plus the variable-length strings and nested structures. Most setters for the transmit, target
 * and verification groups also OR a bit into transmitBit, targetBit or verifyBit, which are sent
 * along with the values. The remirror trigger bitmap and the four per-trigger method words are
 * built through index-based helpers where who runs from 0 to 3. Source and target IP lists are
 * kept the same length, and a single count, ipCnt, drives both.
 */
package struct;

import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

public class StructNewConnection implements SocketSerializable {

    /**
     * Public connection-kind flags for the flags field; the constructor's default of 0x00000002
     * equals HA_CONNECT_FLAG.
     */
    public static final int NORMAL_CONNECT_FLAG = 0x00000001;
    public static final int HA_CONNECT_FLAG = 0x00000002;						/* HA:high availability */
    public static final int VIRTUAL_CONNECT_FLAG = 0x00000004;
    public static final int VIRTUAL_CONNECT_READ_FLAG = 0x00000008;

    /* transmit method mask */
    private static final int TRS_TRANSMIT_MODE = 0x00000001;
    private static final int TRS_SET_SYNC_TIMEOUT = 0x00000002;
    private static final int TRS_SET_ASYNC_TIMEOUT = 0x00000004;
    private static final int TRS_PACKETS_RATE = 0x00000008;
    private static final int TRS_SET_SIZE = 0x00000010;
    private static final int TRS_BANDWIDTH_LIMIT = 0x00000020;

    /* target option mask */
    private static final int TGT_ORPHANED_FILE = 0x00000001;
    private static final int TGT_FILES_SECURITY = 0x00000002;
    private static final int TGT_TARGET_WRITE_MODE = 0x00000004;
    private static final int TGT_USE_TARGRT_LOCK = 0x00000008;

    /* data verification mask */
    private static final int VERIFY_SET_SCHEDULE = 0x00000001;
    private static final int VERIFY_SET_START_TIME = 0x00000002;
    private static final int VERIFY_SET_VERIFY_INTERVAL = 0x00000004;
    private static final int VERIFY_SET_MIRROR_ON_VERIFY = 0x00000008;
    private static final int VERIFY_SET_VERIFY_METHOD = 0x00000010;
    private static final int VERIFY_SET_WRITE_LOG_FILE = 0x00000020;

    /* automatic remirror file data */
    private static final int ADV_REMIRROR_ON_SOURCE_STARTUP = 0x00000001;
    private static final int ADV_REMIRROR_ON_NETWORK_RESUME = 0x00000002;
    private static final int ADV_REMIRROR_ON_MANUAL_START = 0x00000004;
    private static final int ADV_REMIRROR_ON_PAGEFILE_CLEANUP = 0x00000008;
    private static final int ADV_REMIRROR_NOTHING = 0x00000000;
    /**
     * EDM and EFM are the low bits of a per-trigger method word; setRemirrorMethods maps
     * mirrorType 2 to EDM (1) and mirrorType 1 to EFM (2), and the FA/TA and AUBCS/DUBCS bits are
     * added only for mirrorType 2.
     */
    private static final int ADV_REMIRROR_EDM = 0x00000001;
    private static final int ADV_REMIRROR_EFM = 0x00000002;
    private static final int ADV_REMIRROR_FA_METHODS = 0x00000000;				/* file attribute: for metadata*/
    private static final int ADV_REMIRROR_TA_METHODS = 0x00000100;				/* time attribute: for metadata */
    private static final int ADV_REMIRROR_AUBCS_METHODS = 0x00020000;			/* for metadata */
    private static final int ADV_REMIRROR_DUBCS_METHODS = 0x00010000;			/* for metadata */
    private static final int ADV_REMIRROR_FM_METHODS = 0x00000000;				/* for metadata */

    /**
     * Each feature has a BITMAP bit in funBitmap that marks it as carried and a FLAG bit in
     * funcFlag that holds its on or off value; both pairs use equal values, so one bit position
     * serves both words.
     */
    private static final int CNN_FUNC_BITMAP_VERIFY_DEL_ORPHAN = 0x00000001;
    private static final int CNN_FUNC_FLAG_VERIFY_DEL_ORPHAN = 0x00000001;
    private static final int CNN_FUN_BITMAP_IP_AUTO_SWITCH = 0x00000002;
    private static final int CNN_FUN_FLAG_IP_AUTO_SWITCH = 0x00000002;

    private short connectionID; //Pair id with dataset(LOCAL)
    private short ipCnt; //Number of IP addresses in this connection
    private int flags; //Feature flags(LOCAL)
    private String connectionName; //Name of connection(IOWC)
    private Vector<StructIpAddr> sourceIP; //Vector for (destination)source IP addresses
    private Vector<StructIpAddr> targetIP; //Vector for target IP addresses
    private int targetListenPort;   //The port of target listening ExtMirr commands(LOCAL)
    private short funBitmap; //Bitmap for specify function/feature flags are made valid(1) or invalid(0)
    private short funcFlag; //Feature flags
    private String targetHostID; //Host ID of target(LOCAL)
    private String targetName; //Name of target ehost(IOWC)
    private short dataSetID; //Pair id with connection(LOCAL)
    private short mapType; //Type(available flag) for parameter mapType
    private int mapPathCount; //The number of mapped paths
    private Vector<struct_map_rule> mapPath; //When is mapping path a "rule" between connection and dataset
    private byte transmitBit; //Bitmap for specify parameters are made valid(1) or invalid(0)
    private byte replicationMode; //IOA(immediate online assurance),BOS(batch of safe),IOP(immediate online performance)
    private short syncTimeout; //Timeout of IOA
    private short asyncTimeout; //Timeout of BOS
    private byte packetsMirrorNum; //The maximum number of concurrent mirror connection
    private byte packetsRepNum; //The maximum number of concurrent replication connection
    private int packageSize; //Transfer packagesize
    private int cacheSize; //Source cache size
    private int bandwidthLimit; //Transfer bandwidth limit
    private byte targetBit; //Bitmap for dealing of targetParam
    private byte fileOwnerType; //Security property of target malicious file
    private byte targetParam; //Target write mode
    private byte deleteOrMove; //Target orphaned file
    private int useTargetLock; //Weather or not to use target file lock
    private String orphanedFilesFolder; //Folder name of target orphaned file
    private byte verifyBit; //Bitmap for specify parameters are made valid(1) or invalid(0)
    private byte isRunTimedVerify; //Is run timed verify or not
    /**
     * Created once in the constructor and updated in place by setStartTime and read_object, so the
     * reference handed out by getVerifyStartTime stays valid.
     */
    private struct_date StartTime; //Start time of the timed validation task
    private short Interval; //How much interval of the reverification is
    private short IntervalUnit; //The unit of interval
    private byte isMirrorOnVerify; //If a mirror should be run on verification
    private byte verifyByIfNewer; //Is control the task of validation by last modify time
    private byte verifyByChecksum; //Way to verify
    private byte isWriteLog; //If write verify logs
    private int setBitmapAdvance; /// If re-mirror file when source started up
    /**
     * Remirror method words, one for each trigger, picked by who in setRemirrorMethods and the
     * isRemirror* tests: 0 is advSrvStart, 1 advCnnStart, 2 advReconnect, 3 advClearPagefile.
     */
    private int advSrvStart;
    private int advCnnStart;
    private int advReconnect;
    private int advClearPagefile;
    private byte mirrorStartAtOnce; //If start mirror at once
    private byte mirrorModeOnInit; //Mirror type: full=metadata,later=metadata,trand=never
    private byte mirrorByIfNewer; //Is control the task of mirror by last modify time
    private byte mirrorByChecksum; //Way to mirror
    private byte replicationStartAtOnce; //If start replication at once
    private StructCnnExtendParam extendParam;
    private StructRsbGUID groupGUID = new StructRsbGUID(); //GUID of replication group
    /**
     * These four remirror fields and datasetName are neither written by write_object nor read by
     * read_object, so they keep their values only within this object.
     */
    private byte remirrorOnSourceStartup;//if(1) as start up then remirror
    private byte remirrorModeReconnect; //Ways of remirror:0:full,1:metadata check,2:never
    private byte remirrorByIfNewer; //Weather or not to remirror by newer
    private byte remirrorByChecksum;
    private String datasetName=null;

    /**
     * Defaults mark nothing as set: transmitBit, targetBit and verifyBit start at 0, so default
     * timeouts, packet counts and sizes are sent without their valid bits. connectionID -1 is the
     * value held until setConnectionID or read_object replaces it.
     */
    public StructNewConnection() {
        connectionID = -1;
        ipCnt = 0;
        flags = 0x00000002;
        sourceIP = new Vector<StructIpAddr>();
        targetIP = new Vector<StructIpAddr>();
        targetListenPort = 0;
        targetHostID = null;
        mapPathCount = 0;
        mapPath = new Vector<struct_map_rule>();
        transmitBit = 0;
        replicationMode = 1;
        syncTimeout = 60;
        asyncTimeout = 20;
        packetsMirrorNum = 1;
        packetsRepNum = 5;
        packageSize = 8;
        cacheSize = 1;
        targetBit = 0;
        verifyBit = 0;  //Bitmap for specify parameters are made valid(1) or invalid(0)
        isRunTimedVerify = 0;
        StartTime = new struct_date();
        Interval = 0;
        IntervalUnit = 0;
        isMirrorOnVerify = 0;
        verifyByIfNewer = 0;
        verifyByChecksum = 0;
        isWriteLog = 0;
        mirrorStartAtOnce = 1;
        mirrorModeOnInit = 0;
        mirrorByIfNewer = 0;
        mirrorByChecksum = 0;
        replicationStartAtOnce = 1;
        extendParam = new StructCnnExtendParam();
    }

    @Override
    public int sizeof(PRCCSocket sock) {
        // Starts from a constant base of 168 for the fixed-width part and adds the three
        // length-prefixed strings, the map rules, both IP lists and the nested structures; when a
        // field or pad is added to write_object this base has to change with it.
        int s = 168;
        s += PRCCSocket.getIOWCStringOutputSize(connectionName, true)
                + PRCCSocket.getIOWCStringOutputSize(targetName, true)
                + PRCCSocket.getIOWCStringOutputSize(orphanedFilesFolder, true);

        // Counts come from mapPathCount and ipCnt, not from the vector sizes, so each count must
        // not exceed its vector's size or elementAt throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < mapPathCount; i++) {
            struct_map_rule rule = (struct_map_rule) mapPath.elementAt(i);
            s += rule.sizeof(sock);
        }

        for (int i = 0; i < ipCnt; i++) {
            s += ((StructIpAddr) sourceIP.elementAt(i)).sizeof(sock);
        }

        // Target IPs are counted with the same ipCnt as source IPs because the two lists are kept
        // equal in length.
        for (int i = 0; i < ipCnt; i++) {
            s += ((StructIpAddr) targetIP.elementAt(i)).sizeof(sock);
        }

        s += StartTime.sizeof(sock);
        s += this.extendParam.sizeof(sock);
        s += groupGUID.sizeof(sock);
        return s;
    }

    /**
     * Writes nothing for a null or empty list, yet write_object has already written mapPathCount,
     * so the count and the list must agree for the stream to stay aligned; otherwise it writes the
     * first mapPathCount rules with a null tag.
     */
    private void writeMapPaths(PRCCSocket sock, SocketOutput out, Vector<struct_map_rule> l) throws Exception {
        if (l == null || l.isEmpty()) {
            return;
        }

        for (int i = 0; i < mapPathCount; i++) {
            struct_map_rule rule = (struct_map_rule) l.elementAt(i);
            rule.write_object(sock, out, null);
        }

    }

    /**
     * Field order and pad widths (8, 12, 8, 14, 4, 3) must match read_object exactly, since the
     * reader has no field markers and a single shifted byte misreads every later field.
     */
    public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
        out.writeShort(connectionID);
        out.writeShort(ipCnt);
        out.writeInt(flags);
        out.writeIOWCString(connectionName);
        // All source addresses go out first, then all target addresses, each loop running ipCnt
        // times; pairs are matched by position across the two lists.
        for (int i = 0; i < ipCnt; i++) {
            ((StructIpAddr) sourceIP.elementAt(i)).write_object(sock, out, Tag);
        }
        for (int i = 0; i < ipCnt; i++) {
            ((StructIpAddr) targetIP.elementAt(i)).write_object(sock, out, Tag);

        }
        out.writeInt(targetListenPort);
        out.writeShort(funBitmap);
        out.writeShort(funcFlag);
        // Host ID is written into a fixed 16-unit slot, unlike the length-prefixed IOWC strings
        // around it.
        out.writeUTFString(targetHostID, 16);
        out.writeIOWCString(targetName);
        out.writeShort(dataSetID);
        out.writeShort(mapType);
        out.writeInt(mapPathCount);
        writeMapPaths(sock, out, mapPath);
        out.writePadBytes(8);
        out.writeByte(transmitBit);
        out.writeByte(replicationMode);
        out.writeShort(syncTimeout);
        out.writeShort(asyncTimeout);
        out.writeByte(packetsMirrorNum);
        out.writeByte(packetsRepNum);
        out.writeInt(packageSize);
        out.writeInt(cacheSize);
        out.writeInt(bandwidthLimit);
        out.writePadBytes(12);
        out.writeByte(targetBit);
        out.writeByte(fileOwnerType);
        out.writeByte(targetParam);
        out.writeByte(deleteOrMove);
        out.writeInt(useTargetLock);
        out.writeIOWCString(orphanedFilesFolder);
        out.writePadBytes(8);
        out.writeByte(verifyBit);
        out.writeByte(isRunTimedVerify);
        out.writePadBytes(14);
        StartTime.write_object(sock, out, Tag);
        out.writeShort(Interval);
        out.writeShort(IntervalUnit);
        out.writeByte(isMirrorOnVerify);
        out.writeByte(verifyByIfNewer);
        out.writeByte(verifyByChecksum);
        out.writeByte(isWriteLog);
        out.writeInt(setBitmapAdvance);
        out.writeInt(advSrvStart);
        out.writeInt(advCnnStart);
        out.writeInt(advReconnect);
        out.writeInt(advClearPagefile);
        out.writePadBytes(4);
        out.writeByte(mirrorStartAtOnce);
        out.writeByte(mirrorModeOnInit);
        out.writeByte(mirrorByIfNewer);
        out.writeByte(mirrorByChecksum);
        out.writeByte(replicationStartAtOnce);
        out.writePadBytes(3);
        // The extended parameters carry their own copy of the connection ID, so it is refreshed
        // here just before writing; this changes extendParam as a side effect of serializing.
        extendParam.setConnectId(connectionID);
        extendParam.write_object(sock, out, Tag);
        groupGUID.write_object(sock, out, Tag);
    }

    /**
     * Reads exactly cnt rules into a new vector, so the result replaces mapPath instead of being
     * merged with it.
     */
    private Vector<struct_map_rule> readMapPaths(PRCCSocket sock, SocketInput in, int cnt) throws Exception {
        Vector<struct_map_rule> v = new Vector<struct_map_rule>();
        v.removeAllElements();
        for (int i = 0; i < cnt; i++) {
            struct_map_rule rule = new struct_map_rule();
            rule.read_object(sock, in, null);
            v.add(rule);
        }
        return v;
    }

    @SuppressWarnings("unused")
    public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
        connectionID = in.readShort();
        // An Integer tag of 0x10 reads only the connection ID, skips 6 more bytes and returns,
        // leaving every other field as it was.
        if (Tag != null && Tag instanceof Integer) {
            int subFileID = ((Integer) Tag).intValue();
            if(subFileID == 0x10){
            	in.skipBytes(6);
            	return;
            }
        }

        ipCnt = in.readShort();
        flags = in.readInt();
        connectionName = in.readIOWCString();
        StructIpAddr ip = null;
        // The same Tag is passed to every nested read, so nested structures see the same mode as
        // this one.
        for (int i = 0; i < ipCnt; i++) {
            ip = new StructIpAddr();
            ip.read_object(sock, in, Tag);
            sourceIP.add(ip);
        }
        for (int i = 0; i < ipCnt; i++) {
            ip = new StructIpAddr();
            ip.read_object(sock, in, Tag);
            targetIP.add(ip);
        }
        targetListenPort = in.readInt();
        funBitmap = in.readShort();
        funcFlag = in.readShort();
        targetHostID = in.readUTFString(16);
        targetName = in.readIOWCString();

        dataSetID = in.readShort();
        mapType = in.readShort();
        // The count is stored as read even when zero or negative; sizeof and writeMapPaths then
        // loop zero times for it.
        mapPathCount = in.readInt();

        // Map rules are read only when the count is positive. Otherwise
        // mapPath keeps its previous contents and no rule bytes are consumed.
        if (mapPathCount <= 0) {
        } else {
            mapPath = readMapPaths(sock, in, mapPathCount);
        }


        // Skips the 8 pad bytes written after the map rules; every skipBytes here matches a
        // writePadBytes in write_object.
        in.skipBytes(8);
        
        transmitBit = in.readByte();
        replicationMode = in.readByte();
        syncTimeout = in.readShort();
        asyncTimeout = in.readShort();
        packetsMirrorNum = in.readByte();
        packetsRepNum = in.readByte();
        packageSize = in.readInt();
        cacheSize = in.readInt();
        bandwidthLimit = in.readInt();
        in.skipBytes(12);
        targetBit = in.readByte();
        fileOwnerType = in.readByte();
        targetParam = in.readByte();
        deleteOrMove = in.readByte();
        useTargetLock = in.readInt();
        orphanedFilesFolder = in.readIOWCString();
        in.skipBytes(8);
        verifyBit = in.readByte();
        isRunTimedVerify = in.readByte();
        in.skipBytes(14);
        StartTime.read_object(sock, in, Tag);
        Interval = in.readShort();
        IntervalUnit = in.readShort();
        isMirrorOnVerify = in.readByte();
        verifyByIfNewer = in.readByte();
        verifyByChecksum = in.readByte();
        isWriteLog = in.readByte();
        setBitmapAdvance = in.readInt();
        advSrvStart = in.readInt();
        advCnnStart = in.readInt();
        advReconnect = in.readInt();
        advClearPagefile = in.readInt();
        in.skipBytes(4);
        mirrorStartAtOnce = in.readByte();
        mirrorModeOnInit = in.readByte();
        mirrorByIfNewer = in.readByte();
        mirrorByChecksum = in.readByte();
        replicationStartAtOnce = in.readByte();
        in.skipBytes(3);
        // The extended parameters and the group GUID come last, in the same order write_object
        // puts them.
        extendParam.read_object(sock, in, Tag);
        groupGUID.read_object(sock, in, Tag);
    }

    /**
     * Returns a shallow copy, so adding or removing entries does not change this object; the rules
     * themselves are shared. Throws NullPointerException if setMapPath(null) left mapPath null.
     */
    public Vector<struct_map_rule> getMappingPaths() {
        return new Vector<struct_map_rule>(mapPath);
    }

    public void setConnectionName(String name) {
        connectionName = name;
    }

    /**
     * The cast keeps only the low 16 bits: 70000 becomes 4464, and values above 32767 turn
     * negative.
     */
    public void setConnectionID(int id) {
        connectionID = (short) id;
    }

    /**
     * With assertions enabled for this class, a non-null list must match targetIP's size, so
     * changing the pair count one list at a time fails; use setConnectionIpPair for that. ipCnt
     * follows the new list, and null sets it to 0 whatever targetIP holds.
     */
    public void setSourceIP(Vector<StructIpAddr> ip) {
        if ((targetIP != null) && (null != ip)) {
            if (!assertionsOff && ip.size() != targetIP.size()) {
                throw new AssertionError();
            }
        }
        this.sourceIP = ip;
        this.ipCnt = ((short) (ip != null ? ip.size() : 0));
    }

    /**
     * Same rule as setSourceIP in the other direction: ipCnt is taken from this list, so the last
     * of the two setters decides the count.
     */
    public void setTargetIP(Vector<StructIpAddr> ip) {
        if ((sourceIP != null) && (ip != null)) {
            if (!assertionsOff && ip.size() != sourceIP.size()) {
                throw new AssertionError();
            }
        }
        this.targetIP = ip;
        this.ipCnt = ((short) (ip != null ? ip.size() : 0));
    }

    /**
     * Expects exactly two lists, source at index 0 and target at index 1, of equal size; on any
     * mismatch it returns false and changes nothing. The lists are stored by reference, not
     * copied, so later changes to them are seen here without ipCnt being updated.
     */
    public boolean setConnectionIpPair(Vector<Vector<StructIpAddr>> ipPair) {
        if ((ipPair == null) || (ipPair.size() != 2) || (((Vector) ipPair.get(0)).size() != ((Vector) ipPair.get(1)).size())) {
            return false;
        }
        this.ipCnt = ((short) ((Vector) ipPair.get(0)).size());
        this.sourceIP = ((Vector) ipPair.get(0));
        this.targetIP = ((Vector) ipPair.get(1));
        return true;
    }

    public void setTargetListenPort(int port) {
        targetListenPort = port;
    }

    public void setTargetHostID(String hostID) {
        targetHostID = hostID;
    }

    public void setTargetName(String name) {
        targetName = name;
    }

    public void setDatasetID(int id) {
        dataSetID = (short) id;
    }

    public void setMapType(int type) {
        mapType = (short) type;
    }

    public void setMapPath(Vector<struct_map_rule> mappings) {
        if (mappings == null) {
            mapPath = null;
        } else {
            mapPath = new Vector<struct_map_rule>(mappings);
        }

        this.mapPathCount = (this.mapPath == null ? 0 : this.mapPath.size());
    }

    public String getConnectionName() {
        return connectionName;
    }

    public int getConnectionID() {
        return connectionID;
    }

    public Vector<StructIpAddr> getSourceIP() {
        return sourceIP;
    }

    public Vector<StructIpAddr> getTargetIP() {
        return targetIP;
    }

    public int getTargetListenPort() {
        return targetListenPort;
    }

    public String getTargetHostID() {
        return targetHostID;
    }

    public String getTargetName() {
        return targetName;
    }

    public int getDatasetID() {
        return dataSetID;
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * Source and target counts are the same field because both lists are kept at equal length.
     */
    public int getSourceIpCount() {
        return ipCnt;
    }

    public int getTargetIpCount() {
        return ipCnt;
    }

    public Vector<struct_map_rule> getMapPath() {
        return new Vector<struct_map_rule>(mapPath);
    }

    /**
     * Each transmit setter stores its value and ORs its TRS bit into transmitBit; bits are never
     * cleared, so calling setSyncTimeout(30) then setBandwidthLimit(100) on a fresh object gives
     * transmitBit 0x22.
     */
    public void setReplicationMode(int mode) {
        replicationMode = (byte) mode;
        transmitBit = (byte) (transmitBit | 0x1);
    }

    public void setSyncTimeout(int timeout) {
        syncTimeout = (short) timeout;
        transmitBit = (byte) (transmitBit | 0x2);
    }

    public void setAsyncTimeout(int timeout) {
        asyncTimeout = (short) timeout;
        transmitBit = (byte) (transmitBit | 0x4);
    }

    /**
     * Only packetsRepNum is set and read through this pair; packetsMirrorNum keeps its constructor
     * default of 1 unless read_object replaces it.
     */
    public void setPacketsRate(int num) {
        packetsRepNum = (byte) num;
        transmitBit = (byte) (transmitBit | 0x8);
    }

    public void setPackageSize(int size) {
        packageSize = size;
        transmitBit = (byte) (transmitBit | 0x10);
    }

    /**
     * Package size and cache size share the 0x10 size bit, so the receiver cannot tell which of
     * the two was set.
     */
    public void setCacheSize(int size) {
        cacheSize = size;
        transmitBit = (byte) (transmitBit | 0x10);
    }

    public void setBandwidthLimit(int bw) {
        bandwidthLimit = bw;
        transmitBit = (byte) (transmitBit | 0x20);
    }

    public int getReplicationMode() {
        return replicationMode;
    }

    public int getSyncTimeout() {
        return syncTimeout;
    }

    public int getAsyncTimeout() {
        return asyncTimeout;
    }

    public int getPacketsRate() {
        return packetsRepNum;
    }

    public int getPackageSize() {
        return packageSize;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public int getBandwidthLimit() {
        return bandwidthLimit;
    }

    public int getTargetLockState() {
        return useTargetLock;
    }

    /**
     * Only the value 1 counts as using the lock; any other value, including 2 or -1, reads as
     * false.
     */
    public boolean isUseTargetLock() {
        return useTargetLock == 1;
    }

    /**
     * A sync timeout of 0 is taken to mean no timeout.
     */
    public boolean isSyncNeverTimeout() {
        return syncTimeout == 0;
    }

    /**
     * Target setters follow the transmit pattern with targetBit: 0x1 orphaned-file handling, 0x2
     * file security, 0x4 write mode, 0x8 target lock; the bits are only ever set.
     */
    public void setFilesSecurity(int type) {
        fileOwnerType = (byte) type;
        targetBit = (byte) (targetBit | 0x2);
    }

    public void setTargetWriteMode(int mode) {
        targetParam = (byte) mode;
        targetBit = (byte) (targetBit | 0x4);
    }

    public void setOrphanedFileDeleteOrMove(int dm) {
        deleteOrMove = (byte) dm;
        targetBit = (byte) (targetBit | 0x1);
    }

    public StructCnnExtendParam getExtend() {
        return extendParam;
    }

    public void setConnGroupGUID(StructRsbGUID groupGUID) {
        this.groupGUID = groupGUID;
    }

    public StructRsbGUID getConnGroupGUID() {
        return groupGUID;
    }

    public void setTargetLock(int targetLock) {
        useTargetLock = targetLock;
        targetBit = (byte) (targetBit | 0x8);
    }

    /**
     * Shares the 0x1 bit with setOrphanedFileDeleteOrMove, so setting the folder also marks the
     * delete-or-move choice as valid.
     */
    public void setOrphanedFileMoveTo(String folder) {
        orphanedFilesFolder = folder;
        targetBit = (byte) (targetBit | 0x1);
    }

    public int getFilesSecurity() {
        return fileOwnerType;
    }

    public int getTargetWriteMode() {
        return targetParam;
    }

    public int getOrphanedFileDeleteOrMove() {
        return deleteOrMove;
    }

    public String getOrphanedFileMoveTo() {
        return orphanedFilesFolder;
    }

    /**
     * Verification setters OR bits into verifyBit: 0x1 schedule, 0x2 start time, 0x4 interval and
     * unit, 0x8 mirror on verify, 0x10 method, 0x20 log; as with the other groups, no setter
     * clears them.
     */
    public void setVerifySchedule(boolean is) {
        isRunTimedVerify = (byte) (is ? 1 : 0);
        verifyBit = (byte) (verifyBit | 0x1);
    }

    /**
     * Fields are changed in place on the shared StartTime object; the month, day and time parts
     * are bytes and the year is a short, with no range check.
     */
    public void setStartTime(short year, byte month, byte day, byte hour, byte minute, byte second) {
        StartTime.day = day;
        StartTime.year = year;
        StartTime.month = month;
        StartTime.hour = hour;
        StartTime.minute = minute;
        StartTime.second = second;
        verifyBit = (byte) (verifyBit | 0x2);
    }

    public void setReverificationInterval(int val) {
        Interval = ((short) val);
        verifyBit = (byte) (verifyBit | 0x4);
    }

    /**
     * Interval and its unit share bit 0x4, so setting either one marks both as valid.
     */
    public void setReverificationIntervalUnit(int u) {
        IntervalUnit = ((short) u);
        verifyBit = (byte) (verifyBit | 0x4);
    }

    public void setRemirrorOnVerify(boolean yes) {
        isMirrorOnVerify = (byte) (yes ? 1 : 0);
        verifyBit = (byte) (verifyBit | 0x8);
    }

    public void setWriteLogOnVerify(boolean yes) {
        isWriteLog = (byte) (yes ? 1 : 0);
        verifyBit = (byte) (verifyBit | 0x20);
    }

    /**
     * Verify method codes: 2 always uses BCS, 1 uses it optionally, 0 compares the whole file; all
     * three share bit 0x10.
     */
    public void setVerifyAlwaysWithBCS() {
        verifyByChecksum = 2;
        verifyBit = (byte) (verifyBit | 0x10);
    }

    public void setVerifyOptionalWithBCS() {
        verifyByChecksum = 1;
        verifyBit = (byte) (verifyBit | 0x10);
    }

    public void setVerifyWholeFile() {
        verifyByChecksum = 0;
        verifyBit = (byte) (verifyBit | 0x10);
    }

    /**
     * The if-newer switch shares bit 0x10 with the checksum method, so both are marked valid
     * together.
     */
    public void setVerifyByIfNewer(boolean yes) {
        verifyByIfNewer = (byte) (yes ? 1 : 0);
        verifyBit = (byte) (verifyBit | 0x10);
    }

    public boolean isVerifySchedule() {
        return isRunTimedVerify == 1;
    }

    /**
     * Returns the internal object itself; changing it alters what write_object sends but does not
     * set verifyBit 0x2.
     */
    public struct_date getVerifyStartTime() {
        return StartTime;
    }

    /**
     * Any positive interval turns reverification on; 0 or a negative value turns it off.
     */
    public boolean isShouldReverify() {
        return this.Interval > 0;
    }

    public int getReverificationInterval() {
        return this.Interval;
    }

    public int getReverificationIntevalType() {
        return this.IntervalUnit;
    }

    public boolean isRemirrorOnVerify() {
        return this.isMirrorOnVerify == 1;
    }

    public boolean isWriteLogOnVerify() {
        return this.isWriteLog == 1;
    }

    public boolean isVerifyAlwaysWithBCS() {
        return this.verifyByChecksum == 2;
    }

    public boolean isVerifyOptionalWithBCS() {
        return this.verifyByChecksum == 1;
    }

    public boolean isVerifyWholeFile() {
        return this.verifyByChecksum == 0;
    }

    public boolean isVerifyByIfNewer() {
        return this.verifyByIfNewer == 1;
    }

    public void setRemirrorOnSourceStartup(boolean yes) {
        remirrorOnSourceStartup = (byte) (yes ? 1 : 0);
    }

    public void setRemirrorModeOnReconnect(int mode) {
        remirrorModeReconnect = (byte) mode;
    }

    public void setRemirrorAlwaysWithBCS() {
        remirrorByChecksum = 2;
    }

    public void setRemirrorOptionalWithBCS() {
        remirrorByChecksum = 1;
    }

    public void setRemirrorWholeFile() {
        remirrorByChecksum = 0;
    }

    public void setRemirrorByIfNewer(boolean yes) {
        remirrorByIfNewer = (byte) (yes ? 1 : 0);
    }

    public boolean isRemirrorOnSourceStartup() {
        return remirrorOnSourceStartup == 1;
    }

    public byte getRemirrorModeOnReconnect() {
        return remirrorModeReconnect;
    }

    public boolean isRemirrorAlwaysWithBCS() {
        return remirrorByChecksum == 2;
    }

    public boolean isRemirrorOptionalWithBCS() {
        return remirrorByChecksum == 1;
    }

    public boolean isRemirrorWholeFile() {
        return remirrorByChecksum == 0;
    }

    public boolean isRemirrorByIfNewer() {
        return remirrorByIfNewer == 1;
    }

    /**
     * Bit 1 of setBitmapAdvance; -2 is ~1 in two's complement, so the and-mask clears bit 0 and
     * leaves the rest. The next three setters do the same for bits 2, 4 and 8 with -3, -5 and -9.
     */
    public void setRemirrorSourceStartup(boolean yes) {
        if (yes) {
            setBitmapAdvance |= 1;
        } else {
            setBitmapAdvance &= -2;
        }
    }

    public void setRemirrorNetworkResume(boolean yes) {
        if (yes) {
            setBitmapAdvance |= 2;
        } else {
            setBitmapAdvance &= -3;
        }
    }

    public void setRemirrorManualStart(boolean yes) {
        if (yes) {
            setBitmapAdvance |= 4;
        } else {
            setBitmapAdvance &= -5;
        }
    }

    public void setRemirrorPagefileCleanup(boolean yes) {
        if (yes) {
            setBitmapAdvance |= 8;
        } else {
            setBitmapAdvance &= -9;
        }
    }

    /**
     * who is 0-based: 0 to 3 select bits 1, 2, 4 and 8, so who 2 reaches case 3 and touches bit 4;
     * any other who changes nothing and reports nothing.
     */
    public void setRemirrorBitMap(int who, boolean yes) {
        switch (who + 1) {
            case 1:
                if (yes) {
                    setBitmapAdvance |= 1;
                } else {
                    setBitmapAdvance &= -2;
                }
                break;
            case 2:
                if (yes) {
                    setBitmapAdvance |= 2;
                } else {
                    setBitmapAdvance &= -3;
                }
                break;
            case 3:
                if (yes) {
                    setBitmapAdvance |= 4;
                } else {
                    setBitmapAdvance &= -5;
                }
                break;
            case 4:
                if (yes) {
                    setBitmapAdvance |= 8;
                } else {
                    setBitmapAdvance &= -9;
                }
                break;
        }
    }

    /**
     * Builds a method word and replaces the selected trigger's word with it, so earlier bits for
     * that trigger are dropped. Example: who 1, mirrorType 2, isFa false, mirrorMethod 1 gives 1 |
     * 0x100 | 0x10000 = 65793 in advCnnStart.
     */
    public boolean setRemirrorMethods(int who, int mirrorType, boolean isFa, int mirrorMethod) {
        int tmp = 0;
        switch (mirrorType) {
            case 0:
                tmp |= 0;
                break;
            case 1:
                tmp |= 2;
                break;
            case 2:
                tmp |= 1;
                break;
            default:
                return false;
        }

        // FA/TA and the checksum method are added only for mirrorType 2; for types 0 and 1 isFa
        // and mirrorMethod are ignored, so an out-of-range mirrorMethod fails only with type 2.
        if (mirrorType == 2) {
            if (isFa) {
                tmp |= 0;
            } else {
                tmp |= 256;
            }
            switch (mirrorMethod) {
                case 0:
                    tmp |= 131072;
                    break;
                case 1:
                    tmp |= 65536;
                    break;
                case 2:
                    tmp |= 0;
                    break;
                default:
                    return false;
            }
        }
        // Returns false without touching any field when who is outside 0 to 3, even though the
        // word was already built; invalid mirrorType or mirrorMethod also return before any field
        // changes.
        switch (who + 1) {
            case 1:
                advSrvStart = 0;
                advSrvStart |= tmp;
                break;
            case 2:
                advCnnStart = 0;
                advCnnStart |= tmp;
                break;
            case 3:
                advReconnect = 0;
                advReconnect |= tmp;
                break;
            case 4:
                advClearPagefile = 0;
                advClearPagefile |= tmp;
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Or-ing with 0 leaves the word as is, so this is true only when the whole method word for the
     * trigger is zero, the value setRemirrorMethods builds for mirrorType 0.
     */
    public boolean isRemirrorNothing(int who) {
        switch (who + 1) {
            case 1:
                return (advSrvStart | 0) == 0;
            case 2:
                return (advCnnStart | 0) == 0;
            case 3:
                return (advReconnect | 0) == 0;
            case 4:
                return (advClearPagefile | 0) == 0;
        }

        return false;
    }

    /**
     * Bit 0x2 is set by setRemirrorMethods for mirrorType 1; as with each test below, who outside
     * 0 to 3 yields false.
     */
    public boolean isRemirrorEFM(int who) {
        switch (who + 1) {
            case 1:
                return (advSrvStart & 0x2) == 2;
            case 2:
                return (advCnnStart & 0x2) == 2;
            case 3:
                return (advReconnect & 0x2) == 2;
            case 4:
                return (advClearPagefile & 0x2) == 2;
        }

        return false;
    }

    public boolean isRemirrorEDM(int who) {
        switch (who + 1) {
            case 1:
                return (advSrvStart & 0x1) == 1;
            case 2:
                return (advCnnStart & 0x1) == 1;
            case 3:
                return (advReconnect & 0x1) == 1;
            case 4:
                return (advClearPagefile & 0x1) == 1;
        }

        return false;
    }

    /**
     * FA is stored as the absence of bit 0x100, so this is true whenever that bit is clear,
     * including for a word of zero.
     */
    public boolean isRemirrorFA(int who) {
        switch (who + 1) {
            case 1:
                return (advSrvStart & 0x100) != 256;
            case 2:
                return (advCnnStart & 0x100) != 256;
            case 3:
                return (advReconnect & 0x100) != 256;
            case 4:
                return (advClearPagefile & 0x100) != 256;
        }

        return false;
    }

    /**
     * Bit 0x20000 is set for mirrorMethod 0 when mirrorType is 2.
     */
    public boolean isRemirrorAUBCS(int who) {
        switch (who + 1) {
            case 1:
                return (advSrvStart & 0x20000) == 131072;
            case 2:
                return (advCnnStart & 0x20000) == 131072;
            case 3:
                return (advReconnect & 0x20000) == 131072;
            case 4:
                return (advClearPagefile & 0x20000) == 131072;
        }

        return false;
    }

    /**
     * Bit 0x10000 is set for mirrorMethod 1 when mirrorType is 2.
     */
    public boolean isRemirrorDUBCS(int who) {
        switch (who + 1) {
            case 1:
                return (advSrvStart & 0x10000) == 65536;
            case 2:
                return (advCnnStart & 0x10000) == 65536;
            case 3:
                return (advReconnect & 0x10000) == 65536;
            case 4:
                return (advClearPagefile & 0x10000) == 65536;
        }

        return false;
    }

    /**
     * FM has the value 0 in setRemirrorMethods, so it is tested with a mask of 0: for who 0 to 3
     * the result is true whatever the word holds, and false for any other who.
     */
    public boolean isRemirrorFM(int who) {
        switch (who + 1) {
            case 1:
                return (advSrvStart & 0) == 0;
            case 2:
                return (advCnnStart & 0) == 0;
            case 3:
                return (advReconnect & 0) == 0;
            case 4:
                return (advClearPagefile & 0) == 0;
        }

        return false;
    }

    public void setMirrorStartAtOnce(boolean yes) {
        mirrorStartAtOnce = (byte) (yes ? 1 : 0);
    }

    /**
     * Stored as a raw byte with no range check and, unlike the grouped setters above, without
     * setting any valid bit.
     */
    public void setMirrorModeOnInit(int mode) {
        mirrorModeOnInit = (byte) mode;
    }

    public void setMirrorByIfNewer(boolean yes) {
        mirrorByIfNewer = (byte) (yes ? 1 : 0);
    }

    /**
     * Mirror method codes follow the same scheme as verification: 2 always BCS, 1 optional BCS, 0
     * whole file.
     */
    public void setMirrorAlwaysWithBCS() {
        mirrorByChecksum = 2;
    }

    public void setMirrorOptionalWithBCS() {
        mirrorByChecksum = 1;
    }

    public void setMirrorWholeFile() {
        mirrorByChecksum = 0;
    }

    public void setReplicationStartAtOnce(boolean y) {
        replicationStartAtOnce = (byte) (y ? 1 : 0);
    }

    public boolean isMirrorStartAtOnce() {
        return mirrorStartAtOnce == 1;
    }

    public boolean isReplicationStartAtOnce() {
        return replicationStartAtOnce == 1;
    }

    public byte getMirrorModeOnInit() {
        return mirrorModeOnInit;
    }

    public boolean isMirrorAlwaysWithBCS() {
        return mirrorByChecksum == 2;
    }

    public boolean isMirrorOptionalWithBCS() {
        return mirrorByChecksum == 1;
    }

    public boolean isMirrorWholeFile() {
        return mirrorByChecksum == 0;
    }

    public boolean isMirrorByIfNewer() {
        return mirrorByIfNewer == 1;
    }

    public String getDatasetName() {
        return datasetName;
    }
    
    public void setDatasetName(String name){
        datasetName = name;
    }
    
    
    /**
     * Replaces the whole flags word, dropping the HA default unless the caller includes it again.
     */
    public void setConnectFlags(int flags) {
    	this.flags = flags;
    }
    
    
    public int getConnectFlags() {
    	return flags;
    }
    

    public byte getVerifyByCheckSum() {
        return this.verifyByChecksum;
    }

    public int getAdvSrvStart() {
        return this.advSrvStart;
    }

    public int getAdvReconnect() {
        return this.advReconnect;
    }

    public int getAdvClearPageFile() {
        return this.advClearPagefile;
    }

    public int getMirrorByChecksum() {
        return this.mirrorByChecksum;
    }

    /**
     * Raw setter that stores the code without setting verifyBit 0x10, unlike setVerifyWholeFile
     * and the other method setters.
     */
    public void setVerifyByCheckSum(int value) {
        this.verifyByChecksum = (byte) value;
    }

    /**
     * These raw setters store a whole method word with none of the checks setRemirrorMethods
     * applies.
     */
    public void setAdvSrvStart(int value) {
        this.advSrvStart = value;
    }

    public void setAdvCnnStart(int value) {
        this.advCnnStart = value;
    }

    public void setAdvReconnect(int value) {
        this.advReconnect = value;
    }

    public void setAdvClearPageFile(int value) {
        this.advClearPagefile = value;
    }

    public void setMirrorByChecksum(int value) {
        mirrorByChecksum = (byte) value;
    }

    /**
     * Both branches set the bitmap bit, so turning the feature off is still sent as an explicit
     * value; only the flag bit differs between on and off.
     */
    public void setFunDelOrphan(boolean b) {
        if (b) {
            funBitmap |= CNN_FUNC_BITMAP_VERIFY_DEL_ORPHAN;
            funcFlag |= CNN_FUNC_FLAG_VERIFY_DEL_ORPHAN;
        } else {
            funBitmap |= CNN_FUNC_BITMAP_VERIFY_DEL_ORPHAN;
            funcFlag &= (~CNN_FUNC_FLAG_VERIFY_DEL_ORPHAN);
        }
    }

    /**
     * Reads only the flag bit, so it reports false both when the feature was turned off and when
     * it was never set.
     */
    public boolean isFunDelOrphan() {
        return (funcFlag & CNN_FUNC_FLAG_VERIFY_DEL_ORPHAN) != 0;
    }

    /**
     * Same pattern as setFunDelOrphan using bit 0x2 in both words.
     */
    public void setConnIpAutoSwitch(boolean b) {
        if (b) {
            funBitmap |= CNN_FUN_BITMAP_IP_AUTO_SWITCH;
            funcFlag |= CNN_FUN_FLAG_IP_AUTO_SWITCH;
        } else {
            funBitmap |= CNN_FUN_BITMAP_IP_AUTO_SWITCH;
            funcFlag &= (~CNN_FUN_FLAG_IP_AUTO_SWITCH);
        }
    }

    public boolean isConnIpAutoSwitch() {
        return (funcFlag & CNN_FUN_FLAG_IP_AUTO_SWITCH) != 0;
    }
    /**
     * True when assertions are disabled for this class; setSourceIP and setTargetIP then skip
     * their size checks.
     */
    private static final boolean assertionsOff = !StructNewConnection.class.desiredAssertionStatus();



}
