/*
 * Stand-in for the server agent (not the product's agent): logon, the server itself and its settings.
 */
package agent;

import java.util.ArrayList;
import java.util.List;

import network.SocketOutput;
import struct.StructDetectFreeSpace;
import struct.StructHASysInfo;
import struct.StructPageFile;
import struct.StructScriptAccount;
import struct.StructServerPort;
import struct.struct_app_service;
import struct.struct_client_login;
import struct.struct_host_alias;
import struct.struct_log_file_param;
import struct.struct_set_timeout;

/**
 * Logon, the server, its alias, settings, licence, disks and NT services.
 * <pre>
 * id    request                  state                                    reply
 * 1     struct_client_login      the user and password given at start     struct_client_login (tag 1):
 *                                log the connection on as administrator   result 2, or 0 with error
 *                                                                         type 1 (wrong user or password)
 * 2     -                        logs the connection off                  -
 * 7     -                        -                                        StructSysInfo (own writer)
 * 12    struct_host_alias        sets the alias (the name shown)          -, pushes 8204 struct_host_alias
 * 17/18 - / struct_log_file_param  log file setting                       struct_log_file_param / -
 * 19/20 - / StructServerPort     ports setting                            StructServerPort / -
 * 21/22 - / StructPageFile       page file setting                        StructPageFile / -
 * 23/24 - / StructDetectFreeSpace  free space check setting               StructDetectFreeSpace / -
 * 112   struct_set_timeout       heartbeat interval and misses            -
 * 135   struct_app_srv_info_auth  -                                       struct_nt_service_list: the
 *                                                                         services of the application type
 *                                                                         whose name holds the instance
 * 136   -                        -                                        struct_nt_service_list: all
 * 2309  8 bytes                  -                                        StructHASysInfo: NICs, home path
 * 2310/2311 - / StructScriptAccount  the account job scripts run with     StructScriptAccount / -
 * 2336  -                        -                                        StructGetLicense (own writer): no key,
 *                                                                         or the expiry of a test's licence
 * 2337  StructSetLicense         none: every key is refused               error 523
 * 2451  -                        -                                        struct_basic_disk_list
 * 2452  struct_test_disk         -                                        struct_test_disk_ret: 0 when both
 *                                                                         disks exist, else 1
 * 2462  -                        -                                        StructScriptAccounts (own writer)
 * </pre>
 */
class SysCmds extends Agent.Family {
	private String alias = "";
	private struct_log_file_param logParam;
	private StructServerPort ports;
	private StructPageFile pageFile;
	private StructDetectFreeSpace freeSpace;
	private int hbInterval = 10;
	private int hbMissed = 3;
	private StructScriptAccount scriptAccount = new StructScriptAccount();
	private final List<struct_app_service> services = new ArrayList<struct_app_service>();
	/** the application type of each service (ORACLE 1, MSSQL 6, IIS 7; 0: none) */
	private static final int[] SERVICE_TYPES = { 6, 6, 1, 7, 0 };
	/** basic disks: number and size in MB */
	private static final int[][] DISKS = { { 0, 61440 }, { 1, 102400 } };

	SysCmds(final Agent a) throws java.io.IOException {
		super(a, 1, 2, 7, 12, 17, 18, 19, 20, 21, 22, 23, 24, 112, 135, 136, 2309, 2310, 2311, 2336, 2337, 2451, 2452,
				2462);
		try {
			logParam = Wire.make(new struct_log_file_param(), null, new Wire.Body() {
				public void write(SocketOutput o) throws Exception {
					o.writeInt(10240);
					o.writeInt(5);
					o.writeIOWCString("C:\\agent\\log");
				}
			});
			ports = Wire.make(new StructServerPort(), null, new Wire.Body() {
				public void write(SocketOutput o) throws Exception {
					o.writeInt(a.getPort());
					o.writeInt(a.getPort() + 1);
				}
			});
			pageFile = Wire.make(new StructPageFile(), null, new Wire.Body() {
				public void write(SocketOutput o) throws Exception {
					o.writeInt(1024);
					o.writeInt(0);
					o.writeIOWCString("C:\\agent\\pagefile");
				}
			});
			freeSpace = Wire.make(new StructDetectFreeSpace(), null, new Wire.Body() {
				public void write(SocketOutput o) throws Exception {
					o.writeLong(102400L);
					o.writeLong(1024L);
					o.writeIOWCString("C:");
				}
			});
			for (final String name : new String[] { "MSSQLSERVER", "SQLSERVERAGENT", "OracleServiceORCL", "W3SVC",
					"Spooler" }) {
				struct_app_service s = Wire.make(new struct_app_service(), null, new Wire.Body() {
					public void write(SocketOutput o) throws Exception {
						o.writeInt(3); // started by hand
						o.writePadBytes(4);
						o.writeIOWCString(name);
					}
				});
				services.add(s);
			}
		} catch (Exception e) {
			throw new java.io.IOException(e);
		}
	}

