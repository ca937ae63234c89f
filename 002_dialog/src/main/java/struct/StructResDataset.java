/*
 * Holds one resource dataset's configuration and moves it over a PRCCSocket as a 24-byte fixed
 * header followed by an ANSI connection name. Most on/off switches share one int, flag, and each
 * is/set pair reads or changes one bit of it. The other settings are plain byte, short or int
 * fields. write_object, read_object and sizeof must agree on the same field order and widths: int
 * flag, two bytes, a short, an int, two shorts, two bytes, and six pad bytes, which is
 * 4+1+1+2+4+2+2+1+1+6 = 24. bNameLen must stay in step with ConnName, because read_object uses it
 * as the byte count of the name.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import util.RoseString;

public class StructResDataset implements SocketSerializable {

	/**
	 * Bit values for flag. Each constant is a different single bit, so any mix can be ORed
	 * together and each one tested on its own.
	 */
	public static final int FLAG_NONE = 0x00;

	public static final int FLAG_VERIFY_BRINGIN = 0x01;

	public static final int FLAG_VERIFY_TAKEOVER = 0x02;

	public static final int FLAG_SHUTDOWN_TAKE = 0x04;

	public static final int FLAG_SHUTDOWNTAKE_CNN = 0x08;

	public static final int FLAG_SINGLE_START = 0x10;

	public static final int FLAG_SINGLESTART_CNN = 0x20;

	public static final int FLAG_ERROR_SWITCH = 0x40;

	public static final int FLAG_TAKEOVER_CNN = 0x80;

	public static final byte TAKEOVER_DATA_COMPLETELY_CONSISTENT = 0;

	public static final byte TAKEOVER_DATA_LOGIC_CONSISTENT = 1;

	public static final byte TAKEOVER_DATA_UNCONDITIONALLY = 2;

	// configuration flag
	private int flag =FLAG_VERIFY_BRINGIN;

	// used for connect resource
	private byte bNameLen;

	// whether to sync time
	private byte bSyncTime;

	/**
	 * Travels as a single byte, in the slot right after bNameLen.
	 */
	private byte bShutdownTakeDataSame = 0;

	/**
	 * Written with writeShort, so only the low 16 bits are sent. It is read back unsigned, in the
	 * range 0 to 65535.
	 */
	private int wDataStrictSameTime;

	private int dwDataStrictSameValue;

	/**
	 * Written as a short and read back with the signed readShort, so a value comes back in the
	 * range -32768 to 32767.
	 */
	private int wShutdownTakeTime;

	/**
	 * Defaults to 60. Sent as a short and read back unsigned.
	 */
	private int wSingleStartTime = 60;

	/**
	 * Stored inverted: 0 means isConflictSrvSmall() is true, and 1 means it is false.
	 */
	private byte bSingleStartConflictServers;

	// used for connect resource
	private String ConnName = "";

	/**
	 * The field initializer sets only FLAG_VERIFY_BRINGIN. initialize() then replaces it with the
	 * full default mask.
	 */
	public StructResDataset()

	{
		initialize();
	}

	/**
	 * The default mask is 0x01|0x04|0x20|0x80|0x40 = 0xE5. FLAG_VERIFY_TAKEOVER,
	 * FLAG_SHUTDOWNTAKE_CNN and FLAG_SINGLE_START start cleared.
	 */
	private void initialize() {
        //verify bring in; shutdown take; single start cnn; takeover cnn; switch when bse serv error;
        flag = FLAG_VERIFY_BRINGIN|FLAG_SHUTDOWN_TAKE|FLAG_SINGLESTART_CNN|FLAG_TAKEOVER_CNN|FLAG_ERROR_SWITCH;
    }
	public int sizeof(PRCCSocket sock) {
		// The 24 counts the fixed header that write_object emits before the name. The rest is
		// whatever PRCCSocket.getANSIOutPutSize reports for ConnName.
		return 24 + PRCCSocket.getANSIOutPutSize(ConnName, true);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag)
			throws Exception {
		// The order and widths here must match read_object exactly, or every field after a
		// mismatch is read shifted.
		out.writeInt(flag);
		out.writeByte(bNameLen);
		out.writeByte(bShutdownTakeDataSame);
		out.writeShort(wDataStrictSameTime);
		out.writeInt(dwDataStrictSameValue);
		out.writeShort(wShutdownTakeTime);
		out.writeShort(wSingleStartTime);
		out.writeByte(bSingleStartConflictServers);
		out.writeByte(bSyncTime);
		// Pads the header out to the 24 bytes that sizeof assumes.
		out.writePadBytes(6);
		out.writeANSIString(ConnName);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag)
			throws Exception {
		flag = in.readInt();
		bNameLen = in.readByte();
		bShutdownTakeDataSame = in.readByte();
		wDataStrictSameTime = in.readUnsignedShort();
		dwDataStrictSameValue = in.readInt();
		wShutdownTakeTime = in.readShort();
		wSingleStartTime = in.readUnsignedShort();
		bSingleStartConflictServers = in.readByte();
		bSyncTime = in.readByte();
		in.skipBytes(6);
		// The name is read using the header's bNameLen. setUsedConnName sets that to the encoded
		// byte length plus one.
		ConnName = in.readANSIString(bNameLen);
		// A length of 1 stands for a name with no bytes, so it is reset to 0. This matches what
		// setUsedConnName stores for an empty name.
		if (1 == bNameLen) {
			bNameLen = 0;
		}
	}

	/**
	 * Each is-method masks flag with its own bit. Each set-method ORs the bit in, or clears it
	 * with AND NOT, and leaves the other bits unchanged.
	 */
	public boolean isVerifyBringIn() {
		return (0 != (flag & FLAG_VERIFY_BRINGIN));
	}

	public void setVerifyBringIn(boolean isBringIn) {
		if (isBringIn)
			flag |= FLAG_VERIFY_BRINGIN;
		else
			flag &= ~FLAG_VERIFY_BRINGIN;
	}

	public boolean isVerifyTakeOver() {
		return (0 != (flag & FLAG_VERIFY_TAKEOVER));
	}

	public void setVerifyTakeOver(boolean isTakeOver) {
		if (isTakeOver)
			flag |= FLAG_VERIFY_TAKEOVER;
		else
			flag &= ~FLAG_VERIFY_TAKEOVER;
	}

	public boolean isShutdownTake() {
		return (0 != (flag & FLAG_SHUTDOWN_TAKE));
	}

	public void setShutdownTake(boolean isShutdownTake) {
		if (isShutdownTake)
			flag |= FLAG_SHUTDOWN_TAKE;
		else
			flag &= ~FLAG_SHUTDOWN_TAKE;
	}

	public boolean isShutdownTakeCnn() {
		return (0 != (flag & FLAG_SHUTDOWNTAKE_CNN));
	}

	public void setShutdownTakeCnn(boolean isShutdownTakeCnn) {
		if (isShutdownTakeCnn)
			flag |= FLAG_SHUTDOWNTAKE_CNN;
		else
			flag &= ~FLAG_SHUTDOWNTAKE_CNN;
	}

	public boolean isSingleStart() {
		return (0 != (flag & FLAG_SINGLE_START));
	}

	public void setSingleStart(boolean isSingleStart) {
		if (isSingleStart)
			flag |= FLAG_SINGLE_START;
		else
			flag &= ~FLAG_SINGLE_START;
	}

	public boolean isSingleStartCnn() {
		return (0 != (flag & FLAG_SINGLESTART_CNN));
	}

	public void setSingleStartCnn(boolean isSingleStartCnn) {
		if (isSingleStartCnn)
			flag |= FLAG_SINGLESTART_CNN;
		else
			flag &= ~FLAG_SINGLESTART_CNN;
	}

	public boolean isErrorSwitch() {
		return (0 != (flag & FLAG_ERROR_SWITCH));
	}

	public void setErrorSwitch(boolean isErrorSwitch) {
		if (isErrorSwitch)
			flag |= FLAG_ERROR_SWITCH;
		else
			flag &= ~FLAG_ERROR_SWITCH;
	}

	public boolean isTakeoverCnn() {
		return (0 != (flag & FLAG_TAKEOVER_CNN));
	}

	public void setTakeoverCnn(boolean isTakeoverCnn) {
		if (isTakeoverCnn)
			flag |= FLAG_TAKEOVER_CNN;
		else
			flag &= ~FLAG_TAKEOVER_CNN;
	}

	/**
	 * Returns null when RoseString.isNull reports the name, and also when the name is shorter than
	 * two characters. So "A" gives null, while "AB" is returned.
	 */
	public String getUsedConnName() {
		if (RoseString.isNull(ConnName) || ConnName.length() < 2)
			return null;
		return ConnName;
	}

	/**
	 * When RoseString.isNull reports the name, ConnName becomes null and the length becomes 0.
	 * Otherwise the length is the byte count in the default charset plus one, so "conn1" gives 6.
	 */
	public void setUsedConnName(String conn_name) {
		if (RoseString.isNull(conn_name)) {
			ConnName = null;
			bNameLen = 0;
		} else {
			ConnName = conn_name;
			bNameLen = (byte) (ConnName.getBytes().length + 1);
		}
	}

	/**
	 * Unlike getUsedConnName, this is true for a one-character name too.
	 */
	public boolean UseConn() {
		return (!RoseString.isNull(ConnName));
	}

	/**
	 * An exact, case-sensitive match. It is false when either side is null.
	 */
	public boolean isUsedConn(String conn_name) {
		if (ConnName == null)
			return false;
		if (conn_name == null)
			return false;

		return (conn_name.equals(ConnName));

	}

	public void setShutdownTakeDataSame(byte value) {
		bShutdownTakeDataSame = value;
	}

	public byte getShutdownTakeDataSame() {
		return bShutdownTakeDataSame;
	}

	public void setDataStrictSameTime(int time) {
		wDataStrictSameTime = time;
	}

	public int getDataStrictSameTime() {
		return wDataStrictSameTime;
	}

	public void setdwDataStrictSameValue(int value) {
		dwDataStrictSameValue = value;
	}

	public int getdwDataStrictSameValue() {
		return dwDataStrictSameValue;
	}

	public boolean isSyncTime() {
		return (0 != bSyncTime);
	}

	public void setSyncTime(boolean isSyncTime) {
		bSyncTime = (byte) (isSyncTime ? 1 : 0);
	}

	public int getSingleStartTime() {
		return wSingleStartTime;
	}

	public void setSingleStartTime(int wSingleStartTime) {
		this.wSingleStartTime = wSingleStartTime;
	}

	public boolean isConflictSrvSmall() {
		return (0 == bSingleStartConflictServers);
	}

	public void setSingleStartConflictServers(boolean isSmSrv) {
		bSingleStartConflictServers = (byte) (isSmSrv ? 0 : 1);
	}

	public int getShutdownTakeTime() {
		return wShutdownTakeTime;
	}

	public void setShutdownTakeTime(int time) {
		wShutdownTakeTime = time;
	}

	/**
	 * Compares every wire field except bNameLen, and compares ConnName null-safely. Two objects
	 * with the same name therefore match even if their stored lengths differ.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || obj instanceof StructResDataset == false)
			return false;

		StructResDataset ds = (StructResDataset) obj;
		if (flag == ds.flag && bShutdownTakeDataSame == ds.bShutdownTakeDataSame &&
				bSyncTime == ds.bSyncTime &&
				wDataStrictSameTime == ds.wDataStrictSameTime &&
				dwDataStrictSameValue == ds.dwDataStrictSameValue &&
				wShutdownTakeTime == ds.wShutdownTakeTime &&
				wSingleStartTime == ds.wSingleStartTime &&
				bSingleStartConflictServers == ds.bSingleStartConflictServers &&
				(ConnName == null ? ds.ConnName == null : ConnName.equals(ds.ConnName)))
			return true;

		return false;
	}

}
