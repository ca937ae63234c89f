package struct;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import sys.RoseConst;

/** 
 * This structure is used to store the resources used for processed, The resources mainly
 * have TCP/UDP address, data and other information
 */
public class StructProcRes implements SocketSerializable {
	/** TCP port address list length, 8bit unsigned interger */
	private int tcpPortCount = 0;
	/** UDP port address list length, 8bit unsigned interger */
	private int udpPortCount = 0;
	/** Process timeout time, 16bit unsigned interger */
	private int procTimeout = RoseConst.PROC_RES_WAIT_TIME_DEF;
	/** Number of processes in the account data list, 8bit unsigned interger  */
	private int procCount = 0;
	/** pad0 1byte */
	/** TCP/UDP connection and login/connection delay, 16bit unsigned interger */
	private int portErrDelay = RoseConst.PROC_RES_WAIT_TIME_DEF;
	/** TCP protocol port address list */
	private int[] tcpPort;
	/** UDP protocol port address list */
	private int[] udpPort;
	/** Data list collection processed by the process */
	private StructProcData[] procList;

	/**
	 * Converts port address information in the form of a string separated by
	 * semicolons to an array
	 *
	 * @param portStr Port address information string
	 * @return port address array
	 */
	public static int[] parseStr2Array(String portStr) {
		// For example, "80;443" gives {80, 443}. Text that is not a number throws
		// NumberFormatException.
		String[] strArray = portStr.split(";");
		int[] ports = new int[strArray.length];
		for (int index = 0; index < strArray.length; index++) {
			ports[index] = Integer.valueOf(strArray[index]);
		}

		return ports;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag)
			throws Exception {
		// The 8-byte header is tcp count (1), udp count (1), timeout (2), process count (1), 1 pad
		// byte and delay (2). The field order must match read_object.
		out.writeByte(tcpPortCount);
		out.writeByte(udpPortCount);
		out.writeShort(procTimeout);
		out.writeByte(procCount);
		out.writePadBytes(1);
		out.writeShort(portErrDelay);
		writeTcpPort(out);
		writeUdpPort(out);
		// Ports take 2 bytes each and are followed by padding. The padding here must match the
		// padding in read_object and the length from sizeofPort, or the process list will be
		// misread.
		out.writePadBytes(PRCCSocket.getPadCount((tcpPortCount + udpPortCount)
				* 2));
		writeProcList(sock, out, Tag);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag)
			throws Exception {
		//Read tcp port count
		tcpPortCount = in.readUnsignedByte();
		//Read udp port count
		udpPortCount = in.readUnsignedByte();
		//Read timeout
		procTimeout = in.readUnsignedShort();
		//Read process count 8Bit unsigned integer
		procCount = in.readUnsignedByte();
		//Skip pad
		in.skipBytes(1);
		//Read tcp/udp connection and login/connection delay
		portErrDelay = in.readUnsignedShort();
		// TCP ports are read before UDP ports, in the same order the writer uses.
		readTcpPort(in);
		readUdpPort(in);
		//Skip pad
		in.skipBytes(PRCCSocket.getPadCount((tcpPortCount + udpPortCount)
				* 2));
		readProcList(sock, in, Tag);
	}

	@Override
	public int sizeof(PRCCSocket sock) {
		// The 8-byte header, plus the aligned port area, plus each process entry.
		return 8 + sizeofPort() + sizeofProcList(sock);
	}

	@Override
	public boolean equals(Object obj) {
		if (null == obj || !(obj instanceof StructProcRes))
			return false;

		StructProcRes procRes = (StructProcRes) obj;
		if (procRes.getTcpPortCount() != tcpPortCount 
				|| procRes.getUdpPortCount() != udpPortCount
				|| procRes.getProcCount() != procCount 
				|| procRes.getProcTimeout() != procTimeout
				|| procRes.getPortErrDelay() != portErrDelay)
			return false;

		// The arrays are compared only when this object has one. The counts are already known to
		// be equal.
		if (null != tcpPort
				&& !Arrays.equals(tcpPort, procRes.getTcpPort()))
			return false;

		if (null != udpPort
				&& !Arrays.equals(udpPort, procRes.getUdpPort()))
			return false;

		// Compares the first procCount entries in order.
		return equal(procRes.getProcList());
	}

