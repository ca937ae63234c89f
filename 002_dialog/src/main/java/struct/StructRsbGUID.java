/*
 * Wraps a 16-byte cluster-group GUID that goes over a PRCCSocket as raw bytes with no header, so
 * sizeof is fixed at RSB_GUID_LEN. Two bytes can be set or read directly, and the GUID can also be
 * written as a string of hex digits. isValid compares the bytes against the static guidInvalid
 * array.
 */
package struct;

import java.util.Arrays;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

public class StructRsbGUID implements SocketSerializable  {
    public static int RSB_GUID_LEN = 16;
    private static final byte[] guidInvalid = new byte[RSB_GUID_LEN]; 
    
    // 集群组guid
    private byte[] guid = new byte[RSB_GUID_LEN]; 
    
    public StructRsbGUID() {}

    /**
     * 获取集群组guid
     */
    public byte[] getGuid() {
        // Returns the internal array, so changes made through it change this GUID.
        return guid;
    }
    
    /**
     * 设置集群组guid
     * @param guid
     */
    public void setGuid(byte[] guid) {
        // Copies the first RSB_GUID_LEN bytes. A shorter source makes System.arraycopy throw.
        System.arraycopy(guid, 0, this.guid, 0, RSB_GUID_LEN);
    }
    
    public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception
    {
        out.write(guid);
    }
    
    public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception 
    {
        // readFully blocks until all 16 bytes have arrived.
        in.readFully(guid);
    }
    
    public int sizeof(PRCCSocket sock) {
        
        return RSB_GUID_LEN;
    }
    
    /**
     * 判断当前guid是否有效（非全零）
     */
    public boolean isValid(){
        return !Arrays.equals(guid, guidInvalid);
    }

    /**
     * 判断两个guid是否相等
     * @param grupInfo 对比的guid对象
     */
    public boolean isEqual(StructRsbGUID grupInfo){
        
        if(null == grupInfo){
            return false;
        }
        
        if(Arrays.equals(guid, grupInfo.guid)){
        	return true;
        }
        
        return false;
    }
    
    /**
     * 获取guid字符串
     */
    public String getGuidString(){
        String str = "";
        
        for(int i = 0; i < guid.length; i++){
            // Two uppercase hex digits per byte, so a byte of -1 becomes "FF". The result is
            // always 32 characters.
            str = str + String.format("%02X", guid[i]);
        }

        return str;
    }
    
    /**
     * 设置guid字符串
     * @param guidStr
     */
    public void setGuidString(String guidStr){
        String tmpStr;
        
        int offset = 0;
        // Parses two hex characters per byte while at least two remain, for at most 16 bytes. A
        // trailing odd character is ignored, bytes it does not reach keep their old values, and a
        // non-hex pair throws NumberFormatException. For example, "0A1B" sets bytes 0 and 1.
        for(int index = 0; (guidStr.length() - offset >= 2) && 
                index < guid.length; index++,offset+=2){
            tmpStr = guidStr.substring(offset, offset+2);
            guid[index] = (byte)Integer.parseInt(tmpStr, 16);
        }
        
        return ;
    }

    @Override
    public StructRsbGUID clone(){
    	StructRsbGUID tmpGuid = new StructRsbGUID();
    	tmpGuid.setGuid(this.guid);
    	
    	return tmpGuid;
    }
}
