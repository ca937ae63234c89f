/*
 * Stand-in for the server agent (not the product's agent): datasets, connections (mirrors) and snapshots.
 */
package agent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;
import struct.StructCnnExtendParam;
import struct.StructIpAddr;
import struct.StructNewConnection;
import struct.struct_client_dataset;
import struct.struct_connection_id;
import struct.struct_dataset_id;
import struct.struct_dataset_or_rules_count;
import struct.struct_dif_verify;
import struct.struct_intelligent_sync_tech;
import struct.struct_dataset_rule;
import struct.struct_query_dir;
import struct.snapshot.MR_DataSetRuleList;
import struct.snapshot.MR_SnapshotSchedule;
import struct.snapshot.MR_SnapshotStorage;

/**
 * Datasets, connections and their mirror state, snapshots.
 * <pre>
 * id    request                    state                                       reply
 * 33    struct_client_dataset      adds a dataset (new id)                     struct_dataset_id, pushes 8225
 * 34    struct_client_dataset      replaces the dataset of that id             struct_dataset_id, pushes 8226
 * 35    struct_dataset_id          removes it (502 while a connection uses it) -, pushes 8227 struct_dataset_id
 * 36    -                          -                                           struct_dataset_or_rules_count(datasets)
 * 37    struct_dataset_id          -                                           struct_dataset_or_rules_count(its rules)
 * 42    -                          -                                           struct_rsp_query_volume: the drives of FILES
 * 43    struct_query_dir           -                                           struct_rsp_query_dir: the folder's entries
 *                                                                              and the sizes of the files
 * 49    StructNewConnection        adds a connection (new id), mirroring at    connection id (StructNewConnection tag 16),
 *                                  once when it says so                        pushes 8288
 * 50    struct_connection_id       -                                           StructNewConnection; for id -1 the
 *                                                                              settings a new connection gets
 * 51    StructNewConnection        replaces the connection's settings          -, pushes 8288
 * 52    struct_start_mirror        mirror state: mirroring, 0 %                -
 * 53/54/55  struct_connection_id   mirror stopped / paused / resumed           -
 * 60    struct_connection_id       removes the connection and its snapshots    -, pushes 8288
 * 61/62 StructCnnExtendParam / struct_connection_id  extended settings        - / StructCnnExtendParam
 * 66/67 struct_start_verify / struct_connection_id  verifying / verify stopped - 
 * 70    struct_connection_id       each query moves mirroring, verifying and   struct_rsp_connection_status (own
 *                                  recovering on by 25 %, then idle            writer for struct_connection_status): a
 *                                                                              connection is started, or stopped while
 *                                                                              the job of its name is out of HA here; the
 *                                                                              bytes of the files its dataset's rules take,
 *                                                                              sent and left to mirror; recovering: the
 *                                                                              bytes and files chosen, and those restored
 * 71    -                          -                                           struct_rsp_target_connection_status: the
 *                                                                              connections of the servers of this process
 *                                                                              whose target is this server
 * 72/73 struct_intelligent_sync_tech / struct_connection_id  smart sync      - / struct_intelligent_sync_tech
 * 74/75 struct_dif_verify / struct_connection_id  verify by differences      - / struct_dif_verify
 * 84/86 struct_connection_id       first / next line of the connection's       struct_verify_log_msg; 502 past the
 *                                  verification log (created, verify started,  last line
 *                                  stopped, finished)
 * 96    -                          -                                           struct_target_dataset_count (as 71)
 * 133   struct_appAuth             -                                           struct_appDataInfo: the files under
 *                                                                              C:\data\ when the object names a service
 * 117/118  struct_connection_id    target writing paused / resumed             -
 * 119/120  struct_connection_id    transmitting paused / resumed               -
 * 160   -                          -                                           MR_NTFSVolumes: C and D
 * 161   -                          -                                           MR_SnapshotAllStorage: C and D (each on
 *                                                                              itself, unlimited, until 162 sets it)
 * 162   MR_SnapshotStorage         sets the storage of a volume                -
 * 163/164  - / id                  -                                           MR_SnapshotVolumeAll: all / one connection's
 * 167/168  struct_connection_id / MR_SnapshotSchedule  schedule                MR_SnapshotSchedule / -
 * 169   Snapshot                   takes a snapshot of the connection          -
 * 172   SnapshotRecover            recovering from that snapshot of the        -
 *                                  connection, 0 %: the files of its dataset
 *                                  that the chosen rules take; its job, out
 *                                  of HA, has this server as its source
 * 173   struct_connection_id       stops recovering from a snapshot            -
 * 174   SnapshotMod                changes a snapshot's description            -
 * </pre>
 * A command on a dataset, connection or snapshot that does not exist fails with 502.
 */
