/*
 * Holds an application's type code, eight authentication codes and two strings, exchanged over the
 * socket in a fixed layout: the type int, the eight ints, 36 padding bytes, then the name and demo
 * strings. sizeof mirrors write_object and read_object field by field, so a change to one must be
 * made in all three.
 */
package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

///
/// <summary>
/// 应用系统的认证信息
/// </summary>
///
public class struct_app_auth_info implements SocketSerializable
{
	public static final int ORACLE = 1;
	public static final int SQL_SERVER = 6;
	public static final int EXCHANGE = 8;
	public static final int NFS = 0;
	public static final int INFORMIX = 2;
	public static final int WWW = 4;
	public static final int USERDEF = 5;
	public static final int IIS = 7;
	public static final int SYBASE = 3;
	public static final int IIS_MSSQL = 9;
	
	public static final int AUTH_BIT_USERNAME = 0;
	public static final int AUTH_BIT_PASSWORD = 1;
	public static final int AUTH_BIT_FROM_APP_SELF = 2;
	public static final int AUTH_BIT_FROM_WINDOWS = 3;
	public static final int AUTH_BIT_INSTANCE_NAME = 7;
	public static final int AUTH_BIT_REPLICATOR_DEFINE = 15;
	/**
	 * As an int this is -1, with every bit set.
	 */
	public static final int AUTH_BIT_NO_PARAMETERS = 0xffffffff;

	public static String getAppName(int type)
	{
		switch(type)
		{
		case NFS:
			return "NFS";
		case ORACLE:
			return "Oracle";
		case SYBASE:
			return "Sybase";


		case WWW:
			return "www";
		case SQL_SERVER:
			return "SQL Server";

		case IIS:
			return "IIS";
		case IIS_MSSQL:
			return "IIS_MSSQL";
		}

		// Codes without a case here, such as INFORMIX, USERDEF and EXCHANGE, give null.
		return null;
	}

	public boolean isNeedAuthApp()
    {
        // Only the first auth code is checked, and it throws if the codes were never set.
        return !(this.appAuthTypeCode[0] == AUTH_BIT_NO_PARAMETERS);
    }

    public void setAppTypeCode(int appType) {this.appTypeCode = appType;}
    public void setAppAuthTypeCode(int[] appAuthType) {this.appAuthTypeCode = appAuthType;}
    public void setAppName(String appName) {this.appName = appName;}

	public int getAppTypeCode() {return this.appTypeCode;}
	public int[] getAppAuthTypeCode() {return this.appAuthTypeCode;}
	public String getAppName() {return this.appName;}
	public String getAppAuthDemo() {return this.appAuthDemo;};
	
	public static int getAuthUnit(int auth_code,int auth_bit)
	{
		// Each auth bit names a two-bit field; e.g. code 13 (binary 1101) with bit 1 shifts right
		// by 2 to 3 and masks to 3.
		return (auth_code>>(auth_bit*2))&3;
	}
    public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws IOException
    {
        out.writeInt(this.appTypeCode);
        // The array must hold at least eight entries; any extra ones are not written.
        for(int i=0;i<8;i++)
        {
            out.writeInt(this.appAuthTypeCode[i]);
        }
        out.writePadBytes(36);
        out.writeIOWCString(this.appName);
        out.writeIOWCString(this.appAuthDemo);
    }
	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws IOException
	{
        this.appTypeCode = in.readInt();
        this.appAuthTypeCode = new int[8];
        for(int i=0;i<8;i++)
            this.appAuthTypeCode[i] = in.readInt();
        in.skipBytes(36);
        this.appName=in.readIOWCString();
        this.appAuthDemo=in.readIOWCString();
    }

	public int sizeof(PRCCSocket sock)
	{
        // 4 for the type code, 32 for the eight codes, 36 for padding, then both strings.
        int size=4;
       
        size+=4*8;
        size+=36;
        size+=(PRCCSocket.getIOWCStringOutputSize(this.appName, true));
        size+=(PRCCSocket.getIOWCStringOutputSize(this.appAuthDemo, true));
        return size;
    }

    
    int appTypeCode;
    
    int[] appAuthTypeCode; //  {0-init.ora;1-tnsnames.ora;};{0-admin;1-appsrvuser;2:dbauser;3:eventlog}。

    byte[] reserved1;

    String appName;

   
    String appAuthDemo;
}
