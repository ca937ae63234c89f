package struct;

import java.io.IOException;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import util.RoseTools;

/**
 * One network card of a server as the HA service sees it: its inner name, its alias (the name
 * shown and used in the status of the cards), then its IPv4 addresses and its IPv6 addresses,
 * each with a prefix length. Index i counts the IPv4 addresses first, then the IPv6 ones.
 */
public class StructSysNic implements SocketSerializable {
	/** number of IPv4 addresses, 1 byte */
	private int ipv4Count;
	/** number of IPv6 addresses, 1 byte */
	private int ipv6Count;
	/** pad 6 bytes */
	/** inner name of the card (IOC) */
	private String innerName = "";
	/** alias of the card (IOWC) */
	private String aliasName = "";
	/** IPv4 addresses (4 bytes each, with a 4-byte prefix length) */
	private int[] ipv4 = new int[0];
	/** IPv6 addresses (16 bytes each, with a 4-byte prefix length and 4 pad bytes) */
	private byte[][] ipv6 = new byte[0][];
	/** prefix lengths, IPv4 ones first */
	private int[] prefix = new int[0];

	@Override
	public int sizeof(PRCCSocket sock) {
		// 8-byte head (two counts, 6 pad bytes), the two names, then 8 bytes per IPv4 entry
		// (address, prefix) and 24 per IPv6 entry (16 address, 4 prefix, 4 pad). E.g. 2 IPv4 and 1
		// IPv6 add 16 + 24 = 40.
		return 8 + PRCCSocket.getIOCStringOutputSize(innerName, true)
				+ PRCCSocket.getIOWCStringOutputSize(aliasName, true) + ipv4Count * 8 + ipv6Count * 24;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		// The counts are one byte each; the reader takes them as unsigned, 0 to 255.
		out.writeByte(ipv4Count);
		out.writeByte(ipv6Count);
		out.writePadBytes(6);
		out.writeIOCString(innerName);
		out.writeIOWCString(aliasName);
		for (int i = 0; i < ipv4Count; i++) {
			out.writeInt(ipv4[i]);
			// The IPv4 prefixes sit at the front of prefix, at 0 to ipv4Count - 1.
			out.writeInt(prefix[i]);
		}
		for (int i = 0; i < ipv6Count; i++) {
			out.write(ipv6[i]);
			// IPv6 prefixes follow the IPv4 ones in the shared prefix array.
			out.writeInt(prefix[ipv4Count + i]);
			out.writePadBytes(4);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		int v4 = in.readUnsignedByte();
		int v6 = in.readUnsignedByte();
		in.skipBytes(6);
		innerName = in.readIOCString();
		aliasName = in.readIOWCString();
		// Counts and address arrays are built in locals and set together at the end, so they
		// always agree with each other even when a later read throws.
		int[] newIpv4 = new int[v4];
		// Each IPv6 entry is 16 bytes, filled by readFully.
		byte[][] newIpv6 = new byte[v6][16];
		int[] newPrefix = new int[v4 + v6];
		for (int i = 0; i < v4; i++) {
			newIpv4[i] = in.readInt();
			newPrefix[i] = in.readInt();
		}
		for (int i = 0; i < v6; i++) {
			in.readFully(newIpv6[i]);
			newPrefix[v4 + i] = in.readInt();
			in.skipBytes(4);
		}
		ipv4Count = v4;
		ipv6Count = v6;
		ipv4 = newIpv4;
		ipv6 = newIpv6;
		prefix = newPrefix;
	}

	public String getInnerName() {
		return innerName;
	}

	public String getAliasName() {
		return aliasName;
	}

	/**
	 * @return the alias, or the inner name when the card has no alias
	 */
	public String getShowName() {
		// An empty alias falls back to the inner name.
		return aliasName.length() > 0 ? aliasName : innerName;
	}

	/**
	 * @param name a card name as the status of the cards gives it
	 * @return true when it is the alias of this card
	 */
	public boolean isThisBaseExternerName(String name) {
		// Compares against the alias only, never the inner name.
		return aliasName.equals(name);
	}

	public int getIpCount() {
		return ipv4Count + ipv6Count;
	}

	public int getIpv4Count() {
		return ipv4Count;
	}

	/**
	 * @return the IPv4 addresses, e.g. 192.168.1.2 as 0xc0a80102
	 */
	public int[] getIpv4List() {
		// A copy, so callers cannot change the card's addresses.
		return ipv4.clone();
	}

	/**
	 * @param index index below getIpv4Count()
	 * @return that IPv4 address
	 */
	public int getIPV4(int index) {
		return ipv4[index];
	}

	/**
	 * @param index index from getIpv4Count() on
	 * @return that IPv6 address, 16 bytes
	 */
	public byte[] getIP6Array(int index) {
		// The index counts IPv4 entries first, so it is shifted down by ipv4Count; the bytes are
		// copied.
		return ipv6[index - ipv4Count].clone();
	}

	public int getPrefixLen(int index) {
		return prefix[index];
	}

	/**
	 * @param index address index
	 * @return for IPv4 the mask (prefix 24 gives 0xffffff00), for IPv6 the prefix length
	 */
	public int getNetMask(int index) {
		if (index < ipv4Count) {
			// Prefix 0 is handled apart because Java shifts an int by the count mod 32, so -1 <<
			// 32 would give -1, not 0. E.g. prefix 24: -1 << 8 = 0xffffff00.
			return prefix[index] == 0 ? 0 : -1 << (32 - prefix[index]);
		}
		// IPv6 gets the prefix length itself, not a mask.
		return prefix[index];
	}

	public String getIpString(int index) {
		if (index < ipv4Count) {
			return RoseTools.ipv4ToString(ipv4[index]);
		}
		return RoseTools.ipv6ToString(ipv6[index - ipv4Count]);
	}

	public Vector<String> getIpStringList() {
		Vector<String> list = new Vector<String>();
		// IPv4 strings come first, then IPv6, matching the index order.
		for (int i = 0; i < getIpCount(); i++) {
			list.add(getIpString(i));
		}
		return list;
	}

	public String[] getIpArray() {
		return getIpStringList().toArray(new String[0]);
	}
}