class MirrorCmds extends Agent.Family {
	// states of struct_connection_status
	static final int STOP = 0, PAUSE = 2, IDLE = 3, OK = 4, MIRROR = 6, VERIFY = 7, RECOVER = 15;

	/** a connection and its state */
	static class Conn {
		StructNewConnection def;
		int mirror = IDLE;
		int resumeTo = IDLE;
		int percent;
		boolean transmitPaused;
		boolean targetPaused;
		/** what a recovery from a snapshot restores: bytes and files */
		long recoverBytes;
		int recoverFiles;
		long created = System.currentTimeMillis() / 1000;
		SocketSerializable ext, smart, difVerify, schedule;
		/** verification log: times (seconds) and texts, and the next line 86 gives */
		final List<Integer> logTimes = new ArrayList<Integer>();
		final List<String> logTexts = new ArrayList<String>();
		int logNext;

		void log(String text) {
			logTimes.add((int) (System.currentTimeMillis() / 1000));
			logTexts.add(text);
		}
	}

	/** a snapshot: its connection, id, time and description */
	static class Snap {
		short cnn;
		byte[] guid = new byte[16];
		long time = System.currentTimeMillis();
		String desc;
	}

	private final Map<Short, struct_client_dataset> datasets = new LinkedHashMap<Short, struct_client_dataset>();
	final Map<Short, Conn> conns = new LinkedHashMap<Short, Conn>();
	private final List<Snap> snaps = new ArrayList<Snap>();
	private final Map<Integer, MR_SnapshotStorage> storages = new LinkedHashMap<Integer, MR_SnapshotStorage>();
	private short nextDs = 1, nextConn = 1;
	/** the folders and files shown to the folder browser, and their sizes (a folder: 0) */
	private static final String[] FILES = { "C:\\data\\", "C:\\data\\db\\", "C:\\data\\db\\main.mdf",
			"C:\\data\\db\\main.ldf", "C:\\data\\web\\", "C:\\data\\web\\index.html", "D:\\backup\\" };
	private static final long[] SIZES = { 0, 0, 48L << 20, 12L << 20, 0, 6144, 0 };
	/** the drives of FILES, as character codes */
	private static final int[] DRIVES = { 'C', 'D' };

	MirrorCmds(Agent a) {
		super(a, 33, 34, 35, 36, 37, 42, 43, 49, 50, 51, 52, 53, 54, 55, 60, 61, 62, 66, 67, 70, 71, 72, 73, 74, 75,
				84, 86, 96, 117, 118, 119, 120, 133, 160, 161, 162, 163, 164, 167, 168, 169, 172, 173, 174);
		a.mirror = this;
	}

