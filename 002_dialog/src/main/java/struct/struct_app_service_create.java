package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A job to create or change, or one the server reports created or changed.
 */
public class struct_app_service_create implements SocketSerializable {
	/** the job */
	private struct_app_service_object job = new struct_app_service_object();

	@Override
	public int sizeof(PRCCSocket sock) {
		// There are no own fields, so the size is the job's size alone.
		return job.sizeof(sock);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		job.write_object(sock, out, Tag);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		job.read_object(sock, in, Tag);
	}

	public struct_app_service_object getJob() {
		return job;
	}

	public void setJob(struct_app_service_object job) {
		// Stores the reference as given. job must not be null, because all three wire methods call
		// it directly.
		this.job = job;
	}
}
