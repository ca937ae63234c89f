/*
 * Holds the extension settings for one connection: the snapshot switch and space, transfer
 * encryption, bandwidth limit and compression level. It moves them to and from the socket stream
 * as a fixed 24-byte record. Callers either fill the fields through the setters and then call
 * write_object, or call read_object and then query the getters. write_object, read_object and
 * sizeof share one field order and size, so they must be changed together. setBitmap is set only
 * as a whole, by setUseAll or by reading, and the four CNN_EXT_PARAM_BITMAP constants are its
 * single bits.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

public class StructCnnExtendParam implements SocketSerializable
{
    /**
     * Intended values for compressLevel; setCompressLevel stores any int without checking it
     * against them.
     */
    public final static int CNN_TRANSMIT_COMPRESS_LEVEL_NONE = 0;
    public final static int CNN_TRANSMIT_COMPRESS_LEVEL_FAST = 1;
    public final static int CNN_TRANSMIT_COMPRESS_LEVEL_NORMAL = 2;
    public final static int CNN_TRANSMIT_COMPRESS_LEVEL_SMALL = 3;
    /**
     * Each mask is a separate bit (1, 2, 4, 8), so they can be ORed together into setBitmap.
     */
    public final static int CNN_EXT_PARAM_BITMAP_SNAPSHOT = 1;
    public final static int CNN_EXT_PARAM_BITMAP_TRANS_ENCRYPT = 2;
    public final static int CNN_EXT_PARAM_BITMAP_BANDWIDTH = 4;
    public final static int CNN_EXT_PARAM_BITMAP_COMPRESS = 8;

    private short connectId;
    private short setBitmap = 0;
    private byte snapshotEnabled;
    private byte isEncrypt;
    private int maxSnapshotSpace;
    private int bandwidthLimit;
    private int compressLevel;

    public void setConnectId(short inputConnectId)
    {
        connectId = inputConnectId;
    }

    public void setSnapshortEnabled(boolean isEnabled)
    {
        // Kept as the byte 1 or 0 so it goes out as a single byte; isSnapshortEnabled treats only
        // 1 as enabled.
        snapshotEnabled = isEnabled ? (byte) 1 : (byte) 0;
    }

    public void setUseAll()
    {
        // 0x000F is 1|2|4|8, so this marks all four settings at once; the other setters never
        // touch setBitmap.
        setBitmap = 0x000F;
    }

    public void setIsEncrypt(boolean isInputEncrypt)
    {
        if (isInputEncrypt)
        {
            isEncrypt = 1;
        }
        else
        {
            isEncrypt = 0;
        }
    }

    public boolean getIsEncrypt()
    {
        // Any byte other than 1 read from the stream counts as false.
        return (1 == isEncrypt);
    }

    public void setBandwidthLimit(int inputLimit)
    {
        bandwidthLimit = inputLimit;
    }

    public int getBandwidthLimit()
    {
        return bandwidthLimit;
    }

    public void setCompressLevel(int inputLeve)
    {
        compressLevel = inputLeve;
    }

    public int getCompressLevel()
    {
        return compressLevel;
    }

    public void setMaxSnapshortSpace(int maxSnapshortSpace)
    {
        this.maxSnapshotSpace = maxSnapshortSpace;
    }

    public short getConnectId()
    {
        return connectId;
    }

    public boolean isSnapshortEnabled()
    {
        return snapshotEnabled == (byte) 1;
    }

    public int getMaxSnapshortSpace()
    {
        return maxSnapshotSpace;
    }

    public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception
    {
        // connect ID
        out.writeShort(connectId);
        out.writeShort(setBitmap);
        out.writeByte(snapshotEnabled); // snapshot Enabled
        out.writeByte(isEncrypt);
        // Six pad bytes bring the header to 12 bytes (2+2+1+1+6) before the three ints;
        // read_object skips the same six.
        out.writePadBytes(6);

        // save space
        out.writeInt(maxSnapshotSpace);
        out.writeInt(bandwidthLimit);
        out.writeInt(compressLevel);
    }

    public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception
    {
        // connect ID
        connectId = in.readShort();
        setBitmap = in.readShort();
        snapshotEnabled = in.readByte(); // snapshot Enabled
        isEncrypt = in.readByte();
        // Must match the six pad bytes in write_object, or each following int would be read from
        // the wrong offset.
        in.skipBytes(6);

        // save space
        maxSnapshotSpace = in.readInt();
        bandwidthLimit = in.readInt();
        compressLevel = in.readInt();
    }

    public int sizeof(PRCCSocket sock)
    {
        // 12-byte header plus three 4-byte ints gives 24, which must equal what write_object
        // emits.
        return 2 + 2 + 1 + 1 + 6 + 4 + 4 + 4;
    }

    @Override
    public boolean equals(Object obj)
    {
        if ((null == obj) || !(obj instanceof StructCnnExtendParam))
        {
            return false;
        }
        StructCnnExtendParam compareData = (StructCnnExtendParam) obj;
        // Only these three fields are compared, so two objects that differ only in bitmap,
        // encryption, bandwidth or compression are equal.
        return (connectId == compareData.connectId) && (snapshotEnabled == compareData.snapshotEnabled)
                && (maxSnapshotSpace == compareData.maxSnapshotSpace);
    }
}
