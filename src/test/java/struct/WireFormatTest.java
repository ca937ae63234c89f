/*
 * Checks the binary reading and writing of struct records over SocketInput and SocketOutput backed
 * by byte arrays. One test feeds an address whose type byte is 7 and expects the reader to throw
 * IllegalArgumentException. The other writes four records back to back plus a trailing int and
 * reads them back in the same order, so a record that reads more or fewer bytes than it wrote
 * shifts everything after it and the final check fails.
 */
package struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import network.SocketInput;
import network.SocketOutput;

import org.junit.Test;

public class WireFormatTest {

	@Test
	public void unknownIpTypeIsRefused() throws Exception {
		// Only the first byte, the address type, is set.
		byte[] data = new byte[24];
		data[0] = 7;
		try {
			new StructIpAddr().read_object(null, new SocketInput(new ByteArrayInputStream(data)), null);
			fail("an unknown ip type was read");
		} catch (IllegalArgumentException expected) {
		}
	}

	/**
	 * Records written one after another read back whole, so what follows each is read right: an
	 * address of the invalid type, a new alias list ("*"), a connection with map rules whose map
	 * type is left at 0, an order of eight application names.
	 */
	@Test
	public void writtenRecordsReadBackWhole() throws Exception {
		// addr is filled by reading a record of the invalid type, so what is written next is
		// whatever such a read produced.
		byte[] invalidAddr = new byte[24];
		invalidAddr[0] = StructIpAddr.NET_ADDR_TYPE_INVALID;
		StructIpAddr addr = new StructIpAddr();
		addr.read_object(null, new SocketInput(new ByteArrayInputStream(invalidAddr)), null);
		StructResAlias alias = new StructResAlias();
		StructNewConnection conn = new StructNewConnection();
		Vector<struct_map_rule> rules = new Vector<struct_map_rule>();
		rules.add(new struct_map_rule());
		conn.setMapPath(rules);
		conn.setBandwidthLimit(77);
		struct_append_application_order order = new struct_append_application_order();
		Vector<String> names = new Vector<String>();
		for (int i = 0; i < 8; i++) {
			names.add("APP#" + i);
		}
		order.setAppendNameList(names);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		SocketOutput out = new SocketOutput(bytes);
		addr.write_object(null, out, null);
		alias.write_object(null, out, null);
		conn.write_object(null, out, null);
		order.write_object(null, out, null);
		// The trailing 0x1234 shows that the four reads together consumed exactly the bytes the
		// four writes produced.
		out.writeInt(0x1234);
		out.flush();

		SocketInput in = new SocketInput(new ByteArrayInputStream(bytes.toByteArray()));
		// The address read here is thrown away; the reads after it show that it consumed exactly
		// its own bytes.
		new StructIpAddr().read_object(null, in, null);
		StructResAlias readAlias = new StructResAlias();
		readAlias.read_object(null, in, null);
		assertEquals(alias, readAlias);
		StructNewConnection readConn = new StructNewConnection();
		readConn.read_object(null, in, null);
		assertEquals(77, readConn.getBandwidthLimit());
		struct_append_application_order readOrder = new struct_append_application_order();
		readOrder.read_object(null, in, null);
		assertEquals(names, readOrder.getAppendNameList());
		assertEquals(0x1234, in.readInt());
	}
}
