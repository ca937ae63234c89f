/*
 * Holds one dataset include/exclude rule for a path and carries it over a PRCCSocket as a 24-byte
 * fixed header followed by three wide strings. write_object, read_object and sizeof must keep the
 * same layout and field order. The comparison methods match rule paths by equality or prefix, some
 * with optional case folding. For snapshot use, the caller sets the device name and timestamp
 * first, then rewrites the path so it points inside the snapshot device.
 */
package struct;

import com.rose.util.RoseTools;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import struct.snapshot.MR_SnapshotVolume;

import sys.SysTools;

public class struct_dataset_rule implements SocketSerializable{
	public  byte ruleId;		//规则编号
	public  byte isInclude=1;	//规则  1 包括       0 排除 
	public  byte isRecSub=0;	//子目录  1包括        0 不包括
	/**
	 * Flags are kept as bytes holding 1 or 0 so they go on the wire unchanged; each boolean getter
	 * tests for 1, so any other byte read from the socket reads as false.
	 */
	public  byte isVisiable=1;
	public  byte isApp=0;		//是否是应用规则
	public  byte isCanMapApp=1;
	
	/**
	 * Decides how setPathSnapshort strips the volume part of the path: drive prefix for the
	 * Windows type, mount point otherwise.
	 */
	private short wVolFsType=MR_SnapshotVolume.VOLUME_FS_TYPE_WIN;
	public  byte volIndex=0; 
	/**
	 * Both halves zero means no timestamp, and changeToSnapshotPath then leaves the path alone.
	 */
	private  int   tsRuleTimeStampLow=0;     // TimeStamp 
	private  int   tsRuleTimeStampHigh=0;    // TimeStamp 
	private String	szVolumeName="";
	private	String 	szSnapName="";			// Name of the snapshot that was used
	
	protected String path;
	/**
	 * Not serialized, so read_object keeps whatever value the object already had (true on a new
	 * object).
	 */
	protected boolean isDirRule = true;
	/**
	 * Set by the snapshot path methods as character count times two; it is never written to the
	 * socket.
	 */
	private short         pathLen=0;         // Length of the path in bytes
    private String devName;
    private String createTimestampString;
	
	public void setApp(boolean value){
		isApp = (byte)(value?1:0);
	}
	
	public boolean isApp(){
		return  isApp==1;
	}
	public void	setVisiable(boolean value){
		isVisiable = (byte)(value?1:0);
	}
	
	public void setMapAppFlag(boolean canMap){
		isCanMapApp = canMap?(byte)1:(byte)0;
	}
	
	public boolean isCanMapApp(){
		return isCanMapApp==1;
	}
	
	public void isRevRule(){
		
	}
	
	public	boolean isVisiable(){
		return isVisiable==1;
	}

	@Override
	public int sizeof(PRCCSocket sock) {
		// The 24 fixed bytes are six flag bytes, the 2-byte file system type, volIndex plus 7 pad
		// bytes, and two 4-byte timestamp ints: 6+2+8+8.
		return 24 + 
			   PRCCSocket.getIOWCStringOutputSize(szVolumeName,true) +
			   PRCCSocket.getIOWCStringOutputSize(szSnapName,true) +
			   PRCCSocket.getIOWCStringOutputSize(path,true);
	}

	public void set_array() {
		
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		out.writeByte(ruleId);
		out.writeByte(isInclude);
		out.writeByte(isRecSub);
		out.writeByte(isVisiable);

		out.writeByte(isApp);
		out.writeByte(isCanMapApp);
		out.writeShort(wVolFsType);
		
		out.writeByte(volIndex);
		// The padding brings the header to 16 bytes so the timestamp ints start at offset 16;
		// read_object skips the same 7 bytes.
		out.writePadBytes(7);
		

		out.writeInt(tsRuleTimeStampLow);
		out.writeInt(tsRuleTimeStampHigh);
		
		out.writeIOWCString(szVolumeName);
		out.writeIOWCString(szSnapName);
		out.writeIOWCString(path);
	}

	@Override
	public  void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		ruleId = in.readByte();
		isInclude = in.readByte();
		isRecSub = in.readByte();
		isVisiable = in.readByte();
		
		isApp = in.readByte();
		isCanMapApp = in.readByte();
		wVolFsType = in.readShort();
		volIndex = in.readByte();
		in.skipBytes(7);
		
		tsRuleTimeStampLow = in.readInt();
		tsRuleTimeStampHigh = in.readInt();
		