	Wire.Reply handle(AgentSession s, Wire.Req r) throws Exception {
		switch (r.cmd) {
		case 33:
		case 34:
			struct_client_dataset ds = r.read(new struct_client_dataset());
			short id = r.cmd == 33 ? nextDs : ds.getDatasetID();
			for (struct_client_dataset d : datasets.values()) {
				if (d.getDatasetID() != id && d.getDatasetName().equals(ds.getDatasetName())) {
					return Wire.Reply.err(Wire.ERR_EXISTS);
				}
			}
			if (r.cmd == 34 && !datasets.containsKey(id)) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			if (r.cmd == 33) {
				nextDs++;
				ds.setDatasetID(id);
			}
			datasets.put(id, ds);
			a.push(r.cmd == 33 ? 8225 : 8226, ds);
			return Wire.Reply.of(new struct_dataset_id(id));
		case 35:
			id = r.id();
			if (!datasets.containsKey(id)) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			for (Conn c : conns.values()) {
				if (c.def.getDatasetID() == id) {
					return Wire.Reply.err(Wire.ERR_PARAM);
				}
			}
			datasets.remove(id);
			a.push(8227, new struct_dataset_id(id));
			return Wire.Reply.ok();
		case 36:
			struct_dataset_or_rules_count all = new struct_dataset_or_rules_count(true);
			all.setRules(new Vector<SocketSerializable>(datasets.values()));
			return Wire.Reply.of(all);
		case 37:
			ds = datasets.get(r.id());
			if (ds == null) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			struct_dataset_or_rules_count rules = new struct_dataset_or_rules_count(false);
			rules.setRules(new Vector<SocketSerializable>(ds.getDRVector()));
			return Wire.Reply.of(rules);
		case 42:
			return Wire.Reply.raw(new Wire.Body() {
				public void write(SocketOutput o) throws Exception {
					o.writeInt(DRIVES.length);
					o.writePadBytes(4);
					for (int d : DRIVES) { // struct_volume: 8 characters, label
						o.writeUTFString((char) d + ":", 8);
						o.writeIOWCString("Local Disk");
					}
				}
			});
		case 43:
			return dir(r);
		case 133:
			return appData(r);
		case 49:
		case 51:
			StructNewConnection def = r.read(new StructNewConnection());
			Conn c = r.cmd == 49 ? new Conn() : conns.get((short) def.getConnectionID());
			if (c == null || !datasets.containsKey((short) def.getDatasetID())) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			for (Conn o : conns.values()) {
				if (o != c && o.def.getConnectionName().equals(def.getConnectionName())) {
					return Wire.Reply.err(Wire.ERR_EXISTS);
				}
			}
			if (r.cmd == 49) {
				def.setConnectionID(nextConn++);
				c.mirror = def.isMirrorStartAtOnce() ? MIRROR : IDLE;
				c.log("Connection " + def.getConnectionName() + " created");
				conns.put((short) def.getConnectionID(), c);
			}
			c.def = def;
			a.push(8288, null);
			return r.cmd == 49 ? Wire.Reply.of(new struct_connection_id(def.getConnectionID())) : Wire.Reply.ok();
		case 70:
			return status();
		case 71:
		case 96:
			return target(r.cmd == 96);
		case 160:
			return Wire.Reply.raw(new Wire.Body() {
				public void write(SocketOutput o) throws Exception {
					o.writeInt(DRIVES.length);
					o.writePadBytes(4);
					for (int d : DRIVES) {
						o.writeInt(d);
					}
				}
			});
		case 161:
			return Wire.Reply.raw(new Wire.Body() {
				public void write(SocketOutput o) throws Exception {
					o.writeInt(DRIVES.length);
					o.writePadBytes(4);
					for (int d : DRIVES) {
						MR_SnapshotStorage st = storages.get(d);
						if (st == null) {
							st = new MR_SnapshotStorage();
							st.setSnapshotVolumeDrive(d);
							st.setSnapshotStorageDrive(d);
						}
						st.write_object(Wire.SOCK, o, null);
					}
				}
			});
		case 162:
			MR_SnapshotStorage st = r.read(new MR_SnapshotStorage());
			storages.put(st.getSnapshotVolumeDrive(), st);
			return Wire.Reply.ok();
		case 163:
			return volumes(null);
		case 164:
			return volumes(conn(r.id()) != null ? r.id() : cnnOfDataset(r.id()));
		case 168:
			MR_SnapshotSchedule sc = r.read(new MR_SnapshotSchedule());
			c = conn((short) r.in().readInt());
			if (c == null) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			c.schedule = sc;
			return Wire.Reply.ok();
		case 169:
		case 174:
			SocketInput in = r.in();
			short cnn = in.readShort();
			in.skipBytes(6);
			Snap snap = new Snap();
			if (r.cmd == 174) {
				in.readFully(snap.guid);
				snap = find(cnn, snap.guid);
			} else {
				new java.util.Random().nextBytes(snap.guid);
				snap.cnn = cnn;
			}
			if (snap == null || conn(cnn) == null) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			snap.desc = in.readIOWCString();
			if (r.cmd == 169) {
				snaps.add(snap);
			}
			return Wire.Reply.ok();
		default:
			return connection(r);
		}
	}

