package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import util.RoseString;

/**
 * This structure holds the script and login account of a process
 */
public class StructProcData implements SocketSerializable {
	/**
	 * The header is 8 bytes: script length (2), flag (1), account length (1) and these 4 pad
	 * bytes.
	 */
	private final int PAD_BYTES = 4;
	/** script length, 16bit unsigned integer */
	private int scriptLen;
	/** script flag, 8bit unsigned interger */
	private int scriptFlag;
	/** login account length, 8bit unsigned integer */
	private int accountLength;
	/** pad0 4byte */
	/** user authentication */
	private String account = "";
	/** script */
	private String script;

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag)
			throws Exception {
		// The lengths are written as stored. The setters keep them in step with the strings,
		// counting one byte for the terminator.
		out.writeShort(scriptLen);
		out.writeByte(scriptFlag);
		out.writeByte(accountLength);
		out.writePadBytes(PAD_BYTES);
		out.writeANSIString(account);
		out.writeANSIString(script);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag)
			throws Exception {
		//Read script length 16Bit unsigned integer
		scriptLen = in.readUnsignedShort();
		//Read script flag 8Bit unsigned integer
		scriptFlag = in.readUnsignedByte();
		//Read account length 8Bit unsigned integer
		accountLength = in.readUnsignedByte();
		//Skip pad
		in.skipBytes(PAD_BYTES);
		//Read account
		account = in.readANSIString(accountLength);
		script = in.readANSIString(scriptLen);
		// A length of 1 means only the terminator was sent, so the account is treated as empty.
		accountLength = 1 == accountLength ? 0 : accountLength; //Remove terminator /0
	}

	@Override
	public int sizeof(PRCCSocket sock) {
		return 8 + PRCCSocket.getANSIOutPutSize(account, true)
				+ PRCCSocket.getANSIOutPutSize(script, true);
	}

	/**
	 * The length fields are not compared. They follow from the strings.
	 */
	@Override
	public boolean equals(Object obj) {
		if (null == obj || !(obj instanceof StructProcData))
			return false;

		StructProcData procData = (StructProcData) obj;
		if (procData.scriptFlag != scriptFlag)
			return false;

		if (!RoseString.isEqual(account, procData.getAccount()))
			return false;

		if (!RoseString.isEqual(script, procData.getScript()))
			return false;

		return true;
	}

	@Override
	public StructProcData clone() throws CloneNotSupportedException {
		StructProcData newInstance = new StructProcData();
		newInstance.setScriptFlag(scriptFlag);
		newInstance.setAccount(account);
		newInstance.setScript(script);
		return newInstance;
	}

	/**
	 * Get login authentication
	 *
	 * @return account
	 */
	public String getAccount() {
		return account;
	}

	/**
	 * Set login account
	 *
	 * @param account Login account
	 */
	public void setAccount(String account) {
		if (RoseString.isNull(account)) {
			accountLength = 0;
			this.account = "";
			return;
		}
		// Byte length in the default charset plus the terminator. For example, "root" gives 5.
		accountLength = account.getBytes().length + 1;
		this.account = account;
	}

	/**
	 * Get script flag
	 *
	 * @return script flag
	 */
	public int getScriptFlag() {
		int flag = 0;
		// Bit 2 is stored inverted. setScriptFlag(2) stores 0, and getScriptFlag then returns 2.
		// Bits other than 2 are dropped.
		if (0 == (scriptFlag & 2))
			flag |= 2;
		return flag;
	}

	/**
	 * Set script flag
	 *
	 * @param flag script flag
	 */
	public void setScriptFlag(int flag) {
		scriptFlag = 0;
		if (0 != (flag & 2))
			scriptFlag &= ~2;
		else
			scriptFlag |= 2;
	}

	/**
	 * Get script
	 *
	 * @return script
	 */
	public String getScript() {
		return script;
	}

	/**
	 * Set script
	 *
	 * @param script script
	 */
	public void setScript(String script) {
		// A null script becomes "" with length 0.
		if (null == script) {
			scriptLen = 0;
			this.script = "";
			return;
		}

		scriptLen = script.getBytes().length + 1;
		this.script = script;
	}

	@Override
	public String toString() {
		return script;
	}
}
