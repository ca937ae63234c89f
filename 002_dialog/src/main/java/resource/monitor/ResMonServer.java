/*
 * Runs resource-monitor commands on one server. The constructor resolves the IOServer by id.
 * executeCommand wraps the outgoing struct, sends it through PrRawServerAsync.exec_server_cmd, and
 * copies the reply bytes into recvStruct.
 */
package resource.monitor;

import rmbase.ResMonHost;

import rseStruct.RseAbstractStruct;
import rseStruct.RseStructByte;

import server.IOServer;
import server.PrRawServerAsync;
import server.PrServerCmdResult;

import sys.RoseSys;

public class ResMonServer implements ResMonHost {

    private IOServer ioSrv = null;

    public ResMonServer(int ioSrvId) {
        this.ioSrv = RoseSys.getIoServerById(ioSrvId);
    }

    public int executeCommand(RseAbstractStruct sendStruct, RseStructByte recvStruct) {
        ResMonStruct struct = new ResMonStruct(sendStruct);
        PrServerCmdResult result = PrRawServerAsync.exec_server_cmd(
                    2453,
                    struct, true, this.ioSrv, false);
        // On failure the error code is returned and recvStruct is left untouched. On success the
        // reply object, when present, supplies the bytes.
        if(result.isFailed())
            return result.getError();
        struct = (ResMonStruct) result.getObject();
        if(null != struct)
            recvStruct.setByteArray(struct.getData());
        return result.getError();
    }

    /**
     * Returns null when no server matched the id given to the constructor.
     */
    public String getHostName() {
        if(null != this.ioSrv)
            return this.ioSrv.getServerName();
        return null;
    }
}