	/** The commands on one connection, named by the id its request starts with. */
	private Wire.Reply connection(Wire.Req r) throws Exception {
		final short id = r.cmd == 61 ? r.read(new StructCnnExtendParam()).getConnectId() : r.id();
		if (r.cmd == 50 && id == -1) {
			return Wire.Reply.of(new StructNewConnection());
		}
		Conn c = conn(id);
		if (c == null) {
			return Wire.Reply.err(Wire.ERR_PARAM);
		}
		switch (r.cmd) {
		case 50:
			return Wire.Reply.of(c.def);
		case 52:
			c.mirror = MIRROR;
			c.percent = 0;
			break;
		case 53:
			c.mirror = STOP;
			c.percent = 0;
			break;
		case 54:
			if (c.mirror != MIRROR && c.mirror != VERIFY) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			c.resumeTo = c.mirror;
			c.mirror = PAUSE;
			break;
		case 55:
			if (c.mirror != PAUSE) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			c.mirror = c.resumeTo;
			break;
		case 60:
			conns.remove(id);
			for (Snap s : new ArrayList<Snap>(snaps)) {
				if (s.cnn == id) {
					snaps.remove(s);
				}
			}
			a.push(8288, null);
			break;
		case 61:
			c.ext = r.read(new StructCnnExtendParam());
			break;
		case 62:
			if (c.ext == null) {
				StructCnnExtendParam ext = new StructCnnExtendParam();
				ext.setConnectId(id);
				c.ext = ext;
			}
			return Wire.Reply.of(c.ext);
		case 66:
			c.mirror = VERIFY;
			c.percent = 0;
			c.log("Verification started");
			break;
		case 67:
			if (c.mirror != VERIFY) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			c.mirror = IDLE;
			c.log("Verification stopped");
			break;
		case 84:
		case 86:
			c.logNext = r.cmd == 84 ? 0 : c.logNext;
			if (c.logNext >= c.logTexts.size()) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			final int line = c.logNext++;
			final Conn lc = c;
			return Wire.Reply.raw(new Wire.Body() {
				public void write(SocketOutput o) throws Exception {
					o.writeShort(id);
					o.writePadBytes(2);
					o.writeInt(lc.logTimes.get(line));
					o.writeIOWCString(lc.logTexts.get(line));
				}
			});
		case 72:
			c.smart = r.read(new struct_intelligent_sync_tech());
			break;
		case 73:
			if (c.smart == null) {
				struct_intelligent_sync_tech t = new struct_intelligent_sync_tech();
				t.setCnnId(id);
				c.smart = t;
			}
			return Wire.Reply.of(c.smart);
		case 74:
			c.difVerify = r.read(new struct_dif_verify());
			break;
		case 75:
			if (c.difVerify == null) {
				struct_dif_verify v = new struct_dif_verify();
				v.setCnnId(id);
				c.difVerify = v;
			}
			return Wire.Reply.of(c.difVerify);
		case 117:
		case 118:
			c.targetPaused = r.cmd == 117;
			break;
		case 119:
		case 120:
			c.transmitPaused = r.cmd == 119;
			break;
		case 167:
			if (c.schedule == null) {
				c.schedule = Wire.make(new MR_SnapshotSchedule(), null, new Wire.Body() {
					public void write(SocketOutput o) throws Exception {
						o.writeInt(id);
						o.writePadBytes(12);
					}
				});
			}
			return Wire.Reply.of(c.schedule);
		case 172:
			byte[] guid = new byte[16];
			SocketInput in = r.in();
			in.skipBytes(8);
			in.readFully(guid);
			Snap from = find(id, guid);
			if (from == null) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			// the chosen rules name the snapshot's device; its volume is C:
			MR_DataSetRuleList chosen = new MR_DataSetRuleList();
			chosen.read_object(Wire.SOCK, in, null);
			for (struct_dataset_rule rule : chosen.getRuleList()) {
				if (rule.getPath().startsWith(device(from) + "\\")) {
					rule.setPath("C:" + rule.getPath().substring(device(from).length()));
				}
			}
			c.recoverBytes = 0;
			c.recoverFiles = 0;
			List<struct_dataset_rule> rules = datasets.get((short) c.def.getDatasetID()).getDRVector();
			for (int i = 0; i < FILES.length; i++) {
				if (!FILES[i].endsWith("\\") && taken(rules, FILES[i]) && taken(chosen.getRuleList(), FILES[i])) {
					c.recoverBytes += SIZES[i];
					c.recoverFiles++;
				}
			}
			c.mirror = RECOVER;
			c.percent = 0;
			a.ha.recovering(c.def.getConnectionName());
			break;
		default: // 173
			if (c.mirror != RECOVER) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			c.mirror = IDLE;
			break;
		}
		return Wire.Reply.ok();
	}

