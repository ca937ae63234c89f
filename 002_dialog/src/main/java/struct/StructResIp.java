package struct;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Active (floating) IP resource of a job. Its groups each hold addresses with their masks, the
 * card to use on each of the two servers (index 0 and 1), a virtual MAC address and a flag
 * (1 replace the card's address, 2 source address). Besides them: the probe ("third") addresses
 * with their loss count, timeout and flags, the addresses announced by ARP and the delay before a
 * card counts as failed.
 */
public class StructResIp implements SocketSerializable {
	/** group flag: the addresses replace the card's own */
	public static final int GROUP_FLAG_REPLACE = 0x01;
	/** group flag: the addresses are used as source addresses */
	public static final int GROUP_FLAG_SOURCE = 0x02;
	/** probe flag: start arbitration when the probe addresses are lost */
	public static final int THIRD_FLAG_ARBITRAL = 0x01;
	/** probe flag: stop the job on the active server when they are lost */
	public static final int THIRD_FLAG_ACT_STOP = 0x02;
	/** probe flag: probe the addresses */
	public static final int THIRD_FLAG_PROBE = 0x04;

	/** separator of address lists in one string */
	private static final String LIST_SEPARATOR = ";";

	/** Addresses of one group, as the job dialog gathers them. */
	public static class ParamGroupIp {
		/**
		 * The setters below keep the arrays given, not copies.
		 */
		private String[] ipArray = new String[0];
		private String[] maskArray = new String[0];
		private String actSrvNicName = "";
		private String stdSrvNicName = "";
		private String macAddr = "";
		private int groupIpFlag;

		public String[] getIpArray() {
			return ipArray;
		}

		public void setIpArray(String[] ipArray) {
			this.ipArray = ipArray;
		}

		public String[] getMaskArray() {
			return maskArray;
		}

		public void setMaskArray(String[] maskArray) {
			this.maskArray = maskArray;
		}

		public String getActSrvNicName() {
			return actSrvNicName;
		}

		public void setActSrvNicName(String name) {
			actSrvNicName = name;
		}

		public String getStdSrvNicName() {
			return stdSrvNicName;
		}

		public void setStdSrvNicName(String name) {
			stdSrvNicName = name;
		}

		public String getMacAddr() {
			return macAddr;
		}

		public void setMacAddr(String macAddr) {
			this.macAddr = macAddr;
		}

		public int getGroupIpFlag() {
			return groupIpFlag;
		}

		public void setGroupIpFlag(int flag) {
			groupIpFlag = flag;
		}
	}

	/** One group on the wire: flag, address count, MAC, then addresses and masks and the two card names (IOC). */
	private static class Group {
		/** flag of the group */
		int flag;
		/** addresses */
		String[] ips = new String[0];
		/** masks, one for each address */
		String[] masks = new String[0];
		/** virtual MAC address, 6 bytes, zero for none */
		byte[] mac = new byte[6];
		/** card on the first and on the second server */
		String[] nicNames = { "", "" };
	}

	/** the groups */
	private Vector<Group> groups = new Vector<Group>();
	/** heartbeats of the probe addresses lost before they count as down */
	private int thirdMaxLost;
	/** timeout of a probe, in seconds */
	private int thirdTimeout;
	/** probe flags */
	private int thirdFlag;
	/** delay before a failed card counts as failed, in seconds */
	private int nicErrorDelayTime;
	/** probe addresses (IOC each) */
	private String[] thirdIpList = new String[0];
	/** addresses announced by ARP (IOC each) */
	private String[] arpIpList = new String[0];

	@Override
	public int sizeof(PRCCSocket sock) {
		// counts and values: 8 ints
		int size = 32;
		// The 32 above is seven ints (28 bytes) and a 4-byte pad, as write_object sends them.
		for (Group g : groups) {
			// Each group's fixed part: flag 4, address count 2, MAC 6, pad 4, 16 bytes in all.
			size += 16;
			for (int i = 0; i < g.ips.length; i++) {
				// masks must be as long as ips; addActiveIp makes it so.
				size += PRCCSocket.getIOCStringOutputSize(g.ips[i], true)
						+ PRCCSocket.getIOCStringOutputSize(g.masks[i], true);
			}
			size += PRCCSocket.getIOCStringOutputSize(g.nicNames[0], true)
					+ PRCCSocket.getIOCStringOutputSize(g.nicNames[1], true);
		}
		for (String ip : thirdIpList) {
			size += PRCCSocket.getIOCStringOutputSize(ip, true);
		}
		for (String ip : arpIpList) {
			size += PRCCSocket.getIOCStringOutputSize(ip, true);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		// Header: three counts, four values, a 4-byte pad; read_object reads them in the same
		// order.
		out.writeInt(groups.size());
		out.writeInt(thirdIpList.length);
		out.writeInt(arpIpList.length);
		out.writeInt(thirdMaxLost);
		out.writeInt(thirdTimeout);
		out.writeInt(thirdFlag);
		out.writeInt(nicErrorDelayTime);
		out.writePadBytes(4);
		for (Group g : groups) {
			out.writeInt(g.flag);
			// The address count goes out as a short; a value read back negative is rejected by
			// checkCount.
			out.writeShort(g.ips.length);
			// mac is always 6 bytes, matching the 6 counted in sizeof.
			out.write(g.mac);
			out.writePadBytes(4);
			for (int i = 0; i < g.ips.length; i++) {
				out.writeIOCString(g.ips[i]);
				out.writeIOCString(g.masks[i]);
			}
			out.writeIOCString(g.nicNames[0]);
			out.writeIOCString(g.nicNames[1]);
		}
		for (String ip : thirdIpList) {
			out.writeIOCString(ip);
		}
		for (String ip : arpIpList) {
			out.writeIOCString(ip);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		// Counts are checked before any array is sized from them.
		int groupCount = checkCount(in.readInt());
		int thirdCount = checkCount(in.readInt());
		int arpCount = checkCount(in.readInt());
		thirdMaxLost = in.readInt();
		thirdTimeout = in.readInt();
		thirdFlag = in.readInt();
		nicErrorDelayTime = in.readInt();
		in.skipBytes(4);
		// Groups are swapped in after all were read; the four values above are already set by
		// then, and the probe and ARP lists come last.
		Vector<Group> list = new Vector<Group>();
		for (int n = 0; n < groupCount; n++) {
			Group g = new Group();
			g.flag = in.readInt();
			int ipCount = checkCount(in.readShort());
			in.readFully(g.mac);
			in.skipBytes(4);
			g.ips = new String[ipCount];
			g.masks = new String[ipCount];
			for (int i = 0; i < ipCount; i++) {
				g.ips[i] = in.readIOCString();
				g.masks[i] = in.readIOCString();
			}
			g.nicNames[0] = in.readIOCString();
			g.nicNames[1] = in.readIOCString();
			list.add(g);
		}
		groups = list;
		thirdIpList = readStrings(in, thirdCount);
		arpIpList = readStrings(in, arpCount);
	}

	private static int checkCount(int count) throws IOException {
		if (count < 0) {
			throw new IOException("Invalid count: " + count);
		}
		return count;
	}

	private static String[] readStrings(SocketInput in, int count) throws IOException {
		String[] list = new String[count];
		for (int i = 0; i < count; i++) {
			list[i] = in.readIOCString();
		}
		return list;
	}

	private static String join(String[] list, String separator) {
		// An empty list gives an empty string.
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.length; i++) {
			if (i > 0) {
				s.append(separator);
			}
			s.append(list[i]);
		}
		return s.toString();
	}

	/**
	 * Adds a group.
	 *
	 * @param ips addresses
	 * @param masks their masks (missing ones are empty)
	 * @param nicName1 card on the first server
	 * @param nicName2 card on the second server
	 * @param mac virtual MAC address, hex pairs split by '-' or ':', empty for none
	 * @param flag GROUP_FLAG_* bits
	 * @param osType OS type of the servers (the MAC text is read the same for all)
	 */
	public void addActiveIp(String[] ips, String[] masks, String nicName1, String nicName2, String mac,
			int flag, int osType) {
		Group g = new Group();
		g.flag = flag;
		// ips must not be null; masks shorter than ips are padded with empty strings, longer ones
		// are cut.
		g.ips = ips.clone();
		g.masks = new String[ips.length];
		for (int i = 0; i < ips.length; i++) {
			g.masks[i] = i < masks.length ? masks[i] : "";
		}
		g.nicNames[0] = nicName1 == null ? "" : nicName1;
		g.nicNames[1] = nicName2 == null ? "" : nicName2;
		// Nothing is added until the MAC is parsed, so a bad hex part throws NumberFormatException
		// with the group list unchanged.
		if (mac != null && mac.trim().length() > 0) {
			String[] parts = mac.trim().split("[-:]");
			// Parts past six are ignored and missing ones stay 0; each part is hex and the byte
			// cast keeps the low 8 bits, e.g. "1A-2b-FF" gives 0x1A, 0x2B, 0xFF then three zeros.
			for (int i = 0; i < parts.length && i < 6; i++) {
				g.mac[i] = (byte) Integer.parseInt(parts[i], 16);
			}
		}
		groups.add(g);
	}

	/**
	 * Removes every address: the groups, the probe addresses and the ARP addresses.
	 */
	public void clearIpList() {
		// The probe settings and flags stay as they were.
		groups.clear();
		thirdIpList = new String[0];
		arpIpList = new String[0];
	}

	public int getIpGroupCount() {
		return groups.size();
	}

	/**
	 * @return the number of groups, each tied to its cards
	 */
	public int getIpNicCount() {
		// Same as getIpGroupCount: each group has one card on each server.
		return groups.size();
	}

	/**
	 * @return the number of addresses of all groups
	 */
	public int getActiveIpCount() {
		int count = 0;
		for (Group g : groups) {
			count += g.ips.length;
		}
		return count;
	}

	/**
	 * @param index index over the addresses of all groups, in group order
	 * @return that address, "" when there is none
	 */
	public String getActiveIpString(int index) {
		for (Group g : groups) {
			// The index runs across groups: with groups of 2 and 3 addresses, index 3 is the
			// second address of the second group; past the end gives "".
			if (index < g.ips.length) {
				return g.ips[index];
			}
			index -= g.ips.length;
		}
		return "";
	}

	/**
	 * @return the addresses of the group, joined by ","
	 */
	public String getGroupIpString(int group) {
		return join(groups.get(group).ips, ",");
	}

	/**
	 * @return the masks of the group, joined by ","
	 */
	public String getGroupMaskString(int group) {
		return join(groups.get(group).masks, ",");
	}

	public int getGroupIpFlag(int group) {
		return groups.get(group).flag;
	}

	public boolean isReplace(int group) {
		return (groups.get(group).flag & GROUP_FLAG_REPLACE) != 0;
	}

	public boolean isSource(int group) {
		return (groups.get(group).flag & GROUP_FLAG_SOURCE) != 0;
	}

	/**
	 * @param osType OS type: 0 (Windows) gives 00-11-22-33-44-55, others 00:11:22:33:44:55
	 * @return the virtual MAC address of the group, "" when it has none
	 */
	public String getMacString(int group, int osType) {
		byte[] mac = groups.get(group).mac;
		if (Arrays.equals(mac, new byte[6])) {
			return "";
		}
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < mac.length; i++) {
			if (i > 0) {
				s.append(osType == 0 ? '-' : ':');
			}
			// & 0xff gives the unsigned value 0..255, e.g. byte -1 prints as FF.
			s.append(String.format("%02X", mac[i] & 0xff));
		}
		return s.toString();
	}

	/**
	 * @param server 0 the first server, 1 the second
	 * @return the card of the group on that server
	 */
	public String getNicName(int group, int server) {
		// server must be 0 or 1; another value throws ArrayIndexOutOfBoundsException.
		return groups.get(group).nicNames[server];
	}

	public int getNicNameCount(int server) {
		// One card per group on each server, so the count ignores server.
		return groups.size();
	}

	/**
	 * @return the card of group index on that server, to map it onto another server's cards
	 */
	public String getNicNameRecover(int index, int server) {
		return getNicName(index, server);
	}

	public void setNicNameList(String nicName, int server, int index) {
		// Argument order is server before index, unlike getNicName.
		groups.get(index).nicNames[server] = nicName;
	}

	/**
	 * @return the cards of all groups on that server, each followed by ";"
	 */
	public String getNicNameList(int server) {
		StringBuilder s = new StringBuilder();
		for (Group g : groups) {
			// Every name is followed by ";", the last too: cards a and b give "a;b;".
			s.append(g.nicNames[server]).append(LIST_SEPARATOR);
		}
		return s.toString();
	}

	/**
	 * Sets the cards of the groups on that server from a ";" separated list, one for each group in
	 * order; groups beyond the list keep theirs.
	 */
	public void setNicNameList(String nicNames, int server) {
		// split drops trailing empty strings, so "a;b;" from getNicNameList gives two names;
		// "a;;b" keeps an empty middle name; nicNames must not be null.
		String[] names = nicNames.split(LIST_SEPARATOR);
		for (int i = 0; i < names.length && i < groups.size(); i++) {
			groups.get(i).nicNames[server] = names[i];
		}
	}

	public int getThirdMaxLost() {
		return thirdMaxLost;
	}

	public void setThirdMaxLost(int thirdMaxLost) {
		this.thirdMaxLost = thirdMaxLost;
	}

	public int getThirdTimeout() {
		return thirdTimeout;
	}

	public void setThirdTimeout(int thirdTimeout) {
		this.thirdTimeout = thirdTimeout;
	}

	public int getThirdFlag() {
		return thirdFlag;
	}

	public void setThirdFlag(int thirdFlag) {
		this.thirdFlag = thirdFlag;
	}

	public boolean getThirdFlag_arbitral() {
		return (thirdFlag & THIRD_FLAG_ARBITRAL) != 0;
	}

	public void setThirdFlag_arbitral() {
		// These set a bit but never clear it; setThirdFlag replaces all bits.
		thirdFlag |= THIRD_FLAG_ARBITRAL;
	}

	public boolean getThirdFlag_actStop() {
		return (thirdFlag & THIRD_FLAG_ACT_STOP) != 0;
	}

	public void setThirdFlag_actStop() {
		thirdFlag |= THIRD_FLAG_ACT_STOP;
	}

	public boolean getThirdFlag_probe() {
		return (thirdFlag & THIRD_FLAG_PROBE) != 0;
	}

	public void setThirdFlag_probe() {
		thirdFlag |= THIRD_FLAG_PROBE;
	}

	/**
	 * @return the probe addresses joined by ";"
	 */
	public String getThirdIpListStr() {
		return join(thirdIpList, LIST_SEPARATOR);
	}

	public void setThirdIpListStr(String list) {
		// Only the whole string is trimmed, not each address: "a; b" gives "a" and " b".
		thirdIpList = list == null || list.trim().length() == 0 ? new String[0] : list.trim().split(LIST_SEPARATOR);
	}

	public void setThirdIpList(String[] list) {
		// Copies the array; a null list throws.
		thirdIpList = list.clone();
	}

	/**
	 * @return the ARP addresses joined by ";"
	 */
	public String getArpIpListString() {
		return join(arpIpList, LIST_SEPARATOR);
	}

	public void setArpIpList(String[] list) {
		arpIpList = list.clone();
	}

	public int getNicErrorDelayTime() {
		return nicErrorDelayTime;
	}

	public void setNicErrorDelayTime(int delay) {
		nicErrorDelayTime = delay;
	}

	/**
	 * Equal when the wire forms are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		// Every field written takes part, so the same groups in another order are not equal.
		return obj instanceof StructResIp && Arrays.equals(StructBytes.of(this), StructBytes.of((StructResIp) obj));
	}

	@Override
	public int hashCode() {
		// Hashes the same bytes equals compares, so equal objects hash alike.
		return Arrays.hashCode(StructBytes.of(this));
	}
}
