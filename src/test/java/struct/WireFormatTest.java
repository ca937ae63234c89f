package struct;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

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

	/** Writes the structures one after the other, checking each one's sizeof. */
	private static byte[] write(SocketSerializable... structs) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		SocketOutput out = new SocketOutput(bytes);
		for (SocketSerializable s : structs) {
			int before = out.getWriteCount();
			s.write_object(null, out, null);
			assertEquals(s.sizeof(null), out.getWriteCount() - before);
		}
		return bytes.toByteArray();
	}

	/** A card as the server sends it: counts, names, then each address with its prefix. */
	private static void writeNic(SocketOutput out, String inner, String alias, int ipv4, int v4Prefix,
			byte[] ipv6, int v6Prefix) throws IOException {
		out.writeByte(ipv4 == 0 ? 0 : 1);
		out.writeByte(ipv6 == null ? 0 : 1);
		out.writePadBytes(6);
		out.writeIOCString(inner);
		out.writeIOWCString(alias);
		if (ipv4 != 0) {
			out.writeInt(ipv4);
			out.writeInt(v4Prefix);
		}
		if (ipv6 != null) {
			out.write(ipv6);
			out.writeInt(v6Prefix);
			out.writePadBytes(4);
		}
	}

	/** System information of a server with two cards, the count given. */
	private static byte[] sysInfoBytes(int count) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		SocketOutput out = new SocketOutput(bytes);
		out.writeInt(count);
		out.writePadBytes(4);
		out.writeIOCString("/opt/ha/");
		writeNic(out, "eth0", "LAN", 0xc0a80102, 24, null, 0);
		byte[] loopback = new byte[16];
		loopback[15] = 1;
		writeNic(out, "eth1", "", 0, 0, loopback, 64);
		return bytes.toByteArray();
	}

	@Test
	public void listOfSubStructuresIsReadAndWrittenBack() throws Exception {
		byte[] data = sysInfoBytes(2);
		StructHASysInfo info = new StructHASysInfo();
		SocketInput in = new SocketInput(new ByteArrayInputStream(data));
		info.read_object(null, in, null);

		assertEquals(data.length, in.getReadCount());
		assertEquals("/opt/ha/", info.getHaHomePath());
		assertEquals(2, info.getNicCount());
		StructSysNic lan = info.getNicList().get(0);
		assertEquals("LAN", lan.getShowName());
		assertEquals("192.168.1.2", lan.getIpString(0));
		assertEquals(0xffffff00, lan.getNetMask(0));
		StructSysNic other = info.getNicList().get(1);
		assertEquals("eth1", other.getShowName());
		assertEquals(0, other.getIpv4Count());
		assertEquals(64, other.getPrefixLen(0));
		assertEquals(1, other.getIP6Array(0)[15]);
		assertArrayEquals(data, write(info));
	}

	@Test
	public void pathIsReadByItsType() throws Exception {
		StructPathObject socketPath = new StructPathObject();
		socketPath.getBase().setName("path#0");
		socketPath.getBase().setPriority((byte) 99);
		StructServerSocket end = new StructServerSocket();
		end.setIp("10.0.0.1");
		end.setPort(3000);
		socketPath.getSocketPath().getServerSockets().add(end);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		SocketOutput out = new SocketOutput(bytes);
		socketPath.write_object(null, out, null);
		// a serial path: type, priority, pad, misses, interval, pad, owner, name, then ports and baud
		out.writeByte(StructPathBase.PATH_TYPE_SERIAL);
		out.writeByte(98);
		out.writePadBytes(2);
		out.writeInt(3);
		out.writeInt(2);
		out.writePadBytes(4 + 16);
		out.writeIOCString("path#1");
		out.write(new byte[] { 0, 1 });
		out.writePadBytes(2);
		out.writeInt(19200);

		SocketInput in = new SocketInput(new ByteArrayInputStream(bytes.toByteArray()));
		StructPathObject first = new StructPathObject();
		first.read_object(null, in, null);
		StructPathObject second = new StructPathObject();
		second.read_object(null, in, null);

		assertEquals(bytes.size(), in.getReadCount());
		assertTrue(first.IsSocketType());
		assertTrue(first.isThis("path#0"));
		assertEquals(3000, first.getSocketPath().getServerSockets().get(0).getPort());
		assertEquals("10.0.0.1", first.getSocketPath().getServerSockets().get(0).getStringIp());
		assertEquals("RS232", second.getPathTypeString());
		assertEquals("path#1", second.GetName());
		assertEquals(1, second.getSerialPath().getPorts()[1]);
		assertEquals(19200, second.getSerialPath().getBandrate());
		assertArrayEquals(bytes.toByteArray(), write(first, second));
	}

	@Test
	public void countOutOfRangeIsRefused() throws Exception {
		byte[] data = sysInfoBytes(StructHASysInfo.MAX_NIC_COUNT + 1);
		try {
			new StructHASysInfo().read_object(null, new SocketInput(new ByteArrayInputStream(data)), null);
			fail("a count out of range was read");
		} catch (IOException expected) {
		}
	}
}
