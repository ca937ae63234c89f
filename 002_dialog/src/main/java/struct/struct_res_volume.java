package struct;

import java.io.IOException;
import java.util.Arrays;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Volume resource of a job (a job without a dataset): the lock mode, then a count and the volumes.
 */
public class struct_res_volume implements SocketSerializable {
	/** number of volumes */
	private int volumeCount;
	/** lock of the volumes (single server lock) */
	private int volumeLock;
	/** the volumes */
	private struct_server_volume[] volumes = new struct_server_volume[0];

	@Override
	public int sizeof(PRCCSocket sock) {
		// 8 bytes for the count and the lock, then each volume's own size; only the first
		// volumeCount volumes count, as only they are written.
		int size = 8;
		for (int i = 0; i < volumeCount; i++) {
			size += volumes[i].sizeof(sock);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		// The count goes first so the reader knows how many volumes follow; it must match the loop
		// below.
		out.writeInt(volumeCount);
		out.writeInt(volumeLock);
		for (int i = 0; i < volumeCount; i++) {
			volumes[i].write_object(sock, out, Tag);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		// A negative count is refused before any array is made; the count and the volumes are
		// replaced only after every volume has been read.
		int count = in.readInt();
		if (count < 0) {
			throw new IOException("Invalid volume count: " + count);
		}
		volumeLock = in.readInt();
		struct_server_volume[] list = new struct_server_volume[count];
		for (int i = 0; i < count; i++) {
			list[i] = new struct_server_volume();
			list[i].read_object(sock, in, Tag);
		}
		volumeCount = count;
		volumes = list;
	}

	public int getVolumeCount() {
		return volumeCount;
	}

	/**
	 * Sets the number of volumes; volumes kept, new ones empty.
	 */
	public void setVolumeCount(int count) {
		// copyOf keeps the existing volumes and pads with null; the loop fills the new slots.
		// Example: 2 volumes set to 4 give slots 2 and 3 new empty volumes; a smaller count drops
		// the tail.
		struct_server_volume[] list = Arrays.copyOf(volumes, count);
		for (int i = volumes.length; i < count; i++) {
			list[i] = new struct_server_volume();
		}
		volumes = list;
		volumeCount = count;
	}

	public int getVolumeLock() {
		return volumeLock;
	}

	public void setVolumeLock(int volumeLock) {
		this.volumeLock = volumeLock;
	}

	/**
	 * @return the volumes; the array itself
	 */
	public struct_server_volume[] getVolumes() {
		return volumes;
	}

	/**
	 * Equal when the wire forms are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof struct_res_volume && Arrays.equals(StructBytes.of(this), StructBytes.of((struct_res_volume) obj));
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(StructBytes.of(this));
	}
}
