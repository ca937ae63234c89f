package struct;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import network.SocketInput;
import network.SocketOutput;

import org.junit.Test;

public class WireFormatTest {

	@Test
	public void structsWrittenAreReadBackAlike() throws Exception {
		struct_app_auth_info auth = new struct_app_auth_info();
		auth.setAppTypeCode(struct_app_auth_info.SQL_SERVER);
		auth.setAppAuthTypeCode(new int[] { 1, 2, 3, 4, 5, 6, 7, -1 });
		auth.setAppName("Sql 服务");
		StructIpAddr ip = new StructIpAddr();
		ip.setIp("192.168.10.3");

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		SocketOutput out = new SocketOutput(bytes);
		auth.write_object(null, out, null);
		assertEquals(auth.sizeof(null), out.getWriteCount());
		ip.write_object(null, out, null);

		SocketInput in = new SocketInput(new ByteArrayInputStream(bytes.toByteArray()));
		struct_app_auth_info authRead = new struct_app_auth_info();
		authRead.read_object(null, in, null);
		StructIpAddr ipRead = new StructIpAddr();
		ipRead.read_object(null, in, null);

		assertEquals(auth.sizeof(null) + ip.sizeof(null), in.getReadCount());
		assertEquals(struct_app_auth_info.SQL_SERVER, authRead.getAppTypeCode());
		assertArrayEquals(auth.getAppAuthTypeCode(), authRead.getAppAuthTypeCode());
		assertEquals("Sql 服务", authRead.getAppName());
		assertEquals("", authRead.getAppAuthDemo());
		assertEquals("192.168.10.3", ipRead.getIpString());
	}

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