		this.szVolumeName = in.readIOWCString();
		// szSnapName is read here but Clone never copies it, so its copies go out with
		// whatever the new object holds.
		this.szSnapName = in.readIOWCString();
		this.path = in.readIOWCString();
	}
	public void setPath(String dpath){
		// A null argument is ignored and the old path is kept.
		if(dpath!=null)
			this.path = dpath;
	}
	public String  getPath(){
		return path;
	}
	public boolean isInclude(){
		return isInclude==1;
	}
	public void setInclude(boolean inc){
		isInclude = (byte)(inc?1:0);
	}
	public void setRecsub(boolean rec){
		isRecSub = (byte)(rec?1:0);
	}
	public boolean isRecsub(){
		return isRecSub ==1;
	}
	
	public void setDirRule(boolean isdir){
		isDirRule = isdir;
	}
	public boolean isDirRule(){
		return isDirRule;
	}
	public void setVolIndex(String dpath){
		// The index counts from drive A, so a path starting with 'C' gives 2; the first character
		// is assumed to be an uppercase drive letter.
		char vol = dpath.charAt(0);		
		volIndex = (byte)(vol-'A');
	}
	/**
	 * 判断字符串是否与规则路径相同
	 */
	public boolean isThis(String rule_string){
		if(rule_string==null || path==null){return false;}
		return rule_string.equals(path);
	}
	public boolean isSamePath(struct_dataset_rule rule){
		if(rule.path==null || path==null){return false;}
		// Two rules with the same path still differ when one includes and the other excludes, or
		// when only one is a directory rule.
		return this.isInclude == rule.isInclude && this.isDirRule == rule.isDirRule && path.equals(rule.path);
	}
	public boolean isLogicIRQ(struct_dataset_rule dataset_rule){
		if(dataset_rule==null || path==null){return false;}
		if(dataset_rule.isInclude != this.isInclude){
			// True only for rules of opposite kinds where this path equals or starts with the
			// other one, e.g. an exclude on C:\a\b against an include on C:\a.
			if(dataset_rule.path.equals(path) || path.indexOf(dataset_rule.path)==0){
				return true;
			}
		}
		return false;
	}
	
	public boolean IsSame(struct_dataset_rule dataset_rule){
		if(dataset_rule==null || path==null){return false;}
		if(dataset_rule.isInclude != this.isInclude || dataset_rule.isRecSub != this.isRecSub 
				||dataset_rule.isDirRule() ^ isDirRule || dataset_rule.getPath()==null){
			return false;
		}
		// The trimmed path is stored back into this rule, so a comparison also strips its
		// surrounding spaces.
		path = path.trim();
		return path.equals(dataset_rule.getPath().trim());
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj==null ||!(obj  instanceof struct_dataset_rule) ){return false;}
		return IsSame((struct_dataset_rule)obj); 
	}
	
	/** 
	 * 判断路径名否是一个规则的子,不论正则还是负则
	 * @param rulePath 规则路径
	 * @return isChildOf
	 */
	public boolean isChildOf(String rulePath,boolean ignoreCase){
		if(null==path || null==rulePath){
			return false;
		}
		// The rule path must end with a separator, a backslash when ignoring case and a slash
		// otherwise, so a rule of C:\data\ matches C:\data\x but not C:\database.
		if(rulePath.lastIndexOf(ignoreCase?'\\':'/')!=(rulePath.length()-1)){
			return false;
		}
		if(ignoreCase){
			String str1 = path.toLowerCase();
			String str2 = rulePath.toLowerCase();
			return str1.indexOf(str2)==0;
		}else{
			return path.indexOf(rulePath)==0;
		}
	}
	/** 
	 * 判断路径名是否是一个规则的父
	 * @param rulePath 规则路径
	 * @return isParentOf
	 */
	public boolean isParentOf(String rulePath,boolean ignoreCase){
		if(null==path || null==rulePath){
			return false;
		}
		// Here this rule's own path must end with the separator before it is tested as a prefix of
		// the given path.
		if(path.lastIndexOf(ignoreCase?'\\':'/')!=(path.length()-1)){
			return false;
		}
		if(ignoreCase){
			String str1 = rulePath.toLowerCase();
			String str2 = path.toLowerCase();
			return str1.indexOf(str2)==0;
		}else{
			return rulePath.indexOf(path)==0;
		}
	}
	public boolean isSamePath(struct_dataset_rule rule,boolean ignoreCase){
		if(rule.path==null || path==null){return false;}
		String str1,str2;
		if(ignoreCase){
			str1 = path.toLowerCase();
			str2 = rule.getPath().toLowerCase();
		}else{
			str1 = this.path;
			str2 = rule.getPath();
		}
		return this.isInclude == rule.isInclude && this.isDirRule == rule.isDirRule && str1.equals(str2);
	}
    public boolean isSamePath(String rulePath,boolean ignoreCase){
        if(rulePath==null || path==null){return false;}
        if(ignoreCase){
            return path.equalsIgnoreCase(rulePath);
        }else{
            return path.equals(rulePath);
        }
    }
	public  struct_dataset_rule  Clone(){
		// Copies only the flags and path; file system type, volume index, names, timestamps and
		// device name keep their defaults.
		struct_dataset_rule other = new struct_dataset_rule();
		other.isApp = isApp;
		other.ruleId = ruleId;
		other.isInclude = isInclude;
		other.isVisiable = isVisiable;
		other.path = path;
		other.isRecSub = isRecSub;
		other.isDirRule= isDirRule;
		other.isCanMapApp = isCanMapApp;
		return other;
	}

    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public void changeToSnapshotPath() {
        // Without a device name or a timestamp there is no snapshot to point into, so the path
        // stays unchanged.
        if( devName == null || devName.equals("") ) return;
        if (tsRuleTimeStampLow ==0 && tsRuleTimeStampHigh ==0) return;

            // Drops the first two characters, the drive letter and colon: with devName S, D:\a
            // becomes S\a.
            path = devName+path.substring(2);

            pathLen = (short) (path.length() * 2);
    }

    public void setPathSnapshort(String path, String volName, String mountPoint, String snapshotDevName) {
        if(wVolFsType == MR_SnapshotVolume.VOLUME_FS_TYPE_WIN)
            path = path.substring(2);
        else
            path = path.replace(mountPoint, "");

        this.szVolumeName = volName;
        this.szSnapName = snapshotDevName;


        // The prefix is the devName field set through setDevName; snapshotDevName only goes into
        // szSnapName.
        this.path = devName+path;
        // This length is taken from the stripped parameter, before devName is added.
        this.pathLen = (short) (path.length() * 2);
    }

    public int getTimestampHigh() {
        return this.tsRuleTimeStampHigh;
    }

    public int getTimestampLow() {
        return this.tsRuleTimeStampLow;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDevName() {
        return devName;
    }

    public void setTimestamp(int low, int high){
        tsRuleTimeStampHigh = high;
        tsRuleTimeStampLow = low;
        Calendar cal = Calendar.getInstance();
        // RoseTools.twoIntToLong joins the halves and the result is read as epoch milliseconds;
        // the display string is the date, two spaces, then SysTools.getTimeStr.
        cal.setTimeInMillis(RoseTools.twoIntToLong(tsRuleTimeStampHigh, tsRuleTimeStampLow));
        createTimestampString = dateFormat.format(cal.getTime()) + "  " + SysTools.getTimeStr(cal);
    }

    /**
     * @see Object#clone()
     * @return  generated clone object
     */
	@Override
	public Object clone() {
		struct_dataset_rule new_rule = new struct_dataset_rule();
		new_rule.ruleId = this.ruleId;
		new_rule.isInclude = this.isInclude;
		new_rule.isRecSub = this.isRecSub;
		new_rule.isApp = this.isApp;
		new_rule.isVisiable = this.isVisiable;
		new_rule.isDirRule = this.isDirRule;
		new_rule.isCanMapApp = this.isCanMapApp;

        new_rule.setwVolFsType(this.wVolFsType);
		new_rule.ruleId = this.ruleId;
		new_rule.volIndex = this.volIndex;

		new_rule.szVolumeName = this.szVolumeName;
		new_rule.szSnapName = this.szSnapName;
        new_rule.devName = this.devName;
		// Goes through setTimestamp so the copy also rebuilds its display string from the same
		// halves.
		new_rule.setTimestamp(this.tsRuleTimeStampLow, this.tsRuleTimeStampHigh);
        new_rule.path = this.path;

        return new_rule;
    }

    public short getwVolFsType() {
        return wVolFsType;
    }

    public void setwVolFsType(short wVolFsType) {
        this.wVolFsType = wVolFsType;
    }

    public String getSzVolumeName() {
        return szVolumeName;
    }
}