	/** The name shown for the server: its alias when set. */
	String shownName() {
		return alias.length() > 0 ? alias : a.name;
	}

	List<struct_app_service> services() {
		return services;
	}

	Wire.Reply handle(AgentSession s, Wire.Req r) throws Exception {
		switch (r.cmd) {
		case 1:
			return logon(s, r.read(new struct_client_login()));
		case 2:
			s.setLogon(false, null);
			return Wire.Reply.ok();
		case 7:
			return Wire.Reply.raw(new Wire.Body() {
				public void write(SocketOutput o) throws Exception {
					sysInfo(o);
				}
			});
		case 12:
			struct_host_alias h = r.read(new struct_host_alias());
			alias = h.getAlias();
			a.push(8204, h);
			return Wire.Reply.ok();
		case 17:
			return Wire.Reply.of(logParam);
		case 18:
			logParam = r.read(new struct_log_file_param());
			return Wire.Reply.ok();
		case 19:
			return Wire.Reply.of(ports);
		case 20:
			ports = r.read(new StructServerPort());
			return Wire.Reply.ok();
		case 21:
			return Wire.Reply.of(pageFile);
		case 22:
			pageFile = r.read(new StructPageFile());
			return Wire.Reply.ok();
		case 23:
			return Wire.Reply.of(freeSpace);
		case 24:
			freeSpace = r.read(new StructDetectFreeSpace());
			return Wire.Reply.ok();
		case 112:
			struct_set_timeout t = r.read(new struct_set_timeout());
			if (t.HB_interval < 0 || t.HB_max_missed < 1) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			hbInterval = t.HB_interval;
			hbMissed = t.HB_max_missed;
			return Wire.Reply.ok();
		case 135:
			network.SocketInput in = r.in();
			int type = in.readInt();
			in.skipBytes(4);
			return serviceList(type, in.readIOWCString());
		case 136:
			return serviceList(-1, "");
		case 2309:
			return Wire.Reply.of(haSysInfo());
		case 2310:
			return Wire.Reply.of(scriptAccount);
		case 2311:
			scriptAccount = r.read(new StructScriptAccount());
			return Wire.Reply.ok();
		case 2336:
			return Wire.Reply.raw(new Wire.Body() {
				public void write(SocketOutput o) throws Exception {
					// StructGetLicense: type 0, centre state 0, no centre host or user, not
					// expired, no centre ip; the host id; the expiry date (none without a
					// licence) and no centre date
					String expiry = a.licenceExpiry;
					o.writePadBytes(8);
					o.writeInt(0);
					o.writeANSIString(a.hostId, 20);
					o.writeANSIString(expiry == null ? "" : expiry, 8);
					o.writeANSIString("", 8);
				}
			});
		case 2337:
			return Wire.Reply.err(Wire.ERR_LICENSE);
		case 2451:
			return Wire.Reply.raw(new Wire.Body() {
				public void write(SocketOutput o) throws Exception {
					o.writeInt(DISKS.length);
					o.writePadBytes(4);
					for (int[] d : DISKS) {
						o.writeInt(d[0]);
						o.writeInt(d[1]);
						o.writeIOCString(a.hostId + "-DISK" + d[0]);
					}
				}
			});
		case 2452:
			in = r.in();
			in.readInt();
			final int local = in.readInt();
			final int remote = in.readInt();
			return Wire.Reply.raw(new Wire.Body() {
				public void write(SocketOutput o) throws Exception {
					o.writeInt(disk(local) && disk(remote) ? 0 : 1);
					o.writePadBytes(4);
				}
			});
		default: // 2462
			return Wire.Reply.raw(new Wire.Body() {
				public void write(SocketOutput o) throws Exception {
					String names = a.user + ";Administrator";
					o.writeShort(names.getBytes().length + 1);
					o.writePadBytes(6);
					o.writeANSIString(names);
				}
			});
		}
	}