	Conn conn(short id) {
		return conns.get(id);
	}

	/** Removes the dataset of that name (one without a job) on this server; false when there is none. */
	boolean dropDataset(String name) throws Exception {
		List<Short> ids = new ArrayList<Short>();
		for (struct_client_dataset ds : datasets.values()) {
			if (ds.getDatasetName().equals(name)) {
				ids.add(ds.getDatasetID());
			}
		}
		drop(ids);
		return !ids.isEmpty();
	}

	/** Removes the connections to that server (the other end of a cluster that goes) and their datasets. */
	void dropCluster(String hostId) throws Exception {
		List<Short> ids = new ArrayList<Short>();
		for (Conn c : conns.values()) {
			if (c.def.getTargetHostID().trim().equals(hostId.trim())) {
				ids.add((short) c.def.getDatasetID());
			}
		}
		drop(ids);
	}

	/** Removes those datasets, the connections that use them and their snapshots, and tells the clients. */
	private void drop(List<Short> ids) throws Exception {
		for (Map.Entry<Short, Conn> e : new ArrayList<Map.Entry<Short, Conn>>(conns.entrySet())) {
			if (ids.contains((short) e.getValue().def.getDatasetID())) {
				conns.remove(e.getKey());
				for (Snap s : new ArrayList<Snap>(snaps)) {
					if (s.cnn == e.getKey()) {
						snaps.remove(s);
					}
				}
			}
		}
		for (Short ds : ids) {
			if (datasets.remove(ds) != null) {
				a.push(8227, new struct_dataset_id(ds));
			}
		}
		if (!ids.isEmpty()) {
			a.push(8288, null);
		}
	}

	/** True when the longest rule that covers the file (the file, or a folder it is in) takes it in. */
	private static boolean taken(List<struct_dataset_rule> rules, String file) {
		String longest = "";
		boolean in = false;
		for (struct_dataset_rule rule : rules) {
			String p = rule.getPath().toUpperCase();
			boolean covers = p.endsWith("\\") ? file.toUpperCase().startsWith(p) : file.equalsIgnoreCase(p);
			if (covers && p.length() > longest.length()) {
				longest = p;
				in = rule.isInclude();
			}
		}
		return in;
	}

	/** The bytes of the files a dataset's rules take. */
	private long size(int dataset) {
		struct_client_dataset ds = datasets.get((short) dataset);
		long bytes = 0;
		for (int i = 0; ds != null && i < FILES.length; i++) {
			bytes += taken(ds.getDRVector(), FILES[i]) ? SIZES[i] : 0;
		}
		return bytes;
	}

	private Short cnnOfDataset(short ds) {
		for (Map.Entry<Short, Conn> e : conns.entrySet()) {
			if (e.getValue().def.getDatasetID() == ds) {
				return e.getKey();
			}
		}
		return -1;
	}

	private Snap find(short cnn, byte[] guid) {
		for (Snap s : snaps) {
			if (s.cnn == cnn && java.util.Arrays.equals(s.guid, guid)) {
				return s;
			}
		}
		return null;
	}

	/** The entries of a folder of FILES; "" lists the drives. */
	private Wire.Reply dir(Wire.Req r) throws Exception {
		String path = r.in().readIOWCString();
		if (path.length() > 0 && !path.endsWith("\\")) {
			path += "\\";
		}
		final List<String> names = new ArrayList<String>();
		final List<Long> sizes = new ArrayList<Long>();
		for (int i = 0; i < FILES.length; i++) {
			String f = FILES[i];
			String rest = f.startsWith(path) ? f.substring(path.length()) : null;
			if (path.length() == 0) {
				rest = f.substring(0, 3);
			}
			int cut = rest == null ? -1 : rest.indexOf('\\');
			String name = rest == null || rest.length() == 0 ? null : cut < 0 ? rest : rest.substring(0, cut + 1);
			if (name != null && !names.contains(name)) {
				names.add(name);
				sizes.add(cut < 0 ? SIZES[i] : 0);
			}
		}
		if (names.isEmpty()) {
			return Wire.Reply.err(Wire.ERR_PARAM);
		}
		return Wire.Reply.raw(new Wire.Body() {
			public void write(SocketOutput o) throws Exception {
				o.writeInt(names.size());
				o.writePadBytes(4);
				for (String n : names) {
					boolean folder = n.endsWith("\\");
					o.writeInt(folder ? 0x10 : 0x20);
					o.writePadBytes(4);
					o.writeLong(sizes.get(names.indexOf(n)));
					o.writeIOWCString(folder ? n.substring(0, n.length() - 1) : n);
				}
			}
		});
	}

