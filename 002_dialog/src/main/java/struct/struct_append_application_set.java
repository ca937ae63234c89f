package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * An appended application to add to a job or change: the job name, then the application.
 */
public class struct_append_application_set implements SocketSerializable {
	/** name of the job */
	private struct_append_string jobName = new struct_append_string();
	/** the appended application */
	private struct_append_application append = new struct_append_application();

	@Override
	public int sizeof(PRCCSocket sock) {
		// The size is the job name plus the application, with no extra pad.
		return jobName.sizeof(sock) + append.sizeof(sock);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		// Job name first. read_object reads the same order.
		jobName.write_object(sock, out, Tag);
		append.write_object(sock, out, Tag);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		jobName.read_object(sock, in, Tag);
		append.read_object(sock, in, Tag);
	}

	public void setJobName(String name) {
		jobName.setString(name);
	}

	public void setAppend(struct_append_application append) {
		// Stores the reference. It must not be null, because sizeof and the wire methods call it.
		this.append = append;
	}
}
