/*
 * Stand-in for the server agent (not the product's agent): the bytes of a request and of a reply.
 */
package agent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import network.PRCCSocket;
import network.SocketAddr;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A request body read with the project's structure classes, and a reply: an error code, or a
 * structure written by its own write_object, or bytes laid out by a Body where the shared class
 * only reads (its write_object is empty).
 */
class Wire {
	/** not logged on (the client shows "requires authentication") */
	static final int ERR_LOGON = 16385;
	/** no such item, or a bad parameter */
	static final int ERR_PARAM = 502;
	/** the item already exists */
	static final int ERR_EXISTS = 20481;
	/** no valid licence */
	static final int ERR_LICENSE = 523;

	/** The connection the structure classes are written and read against: a Windows server. */
	static final PRCCSocket SOCK = new PRCCSocket(new SocketAddr("agent", "127.0.0.1", 0), null);

	/** Writes the fields of a reply in the layout of a structure's read_object. */
	interface Body {
		void write(SocketOutput o) throws Exception;
	}

	/** A request body. */
	static class Req {
		final int cmd;
		final byte[] body;

		Req(int cmd, byte[] body) {
			this.cmd = cmd;
			this.body = body;
		}

		SocketInput in() {
			return new SocketInput(new ByteArrayInputStream(body));
		}

		/** The body read into s by its read_object. */
		<T extends SocketSerializable> T read(T s) throws Exception {
			s.read_object(SOCK, in(), null);
			return s;
		}

		/** The leading 2-byte id (struct_dataset_id, struct_connection_id, ...). */
		short id() throws Exception {
			return in().readShort();
		}

		/** The text of a StructAnsiString / struct_append_string. */
		String text() throws Exception {
			return read(new struct.StructAnsiString()).getString();
		}
	}

	/** A reply: error code and body. */
	static class Reply {
		final int error;
		final byte[] body;

		private Reply(int error, byte[] body) {
			this.error = error;
			this.body = body;
		}

		static Reply ok() {
			return new Reply(0, new byte[0]);
		}

		static Reply err(int error) {
			return new Reply(error, new byte[0]);
		}

		static Reply of(SocketSerializable s) throws Exception {
			return of(s, null);
		}

		static Reply of(final SocketSerializable s, final Object tag) throws Exception {
			return raw(new Body() {
				public void write(SocketOutput o) throws Exception {
					s.write_object(SOCK, o, tag);
				}
			});
		}

		static Reply raw(Body b) throws Exception {
			return new Reply(0, bytes(b));
		}
	}

	static byte[] bytes(Body b) throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		b.write(new SocketOutput(bo));
		return bo.toByteArray();
	}

	/** A structure that has no setters, filled by its own read_object from the bytes b writes. */
	static <T extends SocketSerializable> T make(T s, Object tag, Body b) throws Exception {
		s.read_object(SOCK, new SocketInput(new ByteArrayInputStream(bytes(b))), tag);
		return s;
	}

	/** A copy of s made through its own write_object and read_object. */
	static <T extends SocketSerializable> T copy(final T s, T into) throws Exception {
		return make(into, null, new Body() {
			public void write(SocketOutput o) throws Exception {
				s.write_object(SOCK, o, null);
			}
		});
	}

	/** StructIpAddr layout: type 0 (IPv4), 7 pad, the address, 12 pad. */
	static void ipv4(SocketOutput o, int ip) throws Exception {
		o.writeByte(0);
		o.writePadBytes(7);
		o.writeInt(ip);
		o.writePadBytes(12);
	}

	/** 127.0.0.x held as 0x7f00000x */
	static int ip(String text) {
		return util.RoseTools.strToIpv4(text);
	}
}
