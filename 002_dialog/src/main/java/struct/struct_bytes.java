package struct;

/**
 * Body of a failed reply, kept as raw bytes so the stream stays in step.
 */
public class struct_bytes extends StructStructByte {

	public struct_bytes(int length) {
		// Passes the length unchanged to StructStructByte.
		super(length);
	}
}