	/** One NIC with the listening address, and the HA home path. */
	StructHASysInfo haSysInfo() throws Exception {
		return Wire.make(new StructHASysInfo(), null, new Wire.Body() {
			public void write(SocketOutput o) throws Exception {
				o.writeInt(1);
				o.writePadBytes(4);
				o.writeIOCString("C:\\agent\\ha");
				// StructSysNic: one IPv4 address with its prefix
				o.writeByte(1);
				o.writeByte(0);
				o.writePadBytes(6);
				o.writeIOCString("eth0");
				o.writeIOWCString("Local Area Connection");
				o.writeInt(Wire.ip(a.ip));
				o.writeInt(8);
			}
		});
	}

	private static boolean disk(int no) {
		for (int[] d : DISKS) {
			if (d[0] == no) {
				return true;
			}
		}
		return false;
	}

	/** The services of an application type (-1: all) whose name holds the instance. */
	private Wire.Reply serviceList(int type, final String instance) throws Exception {
		final List<struct_app_service> list = new ArrayList<struct_app_service>();
		for (struct_app_service s : services) {
			if ((type < 0 || SERVICE_TYPES[services.indexOf(s)] == type)
					&& s.getServiceName().toUpperCase().contains(instance.toUpperCase())) {
				list.add(s);
			}
		}
		return Wire.Reply.raw(new Wire.Body() {
			public void write(SocketOutput o) throws Exception {
				o.writeInt(list.size());
				o.writePadBytes(4);
				for (struct_app_service s : list) {
					s.write_object(Wire.SOCK, o, null);
				}
			}
		});
	}

	private Wire.Reply logon(AgentSession s, struct_client_login req) throws Exception {
		final boolean ok = a.user.equals(req.getUserName()) && a.password.equals(req.getPassword());
		s.setLogon(ok, req.getUserName());
		a.log.add(ok ? LogCmds.INFO : LogCmds.ERROR, ok ? 601 : 602, 0, req.getUserName(), req.getUserName(), a.name);
		struct_client_login rsp = Wire.make(new struct_client_login(), struct_client_login.TAG_REPLY,
				new Wire.Body() {
					public void write(SocketOutput o) throws Exception {
						o.writeInt(ok ? 2 : 0); // 2: administrator
						o.writeInt(ok ? 0 : 1); // 1: wrong user or password
						o.writeInt(0);
						o.writeByte(ok ? 1 : 0);
						o.writeByte(a.licenceExpiry == null ? 0 : 1); // licence valid
						o.writePadBytes(2);
					}
				});
		return Wire.Reply.of(rsp, struct_client_login.TAG_REPLY);
	}

	/** StructSysInfo in the layout of its read_object (its write_object writes nothing). */
	private void sysInfo(SocketOutput o) throws Exception {
		o.writeANSIString(a.hostId, 16);
		for (int i = 0; i < 3; i++) { // service, driver and HA versions
			o.writeInt(sys.RoseProduct.PRCC_VERSION_MAJOR);
			o.writeInt(sys.RoseProduct.PRCC_VERSION_MINOR);
			o.writeInt(0);
			o.writeInt(sys.RoseProduct.PRCC_BUILD_NUMBER);
		}
		o.writeIOWCString(shownName());
		o.writeIOWCString("Windows Server (stand-in)");
		o.writeInt(1);
		o.writeByte(0);
		o.writeByte(0);
		o.writePadBytes(2);
		// StructNetworkNic: count, pad, 16 addresses, 16 masks, name
		o.writeInt(1);
		o.writePadBytes(4);
		Wire.ipv4(o, Wire.ip(a.ip));
		for (int i = 1; i < 16; i++) {
			o.writeByte(2); // invalid
			o.writePadBytes(23);
		}
		o.writeInt(8); // prefix length
		o.writePadBytes(15 * 4);
		o.writeIOWCString("Local Area Connection");
	}
}
