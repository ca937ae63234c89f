/*
 * Holds the user-defined scripts for three slots (start, stop and agent), each with a timeout, a
 * run-as account and a byte length, plus a packed flag byte, an agent check interval and an agent
 * error delay, and moves them over a PRCCSocket stream. The setters keep each string in step with
 * its length array, and write_object, read_object and sizeof all depend on those lengths. On the
 * wire, every fixed field and length byte comes first, then all account strings, then all script
 * strings. read_object must consume fields in exactly the order write_object emits them.
 */
package struct;

import java.io.IOException;
import java.util.Arrays;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import util.RoseString;

public class struct_append_userdef implements SocketSerializable {
	public static final int APPEND_USERDEF_SCRIPT_INVALID = -1;
	/**
	 * Slot indexes into every per-script array; MAX, here 3, sizes those arrays and bounds every
	 * loop.
	 */
	public static final int APPEND_USERDEF_SCRIPT_START = 0;
	public static final int APPEND_USERDEF_SCRIPT_STOP = 1;
	public static final int APPEND_USERDEF_SCRIPT_AGENT = 2;
	public static final int APPEND_USERDEF_SCRIPT_MAX = APPEND_USERDEF_SCRIPT_AGENT + 1;

	/**
	 * Bits of bScriptFlag. The per-slot flag setters below touch only the FOREGROUND bits and
	 * ERR_RESTART_APP; the ACCOUNT bits change only through setScriptFlag or read_object.
	 */
	public static final int RES_AGENT_SCRIPT_ACCOUNT_START = 0x0001;
	public static final int RES_AGENT_SCRIPT_ACCOUNT_STOP = 0x0002;
	public static final int RES_AGENT_SCRIPT_ACCOUNT_AGENT = 0x0004;
	public static final int RES_AGENT_SCRIPT_ERR_RESTART_APP = 0x0008;
	
	public static final int RES_AGENT_SCRIPT_FOREGROUND_START = 0x0010;
	public static final int RES_AGENT_SCRIPT_FOREGROUND_STOP = 0x0020;
	public static final int RES_AGENT_SCRIPT_FOREGROUND_AGENT = 0x0040;

	private short[] wScriptTimeout = new short[APPEND_USERDEF_SCRIPT_MAX]; //Script execute timeout
	private byte bScriptFlag = 0x00;

	private byte bAgentCheckInterval = 0x00;
	private short bAgentErrDelay = 0x00;


	/**
	 * A length is the string's byte count in the platform default charset plus one, or 0 when
	 * RoseString.isNull accepts the string; each is sent as a single byte and read back unsigned,
	 * so it must stay within 0..255.
	 */
	private int[] accountLengths = new int[APPEND_USERDEF_SCRIPT_MAX];
	private int[] bScriptLen = new int[APPEND_USERDEF_SCRIPT_MAX]; //script lengths
	private String[] accounts = new String[APPEND_USERDEF_SCRIPT_MAX];
	private String[] ScriptList = new String[APPEND_USERDEF_SCRIPT_MAX];

	public struct_append_userdef() {
		for (int i = 0; i < APPEND_USERDEF_SCRIPT_MAX; i++) {
			// Empty strings keep write_object from meeting a null before any setter runs; the
			// matching lengths start at 0.
			ScriptList[i] = accounts[i] = "";
		}
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag)
			throws IOException {
		for (int i = 0; i < APPEND_USERDEF_SCRIPT_MAX; i++)
			out.writeShort(wScriptTimeout[i]);

		out.writeByte(bScriptFlag);

		out.writeByte(bAgentCheckInterval);

		out.writeShort(bAgentErrDelay);

		// All six length bytes go out before any string, so the reader knows each string's size
		// before it reads that string.
		writeAccountLengths(out);
		writeScriptLengths(out);
		writeAccounts(out);
		writeScripts(out);
	}

	private void writeAccountLengths(SocketOutput out) throws IOException {
		for (int i = 0; i < APPEND_USERDEF_SCRIPT_MAX; i++) {
			out.writeByte(accountLengths[i]);
		}
	}

