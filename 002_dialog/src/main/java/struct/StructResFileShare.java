/*
 * Carries a semicolon-separated file-share list over a PRCCSocket as a short length, six pad bytes
 * and an ANSI string, which is the 8-byte header that sizeof counts. After a read,
 * adjustFileShared splits the string and pairs consecutive non-empty items into struct_two_string
 * entries in FileShareVec. setFileShare keeps nameLen in step with the string it stores.
 */
package struct;

import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import util.RoseString;

public class StructResFileShare implements SocketSerializable{
	
	public static final String DIVIDE_STRING = ";";

	private short nameLen;
	
	private String FileShare = "";
	private Vector<struct_two_string> FileShareVec = new Vector<struct_two_string>();
	
	@Override
	public int sizeof(PRCCSocket sock) {
		return (8+PRCCSocket.getANSIOutPutSize(FileShare, true));
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object tag)
			throws Exception {
		out.writeShort(nameLen);
		out.writePadBytes(6);
		out.writeANSIString(FileShare);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object tag)
			throws Exception {
		nameLen = in.readShort();
		in.skipBytes(6);
		FileShare = in.readANSIString(nameLen);
		adjustFileShared();
	}
	
	public Vector<struct_two_string> getFileSharedVec() {
		// Returns a copy, so callers cannot add to or remove from the internal list.
		return new Vector<struct_two_string>(FileShareVec);
	}
	
	public void clearFileSharedVec() {
		FileShareVec.clear();
	}
	
	/**
	 * For input over 1024 characters, the text is cut to 1024 and then back to its last ';', which
	 * is kept. If there is no ';' within the first 1024 characters, lastIndexOf gives -1 and
	 * FileShare becomes empty. nameLen is the encoded byte count plus one.
	 */
	public void setFileShare(String fileSharedString) {
		// truncate to 1024 characters, cut back to the last complete entry
		if (fileSharedString.length() > 1024){
			FileShare = fileSharedString.substring(0, 1024);
			int index = FileShare.lastIndexOf(DIVIDE_STRING);
			FileShare  = FileShare.substring(0, index+1);
		}else{
			FileShare = fileSharedString;
		}
		nameLen = (short) (RoseString.isNull(fileSharedString) ? 0 : (FileShare.getBytes().length+1));
	}
	
	/**
	 * Appends to FileShareVec without clearing it, so call clearFileSharedVec before parsing
	 * again. For "a;b;c;d;e" it adds (a,b) and (c,d). The unpaired "e" is never added. Empty items
	 * are skipped without flipping the pairing toggle.
	 */
	public void adjustFileShared() {
		String subString;
		int index;
		String string;
		struct_two_string fileShareObj = null;
		boolean flag = true;

		if(FileShareVec == null)
			FileShareVec = new Vector<struct_two_string>(0, 1);

		// entries alternate: first string, second string
		subString = FileShare + DIVIDE_STRING;
		// The separator appended above means every remaining piece ends in ';', so indexOf finds
		// one while text is left.
		while (!RoseString.isNull(subString)) {
			index = subString.indexOf (DIVIDE_STRING);
			string = subString.substring(0, index);
			if (!RoseString.isNull(string)) {
				string = string.trim();
				if (flag == true) {
					fileShareObj = new struct_two_string();
					fileShareObj.string1 = string;
				} else {
					fileShareObj.string2 = string;
					FileShareVec.add (fileShareObj);
				}
				flag = !flag;
			}
			subString = subString.substring(index+1);
		}
	}

}
