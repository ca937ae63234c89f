package struct;

import java.util.Arrays;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import util.RoseTools;

/**
 * This class is used to store ip info
 */
public class StructIpAddr implements SocketSerializable {
    /** network address type ipv4 */
    public static final int NET_ADDR_TYPE_IPV4 = 0;
    /** network address type ipv6 */
    public static final int NET_ADDR_TYPE_IPV6 = 1;
    /** invalid type */
    public static final int NET_ADDR_TYPE_INVALID = 2;

    /** ip type */
    private byte ipType;

    /** ipv4 data */
    private int ipv4;
    /** ip data, 16Byte */
    private byte[] ipv6 = new byte[16];

    /** ip mask */
    private int prefix;

    /**
     * Fixed 24-byte layout: a type byte and 7 pad bytes, then a 16-byte address area.
     */
    @Override
    public void write_object(PRCCSocket sock, SocketOutput out,
                             Object Tag) throws Exception {
        // The type goes first because read_object selects how to read the address area from it.
        out.writeByte(ipType);
        // pad 1byte unsigned integer
        // pad 2byte
        // pad 4byte
        out.writePadBytes(7);

        // An IPv4 value takes 4 bytes, followed by 12 pad bytes, so both address kinds fill the
        // same 16 bytes.
        if (ipType == NET_ADDR_TYPE_IPV4) {
            out.writeInt(ipv4);
            out.writePadBytes(12);
        } else if (ipType == NET_ADDR_TYPE_IPV6) {
            out.write(ipv6);
        } else {
            out.writePadBytes(16);
        }
    }

    @Override
    public void read_object(PRCCSocket sock, SocketInput in,
                            Object Tag) throws Exception {
        ipType = (byte) in.readByte();
        // skip 1byte unsigned integer
        // pad 2byte
        // pad 4byte
        in.skipBytes(7);

        // Every known type consumes exactly 16 bytes after the header, which keeps the stream in
        // step for the next entry. An unknown type throws.
        switch (ipType) {
            case NET_ADDR_TYPE_IPV4:
                ipv4 = in.readInt();
                in.skipBytes(12);
                break;

            case NET_ADDR_TYPE_IPV6:
                // A fresh array is allocated so that an array handed out earlier by getIPV6 is not
                // overwritten.
                ipv6 = new byte[16];
                in.readFully(ipv6);

                break;

            case NET_ADDR_TYPE_INVALID:
                in.skipBytes(16);
                break;

            default:
                throw new IllegalArgumentException("Invalid ip type: "
                        + ipType);
        }
    }

    @Override
    public int sizeof(PRCCSocket sock) {
        // 8-byte header plus the 16-byte address area.
        return 24;
    }

    /**
     * Get ip string
     *
     * @return ip string
     */
    public String getIpString() {
        switch (ipType) {
            case NET_ADDR_TYPE_IPV4:
                // An IPv4 value of 0 is shown as an empty string rather than a dotted address.
                if (ipv4 == 0) {
                    return "";
                }

                return RoseTools.ipv4ToString(ipv4);

            case NET_ADDR_TYPE_IPV6:
                return RoseTools.ipv6ToString(ipv6);

            case NET_ADDR_TYPE_INVALID:
                return "NA";

            default:
                throw new IllegalArgumentException("Invalid ip type: "
                        + ipType);
        }
    }

    /**
     * Set ipv4
     *
     * @param ip ip address
     */
    public void setIPV4Address(int ip) {
        ipType = NET_ADDR_TYPE_IPV4;
        ipv4 = ip;
    }

    /**
     * Set ipv6
     *
     * @param ip ip address
     */
    public void setIPV6Address(byte[] ip) {
    	ipType = NET_ADDR_TYPE_IPV6;
    	// Copies exactly 16 bytes into the existing array, so an input shorter than 16 bytes
    	// throws.
    	System.arraycopy(ip, 0, ipv6, 0, 16);
    }

    /**
     * Get ipv4 address
     *
     * @return ipv4 address
     */
    public int getIPV4() {
        return ipv4;
    }

    /**
     * Get ipv6 address
     *
     * @return ipv6 address
     */
    public byte[] getIPV6() {
        // Returns the internal array itself, so changes made by the caller change this object.
        return ipv6;
    }

    /** Get ip type
     *
     * @return ip type
     */
    public byte getIpType() {
        return ipType;
    }

    /**
     * Set ip address, ipv4 or ipv6
     *
     * @param ip ip info
     */
    public void setIp(String ip) {
        // A colon in the text marks IPv6; any other text is parsed as IPv4.
        if (ip.indexOf(':') == -1)
            setIPV4Address(RoseTools.strToIpv4(ip));
        else
            setIPV6Address(RoseTools.stringToIpv6(ip));
    }

    /**
     * Whether the ip address is ipv4
     *
     * @return true if the address is ipv4,false otherwise
     */
    public boolean isIPV4() {
    	if(ipType == StructIpAddr.NET_ADDR_TYPE_IPV4)
    		return true;
        return false;
    }

    @Override
    public String toString() {
    	return getIpString();
    }

    /**
     * Get ip mask
     *
     * @return ip mask
     */
    public int getPrefix() {
    	return prefix;
    }

	/**
	 * Set ip mask
	 *
	 * @param prefix ip mask
	 */
    public void setPrefix(int prefix) {
		this.prefix = prefix;
	}

    /**
     * Whether the two ip address are equals
     *
     * @param other struct ip address
     * @return true if the two address are equals,false otherwise
     */
    public boolean isEqual(StructIpAddr other) {
        // The prefix is not compared. A type other than IPv4 or IPv6 throws, even when both sides
        // have that type.
        if (null == other)
            return false;

        if (other.ipType != ipType)
            return false;

        switch (ipType) {
            case NET_ADDR_TYPE_IPV4:
                if (ipv4 != other.ipv4)
                    return false;
                break;
            case NET_ADDR_TYPE_IPV6:
                if (!Arrays.equals(other.ipv6, ipv6))
                    return false;
                break;
            default:
                throw new IllegalArgumentException("Invalid ip type: " + ipType);
        }

        return true;
    }
}