	@Override
	public StructProcRes clone() throws CloneNotSupportedException {
		StructProcRes newInstance = new StructProcRes();
		// The setters derive the counts from the array lengths. The arrays themselves are shared
		// with the clone, not copied.
		newInstance.setTcpPort(tcpPort);
		newInstance.setUdpPort(udpPort);
		newInstance.setPortErrDelay(portErrDelay);
		newInstance.setProcTimeout(procTimeout);
		cloneStructProcDataArray(newInstance);
		return newInstance;
	}

	/**
	 * Returns the length of the TCP address list
	 *
	 * @return TCP port address list length
	 */
	public int getTcpPortCount() {
		return tcpPortCount;
	}

	/**
	 * Returns the data in the TCP address list
	 *
	 * @return TCP port address list
	 */
	public int[] getTcpPort() {
		return tcpPort;
	}

	/**
	 * Returns the string of port address information in the TCP address list
	 *
	 * @return TCP port address list information string
	 */
	public String getTcpString() {
		// A zero count returns "" before getPortString, which needs at least one element.
		if (0 == tcpPortCount)
			return "";

		return getPortString(tcpPort);
	}

	/**
	 * Set TCP protocol port address list information
	 *
	 * @param tcpPort TCP port address list
	 */
	public void setTcpPort(int[] tcpPort) {
		// A null array means no ports.
		tcpPortCount = (tcpPort == null ? 0 : tcpPort.length);
		this.tcpPort = tcpPort;
	}

	/**
	 * Returns the length of the UDP address list
	 *
	 * @return UDP port address list length
	 */
	public int getUdpPortCount() {
		return udpPortCount;
	}

	/**
	 * Returns data from the UDP address list
	 *
	 * @return UDP port address list
	 */
	public int[] getUdpPort() {
		return udpPort;
	}

	/**
	 * Returns the string of port address information in the UDP port address list
	 *
	 * @return The port address list information string of the UDP
	 */
	public String getUdpString() {
		if (0 == udpPortCount)
			return "";

		return getPortString(udpPort);
	}

	/**
	 * Returns process timeout time information
	 *
	 * @return procTimeout
	 */
	public int getProcTimeout() {
		return procTimeout;
	}

	/**
	 * Set process timeout time information
	 *
	 * @param procTimeout Process timeout information
	 */
	public void setProcTimeout(int procTimeout) {
		this.procTimeout = procTimeout;
	}

	/**
	 * Returns TCP/UDP connection and login/connection delay
	 *
	 * @return port error delay
	 */
	public int getPortErrDelay() {
		return portErrDelay;
	}

	public void setPortErrDelay(int portErrDelay) {
		this.portErrDelay = portErrDelay;
	}

	/**
	 * Set UDP protocol port address list information
	 *
	 * @param udpPort UDP port address list
	 */
	public void setUdpPort(int[] udpPort) {
		udpPortCount = (udpPort == null ? 0 : udpPort.length);
		this.udpPort = udpPort;
	}

	/**
	 * Returns the number of processes in a list of process data
	 *
	 * @return procCount The number of processes in a process data list
	 */
	public int getProcCount() {
		return procCount;
	}

	/**
	 * Data list of process processing
	 *
	 * @return Get list of process account data
	 */
	public StructProcData[] getProcList() {
		return procList;
	}

	/**
	 * Set process process process data list information
	 *
	 * @param procList List of process data for the process
	 */
	public void setProcList(StructProcData[] procList) {
		// The count is taken from the array length, so the two stay in step.
		procCount = procList == null ? 0 : procList.length;
		this.procList = procList;
	}

