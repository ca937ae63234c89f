/*
 * Parses a license status reply from the socket stream and answers questions about it: the license
 * type, whether it has expired or has no usable date, and which stages of the center license
 * succeeded. read_object is the only method that fills the fields; until it runs, the strings are
 * empty and the numbers zero. centerLicState is a set of bits. Each isState method tests one of
 * them, and isCenterLicenseOK requires all three.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * 暂不支持输出序列化
 */
public class StructGetLicense implements SocketSerializable
{
    private final static String INVALID_DATE = "00000000";
    
    /**
     * Bit flags combined in centerLicState, so several stages can be set at once.
     */
    public final static int HA_LICENSE_CENTER_STATE_NONE = 0x00;
    public final static int HA_LICENSE_CENTER_STATE_CONNECTED = 0x01;
    public final static int HA_LICENSE_CENTER_STATE_GETTED = 0x02;
    public final static int HA_LICENSE_CENTER_STATE_UKEY_OK = 0x04;

    public final static int LIC_TYPE_USERSET = 0;
    public final static int LIC_TYPE_R3 = 1; // 校园版
    public final static int LIC_TYPE_COMMONLY = 2; // 非R3产品，普通UKEY算法
    public final static int LIC_TYPE_CENTER = 3; // 多服务器中心UKEY

    private byte type = 0;
    private byte centerLicState = 0;
    private int licExpire = 0;
    private int centerIp = 0;

    private String hostID = new String();
    private String expDate = new String();
    private String centerDate = new String();
    private String centerHost = new String();
    private String centerUser = new String();

    public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception
    {
    }

    public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception
    {
        type = in.readByte();
        centerLicState = in.readByte();
        // Read unsigned so sizes above 127 stay positive; these are byte counts that are halved
        // into character counts for readUTFString at the end.
        int centerHostSize = in.readUnsignedByte();
        int centerUserSize = in.readUnsignedByte();
        // Any nonzero byte makes isExpire return true.
        licExpire = in.readByte();
        // Three pad bytes complete the 8-byte header (5 bytes read so far) before the 4-byte
        // center IP.
        in.skipBytes(3);

        centerIp = in.readInt();

        // Three fixed-width fields of 20, 8 and 8 bytes come before the two variable-length
        // strings whose sizes were read in the header.
        hostID = in.readFixed(20);
        expDate = in.readFixed(8);
        centerDate = in.readFixed(8);
        // For example, a centerHostSize of 12 bytes reads 6 characters.
        centerHost = in.readUTFString(centerHostSize / 2);
        centerUser = in.readUTFString(centerUserSize / 2);
    }

    public int sizeof(PRCCSocket sock)
    {
        return 0;
    }

    public String getHostId()
    {
        return hostID;
    }

    public boolean isExpire()
    {
        return licExpire != 0;
    }
    
    public boolean isInvalidDate()
    {
        // True when the first character is NUL or when the whole date equals INVALID_DATE.
        return '\0' == expDate.charAt(0) || INVALID_DATE.equals(expDate);
    }
    
    public String getDate()
    {
        return expDate;
    }

    public String getCenterDate()
    {
        return centerDate;
    }

    public int getLicenseType()
    {
        // Widened from a signed byte; compare it with the LIC_TYPE constants.
        return type;
    }

    public int getCenterLicState()
    {
        return centerLicState;
    }

    public int getCenterIp()
    {
        return centerIp;
    }

    public String getCenterHost()
    {
        return centerHost;
    }

    public String getCenterUser()
    {
        return centerUser;
    }

    public boolean isCenterLic()
    {
        return LIC_TYPE_CENTER == type;
    }

    public boolean isStateConnected()
    {
        return (centerLicState & HA_LICENSE_CENTER_STATE_CONNECTED) != 0;
    }

    public boolean isStateGot()
    {
        return (centerLicState & HA_LICENSE_CENTER_STATE_GETTED) != 0;
    }

    public boolean isStateUkeyOK()
    {
        return (centerLicState & HA_LICENSE_CENTER_STATE_UKEY_OK) != 0;
    }
    
    public boolean isCenterLicenseOK()
    {
        // All three stage bits are required; for example, state 0x07 passes and 0x03 fails.
        return isStateConnected() && isStateGot() && isStateUkeyOK();
    }
}
