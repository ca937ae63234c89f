package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Log settings of a server: the most size of a log file (KB), the number of files kept and the
 * log folder (IOWC).
 */
public class struct_log_file_param implements SocketSerializable {
	/** most size of one file in KB */
	private int maxFileSize;
	/** number of files kept */
	private int fileCount;
	/** folder of the logs */
	private String logPath = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// maxFileSize and fileCount, 4 + 4 = 8, then the path.
		return 8 + PRCCSocket.getIOWCStringOutputSize(logPath, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		// The size is in KB. Neither value is range-checked, so zero or negative values are
		// written as given.
		out.writeInt(maxFileSize);
		out.writeInt(fileCount);
		out.writeIOWCString(logPath);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		maxFileSize = in.readInt();
		fileCount = in.readInt();
		logPath = in.readIOWCString();
	}

	public int getMaxFileSize() {
		return maxFileSize;
	}

	public void setMaxFileSize(int maxFileSize) {
		this.maxFileSize = maxFileSize;
	}

	public int getFileCount() {
		return fileCount;
	}

	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}

	public String getLogPath() {
		return logPath;
	}

	public void setLogPath(String logPath) {
		// null is stored as "", so sizeof and write_object always get a string.
		this.logPath = logPath == null ? "" : logPath;
	}
}