	private void writeScriptLengths(SocketOutput out) throws IOException {
		for (int i = 0; i < APPEND_USERDEF_SCRIPT_MAX; i++) {
			out.writeByte(bScriptLen[i]);
		}
	}

	private void writeAccounts(SocketOutput out) throws IOException {
		for (int i = 0; i < APPEND_USERDEF_SCRIPT_MAX; i++) {
			out.writeANSIString(accounts[i]);
		}
	}

	private void writeScripts(SocketOutput out) throws IOException {
		for (int i = 0; i < APPEND_USERDEF_SCRIPT_MAX; i++) {
			out.writeANSIString(ScriptList[i]);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag)
			throws IOException {
		for (int i = 0; i < APPEND_USERDEF_SCRIPT_MAX; i++)
			wScriptTimeout[i] = in.readShort();

		bScriptFlag = in.readByte();
		bAgentCheckInterval = in.readByte();
		bAgentErrDelay = in.readShort();
		readAccountLengths(in);
		readScriptLengths(in);
		readAccounts(in);
		readScripts(in);
	}

	private void readAccountLengths(SocketInput in) throws IOException {
		for (int i = 0; i < APPEND_USERDEF_SCRIPT_MAX; i++) {
			accountLengths[i] = in.readUnsignedByte();
		}
	}

	private void readScriptLengths(SocketInput in) throws IOException {
		for (int i = 0; i < APPEND_USERDEF_SCRIPT_MAX; i++) {
			bScriptLen[i] = in.readUnsignedByte();
		}
	}

	private void readAccounts(SocketInput in) throws IOException {
		for (int i = 0; i < APPEND_USERDEF_SCRIPT_MAX; i++) {
			// A received length of 1 carries only the extra byte and no characters, so it is
			// normalized to 0 here and sizeof then works from 0 for this slot.
			accounts[i] = in.readANSIString(accountLengths[i]);
			if (1 == accountLengths[i])
				accountLengths[i] = 0;
		}
	}

	private void readScripts(SocketInput in) throws IOException {
		for (int i = 0; i < APPEND_USERDEF_SCRIPT_MAX; i++) {
			// Same normalization as readAccounts: a received length of 1 becomes 0.
			ScriptList[i] = in.readANSIString(bScriptLen[i]);
			if (1 == bScriptLen[i])
				bScriptLen[i] = 0;
		}

	}

	@Override
	public int sizeof(PRCCSocket sock) {
		// timeouts, flag, check interval, error delay, account and script length bytes
		int size = 2 * APPEND_USERDEF_SCRIPT_MAX + 1 + 1 + 2 + 2 * APPEND_USERDEF_SCRIPT_MAX;

		// Each string adds PRCCSocket.getAlignLen of its recorded length, not of the string
		// itself, so the result is right only while the length arrays agree with the strings; with
		// three slots the fixed part above is 16 bytes.
		for (int i = 0; i < APPEND_USERDEF_SCRIPT_MAX; i++)
			size += PRCCSocket.getAlignLen(accountLengths[i]);
		for (int i = 0; i < APPEND_USERDEF_SCRIPT_MAX; i++)
			size += PRCCSocket.getAlignLen(bScriptLen[i]);

		return size;
	}

	public void setCheckInterval(int interval) {
		bAgentCheckInterval = (byte) interval;
	}

	/**
	 * Returns the signed byte, so an interval of 200 given to setCheckInterval comes back as -56.
	 */
	public int getCheckInterval() {
		return bAgentCheckInterval;
	}

	public short getAgentErrDelay() {
		return bAgentErrDelay;
	}

	public void setAgentErrDelay(int bAgentErrDelay) {
		this.bAgentErrDelay = (short) bAgentErrDelay;
	}

	//started 
	public void setStartScript(String script) {
		ScriptList[APPEND_USERDEF_SCRIPT_START] = script;

		// For "ab" in a single-byte charset the recorded length is 2 + 1 = 3.
		if (RoseString.isNull(script))
			bScriptLen[APPEND_USERDEF_SCRIPT_START] = 0;
		else
			bScriptLen[APPEND_USERDEF_SCRIPT_START] = script.getBytes().length + 1;
	}

	public String getStartScript() {
		return ScriptList[APPEND_USERDEF_SCRIPT_START];
	}

	public String getStartScriptAccount() {
		return getScriptAccount(APPEND_USERDEF_SCRIPT_START);
	}

	public void setStartScriptAccount(String account) {
		setScriptAccount(account, APPEND_USERDEF_SCRIPT_START);
	}

	public String getStopScriptAccount() {
		return getScriptAccount(APPEND_USERDEF_SCRIPT_STOP);
	}

	public void setStopScriptAccount(String account) {
		setScriptAccount(account, APPEND_USERDEF_SCRIPT_STOP);
	}

	public String getAgentScriptAccount() {
		return getScriptAccount(APPEND_USERDEF_SCRIPT_AGENT);
	}

	public void setAgentScriptAccount(String account) {
		setScriptAccount(account, APPEND_USERDEF_SCRIPT_AGENT);
	}

	public String getScriptAccount(int scriptIndex) {
		return accounts[scriptIndex];
	}

	/**
	 * Shared by the three account setters; keeps accountLengths in step the same way the script
	 * setters keep bScriptLen.
	 */
	public void setScriptAccount(String account, int scriptIndex) {
		accounts[scriptIndex] = account;
		if (RoseString.isNull(account))
			accountLengths[scriptIndex] = 0;
		else
			accountLengths[scriptIndex] = account.getBytes().length + 1;
	}

	public short[] getScriptTimeout() {
		return wScriptTimeout;
	}

	/**
	 * Returns the backing array itself; a script stored through it leaves bScriptLen unchanged, so
	 * use the per-slot setters when sizes matter.
	 */
	public String[] getScriptList() {
		return ScriptList;
	}

	/**
	 * The int is narrowed to short, keeping only its low 16 bits.
	 */
	public void setStartTimeout(int timeout) {
		wScriptTimeout[APPEND_USERDEF_SCRIPT_START] = (short) timeout;
	}

	public int getStartTimeout() {
		return wScriptTimeout[APPEND_USERDEF_SCRIPT_START];
	}

	//stopped
	public void setStopScript(String script) {
		ScriptList[APPEND_USERDEF_SCRIPT_STOP] = script;

		if (RoseString.isNull(script))
			bScriptLen[APPEND_USERDEF_SCRIPT_STOP] = 0;
		else
			bScriptLen[APPEND_USERDEF_SCRIPT_STOP] = script.getBytes().length + 1;
	}

	public String getStopScript() {
		return ScriptList[APPEND_USERDEF_SCRIPT_STOP];
	}

	public void setStopTimeout(int timeout) {
		wScriptTimeout[APPEND_USERDEF_SCRIPT_STOP] = (short) timeout;
	}

	public int getStopTimeout() {
		return wScriptTimeout[APPEND_USERDEF_SCRIPT_STOP];
	}

	//agent 
	public void setAgentScript(String script) {
		ScriptList[APPEND_USERDEF_SCRIPT_AGENT] = script;

		if (RoseString.isNull(script))
			bScriptLen[APPEND_USERDEF_SCRIPT_AGENT] = 0;
		else
			bScriptLen[APPEND_USERDEF_SCRIPT_AGENT] = script.getBytes().length + 1;
	}

	public String getAgentScript() {
		return ScriptList[APPEND_USERDEF_SCRIPT_AGENT];
	}

	public void setAgentTimeout(int timeout) {
		wScriptTimeout[APPEND_USERDEF_SCRIPT_AGENT] = (short) timeout;
	}

	public int getAgentTimeout() {
		return wScriptTimeout[APPEND_USERDEF_SCRIPT_AGENT];
	}

	public void setScriptFlag(int scriptFlag) {
		bScriptFlag = (byte) scriptFlag;
	}

	public byte getScriptFlag() {
		return bScriptFlag;
	}

	/**
	 * Inverted mapping: bit 2 of flag clears FOREGROUND_START, and its absence sets it. Example:
	 * setStartScriptFlag(2) clears 0x10 and getStartScriptFlag then returns 2;
	 * setStartScriptFlag(0) sets 0x10 and the getter returns 0. All other bits of bScriptFlag are
	 * left as they are.
	 */
	public void setStartScriptFlag(int flag) {
		if (0 != (flag & 2))
			bScriptFlag &= ~RES_AGENT_SCRIPT_FOREGROUND_START;
		else
			bScriptFlag |= RES_AGENT_SCRIPT_FOREGROUND_START;
	}

	public int getStartScriptFlag() {
		int flag = 0;
		flag |= (0 == (bScriptFlag & RES_AGENT_SCRIPT_FOREGROUND_START)) ? 2 : 0;
		return flag;
	}

	/**
	 * Same inverted mapping as setStartScriptFlag, applied to FOREGROUND_STOP.
	 */
	public void setStopScriptFlag(int flag) {
		if (0 != (flag & 2))
			bScriptFlag &= ~RES_AGENT_SCRIPT_FOREGROUND_STOP;
		else
			bScriptFlag |= RES_AGENT_SCRIPT_FOREGROUND_STOP;
	}

	public int getStopScriptFlag() {
		int flag = 0;
		flag |= (0 == (bScriptFlag & RES_AGENT_SCRIPT_FOREGROUND_STOP)) ? 2 : 0;
		return flag;
	}

	/**
	 * Bit 2 maps inverted to FOREGROUND_AGENT as in the start and stop setters, while bit 4 maps
	 * directly to ERR_RESTART_APP. Example: 6 clears 0x40 and sets 0x08, and getAgentScriptFlag
	 * then returns 6.
	 */
	public void setAgentScriptFlag(int flag) {

		if (0 != (flag & 2))
			bScriptFlag &= ~RES_AGENT_SCRIPT_FOREGROUND_AGENT;
		else
			bScriptFlag |= RES_AGENT_SCRIPT_FOREGROUND_AGENT;

		if (0 != (flag & 4))
			bScriptFlag |= RES_AGENT_SCRIPT_ERR_RESTART_APP;
		else
			bScriptFlag &= ~RES_AGENT_SCRIPT_ERR_RESTART_APP;
	}

	public int getAgentScriptFlag() {
		int flag = 0;
		flag |= (0 == (bScriptFlag & RES_AGENT_SCRIPT_FOREGROUND_AGENT)) ? 2 : 0;
		flag |= (0 != (bScriptFlag & RES_AGENT_SCRIPT_ERR_RESTART_APP)) ? 4 : 0;
		return flag;
	}

	@Override
	public boolean equals(Object obj) {
		if (null == obj)
			return false;
		struct_append_userdef userdef = (struct_append_userdef) obj;
		// Script texts and timeouts are compared element by element; the length arrays are not
		// compared, since the setters derive them from the strings.
		if (!Arrays.equals(ScriptList, userdef.getScriptList()) || !Arrays.equals(wScriptTimeout, userdef.getScriptTimeout()))
			return false;
		if (!isAccountEqual(userdef))
			return false;

		if (bScriptFlag != userdef.getScriptFlag() || bAgentCheckInterval != userdef.getCheckInterval() || bAgentErrDelay != userdef.getAgentErrDelay())
			return false;

		return true;
	}

	private boolean isAccountEqual(struct_append_userdef userdef) {
		if (!RoseString.isEqual(this.getStartScriptAccount(), userdef.getStartScriptAccount()))
			return false;
		if (!RoseString.isEqual(this.getStopScriptAccount(), userdef.getStopScriptAccount()))
			return false;
		if (!RoseString.isEqual(this.getAgentScriptAccount(), userdef.getAgentScriptAccount()))
			return false;
		return true;
	}
}
