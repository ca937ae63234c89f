/*
 * Keeps an alias list that travels as one ';'-separated string: an 8-byte header (a short byte
 * length plus six pad bytes) followed by the string. read_object and setAliasName both rebuild
 * AliasVec from that string, and getAliasName joins the list back together.
 */
package struct;

import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import util.RoseString;

public class StructResAlias implements SocketSerializable {
	
	private short nameLen;
	
	public static final String DIVIDE_FLAG = ";";
	private String AliasName = "*";
	private Vector<String> AliasVec = new Vector<String>();
	
	@Override
	public int sizeof(PRCCSocket sock) {
		int size = 8 + PRCCSocket.getANSIOutPutSize(AliasName, true);
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		// The length is recomputed from AliasName on every write, so the header always matches the
		// string sent; for example, "a;b" gives 4.
		nameLen = (RoseString.isNull(AliasName))?0:(short)(AliasName.getBytes().length+1);
		out.writeShort(nameLen);
		out.writePadBytes(6);
		out.writeANSIString(AliasName);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		nameLen = in.readShort();
		in.skipBytes(6);
		AliasName = in.readANSIString(nameLen);
		adjustAliasName();
	}

	public void setAliasName(String aliasName) {
		this.AliasName = aliasName;
		nameLen = (RoseString.isNull(AliasName))?0:(short)(AliasName.getBytes().length+1);
		adjustAliasName();
	}
	
	public Vector<String> getAliasNameVec(){
		return new Vector<String>(AliasVec);
	}
	
	// splits AliasName on ';' into trimmed, non-empty entries
	private void adjustAliasName(){
		AliasVec.clear();
		if (AliasVec == null) {
			AliasVec = new Vector<String>(0, 1);
		}
		String tmpName = null;
		// Appending ';' makes the last entry end in a separator too. For example, "a; b;;c" yields
		// a, b and c; the empty piece between ";;" is skipped before any trimming.
		String replaceName = (AliasName == null) ? "" : AliasName+DIVIDE_FLAG;
		while (!RoseString.isNull(replaceName)) {
			int index = replaceName.indexOf(DIVIDE_FLAG);
			tmpName = replaceName.substring(0, index);
			replaceName = replaceName.substring(index+1);
			if (RoseString.isNull(tmpName)) {
				continue;
			} else {
				tmpName = tmpName.trim();
				AliasVec.add(tmpName);
			}
		}
	}
	
	/**
	 * Builds a string from the list with a trailing ';' and returns null when the list is
	 * empty.
	 */
	public String getAliasName() {
		String name = null;
		for (int i = 0; i < AliasVec.size(); i++) {
			if (name == null) name = AliasVec.get(i) + DIVIDE_FLAG;
			else name = name + AliasVec.get(i) + DIVIDE_FLAG;
		}
		return name;
	}
	
	@Override
	public boolean equals(Object object)
	{
		if(null == object || ! (object instanceof StructResAlias))
			return false;
		
		StructResAlias alias = (StructResAlias)object;

		// Compares the raw AliasName strings, not the split list.
		return RoseString.isEqual(this.AliasName, alias.AliasName, true);
	}
}