	/** The data of an application object: the files under C:\data\, when a service holds its name. */
	private Wire.Reply appData(Wire.Req r) throws Exception {
		SocketInput in = r.in(); // struct_appAuth: types, note, user, password, object name
		in.skipBytes(8);
		for (int i = 0; i < 3; i++) {
			in.readIOWCString();
		}
		String object = in.readIOWCString().toUpperCase();
		boolean known = false;
		for (struct.struct_app_service s : a.sys.services()) {
			known |= object.length() > 0 && s.getServiceName().toUpperCase().contains(object);
		}
		if (!known) {
			return Wire.Reply.err(Wire.ERR_PARAM);
		}
		final List<String> files = new ArrayList<String>();
		for (String f : FILES) {
			if (f.startsWith("C:\\data\\") && !f.endsWith("\\")) {
				files.add(f);
			}
		}
		return Wire.Reply.raw(new Wire.Body() {
			public void write(SocketOutput o) throws Exception {
				o.writeInt(files.size());
				o.writePadBytes(4);
				for (String f : files) {
					o.writeIOWCString(f);
				}
			}
		});
	}

	private String datasetName(int id) {
		struct_client_dataset ds = datasets.get((short) id);
		return ds == null ? "" : ds.getDatasetName();
	}

	private static void ip(SocketOutput o, Vector<StructIpAddr> ips) throws Exception {
		if (ips == null || ips.isEmpty()) {
			Wire.ipv4(o, 0);
		} else {
			ips.get(0).write_object(Wire.SOCK, o, null);
		}
	}

	/** struct_rsp_connection_status; struct_connection_status in the layout of its read_object. */
	private Wire.Reply status() throws Exception {
		for (Conn c : conns.values()) {
			if (c.mirror == MIRROR || c.mirror == VERIFY || c.mirror == RECOVER) {
				c.percent = Math.min(100, c.percent + 25);
				if (c.percent == 100) {
					if (c.mirror == VERIFY) {
						c.log("Verification finished: no difference found");
					}
					c.mirror = IDLE;
				}
			}
		}
		return Wire.Reply.raw(new Wire.Body() {
			public void write(SocketOutput o) throws Exception {
				o.writeInt(conns.size());
				o.writePadBytes(4);
				for (Conn c : conns.values()) {
					StructNewConnection d = c.def;
					o.writeShort(d.getConnectionID());
					o.writePadBytes(2); // mark bits, pad
					o.writeInt(1); // a plain connection
					o.writeInt(0);
					o.writeInt(d.getConnectionID());
					o.writeInt(d.getConnectionID());
					ip(o, d.getSourceIP());
					ip(o, d.getTargetIP());
					o.writeShort(c.percent);
					o.writeShort(c.mirror);
					o.writeByte(c.targetPaused ? PAUSE : OK);
					o.writeByte(d.getReplicationMode());
					o.writeByte(a.ha.isOut(d.getConnectionName()) ? STOP : 1); // stopped while its job is out
					o.writeByte(c.mirror == IDLE ? IDLE : STOP);
					o.writeInt(c.transmitPaused ? 2 : 0);
					long total = size(d.getDatasetID()), mirrored = total * c.percent / 100;
					// recovering: the bytes and files chosen and the part restored (the client reads
					// the files as the high and low word of the mirror bytes); else the bytes sent
					// and those left to mirror
					long[] bytes = c.mirror == RECOVER
							? new long[] { c.recoverBytes, c.recoverBytes * c.percent / 100,
									((long) c.recoverFiles << 32) | (c.recoverFiles * c.percent / 100), 0, 0 }
							: new long[] { mirrored, 0, total - mirrored, mirrored, 0 };
					for (long v : bytes) {
						o.writeLong(v);
					}
					long up = System.currentTimeMillis() / 1000 - c.created;
					o.writeInt((int) up); // mirror time used
					o.writeInt(c.mirror == MIRROR ? (100 - c.percent) / 25 * 2 : 0);
					o.writeInt((int) up); // connected time
					o.writeInt(0);
					o.writeInt(d.getBandwidthLimit());
					o.writeInt(0);
					o.writeInt(0);
					o.writeUTFString(d.getTargetHostID(), 20);
					o.writeInt(0);
					o.writeIOWCString(d.getConnectionName());
					o.writeIOWCString(datasetName(d.getDatasetID()));
					o.writeIOWCString(d.getTargetName());
				}
			}
		});
	}

