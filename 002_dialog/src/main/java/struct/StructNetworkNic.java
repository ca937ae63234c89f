package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import sys.RoseConst;

import util.RoseTools;

/**
 * Netword card addresses
 */
public class StructNetworkNic implements SocketSerializable {
	/** Ip address number*/
	private int ipCnt;
	/** ip list */
	private StructIpAddr[] ipList = new StructIpAddr[16];
	/** ip mask list */
	private int[] maskList = new int[16];
	/** Network card description */
	private String networkCardName;

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out,
			Object Tag) throws Exception {
	}

	/**
	 * On the wire there is a count, 4 pad bytes, always 16 address entries and 16 masks, and then
	 * the card name. All 16 entries are read whatever the count is, so the stream stays aligned.
	 */
	@Override
	public void read_object(PRCCSocket sock, SocketInput in,
			Object Tag) throws Exception {
		//Read ip count
		ipCnt = in.readInt();
		// The count is limited to 0..16, the fixed size of both lists.
		if (ipCnt < 0 || ipCnt > ipList.length) {
			throw new IllegalArgumentException("Invalid ip count: " + ipCnt);
		}
		//Skip 4byte unsigned interger
		in.skipBytes(4);
		// Without IPv6 support, IPv4 entries are packed at the front in their original order. IPv6
		// entries are stacked from the end backward, and each one lowers ipCnt.
		if (RoseConst.isSupportIPV6) {
			//Read ip information
			for (int i = 0; i < ipList.length; i++) {
				ipList[i] = new StructIpAddr();
				ipList[i].read_object(sock, in, Tag);
			}
			//Read ip mask information
			for (int i = 0; i < maskList.length; i++)
				maskList[i] = in.readInt();
		} else {
			//Read ip information, ipv6 entries are moved to the end of the list and not counted
			int []ipv6IndexArry = new int[ipList.length];
			int index = 0, ipv6Count = 0;
			for (int i = 0; i < ipList.length; i++) {
				ipList[index] = new StructIpAddr();
				ipList[index].read_object(sock, in, Tag);
				if (ipList[index].getIpType() == StructIpAddr.NET_ADDR_TYPE_IPV6) {
					ipv6IndexArry[ipv6Count++] = i;
					ipCnt--;
					// For example, with entries [v4, v6, v4], ipList starts v4, v4, and the v6
					// entry sits at index 15. Its original position 1 is recorded.
					ipList[ipList.length - ipv6Count] = ipList[index];
				} else {
					index++;
				}
			}

			//Read ip mask information, masks of ipv6 entries are overwritten
			int ipv6Index = 0;
			index = 0;
			for (int i = 0; i < maskList.length; i++) {
				maskList[index] = in.readInt();
				// The recorded positions are in ascending order, so they are matched one after
				// another. At an IPv6 position, index does not advance, and the next mask read
				// overwrites that slot. This keeps each mask aligned with its packed IPv4 entry.
				if (ipv6Index != ipv6Count && i == ipv6IndexArry[ipv6Index]) {
					ipv6Index++;
					continue;
				}
				index++;
			}
		}
		//Read network card name
		networkCardName = in.readIOWCString();
		//Update ip mask information
		updateStructIpAddr();
	}

	/**
	 * Update ip mask information
	 */
	public void updateStructIpAddr() {
		// Only the first ipCnt entries receive a prefix. This relies on the masks being packed in
		// the same order as the addresses.
		for(int index = 0; index < ipCnt; index++) {
			ipList[index].setPrefix(maskList[index]);
		}
	}

	@Override
	public int sizeof(PRCCSocket sock) {
		return 0;
	}

	/**
	 * Get ip address count
	 *
	 * @return ip address count
	 */
	public int getIpCount() {
		return ipCnt;
	}

	/**
	 * Set ip address count
	 *
	 * @param count ip address count
	 */
	public void setIpCount(int count) {
		ipCnt = count;
	}

	/**
	 * Get ip address mask list
	 *
	 * @return ip address mask list
	 */
	public int[] getMaskList() {
		return maskList;
	}

	/**
	 * Get network card description
	 *
	 * @return Network card description
	 */
	public String getNetworkCardName() {
		return networkCardName;
	}

	/**
	 * Set network card description
	 *
	 * @param name network card description
	 */
	public void setNetworkCardName(String name) {
		networkCardName = name;
	}

	/**
	 * Get ip address string
	 *
	 * @return ip address string
	 */
	public String[] getIpStringList() {
		String[] list = new String[ipCnt];
		for(int i = 0; i < ipCnt; i++) {
			list[i] = ipList[i].getIpString();
			if (ipList[i].getIpType() == StructIpAddr.NET_ADDR_TYPE_IPV4) {
				// IPv4 strings are padded to 16 columns. IPv6 strings are padded to 32 columns, or
				// get a single space when they are longer, so the card name lines up.
				list[i] = RoseTools.getFixedString(list[i], ' ', 16, false);
			} else {
				if(list[i].length() < 32)
					list[i] = RoseTools.getFixedString(list[i], ' ', 32, false);
				else
					list[i] += " ";
			}
			list[i] += networkCardName;
		}

		return list;
	}

	/**
	 * Get ip address list
	 *
	 * @return ip address list
	 */
	public StructIpAddr[] getIpList() {
		return ipList;
	}

	/**
	 * Get ipv4 mask
	 *
	 * @param index index
	 * @return ipv4 mask
	 */
	public int getNetMask(int index) {
		if(getIpList()[index].isIPV4()) {
			// Turns a prefix length into a mask. For example, 24 gives 0xffffffff >>> 24 = 0xff,
			// and inverting that gives 0xffffff00.
			return (int) ~(0xffffffffL >>> maskList[index]);
		}

		return maskList[index];
	}

	/**
	 * Get ipv4 mask string
	 *
	 * @param index index
	 * @return ipv4 mask string
	 */
	public String getPrefixString(int index) {
		if (ipList[index].getIpType() == StructIpAddr.NET_ADDR_TYPE_IPV4) {
			return RoseTools.ipv4ToString(getNetMask(index));
		}

		return maskList[index] + "";
	}

	/**
	 * Convert ipv4 mask to prefix length by counting the set bits
	 *
	 * @param mask ipv4 mask
	 * @return ip mask number
	 */
	private byte maskToPrefix(int mask) {
	    // Counts the set bits by summing pairs of bits, then groups of 4, 8, 16 and 32. For
	    // example, 0xffffff00 gives 24. The mask applied after each shift removes the sign bits
	    // that >> copies in.
	    mask = (mask & 0x55555555) + (mask >> 1 & 0x55555555);
	    mask = (mask & 0x33333333) + (mask >> 2 & 0x33333333);
	    mask = (mask & 0x0f0f0f0f) + (mask >> 4 & 0x0f0f0f0f);
	    mask = (mask & 0x00ff00ff) + (mask >> 8 & 0x00ff00ff);
	    mask = (mask & 0x0000ffff) + (mask >> 16 & 0x0000ffff);

		return (byte)mask;
	}

	/**
	 * Set ipv4 mask
	 *
	 * @param index index
	 * @param mask ipv4 mask
	 */
	public void setIPV4Prefix(int index, int mask) {
		maskList[index] = maskToPrefix(mask);
	}

	/**
	 * Set ipv6 mask
	 *
	 * @param index index
	 * @param prefix ipv6 mask
	 */
	public void setIPV6Prefix(int index, byte prefix) {
		maskList[index] = prefix;
	}
}
