/*
 * Keeps an ordered list of NT services as several parallel structures. The names sit in one
 * semicolon-separated string. Each service has a start and a stop timeout in Vectors, and a flag
 * and an order value in fixed 128-slot arrays. NTServiceVec mirrors these as RoseObjects, with
 * tag_i as the start timeout, tag_l as the stop timeout and tag_s as the name. On the wire the
 * layout is: short nameLen, a count byte, 5 pad bytes, the start shorts, the stop shorts, the flag
 * bytes and the order bytes, then padding to a multiple of 8, then the name string. addAService
 * updates every structure at the same index so they stay aligned.
 */
package struct;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import util.RoseObject;
import util.RoseString;

public class StructResNTService implements SocketSerializable{
	
	public static final String DIVEDE_FLAG = ";";
	
	public static final int NT_SRV_FLAG_START_BEFOR_SCRIPT = 0x01;
	
	public static final int NT_SRV_FLAG_START_AFTER_SCRIPT = 0x02;
	
	private short nameLen;
	
	private int bNTServiceCount = 0;
	private Vector<Short> startTimeout = new Vector<Short>();
	private Vector<Short> stopTimeout = new Vector<Short>();
	/**
	 * There are 128 slots. read_object rejects any count larger than these arrays.
	 */
	private byte flag[] = new byte[128];
	private int order[] = new int[128];
	private String NTService = "";
	private Vector<RoseObject> NTServiceVec = null;
	
	@Override
	public int sizeof(PRCCSocket sock) {
		// Each service takes 6 bytes on the wire (2+2+1+1), padded up to a multiple of 8. For 3
		// services that is 18 bytes, 18%8 = 2, so 6 pad bytes follow and the section is 24 bytes.
		int size = 8;
		size +=  bNTServiceCount * 6 + PRCCSocket.getANSIOutPutSize(NTService, true);
		if ((bNTServiceCount * 6) %8 != 0)
			size += (8 - (bNTServiceCount * 6) %8);
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object tag)
			throws Exception {
		out.writeShort(nameLen);
		// The count is sent as one byte. The reader treats it as unsigned, so the range is 0 to
		// 255.
		out.writeByte((byte)bNTServiceCount);
		out.writePadBytes(5);
		for (Short timeout : startTimeout)
			out.writeShort(timeout);
		for (Short timeout : stopTimeout)
			out.writeShort(timeout);
		for (int i = 0;i < bNTServiceCount;i++)
			out.writeByte(flag[i]);
		// Only the low 8 bits of each order value are sent. read_object reads them back unsigned,
		// as 0 to 255.
		for (int i = 0;i < bNTServiceCount;i++)
			out.writeByte(order[i]);
		if ((bNTServiceCount * 6) %8 != 0)
			out.writePadBytes(8 - (bNTServiceCount * 6) %8);
		out.writeANSIString(NTService);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object tag)
			throws Exception {
		nameLen = in.readShort();
		int count = in.readUnsignedByte();
		// Checked before any array write, so a bad count cannot index past the 128 slots.
		if (count > flag.length || count > order.length)
			throw new IOException("invalid NT service count: " + count);
		bNTServiceCount = count;
		in.skipBytes(5);
		// The timeouts are appended to the existing Vectors. Call initial() or clearService()
		// first when reusing an instance.
		for (int i = 0;i < bNTServiceCount;i++)
			startTimeout.add(in.readShort());
		for (int i = 0;i < bNTServiceCount;i++)
			stopTimeout.add(in.readShort());
		for (int i = 0;i < bNTServiceCount;i++)
			flag[i] = in.readByte();
		for (int i = 0;i < bNTServiceCount;i++)
			order[i] = in.readUnsignedByte();
		if ((bNTServiceCount * 6) %8 != 0)
			in.skipBytes(8 - (bNTServiceCount * 6) %8);
		NTService = in.readANSIString(nameLen);
		adjustNTService();
	}
	
	public void initial() {
		clearService();
		bNTServiceCount = 0;
		NTService = "";
	}
	
	public int getServiceCount() {
		return bNTServiceCount;
	}
	
	public String getNTService() {
		return NTService;
	}
	
	public Vector<RoseObject> getNTServiceVec() {
		if (NTServiceVec == null)
			return new Vector<RoseObject>();
		return new Vector<RoseObject>(NTServiceVec);
	}
	
	/**
	 * 给NT服务计数	
	 * @param count
	 */
	public void setServiceCount(int count) {
		// Changes only the count. The timeout Vectors and the name list are left as they are.
		bNTServiceCount = count;
		if (count == 0)
			NTService = "";
	}
	
	public boolean IsNTServiceStringValid() {
		// Measured in bytes of the default charset, not in characters.
		return (NTService.getBytes().length <= 4096);
	}
	
