package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * New start order of the appended applications of a job: the job name, then the names in order.
 */
public class struct_append_application_order_set implements SocketSerializable {
	/** name of the job */
	private struct_append_string jobName = new struct_append_string();
	/** the application names in their order */
	private struct_append_application_order appendOrder = new struct_append_application_order();

	@Override
	public int sizeof(PRCCSocket sock) {
		// The size is the job name plus the order list, with no extra pad.
		return jobName.sizeof(sock) + appendOrder.sizeof(sock);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		// Job name before the order. read_object reads the same order.
		jobName.write_object(sock, out, Tag);
		appendOrder.write_object(sock, out, Tag);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		jobName.read_object(sock, in, Tag);
		appendOrder.read_object(sock, in, Tag);
	}

	public void setJobName(struct_append_string jobName) {
		// Stores the reference. It must not be null, because sizeof and both wire methods call it.
		this.jobName = jobName;
	}

	public void setAppendOrder(struct_append_application_order order) {
		appendOrder = order;
	}
}
