/*
 * Carries a fixed set of values over a PRCCSocket in one binary layout: three script strings
 * (Start, Stop, Agent), an account string for each, SID, User, Install and License strings, four
 * timeouts, restart settings and a bit set of script flags. Each string setter also stores the
 * string's encoded byte length. write_object sends those lengths in a fixed header ahead of the
 * variable-length strings. read_object reads the same fields in the same order and uses the header
 * lengths to know how many bytes each string takes. sizeof has to agree with the byte count that
 * write_object produces.
 */
package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import sys.RoseConst;

import util.RoseString;

public class StructResAgent implements SocketSerializable {
    public static final int MAX_SCRIPT_LEN = 64;
    public static final int MAX_ITEM_NAME_LEN = 32;
    public static final int LICENSE_LEN = 16;
    
    public static final int RES_AGENT_SCRIPT_ACCOUNT_START = 0x01;
	public static final int RES_AGENT_SCRIPT_ACCOUNT_STOP = 0x02;
	public static final int RES_AGENT_SCRIPT_ACCOUNT_AGENT = 0x04;
	public static final int RES_AGENT_SCRIPT_ERR_RESTART_APP = 0x08;

	/**
	 * Foreground bits of scriptFlag, one per script; a bit is set when caller flag 0x02 is absent,
	 * so a new object (scriptFlag 0) reports every script flag as 0x02.
	 */
	public static final int RES_AGENT_SCRIPT_FOREGROUND_START = 0x10;
	public static final int RES_AGENT_SCRIPT_FOREGROUND_STOP = 0x20;
	public static final int RES_AGENT_SCRIPT_FOREGROUND_AGENT = 0x40;
	
    /**
     * Timeouts are shorts and the setters cast to short, so values outside -32768..32767 wrap; for
     * example, 40000 is stored as -25536.
     */
    private short     wStartTimeout     =0;
    private short     wStopTimeout      =0;
    private short     wAgentTimeout     =0;
    //================================
    //AutoStart超时设置
    //================================
	private short wRecoverTimeout = 600;
	
    /**
     * Defaults are reset on, three restarts and interval 0. Each of these is one signed byte on
     * the wire, and getRestartCount returns it signed, so 200 passed to setRestartCount reads back
     * as -56.
     */
    private byte     bRestartReset     =1;
    private byte     bRestartCount     =3;
    private byte     bAgentCheckInterval = 0;
    /**
     * Held as an int but sent as a single byte and read back with readUnsignedByte, so only 0 to
     * 255 survive a round trip unchanged.
     */
    private int 	 restartDelayTime = RoseConst.RESTART_DELAY_TIME_DEF;
    
    /**
     * Despite its prefix this is a short and takes two bytes on the wire.
     */
    private short    bAgentErrDelay  = 0;
    
    // byte lengths of the script account strings, 1 when no account is set
    private int startScriptAccountLength;
    /**
     * These account lengths stay 0 until the matching setter or read_object assigns them.
     */
    private int stopScriptAccountLength;
    private int agentScriptAccountLength; 
    
    /**
     * Encoded byte length plus one of each script string, or 0 when it is absent; the setters keep
     * these in step and read_object fills them from the header.
     */
    private int startLen;
    private int stopLen;
    private int agentLen;
    private int sIdLen;
    private int userLen;
    private int installLen;    
    /**
     * Bit set built only through the set*ScriptFlag methods from the RES_AGENT_SCRIPT_* bits; sent
     * as one byte.
     */
    private int scriptFlag;
    
    /**
     * Sent in a fixed 16-byte slot, the same as LICENSE_LEN, unlike the other strings, whose size
     * comes from a length byte.
     */
    private String License = new String();

    /**
     * Empty by default; a setter replaces these only with a non-absent value.
     */
    private String startScriptAccount = "";
    private String stopScriptAccount = "";
    private String agentScriptAccount = "";
    
    /**
     * Null until set; write_object sends a length byte of 0 for null or empty values.
     */
    private String Start   =null;
    private String Stop    =null;
    private String Agent   =null;
    private String SID     =null;
    private String User    =null;
    private String Install =null;
    