	/**
	 * Inserts at the first index whose order is not lower than the new one, so ties go before
	 * existing entries. For orders [1,3,5] and a new order of 3, i is 1 and the result is
	 * [1,3(new),3,5]. If no such index exists, the service is appended at the end.
	 */
	public void addAService(String name,int startTimeOut,int stopTimeOut,int flag,int order) {
		String splitString;
		String string = "";
		boolean isInsert = false;
		
		// insert before the first service whose order is not lower
		for (int i = 0;i < bNTServiceCount && i < 128;i++) {
			if (order > this.order[i])
				continue;
			// Shifts the order and flag slots from i upward one place to the right. The Vectors
			// shift themselves through insertElementAt.
			for (int j = bNTServiceCount;j > i;j--) {
				this.order[j] = this.order[j - 1]; 
				this.flag[j] = this.flag[j - 1];
			}
			this.order[i] = (byte)order; 
			this.flag[i] = (byte)flag;
			startTimeout.insertElementAt((short)startTimeOut, i);
			stopTimeout.insertElementAt((short)stopTimeOut, i);
			bNTServiceCount = startTimeout.size();
			
			splitString = NTService;
			// split drops trailing empty strings, so "a;b;" gives [a,b]. The name is placed before
			// nameList[i]. If the list is shorter than i+1, the isInsert check appends the name at
			// the end instead.
			String [] nameList = splitString.split(DIVEDE_FLAG);
			isInsert = false;
			for (int j = 0;j < nameList.length;j++) {
				if (j == i) {
					string += name + DIVEDE_FLAG;
					string += nameList[j] + DIVEDE_FLAG;
					isInsert = true;
				}
				else
					string += nameList[j] + DIVEDE_FLAG;
			}
			if (isInsert == false)
				string += name + DIVEDE_FLAG;
			NTService = string;
			nameLen = (short) (NTService.getBytes().length + 1);
			
			if (NTServiceVec == null)
				NTServiceVec = new Vector<RoseObject>(0, 1);
			RoseObject obj = new RoseObject();
			obj.tag_i = startTimeOut;
			obj.tag_l = stopTimeOut;
			obj.tag_s = name;
			NTServiceVec.insertElementAt(obj, i);
			return;
		}
		string = NTService + name + DIVEDE_FLAG;
		NTService = string;
		nameLen = (short) (NTService.getBytes().length + 1);
		startTimeout.add((short)startTimeOut);
		stopTimeout.add((short)stopTimeOut);
		this.flag[bNTServiceCount] = (byte)flag;
		this.order[bNTServiceCount] = order;
		bNTServiceCount = startTimeout.size();
		
		if (NTServiceVec == null)
			NTServiceVec = new Vector<RoseObject>(0, 1);
		RoseObject obj = new RoseObject();
		obj.tag_i = startTimeOut;
		obj.tag_l = stopTimeOut;
		obj.tag_s = name;
		NTServiceVec.add(obj);
	}

    /**
     * Resets the names, both timeout Vectors, NTServiceVec and the count. The flag and order
     * arrays are left as they are.
     */
    public void clearService() {
        // 清除服务列表
        NTService = "";
        nameLen = 0;
        startTimeout.clear();
        stopTimeout.clear();
        if(null != NTServiceVec){
            NTServiceVec.clear();
        }
        bNTServiceCount = 0;

        return;
    }

	
	/**
	 * Takes the first bNTServiceCount non-empty names and pairs each with the timeouts at the same
	 * index. An empty piece decrements i, so it uses no timeout slot. For "svcA;;svcB" with a
	 * count of 2, svcA gets slot 0 and svcB gets slot 1.
	 */
	private void adjustNTService() {
		String subString;
		int index;
		String string;

		if(NTServiceVec == null)
			NTServiceVec = new Vector<RoseObject>(0, 1);

		subString = NTService+DIVEDE_FLAG;

		for (int i = 0;i < bNTServiceCount;i++) {
			index = subString.indexOf(DIVEDE_FLAG);
			if (index == -1)
				break;
			string = subString.substring(0, index);
			if (!RoseString.isNull(string)) {
				string = string.trim();
				RoseObject obj = new RoseObject();
				obj.tag_i = startTimeout.get(i);
				
				obj.tag_l = stopTimeout.get(i);	
					
				obj.tag_s = string;
				NTServiceVec.add(obj);
			} else
				i--;
			subString = subString.substring(index+1);
		}
	}

	/**
	 * Returns the internal array, not a copy, so a caller's changes affect this object.
	 */
	public byte[] getFlag()
	{
		return flag;
	}

	public int[] getOrder()
	{
		return order;
	}
	
	public Vector<Short> getStartTimeout() {
		return startTimeout;
	}

	public Vector<Short> getStopTimeout() {
		return stopTimeout;
	}

	

	/**
	 * Returns the flag byte at index, and getPriority returns the order value. Neither checks the
	 * index against the count.
	 */
	public int getStartOrder(int index) {
		return flag[index];
	}
	
	public int getPriority(int index) {
		return order[index];
	}
	
	/**
	 * Compares the counts, then each NTServiceVec entry by index, then all 128 slots of the flag
	 * and order arrays, including slots beyond the count.
	 */
	@Override
    public boolean equals(Object obj ){
        if(null == obj ){
            return false;
        }
        
        StructResNTService ntService = (StructResNTService)obj;
        if(bNTServiceCount != ntService.getServiceCount()){
        	return false;
        }

        //逐个比较服务项信息
        for (int index = bNTServiceCount-1; index >= 0; index-- ) {
            if(!isEqual(NTServiceVec.get(index), 
            		(RoseObject)ntService.getNTServiceVec().get(index))){
                return false;
            }
        }
        
        if(!Arrays.equals(flag, ntService.getFlag())){
        	return false;
        }
        
        if(!Arrays.equals(order, ntService.getOrder())){
        	return false;
        }

        return true;
    }
    
    /**
     * Two nulls are equal. Otherwise both timeouts must match, and the names are compared with
     * RoseString.isEqual.
     */
    private boolean isEqual(RoseObject src, RoseObject dest){
        if(null == src){
            return (dest == null);
        }
        
        if(null == dest){
            return false;
        }
        
        if( (src.tag_i != dest.tag_i) || (src.tag_l != dest.tag_l) ||
        		(RoseString.isEqual(src.tag_s, dest.tag_s) == false)){
            return false;
        }

        return true;
    } 
}
