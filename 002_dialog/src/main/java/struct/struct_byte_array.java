package struct;

/**
 * Reply body of a known length kept as raw bytes.
 */
public class struct_byte_array extends StructStructByte {

	public struct_byte_array(int length) {
		// Passes the length unchanged to StructStructByte.
		super(length);
	}
}
