/*
 * Represents one status log entry, either read from the socket stream or created locally with an
 * ID and class, and turns its numeric fields into display text. read_object reads a 16-byte
 * header, then paramCnt unsigned-short lengths padded to alignment, then the ANSI parameter
 * strings of those lengths; sizeof follows the same layout. getContent looks up the message for
 * elemId in the current GUI language and fills in params, getDateTime formats the stored seconds
 * in GMT, and getElemClass names the class code. The IOServer reference lives only in memory and
 * is used by toString and equals.
 */
package struct;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import language.GuiLanguageTools;

import manager.StateLogLanguageRes;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import server.IOServer;

import util.RoseString;
import util.RoseTools;

public class StructHAStatusLog implements SocketSerializable
{
    public final static int HOST_LOG_TYPE_INVALID = 0;
    public final static int HOST_LOG_TYPE_INFO = 1;
    public final static int HOST_LOG_TYPE_WARNING = 2;
    public final static int HOST_LOG_TYPE_ERROR = 3;

    /**
     * Shared counter for locally created entries: each constructor call takes the current value
     * and decrements it, counting down from Integer.MAX_VALUE.
     */
    private static int SIGN = Integer.MAX_VALUE;

    // enum _ELEM_CLASS
    public final static int LOG_CLASS_HOST = 0;
    public final static int LOG_CLASS_NIC = 1;
    public final static int LOG_CLASS_HBT = 2;
    public final static int LOG_CLASS_JOB = 3;
    public final static int LOG_CLASS_CONN = 4;
    public final static int LOG_CLASS_DATASET = 5;
    public final static int LOG_CLASS_PAGEFILE = 6;
    public final static int LOG_CLASS_UI = 7;

    /**
     * One shared formatter; the static block below pins it to GMT, so getDateTime does not depend
     * on the local time zone.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static
    {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT-0:00"));
    }

    // 日志的唯一标示
    private int elemSign;

    private int dateTime;

    // 日志信息ID
    private int elemId;

    // 日志类型
    private int elemClass;

    // 日志状态
    private int elemType;

    // 日志参数个数
    private int paramCnt;

    // 日志参数长度
    private int[] paramLen;

    // 日志的详细内容参数
    private String[] params;

    /**
     * 服务器信息,不写入数据包
     */
    private IOServer ioSrv;

    public StructHAStatusLog()
    {
    }

    public StructHAStatusLog(int elemId, int elemClass)
    {
        super();
        this.elemId = elemId;
        this.elemClass = elemClass;
        this.dateTime = RoseTools.getCurrentTime();
        // Gives this entry the next value of the shared countdown as its sign.
        this.elemSign = SIGN--;
    }

    @Override
    public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception
    {
    }

    @Override
    public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception
    {
        elemSign = in.readInt();
        dateTime = in.readInt();
        elemId = in.readUnsignedShort();
        elemClass = in.readUnsignedByte();
        elemType = in.readUnsignedByte();
        // Three pad bytes, then the parameter count as the last byte of the 16-byte header
        // (4+4+2+1+1+3+1).
        in.skipBytes(3);
        paramCnt = in.readUnsignedByte();

        // Lengths must be read before the strings, because each string's byte length comes from
        // paramLen.
        readParamLen(in);
        readParams(in);
    }

    /**
     * @param params
     *            the params to set
     */
    public void setParams(String[] params)
    {
        this.params = params;
        // paramCnt follows the array length, so sizeof and getContent see the new count.
        this.paramCnt = params.length;
    }

    /**
     * @param elemType
     *            the elemType to set
     */
    public void setElemType(int elemType)
    {
        this.elemType = elemType;
    }

    public int sizeof(PRCCSocket sock)
    {
        // int,int,short,byte,byte,3.byte,byte,params
        int size = 4 + 4 + 2 + 1 + 1 + 3 + 1 + PRCCSocket.getAlignLen(paramCnt * 2);
        for (int index = 0; index < paramCnt; index++)
        {
            size += PRCCSocket.getANSIOutPutSize(params[index], true);
        }
        return size;
    }

    public int getElemSign()
    {
        return elemSign;
    }

    public String getDateTime()
    {
        // dateTime holds seconds; multiplying by 1000L in long arithmetic keeps the millisecond
        // value from overflowing an int.
        return dateFormat.format(new Date(dateTime * 1000L));
    }

    public int getElemId()
    {
        return elemId;
    }

    public String getElemClass()
    {
        switch (elemClass)
        {
        case LOG_CLASS_HOST:
            return "Host";
        case LOG_CLASS_NIC:
            return "Nic";
        case LOG_CLASS_HBT:
            return "Hbt";
        case LOG_CLASS_JOB:
            return "Job";
        case LOG_CLASS_CONN:
            return "Connection";
        case LOG_CLASS_DATASET:
            return "Dataset";
        case LOG_CLASS_PAGEFILE:
            return "PageFile";
        case LOG_CLASS_UI:
            return "UI";
        }
        // Unknown class codes give an empty string.
        return "";
    }

    /**
     * @return 是否为UI日志
     */
    public boolean isUILog()
    {
        // A UI entry is marked by this bit of elemId, not by elemClass being LOG_CLASS_UI.
        return (elemId & 0x00010000) != 0;
    }

    public int getElemType()
    {
        return this.elemType;
    }

    public String getContent()
    {
        // Language resource index 0 is used for Chinese and 1 otherwise.
        int lanResId = GuiLanguageTools.is_language_chinese() ? 0 : 1;
        String msg = StateLogLanguageRes.findLanRes(elemId, lanResId);
        // With no parameters, the looked-up text is returned unchanged.
        if (0 != paramCnt)
        {
            msg = RoseString.convertFormatString(msg, params);
        }

        return msg;
    }

    public IOServer getIoSrv()
    {
        return ioSrv;
    }

    public void setIoSrv(IOServer ioSrv)
    {
        this.ioSrv = ioSrv;

    }

    public String toString()
    {
        if (null == ioSrv)
        {
            return "";
        }
        // Empty when no server is attached; otherwise the server name.
        return ioSrv.getServerName();
    }

    private void readParamLen(SocketInput in) throws IOException
    {
        paramLen = new int[paramCnt];
        for (int index = 0; index < paramCnt; index++)
        {
            paramLen[index] = in.readUnsignedShort();
        }
        // Skips the pad after the 2-byte lengths so the strings start where sizeof's getAlignLen
        // rounding places them.
        in.skipBytes(PRCCSocket.getPadCount(paramCnt * 2));
    }

    private void readParams(SocketInput in) throws IOException
    {
        params = new String[paramCnt];
        for (int index = 0; index < paramCnt; index++)
        {
            // Each string is read with exactly the byte length recorded for it.
            params[index] = in.readANSIString(paramLen[index]);
        }
     
    }

    @Override
    public boolean equals(Object obj)
    {
        // instanceof is false for null, so a null argument also returns false.
        if (!(obj instanceof StructHAStatusLog))
        {
            return false;
        }
        
        StructHAStatusLog log = (StructHAStatusLog) obj;
        
        // Logs match by sign and server (a missing server only matches a missing server), and
        // hashCode is not overridden.
        return log.getElemSign() == elemSign &&
               (log.getIoSrv() == null || ioSrv == null ? log.getIoSrv() == ioSrv :
               log.getIoSrv().get_server_io_id() == ioSrv.get_server_io_id());
        
    }
}
