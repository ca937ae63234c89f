/*
 * Holds the SNMP trap settings; on the wire the port comes first, then four pad bytes, then the
 * host and community strings, an order different from the constructor's.
 */
package lvStruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * Where event messages are sent as SNMP traps: the receiving host, its port and the community.
 */
public class LvEventDllSNMPParam extends RseAbstractStruct {

	private String host = "";
	/**
	 * 162 is the standard SNMP trap port and public the common default community; the SNMP tab
	 * clamps a received port to 1..65535.
	 */
	private int port = 162;
	private String community = "public";

	public LvEventDllSNMPParam(){
	}

	public LvEventDllSNMPParam(String host, int port, String community){
		this.host = host;
		this.port = port;
		this.community = community;
	}

	@Override
	public void readObject(RseInputStream in) throws IOException {
		port = in.readInt();
		in.skipBytes(4);
		host = in.readIOWCString();
		community = in.readIOWCString();
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeInt(port);
		out.writePadBytes(4);
		out.writeIOWCString(host);
		out.writeIOWCString(community);
	}

	public String getHost(){
		return host;
	}

	public int getPort(){
		return port;
	}

	public String getCommunity(){
		return community;
	}

	@Override
	public boolean equals(Object obj){
		if(!(obj instanceof LvEventDllSNMPParam)){
			return false;
		}
		LvEventDllSNMPParam o = (LvEventDllSNMPParam)obj;
		return port == o.port && host.equals(o.host) && community.equals(o.community);
	}

	@Override
	public int hashCode(){
		// Only host and port are hashed, a subset of what equals compares, so equal objects still
		// hash alike.
		return host.hashCode() * 31 + port;
	}
}