    public StructResAgent(){
    }

	@Override
	public int sizeof(PRCCSocket sock) {
		// The 48 is the fixed header: four shorts (8), four bytes (4), one short (2), 7 pad bytes,
		// ten length and flag bytes, the 16-byte license and one zero byte, so 8+4+2+7+10+16+1 =
		// 48.
		return 48+PRCCSocket.getANSIOutPutSize(Start, true) +
				PRCCSocket.getANSIOutPutSize(Stop, true)+
				PRCCSocket.getANSIOutPutSize(Agent, true)+
				PRCCSocket.getANSIOutPutSize(SID, true)+
				PRCCSocket.getANSIOutPutSize(User, true)+
				PRCCSocket.getANSIOutPutSize(Install, true)+
				getScriptAccountsBufferSize();
	}

	private int getScriptAccountsBufferSize() {
		// Each account length is passed through getAlignLen before it is summed.
		return PRCCSocket.getAlignLen(startScriptAccountLength) +
				PRCCSocket.getAlignLen(stopScriptAccountLength) +
				PRCCSocket.getAlignLen(agentScriptAccountLength);
	}
	
	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object tag)
			throws Exception {
		// This order is the wire layout; read_object must mirror it field for field, and sizeof
		// must count the same bytes.
		out.writeShort(wStartTimeout);
		out.writeShort(wStopTimeout);

		out.writeShort(wAgentTimeout);
		out.writeShort(wRecoverTimeout);

		out.writeByte(bRestartReset);
		out.writeByte(bRestartCount);

		out.writeByte(bAgentCheckInterval);
		// The int is narrowed to one byte here.
		out.writeByte(restartDelayTime);

		out.writeShort(bAgentErrDelay);
		out.writePadBytes(7);

		writeScriptAccountLength(out);

		// A null or empty string gets a length byte of 0 whatever its stored length holds. Lengths
		// are single bytes, so the reader sees at most 255.
		if (Start != null && !Start.equals(""))
			out.writeByte(startLen); //StartLen
		else
			out.writeByte(0); //StartLen

		if (Stop != null && !Stop.equals(""))
			out.writeByte(stopLen); //StopLen
		else
			out.writeByte(0); //StopLen

		if (Agent != null && !Agent.equals(""))
			out.writeByte(agentLen);          //AgentLen
		else 
			out.writeByte(0);          //AgentLen
		
		if (SID != null && !SID.equals(""))
			out.writeByte(sIdLen);          //sIdLen
		else
			out.writeByte(0);          //sIdLen
		
		if (User != null && !User.equals(""))
			out.writeByte(userLen);          //userLen
		else
			out.writeByte(0);          //userLen
		
		if (Install != null && !Install.equals(""))
			out.writeByte(installLen);          //installLen
		else
			out.writeByte(0);          //installLen
		
    	out.writeByte(scriptFlag);
    	// License fills a fixed 16-byte slot, and the zero byte that follows closes the 48-byte
    	// header.
    	out.writeANSIString(License, 16);
    	out.writeByte(0);
    		
		// Account strings sit between the header and the script strings, and read_object reads
		// them in that same place.
		writeScriptAccounts(out);
		
		out.writeANSIString(Start);
		out.writeANSIString(Stop);
		
		out.writeANSIString(Agent);
		out.writeANSIString(SID);
		out.writeANSIString(User);
		out.writeANSIString(Install);
	}
	
	private void writeScriptAccountLength(SocketOutput out) throws IOException {
		// Sent as three single bytes in start, stop, agent order, which readScriptAccountsLength
		// expects.
		out.writeByte(startScriptAccountLength);
		out.writeByte(stopScriptAccountLength);
		out.writeByte(agentScriptAccountLength);
	}
	
	private void writeScriptAccounts(SocketOutput out) throws IOException {
		// A length of exactly 1 marks an unset account, and eight pad bytes are written in place
		// of the string. Any other value, including the 0 left on a fresh object, sends the stored
		// string.
		if (1 == startScriptAccountLength) {
			out.writePadBytes(8);
		} else {
			out.writeANSIString(startScriptAccount);
		}
		
		if (1 == stopScriptAccountLength) {
			out.writePadBytes(8);
		} else {
			out.writeANSIString(stopScriptAccount);
		}
		
		if (1 == agentScriptAccountLength) {
			out.writePadBytes(8);
		} else {
			out.writeANSIString(agentScriptAccount);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object tag)
			throws Exception {
		// The timeouts and the first three restart bytes come back signed. restartDelayTime and
		// every length are read unsigned, so they fall in the range 0 to 255.
		wStartTimeout = in.readShort();
		wStopTimeout = in.readShort();
		wAgentTimeout = in.readShort();
		wRecoverTimeout = in.readShort();

		bRestartReset = in.readByte();
		bRestartCount = in.readByte();
		bAgentCheckInterval = in.readByte();
		restartDelayTime = in.readUnsignedByte();
		bAgentErrDelay = in.readShort();
		in.skipBytes(7);

		readScriptAccountsLength(in);

		// These lengths size the string reads below, so they must be read before the strings.
		startLen = in.readUnsignedByte();
		stopLen = in.readUnsignedByte();
		agentLen = in.readUnsignedByte();
		sIdLen = in.readUnsignedByte();
		userLen = in.readUnsignedByte();
		installLen = in.readUnsignedByte();

		scriptFlag = in.readUnsignedByte();
		// License comes from its fixed 16-byte slot, and the skipped byte is the header's trailing
		// zero.
		License = in.readANSIString(16);
		in.skipBytes(1);
		readScriptAccounts(in);

		Start = in.readANSIString(startLen);
		Stop = in.readANSIString(stopLen);
		Agent = in.readANSIString(agentLen);
		SID = in.readANSIString(sIdLen);
		User = in.readANSIString(userLen);
		Install = in.readANSIString(installLen);
	}
	
	private void readScriptAccountsLength(SocketInput in) throws IOException {
		// Values read here overwrite any lengths set through the setters, and readScriptAccounts
		// uses them next.
		startScriptAccountLength = in.readUnsignedByte();
		stopScriptAccountLength = in.readUnsignedByte();
		agentScriptAccountLength = in.readUnsignedByte();
	}
	
	private void readScriptAccounts(SocketInput in) throws IOException {
		startScriptAccount = in.readANSIString(startScriptAccountLength);
		stopScriptAccount = in.readANSIString(stopScriptAccountLength);
		agentScriptAccount = in.readANSIString(agentScriptAccountLength);
	}

	public int getStartTimeOut() {
        return wStartTimeout;
    }
	public int getStopTimeOut() {
		return wStopTimeout;
	}
	public int getAgentTimeOut(){
        return wAgentTimeout;
    }
    //================================
    //AutoStart超时设置
    //================================
	public int getRecoverTimeout() {
		return wRecoverTimeout;
	}
	
	
    public boolean isRestartReset(){
        // Any nonzero byte counts as true, not only 1.
        return (bRestartReset!=0);
    }
    public int getRestartCount(){
        return bRestartCount;
    }
    public String getStartScript(){
        return Start;
    }
    public String getStopScript(){
        return Stop;
    }
    public String getAgentScript(){
        return Agent;
    }
    public String getSID(){
        return SID;
    }
    public String getUser(){
        return User;
    }
    public String getInstall(){
        return Install;
    }
    public String getLicense(){
    	return License;
    }
    public int getbAgentCheckInterval(){
    	return bAgentCheckInterval;
    }
    public void setStartTimeOut(int timeout){
        this.wStartTimeout = (short)timeout;
    }
    public void setStopTimeOut(int timeout){
    	this.wStopTimeout = (short)timeout;
    }
    public void setAgentTimeOut(int timeout){
        this.wAgentTimeout = (short)timeout;
    }
    //================================
    //AutoStart超时设置
    //================================
	public void setRecoverTimeout(int timeout) {
		this.wRecoverTimeout = (short) timeout;
	}
	
	public void setRestartCount(int restartCount){
        bRestartCount = (byte)restartCount;
    }
    public void setRestartReset(boolean b){
        bRestartReset = (byte)(b?1:0);
    }
    public void setStartScript(String start){
        this.Start = start;
        // Length is the byte count under the platform default charset plus one, or 0 when
        // RoseString.isNull reports the value as absent; for example, "run.sh" gives 7.
        startLen = (RoseString.isNull(Start))?0:Start.getBytes().length+1;
    }
    public void setStopScript(String stop){
        Stop = stop;
        stopLen = (RoseString.isNull(Stop))?0:Stop.getBytes().length+1;
    }
    public void setAgentScript(String agent){
        Agent = agent;
        agentLen = (RoseString.isNull(Agent))?0:Agent.getBytes().length+1;
    }
    public void setSID(String sid){
        SID = sid;
        sIdLen = (RoseString.isNull(SID))?0:SID.getBytes().length+1;
    }
    
    public void setUser(String user){
        User = user; 
        userLen = (RoseString.isNull(User))?0:User.getBytes().length+1;
    }
    public void setInstall(String install){
        Install = install;
        installLen = (RoseString.isNull(Install))?0:Install.getBytes().length+1;
    }
    public void setLicense(String license){
    	License = license;
    }
    public void setbAgentCheckInterval(final int interval) {
		this.bAgentCheckInterval = (byte) interval;
	}
	
	public int getRestartDelayTime() {
		return restartDelayTime;
	}
	
	public void setRestartDelayTime(int restartDelayTime) {
		this.restartDelayTime = restartDelayTime;
	}
	public short getAgentErrDelay() {
		return bAgentErrDelay;
	}
	public void setAgentErrDelay(int bAgentErrDelay) {
		this.bAgentErrDelay = (short)bAgentErrDelay;
	}
	
	public int getScriptFlag() {
		return scriptFlag;
	}
	
	// flag bit 0x02 means background execution, stored inverted as the foreground bit
	public void setStartScriptFlag(int flag) {
		// setStartScriptFlag(0x02) clears bit 0x10, for example turning 0x10 into 0x00, and
		// setStartScriptFlag(0) sets it back; no other bit changes.
		if(0 != (flag & 0x02)) {
			scriptFlag = scriptFlag & (~RES_AGENT_SCRIPT_FOREGROUND_START);
		} else {
			scriptFlag = scriptFlag | RES_AGENT_SCRIPT_FOREGROUND_START;
		}
	}
	
	public int getStartScriptFlag() {
		int flag = 0x00;
		// This reverses the setter: a cleared foreground bit reports 0x02 and a set one reports 0.
		if(0 == (scriptFlag & RES_AGENT_SCRIPT_FOREGROUND_START)) {
			flag |= 0x02;
		}
		return flag;
	}
	
	public void setStopScriptFlag(int flag) {
		if(0 != (flag & 0x02)) {
			scriptFlag = scriptFlag & (~RES_AGENT_SCRIPT_FOREGROUND_STOP);
		} else {
			scriptFlag = scriptFlag | RES_AGENT_SCRIPT_FOREGROUND_STOP;
		}
	}
	
	public int getStopScriptFlag() {
		int flag = 0x00;
		if(0 == (scriptFlag & RES_AGENT_SCRIPT_FOREGROUND_STOP)) {
			flag |= 0x02;
		}
		return flag;
	}
	
	// flag bit 0x04 means restart the application on agent error
	public void setAgentScriptFlag(int flag) {
		// Bit 0x02 of the argument drives the foreground bit as it does for start and stop. Bit
		// 0x04 separately sets or clears ERR_RESTART_APP, so 0x06 clears 0x40 and sets 0x08.
		if(0 != (flag & 0x02)) {
			scriptFlag = scriptFlag & (~RES_AGENT_SCRIPT_FOREGROUND_AGENT);
		} else {
			scriptFlag = scriptFlag | RES_AGENT_SCRIPT_FOREGROUND_AGENT;
		}
		
		if(0 != (flag & 0x04)) {
			scriptFlag = scriptFlag | RES_AGENT_SCRIPT_ERR_RESTART_APP;
		} else {
			scriptFlag = scriptFlag & (~RES_AGENT_SCRIPT_ERR_RESTART_APP);
		}
	}
	
	public int getAgentScriptFlag() {
		int flag = 0x00;
		if(0 == (scriptFlag & RES_AGENT_SCRIPT_FOREGROUND_AGENT)) {
			flag |= 0x02;
		}
		
		// After setAgentScriptFlag(0x06) this returns 0x06, so bits 0x02 and 0x04 round-trip;
		// other argument bits are dropped.
		if(0 != (scriptFlag & RES_AGENT_SCRIPT_ERR_RESTART_APP)) {
			flag |= 0x04;
		}
		
		return flag;
	}
	
	public String getStartScriptAccount() {
		return startScriptAccount;
	}

	/**
	 * Make sure StartScriptAccount will not be null
	 * @param startScriptAccount
	 */
	public void setStartScriptAccount(String startScriptAccount) {
		// When the value is absent only the length becomes 1, and the stored account keeps its
		// previous value, which is initially empty. Otherwise the length is the encoded bytes plus
		// one, so "svc" gives 4.
		if (RoseString.isNull(startScriptAccount)) {
			startScriptAccountLength = 1;
		} else {
			startScriptAccountLength = startScriptAccount.getBytes().length + 1;
			this.startScriptAccount = startScriptAccount;
		}
	}

	public String getStopScriptAccount() {
		return stopScriptAccount;
	}

	public void setStopScriptAccount(String stopScriptAccount) {
		if (RoseString.isNull(stopScriptAccount)) {
			stopScriptAccountLength = 1;
		} else {
			stopScriptAccountLength = stopScriptAccount.getBytes().length + 1;
			this.stopScriptAccount = stopScriptAccount;
		}
	}

	public String getAgentScriptAccount() {
		return agentScriptAccount;
	}

	public void setAgentScriptAccount(String agentScriptAccount) {
		if (RoseString.isNull(agentScriptAccount)) {
			agentScriptAccountLength = 1;
		} else {
			agentScriptAccountLength = agentScriptAccount.getBytes().length + 1;
			this.agentScriptAccount = agentScriptAccount;
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof StructResAgent)) {
			return false;
		}
		
		StructResAgent structResAgent = (StructResAgent) obj;
		// Accounts are compared first with RoseString.isEqual. The remaining numbers are compared
		// by value and the strings with String.equals; the derived length fields are not compared.
		if (!isScriptAccountsEqual(structResAgent)) {
			return false;
		}
		
		return (wStartTimeout == structResAgent.wStartTimeout && 
				wStopTimeout == structResAgent.wStopTimeout &&
				wAgentTimeout == structResAgent.wAgentTimeout &&
				bRestartCount == structResAgent.bRestartCount &&
				bAgentCheckInterval == structResAgent.bAgentCheckInterval &&
				restartDelayTime == structResAgent.restartDelayTime && 
				bAgentErrDelay == structResAgent.bAgentErrDelay && 
				scriptFlag == structResAgent.scriptFlag && 
				License.equals(structResAgent.License) && 
				Start.equals(structResAgent.Start) && 
				Stop.equals(structResAgent.Stop) && 
				Agent.equals(structResAgent.Agent) && 
				SID.equals(structResAgent.SID) && 
				User.equals(structResAgent.User) && 
				Install.equals(structResAgent.Install));
	}

	private boolean isScriptAccountsEqual(StructResAgent structResAgent) {
		if (!RoseString.isEqual(startScriptAccount, structResAgent.getStartScriptAccount())) {
			return false;
		}
		
		if (!RoseString.isEqual(stopScriptAccount, structResAgent.getStopScriptAccount())) {
			return false;
		}
		
		return RoseString.isEqual(agentScriptAccount, structResAgent.getAgentScriptAccount());
	}
}