	/**
	 * Set process process process data list information
	 *
	 * @param procList List of process data for the process
	 */
	public void setProcList(List<StructProcData> procList) {
		procCount = procList == null ? 0 : procList.size();
		// A null list sets the count to 0 but leaves the previous array in place.
		if (null != procList) {
			this.procList = new StructProcData[procList.size()];
			for (int index = 0; index < procList.size(); index++) {
				this.procList[index] = procList.get(index);
			}
		}
	}

	private boolean equal(StructProcData[] destArray) {
		// Assumes destArray holds at least procCount entries. equals only calls this after
		// checking that the counts match.
		for (int index = 0; index < procCount; index++) {
			if (!procList[index].equals(destArray[index]))
				return false;
		}
		return true;
	}

	private void cloneStructProcDataArray(StructProcRes procRes)
			throws CloneNotSupportedException {
		// With no entries, the clone keeps a null process list.
		if (0 == procCount)
			return;

		procRes.setProcList(new StructProcData[procCount]);
		for (int index = 0; index < procCount; index++) {
			procRes.getProcList()[index] = procList[index].clone();
		}
	}

	private void readTcpPort(SocketInput in) throws IOException {
		// With a count of 0, nothing is read and any earlier array stays in place.
		if (0 == tcpPortCount)
			return;

		tcpPort = new int[tcpPortCount];
		readPort(in, tcpPort, tcpPortCount);
	}

	private void writeTcpPort(SocketOutput out) throws IOException {
		writePort(out, tcpPort, tcpPortCount);
	}

	private void readUdpPort(SocketInput in) throws IOException {
		if (0 == udpPortCount)
			return;

		udpPort = new int[udpPortCount];
		readPort(in, udpPort, udpPortCount);
	}

	private void writeUdpPort(SocketOutput out) throws IOException {
		writePort(out, udpPort, udpPortCount);
	}

	private void readPort(SocketInput in, int[] ports, int length)
			throws IOException {
		for (int index = 0; index < length; index++) {
			// Ports are unsigned 16-bit values, 0..65535.
			ports[index] = in.readUnsignedShort();
		}
	}

	private void writePort(SocketOutput out, int[] ports, int length)
			throws IOException {
		for (int index = 0; index < length; index++) {
			out.writeShort(ports[index]);
		}
	}

	private void readProcList(PRCCSocket sock, SocketInput in, Object Tag)
			throws Exception {
		if (0 == procCount)
			return;

		procList = new StructProcData[procCount];

		for (int index = 0; index < procCount; index++) {
			StructProcData procData = new StructProcData();
			procData.read_object(sock, in, Tag);
			procList[index] = procData;
		}
	}

	private void writeProcList(PRCCSocket sock, SocketOutput out, Object Tag)
			throws Exception {
		for (int index = 0; index < procCount; index++) {
			procList[index].write_object(sock, out, Tag);
		}
	}

	/**
	 * The total port bytes are rounded up by getAlignLen. For example, 3 ports take 6 bytes before
	 * alignment.
	 */
	private int sizeofPort() {
		return PRCCSocket.getAlignLen((tcpPortCount + udpPortCount)
				* 2);
	}

	private int sizeofProcList(PRCCSocket sock) {
		int size = 0;
		for (int index = 0; index < procCount; index++) {
			size += procList[index].sizeof(sock);
		}

		return size;
	}

	/**
	 * Iterate over the output port information
	 *
	 * @param ports port address list
	 * @return semicolon separated port string
	 */
	private String getPortString(int[] ports) {

		StringBuilder builder = new StringBuilder();
		// All ports except the last are followed by ";". The last is appended on its own, so there
		// is no trailing separator.
		for (int index = 0; index < ports.length - 1; index++) {
			builder.append(ports[index]).append(";");
		}

		builder.append(ports[ports.length - 1]);

		return builder.toString();
	}
}