	/** The connections whose target is this server, and their servers: target status or datasets. */
	private Wire.Reply target(final boolean datasetsOnly) throws Exception {
		final List<Conn> list = new ArrayList<Conn>();
		final List<MirrorCmds> source = new ArrayList<MirrorCmds>();
		for (Agent x : Agent.running()) {
			for (Conn c : x.mirror.conns.values()) {
				if (a.hostId.equals(c.def.getTargetHostID().trim())) {
					list.add(c);
					source.add(x.mirror);
				}
			}
		}
		return Wire.Reply.raw(new Wire.Body() {
			public void write(SocketOutput o) throws Exception {
				o.writeInt(list.size());
				o.writePadBytes(4);
				for (Conn c : list) {
					StructNewConnection d = c.def;
					MirrorCmds src = source.get(list.indexOf(c));
					if (datasetsOnly) { // struct_target_dataset
						o.writeShort(d.getDatasetID());
						o.writePadBytes(6);
						o.writeIOWCString(src.datasetName(d.getDatasetID()));
						continue;
					}
					o.writeInt(d.getConnectionID());
					o.writeInt(d.getConnectionID());
					o.writeInt(c.targetPaused ? 6 : c.mirror == MIRROR ? 2 : c.mirror == VERIFY ? 1 : 0);
					o.writeInt(0);
					o.writePadBytes(8);
					o.writeInt((int) (System.currentTimeMillis() / 1000 - c.created));
					o.writeInt(0);
					o.writeUTFString(src.a.hostId, 16);
					o.writeIOWCString(src.a.sys.shownName());
					o.writeIOWCString(d.getConnectionName());
					o.writeIOWCString(src.datasetName(d.getDatasetID()));
					o.writeIOWCString(a.sys.shownName());
					o.writePadBytes(16);
				}
			}
		});
	}

	/** The device of a snapshot of C:. */
	private String device(Snap s) {
		return "\\\\?\\GLOBALROOT\\Device\\HarddiskVolumeShadowCopy" + (snaps.indexOf(s) + 1);
	}

	/** MR_SnapshotVolumeAll: a volume for each connection with snapshots (or for the one asked). */
	private Wire.Reply volumes(final Short only) throws Exception {
		final Map<Short, List<Snap>> byConn = new LinkedHashMap<Short, List<Snap>>();
		for (Snap s : snaps) {
			if (only == null || only == s.cnn) {
				if (!byConn.containsKey(s.cnn)) {
					byConn.put(s.cnn, new ArrayList<Snap>());
				}
				byConn.get(s.cnn).add(s);
			}
		}
		return Wire.Reply.raw(new Wire.Body() {
			public void write(SocketOutput o) throws Exception {
				o.writeInt(byConn.size());
				o.writePadBytes(4);
				for (List<Snap> list : byConn.values()) {
					o.writeInt(list.size());
					o.writePadBytes(4);
					for (Snap s : list) { // MR_SnapshotProperty
						o.write(s.guid);
						o.write(s.guid);
						o.writeInt((int) (s.time >>> 32));
						o.writeInt((int) s.time);
						o.writeShort(0);
						o.writePadBytes(6);
						o.writeIOWCString("C:");
						o.writeIOWCString(device(s));
						o.writeIOWCString(datasetName(conn(s.cnn).def.getDatasetID()));
						o.writeIOWCString("C:\\");
					}
				}
			}
		});
	}
}
