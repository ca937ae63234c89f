/*
 * Builds the fixed 64-byte authentication block a client sends: a 32-byte code followed by eight
 * ints for client type, version parts, build number, heartbeat settings and a reserved zero.
 * Defaults come from RoseProduct and RoseConst at construction, and set_heartbeat_param can
 * replace the heartbeat pair before write_object runs.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import sys.RoseConst;
import sys.RoseProduct;

public class struct_auth implements SocketSerializable {
	
	byte[] auth ;
	
	int clientType ;
	
	int majorVersion ;
	
	int minorVersion ;
	
	int phaseVersion ;
	
	int buildNumber ;
	
	int hbInterval ;
	
	int hbMaxMissed ;
	
	int reserved = 0;
	
	public struct_auth() {
		auth = new byte[ 32 ] ;
		clientType = 0x01 ;
		majorVersion = RoseProduct.PRCC_VERSION_MAJOR ;
		minorVersion = RoseProduct.PRCC_VERSION_MINOR ;
		phaseVersion  = RoseConst.MIRRORHA_VERSION_COMMUNICATION_NO ;
		buildNumber = RoseProduct.PRCC_BUILD_NUMBER ;
		if ( RoseConst.isOemKorea )
		{
			// Sets the top bit of the 16-bit phase value when RoseConst.isOemKorea is true.
			phaseVersion |= 0x8000 ;
		}
		hbInterval = 20;
		hbMaxMissed = 3 ;
		for( int i = 0 ; i < 32 ; ++i )
			auth[ i ] = (byte)(i + 65)  ;
	}
	
	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag)
			throws Exception {
		out.write(auth);
		out.writeInt( clientType ) ;
		out.writeInt( majorVersion ) ;
		out.writeInt( minorVersion ) ;
		out.writeInt( phaseVersion ) ;
		out.writeInt( buildNumber ) ;
		out.writeInt( hbInterval ) ;
		out.writeInt( hbMaxMissed ) ;
		out.writeInt( reserved ) ;
	}
	
	@Override
	public void read_object( PRCCSocket sock , SocketInput in , Object Tag ) throws Exception 
	{
	}
	
	@Override
	public int sizeof(PRCCSocket sock) { 
		// 32 code bytes plus eight 4-byte ints.
		return 64;
	}
	
	public byte[] get_auth_code()
	{
		return this.auth ;
	}

	public void set_heartbeat_param( int hb_interval , int hb_max_missed )
	{
		hbInterval = hb_interval ;
		hbMaxMissed = hb_max_missed ;
	}
}
