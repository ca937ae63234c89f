package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * One appended application of a job, named to delete, start or stop it: the job name, then the
 * application name.
 */
public class struct_append_application_mark implements SocketSerializable {
	/** name of the job */
	private struct_append_string jobName = new struct_append_string();
	/** name of the appended application */
	private struct_append_string appendName = new struct_append_string();

	@Override
	public int sizeof(PRCCSocket sock) {
		// No pad between the two names. Each one carries its own length and pad.
		return jobName.sizeof(sock) + appendName.sizeof(sock);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		// Job name first, then application name. read_object reads the same order.
		jobName.write_object(sock, out, Tag);
		appendName.write_object(sock, out, Tag);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		jobName.read_object(sock, in, Tag);
		appendName.read_object(sock, in, Tag);
	}

	public void setJobName(String name) {
		// setString also updates the length prefix that is written.
		jobName.setString(name);
	}

	public void setAppendName(String name) {
		appendName.setString(name);
	}
}
