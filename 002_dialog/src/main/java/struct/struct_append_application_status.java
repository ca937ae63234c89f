/*
 * Parses a status report for a job and its appended applications; write_object sends nothing.
 * read_object reads a header holding the count, the job name length and the job state, then a
 * status block and a name-length block, each padded, then the job name and each application name
 * at aligned lengths. Each status byte is a set of FOLLOW, STARTED and ERROR bits.
 * getAppendStatusShowString turns it into a label, which also depends on the job state from the
 * header, and getAppendStatusColor into a color. getStatusList pairs each name with its label.
 */
package struct;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import util.RoseObject;

public class struct_append_application_status implements SocketSerializable {
	public String getAppendStatusShowString (int status) {
		String strStatus;
		// Without the FOLLOW bit the label is "Detached" whatever else is set; otherwise ERROR
		// wins over STARTED. Status 7 gives "Error", 3 gives "Started", and 1 gives "Stopped" or
		// "Attached" according to jobBringIn.
		if ((status&APPEND_STATUS_FOLLOW) == 0) {
			strStatus = "Detached";
		} else {
			if ((status&APPEND_STATUS_ERROR) != 0) {
				strStatus = "Error";
			} else {
				if ((status&APPEND_STATUS_STARTED) != 0) {
					strStatus = "Started";
				} else {
					if (jobBringIn) {
						strStatus = "Stopped";
					} else {
						strStatus = "Attached";
					}
				}
			}
		}
		return strStatus;
	}

	public Color getAppendStatusColor (int status) {
		// Ignores the FOLLOW bit, so status 6 is red even though its label is "Detached"; with
		// neither ERROR nor STARTED set, it returns null.
		if ((status&APPEND_STATUS_ERROR) != 0) {
			return Color.RED;
		} else {
			if ((status&APPEND_STATUS_STARTED) != 0) {
				return Color.GREEN;
			} else {
				return null;
			}
		}
	}	
	
	/**
	 * Does the same mapping for label strings: only "Error" and "Started" have a color.
	 */
	public static Color getStatusColor (String status) {
		if ("Error".equals(status)) {
			return Color.RED;
		} else {
			return "Started".equals(status)?Color.GREEN:null;
		}
	}
	public static final int APPEND_STATUS_DETACH = 0;
	public static final int APPEND_STATUS_FOLLOW = 1;
	public static final int APPEND_STATUS_STARTED = 2;
	public static final int APPEND_STATUS_ERROR = 4;
	private byte appendCount = 0;
	private byte jobNameLen = 0;
	/**
	 * Stays true until read_object sets it from the job state byte.
	 */
	private boolean jobBringIn = true;
	private Vector<Byte> bAppendStatus = new Vector<Byte>(0, 1);
	private byte[] bAppendNameLen;
	private String jobName = "";//策略名称
	private Vector<String> appendName = new Vector<String>(0, 1);
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) {
		//nothing to do
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		appendCount = in.readByte();
		jobNameLen = in.readByte();
		byte jobState = in.readByte();
		// False only for state bytes 54 and 55; any other value counts as brought in.
		jobBringIn = (jobState != 54 && jobState != 55);
		in.skipBytes(5); // reserved[5]
		// With a count of zero, both per-application blocks are skipped and only the job name
		// follows the header.
		if (appendCount > 0) {
			//附加策略状态
			for (int i = 0; i < appendCount; i++) {
				bAppendStatus.add(new Byte(in.readByte()));
			}
			in.skipBytes(PRCCSocket.getPadCount(appendCount)); // reserved[alignlen(appendcount)]
			//策略名称长度
			bAppendNameLen = new byte[appendCount];
			for (int i = 0; i < appendCount; i++) {
				bAppendNameLen[i] = in.readByte();
			}
			in.skipBytes(PRCCSocket.getPadCount(appendCount));// reserved[alignlen(appendcount)]
		}
		//策略名称
		jobName = in.readANSIString(PRCCSocket.getAlignLen(jobNameLen));
		for (int i = 0; i < appendCount; i++) {
			appendName.add(in.readANSIString(PRCCSocket.getAlignLen(bAppendNameLen[i])));
		}
	}

	public int sizeof(PRCCSocket sock) {
		// Mirrors read_object: 8 header bytes, two aligned per-application blocks, the aligned job
		// name and each aligned application name.
		int size = 8 + 2 * PRCCSocket.getAlignLen(appendCount) + PRCCSocket.getAlignLen(jobNameLen);
		if (bAppendNameLen != null) {
			for (int i = 0; i < bAppendNameLen.length; i++) {
				size += PRCCSocket.getAlignLen(bAppendNameLen[i]);
			}
		}
		return size;
	}
	
	public String getJobName () {
		return jobName;
	}

	public void setJobName (String name) {
		this.jobName = name;
		this.jobNameLen = (byte)jobName.length();
	}

	public int getAppendCount () {
		return appendCount;
	}

	public String getAppendName (int index) {
		try {
			// An out-of-range index returns "" instead of throwing; getAppendStatus returns 0 in
			// the same case.
			return appendName.get(index);
		} catch (Exception e) {
			return "";
		}
	}

	public void setAppendName (String name) {
		// Raises the count without adding a status, so a matching setAppendStatus call is needed
		// before getStatusList.
		appendName.add(name);
		appendCount ++;
	}

	public int getAppendStatus (int index) {
		try {
			return bAppendStatus.get(index).intValue();
		} catch (Exception e) {
			return 0;
		}
	}
	public List<RoseObject> getStatusList () {
		List<RoseObject> list = new ArrayList<RoseObject>();
		RoseObject object;
		for (int index=0; index<appendCount; index++) {
			// Reads bAppendStatus directly, so it needs at least appendCount status entries.
			object = new RoseObject(getAppendName(index), getAppendStatusShowString(bAppendStatus.get(index).byteValue()));
			list.add(object);
		}
		return list;
	}

	public void setAppendStatus (int state) {
		bAppendStatus.add(Byte.valueOf((byte)state));
	}

	public String getAppendStatusString (int index) {
		return getAppendStatusShowString(getAppendStatus(index));
	}

	public Vector<String> getAppendNameList () {
		return appendName;
	}
}
