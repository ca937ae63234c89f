package struct;

import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import network.SocketInput;

import org.junit.Test;

public class WireFormatTest {

	@Test
	public void unknownIpTypeIsRefused() throws Exception {
		byte[] data = new byte[24];
		data[0] = 7;
		try {
			new StructIpAddr().read_object(null, new SocketInput(new ByteArrayInputStream(data)), null);
			fail("an unknown ip type was read");
		} catch (IllegalArgumentException expected) {
		}
	}
}
