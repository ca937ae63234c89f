/*
 * Stand-in for the server agent (not the product's agent): clusters, private networks and jobs.
 */
package agent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import network.SocketInput;
import network.SocketOutput;
import struct.StructAgentContent;
import struct.StructAnsiString;
import struct.StructDelHAGroup;
import struct.StructGroupDisk;
import struct.StructGroupDiskDelete;
import struct.StructGroupDiskList;
import struct.StructHAGroupInfo;
import struct.StructHAMutexPair;
import struct.StructHAStatusLogDel;
import struct.StructJobBind;
import struct.StructJobBindList;
import struct.StructModifyGroupName;
import struct.StructPathCreate;
import struct.StructPathList;
import struct.StructPathObject;
import struct.struct_app_service_create;
import struct.struct_app_service_object;
import struct.struct_append_application;
import struct.struct_append_application_list;
import struct.struct_append_application_mark;
import struct.struct_append_application_set;
import struct.struct_append_string;
import struct.snapshot.MR_Integer;

/**
 * Clusters (groups), private networks (paths, the heartbeats), jobs (app services) and their
 * appended applications, arbitration disks, job binds, mutex pairs and the resource state log.
 * When the other end of a cluster runs in the same process (Agent.byHostId of its host id), the
 * two ends share what a real pair shares: a path or a job made or removed through one end is made
 * or removed on both, a job's state changes on both (active here, standby there), and each end's
 * clients get the notices.
 * <pre>
 * id    request                      state                                   reply
 * 2304  -                            -                                       struct_status_info (own writer: its
 *                                                                            write_object does not match its read_object):
 *                                                                            busy only while a change runs; after each
 *                                                                            change it is pushed as 10496
 * 2314  -                            -                                       -, pushes 10506 (HA system info)
 * 2320  -                            -                                       StructHAGroupInfoList (own writer)
 * 2321  StructHAGroupInfo            adds the cluster; a new one (invalid    StructHAGroupInfo, pushes 10513
 *                                    GUID) gets a GUID and node ids 1 and 2
 * 2322  StructDelHAGroup             removes it (an invalid id: all) with    -, pushes 10514
 *                                    its paths, jobs, arbitration disks and
 *                                    every connection to its other end with
 *                                    its dataset (pushes 8227, 8288)
 * 2324  StructModifyGroupName        renames it                              -, pushes 10516
 * 2352  -                            -                                       StructPathList
 * 2354  StructPathCreate             adds the path on both ends (the same     -, pushes 10546
 *                                    path again: nothing)
 * 2355  StructAnsiString (name)      removes it on both ends                 -, pushes 10547
 * 2368  -                            -                                       struct_app_service_list (the jobs' bytes)
 * 2370/2371  struct_app_service_create  adds (out of HA: as the source on    -, pushes 10562 / 10563
 *                                    its default active server, as standby
 *                                    on the other) / replaces the job
 * 2372  StructAnsiString (name)      removes the job; a dataset without a    -, pushes 10564 (a dataset:
 *                                    job: it and its connections on both     8227, 8288)
 *                                    ends
 * 2373/2375/2306  name               job active here and standby on the      StructAnsiString (name) or -
 *                                    other end (brought in, taken over,
 *                                    forced to start: its clear-error flag
 *                                    set), no longer detached; a job out of
 *                                    HA brought in: active on its source
 *                                    (its default active server until it
 *                                    is first brought in)
 * 2374/2305/2459/2401  name          job out of HA on both ends (brought     StructAnsiString or -
 *                                    out, stopped: the source where it was
 *                                    active; 2401, before a snapshot is
 *                                    recovered: the source here)
 * 2376  name                         job standby here, active on the other   StructAnsiString
 *                                    end (failed over)
 *                                    (a change of a job's state pushes its
 *                                    applications' status, 10583)
 * 2381/2382  name                    clears its clear-error flag / marks     -
 *                                    its online update started
 * 2384/2399  name                    detaches it                             StructAnsiString
 * 2377  "name node"                 its data synced from here: job active   -
 *                                    here, standby on the other end
 * 2383  "name node"                  ends its online update                  -
 * 2385  struct_append_string (job)   -                                       struct_append_application_list
 * 2386/2387  struct_append_application_set  adds (stopped: detached) /     -, pushes 10578 / 10579
 *                                    replaces an application
 * 2388  struct_append_application_mark  removes it                          -, pushes 10580
 * 2389/2460 / 2390/2461  ..._mark    starts (attached) / stops (detached) it -, pushes 10583 (status, own
 *                                                                            writer)
 * 2391  struct_append_string (job)   -                                       struct_append_application_status (own
 *                                                                            writer): they run only where the job
 *                                                                            is active, elsewhere detached
 * 2392  struct_append_application_order_set  reorders them                   struct_append_application_order (own
 *                                                                            writer), pushes 10583
 * 2393  StructAgentContent (path)    -                                       StructAgentContent: the script stored
 *                                                                            at that path
 * 2394  StructAgentContent           stores the script at its path           StructAgentContent
 * 2405  -                            -                                       StructGroupDiskList
 * 2406/2407  StructGroupDisk         adds a group (new id; its name unique   -, pushes 10598 / 10599
 *                                    here) / replaces the group of that id
 * 2408  StructGroupDiskDelete        removes it                              -, pushes 10600
 * 2416  -                            -                                       StructJobBindList
 * 2417  StructJobBind                binds two jobs (new bind id)            -, pushes 10609
 * 2419  MR_Integer (bind id)         removes the bind                        -, pushes 10611
 * 2454  -                            -                                       StructHAStatusLogList (own writer); a
 *                                                                            record added (a cluster or job created
 *                                                                            or removed, a job's state changed) is
 *                                                                            pushed as 10648
 * 2455  StructHAStatusLogDel         removes those records                   -, pushes 10647
 * 2458/2463  - / StructHAMutexPair   mutually exclusive jobs                 StructHAMutexPair / -
 * </pre>
 * A command on a cluster, path, job, application, disk or bind that does not exist fails with 502.
 */
class HaCmds extends Agent.Family {
	// job states of struct_status_info: out of HA on the server holding its data (the source), and
	// on the other
	private static final byte ACTIVE = 0x34, STANDBY = 0x31, OUT = 0x36, OUT_STANDBY = 0x37;

	/**
	 * a job: its bytes as the client wrote them, the object read from them, and its state on each
	 * server of its cluster (the two share the one object)
	 */
	static class Job {
		byte[] bytes;
		struct_app_service_object obj;
		final Map<Agent, Byte> states = new java.util.HashMap<Agent, Byte>();
		boolean detached, error, updating;
		List<struct_append_application> apps = new ArrayList<struct_append_application>();
		List<Byte> appState = new ArrayList<Byte>();

		/** its state on that server: out of HA until it is first brought in, the source on its default active server */
		byte state(Agent x) {
			Byte b = states.get(x);
			return b != null ? b : x.ha.isDefaultActive(this) ? OUT : OUT_STANDBY;
		}

		boolean isOut(Agent x) {
			return state(x) == OUT || state(x) == OUT_STANDBY;
		}
	}
	// states of an appended application (struct_append_application_status): stopped (detached),
	// or attached and started
	private static final byte APP_DETACHED = 0, APP_STARTED = 3;
	// state log: classes and the one type of StructHAStatusLog, and its message ids
	private static final int LOG_HOST = 0, LOG_JOB = 3, LOG_INFO = 1, LOG_CREATED = 1, LOG_REMOVED = 2;

	private final List<StructHAGroupInfo> groups = new ArrayList<StructHAGroupInfo>();
	private final StructPathList paths = new StructPathList();
	private final Map<String, Job> jobs = new LinkedHashMap<String, Job>();
	private StructGroupDiskList disks = new StructGroupDiskList();
	private int nextDisk = 1;
	/** the scripts stored by 2394, by path */
	private final Map<String, String> scripts = new LinkedHashMap<String, String>();
	private final StructJobBindList binds = new StructJobBindList();
	private final List<StructJobBind> bindList = new ArrayList<StructJobBind>();
	private int nextBind = 1;
	private StructHAMutexPair mutex = new StructHAMutexPair();
	/** resource state log: sign, time, class (LOG_HOST for a cluster, LOG_JOB), message id and one parameter */
	private final List<Object[]> stateLog = new ArrayList<Object[]>();
	private int nextSign = 1;

	HaCmds(Agent a) {
		super(a, 2304, 2305, 2306, 2314, 2320, 2321, 2322, 2324, 2352, 2354, 2355, 2368, 2370, 2371, 2372, 2373,
				2374, 2375, 2376, 2377, 2381, 2382, 2383, 2384, 2385, 2386, 2387, 2388, 2389, 2390, 2391, 2392, 2393,
				2394, 2399, 2401, 2405, 2406, 2407, 2408, 2416, 2417, 2419, 2454, 2455, 2458, 2459, 2460, 2461, 2463);
	}

	private StructHAGroupInfo group(struct.StructRsbGUID guid) {
		for (StructHAGroupInfo g : groups) {
			if (g.getGuid().isEqual(guid)) {
				return g;
			}
		}
		return null;
	}

	/** Adds a record (for a job's new state, the state is the message id) and pushes it as 10648. */
	private void stateLog(int cls, String name, int msg) throws Exception {
		final Object[] e = { nextSign++, (int) (System.currentTimeMillis() / 1000), cls, msg, name };
		stateLog.add(e);
		a.pushRaw(10648, new Wire.Body() {
			public void write(SocketOutput o) throws Exception {
				logRecord(o, e);
			}
		});
	}

	/** struct_status_info of this server; pushed as 10496 after each change (Agent.execute). */
	Wire.Body statusBody() {
		return new Wire.Body() {
			public void write(SocketOutput o) throws Exception {
				status(o);
			}
		};
	}

	/** This server and the servers of this process that are the other end of one of its clusters. */
	List<Agent> withPartners() {
		List<Agent> list = new ArrayList<Agent>();
		list.add(a);
		for (StructHAGroupInfo g : groups) {
			Agent x = Agent.byHostId(g.getRemoteServerHostId());
			if (x != null && !list.contains(x)) {
				list.add(x);
			}
		}
		return list;
	}

	/** The other end of the cluster, when it runs in this process and holds the cluster too. */
	private HaCmds partner(struct.StructRsbGUID guid) {
		StructHAGroupInfo g = group(guid);
		Agent x = g == null ? null : Agent.byHostId(g.getRemoteServerHostId());
		return x == null || x == a || x.ha.group(guid) == null ? null : x.ha;
	}

	/** True when that job is out of HA on this server (its connection is then stopped). */
	boolean isOut(String job) {
		Job j = jobs.get(job);
		return j != null && j.isOut(a);
	}

	/** A recovery from a snapshot (172) writes this server's data: a job out of HA gets it as its source. */
	void recovering(String name) throws Exception {
		Job j = jobs.get(name);
		if (j == null || !j.isOut(a)) {
			return;
		}
		for (HaCmds h : holders(j)) {
			byte now = h == this ? OUT : OUT_STANDBY;
			if (j.state(h.a) != now) {
				j.states.put(h.a, now);
				h.stateLog(LOG_JOB, name, now);
			}
		}
	}

	/** The servers whose job list holds this job: its server and the other end of its cluster. */
	private static List<HaCmds> holders(Job j) {
		List<HaCmds> list = new ArrayList<HaCmds>();
		for (Agent x : Agent.running()) {
			if (x.ha.jobs.get(j.obj.getName()) == j) {
				list.add(x.ha);
			}
		}
		return list;
	}

	Wire.Reply handle(AgentSession s, Wire.Req r) throws Exception {
		return run(r);
	}

	private Wire.Reply run(Wire.Req r) throws Exception {
		switch (r.cmd) {
		case 2304:
			return Wire.Reply.raw(statusBody());
		case 2314:
			a.push(10506, a.sys.haSysInfo());
			return Wire.Reply.ok();
		case 2320:
			return Wire.Reply.raw(new Wire.Body() {
				public void write(SocketOutput o) throws Exception {
					o.writeByte(groups.size());
					o.writePadBytes(7);
					for (StructHAGroupInfo g : groups) {
						g.write_object(Wire.SOCK, o, null);
					}
				}
			});
		case 2321:
			StructHAGroupInfo g = r.read(new StructHAGroupInfo());
			if (group(g.getGuid()) != null) {
				return Wire.Reply.err(Wire.ERR_EXISTS);
			}
			if (!g.getGuid().isValid()) { // a new cluster: this end is node 1, the other node 2
				byte[] guid = new byte[16];
				new java.util.Random().nextBytes(guid);
				g.getGuid().setGuid(guid);
				g.setLocalNodeId(1);
				g.getRemoteServerInfo().setNodeId(2);
			}
			groups.add(g);
			stateLog(LOG_HOST, g.getGroupName(), LOG_CREATED);
			a.push(10513, g);
			return Wire.Reply.of(g);
		case 2322:
			StructDelHAGroup del = r.read(new StructDelHAGroup());
			g = group(del.guid);
			if (del.guid.isValid() && g == null) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			for (StructHAGroupInfo each : new ArrayList<StructHAGroupInfo>(groups)) {
				if (!del.guid.isValid() || each == g) {
					groups.remove(each);
					paths.removeHAPaths(each);
					disks.deleteGroupDisk(each);
					for (Job j : new ArrayList<Job>(jobs.values())) {
						if (j.obj.getJobGroupOwner().isEqual(each.getGuid())) {
							jobs.remove(j.obj.getName());
						}
					}
					a.mirror.dropCluster(each.getRemoteServerHostId());
					stateLog(LOG_HOST, each.getGroupName(), LOG_REMOVED);
				}
			}
			a.push(10514, del);
			return Wire.Reply.ok();
		case 2324:
			StructModifyGroupName mod = r.read(new StructModifyGroupName());
			g = group(mod.getGuid());
			if (g == null) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			g.setGroupName(mod.getClusterName());
			a.push(10516, mod);
			return Wire.Reply.ok();
		case 2352:
			return Wire.Reply.of(paths);
		case 2354:
			// made on both ends of its cluster; the same path sent to the other end again is kept
			StructPathCreate pc = r.read(new StructPathCreate());
			StructPathObject p = pc.getPathObject();
			StructPathObject had = path(p.GetName());
			if (had != null) {
				return java.util.Arrays.equals(Wire.bytes(body(had)), Wire.bytes(body(p))) ? Wire.Reply.ok()
						: Wire.Reply.err(Wire.ERR_EXISTS);
			}
			HaCmds other = partner(p.getPathOwnerGroup());
			for (HaCmds h : new HaCmds[] { this, other }) {
				if (h != null && h.path(p.GetName()) == null) {
					h.paths.add_a_path(p);
					h.a.push(10546, pc);
				}
			}
			return Wire.Reply.ok();
		case 2355:
			// removed on both ends
			String name = r.text();
			p = path(name);
			if (p == null) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			other = partner(p.getPathOwnerGroup());
			for (HaCmds h : new HaCmds[] { this, other }) {
				if (h != null && h.path(name) != null) {
					h.paths.remove_a_path(name);
					h.a.push(10547, text(name));
				}
			}
			return Wire.Reply.ok();
		case 2368:
			return Wire.Reply.raw(new Wire.Body() {
				public void write(SocketOutput o) throws Exception {
					int size = 8;
					for (Job j : jobs.values()) {
						size += j.bytes.length;
					}
					o.writeInt(size);
					o.writeInt(jobs.size());
					for (Job j : jobs.values()) {
						o.write(j.bytes);
					}
				}
			});
		case 2370:
		case 2371:
			struct_app_service_create c = r.read(new struct_app_service_create());
			Job j = jobs.get(c.getJob().getName());
			if ((r.cmd == 2370) != (j == null)) {
				return Wire.Reply.err(r.cmd == 2370 ? Wire.ERR_EXISTS : Wire.ERR_PARAM);
			}
			if (j == null) {
				// a new job is known to both ends of its cluster
				other = partner(c.getJob().getJobGroupOwner());
				if (jobs.size() == 8 || other != null && (other.jobs.size() == 8
						|| other.jobs.containsKey(c.getJob().getName()))) { // the status has room for 8 jobs
					return Wire.Reply.err(Wire.ERR_PARAM);
				}
				j = new Job();
				for (HaCmds h : new HaCmds[] { this, other }) {
					if (h != null) {
						h.jobs.put(c.getJob().getName(), j);
						h.stateLog(LOG_JOB, c.getJob().getName(), LOG_CREATED);
					}
				}
			}
			j.bytes = r.body;
			j.obj = c.getJob();
			for (HaCmds h : holders(j)) {
				h.a.push(r.cmd == 2370 ? 10562 : 10563, c);
			}
			return Wire.Reply.ok();
		case 2385:
		case 2386:
		case 2387:
		case 2388:
		case 2389:
		case 2390:
		case 2391:
		case 2392:
		case 2460:
		case 2461:
			return append(r);
		case 2393:
			StructAgentContent ac = r.read(new StructAgentContent());
			if (!scripts.containsKey(ac.getPath())) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			ac.setContent(scripts.get(ac.getPath()));
			return Wire.Reply.of(ac);
		case 2394:
			ac = r.read(new StructAgentContent());
			scripts.put(ac.getPath(), ac.getContent());
			return Wire.Reply.of(ac);
		case 2405:
			return Wire.Reply.of(disks);
		case 2406:
		case 2407:
			StructGroupDisk d = r.read(new StructGroupDisk());
			int at = disk(d.getGroupId());
			if (r.cmd == 2407 && at < 0) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			for (StructGroupDisk each : disks.getGroupDisk()) {
				if (each.isThis(d.getGroupName()) && (r.cmd == 2406 || each.getGroupId() != d.getGroupId())) {
					return Wire.Reply.err(Wire.ERR_EXISTS);
				}
			}
			if (r.cmd == 2406) {
				d.setGroupId(nextDisk++);
			} else {
				disks.deleteGroupDisk(at);
			}
			disks.addGroupDisk(d);
			a.push(r.cmd == 2406 ? 10598 : 10599, d);
			return Wire.Reply.ok();
		case 2408:
			StructGroupDiskDelete dd = r.read(new StructGroupDiskDelete());
			at = disk(dd.getGroupId());
			if (at < 0) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			disks.deleteGroupDisk(at);
			a.push(10600, dd);
			return Wire.Reply.ok();
		case 2416:
			return Wire.Reply.of(binds);
		case 2417:
			SocketInput in = r.in();
			in.readInt();
			in.skipBytes(4);
			final String job1 = in.readIOCString(), job2 = in.readIOCString();
			if (!jobs.containsKey(job1) || !jobs.containsKey(job2)) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			final int id = nextBind++;
			StructJobBind b = Wire.make(new StructJobBind(), null, new Wire.Body() {
				public void write(SocketOutput o) throws Exception {
					o.writeInt(id);
					o.writePadBytes(4);
					o.writeIOCString(job1);
					o.writeIOCString(job2);
				}
			});
			binds.addJobBind(b);
			bindList.add(b);
			a.push(10609, b);
			return Wire.Reply.ok();
		case 2419:
			MR_Integer bid = r.read(new MR_Integer());
			int before = Wire.bytes(body(binds)).length;
			binds.removeBind(bid.getValue());
			if (Wire.bytes(body(binds)).length == before) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			a.push(10611, bid);
			return Wire.Reply.ok();
		case 2454:
			return Wire.Reply.raw(new Wire.Body() {
				public void write(SocketOutput o) throws Exception {
					o.writeInt(stateLog.size());
					o.writePadBytes(4);
					for (Object[] e : stateLog) {
						logRecord(o, e);
					}
				}
			});
		case 2455:
			StructHAStatusLogDel ld = r.read(new StructHAStatusLogDel());
			for (Object[] e : new ArrayList<Object[]>(stateLog)) {
				if (ld.getElemList().contains(e[0])) {
					stateLog.remove(e);
				}
			}
			a.push(10647, ld);
			return Wire.Reply.ok();
		case 2458:
			return Wire.Reply.of(mutex);
		case 2463:
			mutex = r.read(new StructHAMutexPair());
			return Wire.Reply.ok();
		default:
			return job(r);
		}
	}

	private static Wire.Body body(final network.SocketSerializable s) {
		return new Wire.Body() {
			public void write(SocketOutput o) throws Exception {
				s.write_object(Wire.SOCK, o, null);
			}
		};
	}

	private static StructAnsiString text(String s) {
		StructAnsiString t = new StructAnsiString();
		t.setString(s);
		return t;
	}

	private StructPathObject path(String name) {
		for (StructPathObject each : paths.getPaths()) {
			if (each.isThis(name)) {
				return each;
			}
		}
		return null;
	}

	private int disk(int groupId) {
		for (int i = 0; i < disks.getGroupCount(); i++) {
			if (disks.getGroupDisk().get(i).getGroupId() == groupId) {
				return i;
			}
		}
		return -1;
	}

	/** The commands on one job, named by a StructAnsiString ("name" or "name node"). */
	private Wire.Reply job(Wire.Req r) throws Exception {
		String name = r.text();
		if (r.cmd == 2377 || r.cmd == 2383) {
			name = name.substring(0, Math.max(0, name.lastIndexOf(' ')));
		}
		Job j = jobs.get(name);
		if (j == null) {
			// 2372 on a dataset without a job (its job deleted): it goes on both ends
			boolean had = false;
			if (r.cmd == 2372) {
				for (Agent x : withPartners()) {
					had |= x.mirror.dropDataset(name);
				}
			}
			return had ? Wire.Reply.ok() : Wire.Reply.err(Wire.ERR_PARAM);
		}
		List<HaCmds> all = holders(j);
		byte[] was = new byte[all.size()];
		for (int i = 0; i < was.length; i++) {
			was[i] = j.state(all.get(i).a);
		}
		// a job's state changes on both ends: active here means standby there, and back
		switch (r.cmd) {
		case 2372:
			for (HaCmds h : all) {
				h.jobs.remove(name);
				h.stateLog(LOG_JOB, name, LOG_REMOVED);
				h.a.push(10564, text(name));
			}
			return Wire.Reply.ok();
		case 2377: // its data synced from here: this server becomes the active one
		case 2373:
		case 2375:
		case 2306:
			// a job brought in while out starts on its source, the server holding its data
			HaCmds active = this;
			for (HaCmds h : all) {
				active = r.cmd == 2373 && j.state(h.a) == OUT ? h : active;
			}
			for (HaCmds h : all) {
				j.states.put(h.a, h == active ? ACTIVE : STANDBY);
			}
			j.detached = false;
			j.error |= r.cmd == 2306;
			break;
		case 2374:
		case 2305:
		case 2459:
		case 2401: // brought out before a snapshot is recovered: this server's data is written
			HaCmds source = r.cmd == 2401 ? this : null;
			for (int i = 0; i < was.length; i++) {
				source = was[i] == ACTIVE && source == null ? all.get(i) : source;
			}
			for (HaCmds h : all) {
				j.states.put(h.a, source == null ? j.state(h.a) : h == source ? OUT : OUT_STANDBY);
			}
			break;
		case 2376:
			for (HaCmds h : all) {
				j.states.put(h.a, h == this ? STANDBY : ACTIVE);
			}
			break;
		case 2381:
			j.error = false;
			break;
		case 2382:
			j.updating = true;
			break;
		case 2384:
		case 2399:
			j.detached = true;
			break;
		default: // 2383: data synced, online update ended
			j.updating = false;
			break;
		}
		boolean changed = false;
		for (int i = 0; i < was.length; i++) {
			HaCmds h = all.get(i);
			if (was[i] != j.state(h.a)) {
				h.stateLog(LOG_JOB, name, j.state(h.a));
				changed = true;
			}
		}
		if (changed) { // the applications run where the job is active
			pushAppStatus(j);
		}
		boolean named = r.cmd == 2373 || r.cmd == 2374 || r.cmd == 2375 || r.cmd == 2376 || r.cmd == 2384
				|| r.cmd == 2399;
		return named ? Wire.Reply.of(text(name), Integer.valueOf(0)) : Wire.Reply.ok();
	}

	/**
	 * True when this server is the job's default active server: 0 names the server with the
	 * smaller node id of its cluster, 1 the other.
	 */
	private boolean isDefaultActive(Job j) {
		StructHAGroupInfo g = group(j.obj.getJobGroupOwner());
		return g != null && (j.obj.getBase().getDefauluActiveServer() == 0) == (g.getLocalNodeId() == g.getSamllNodeID());
	}

	private static String string(SocketInput in) throws Exception {
		struct_append_string t = new struct_append_string();
		t.read_object(Wire.SOCK, in, null);
		return t.getString();
	}

	/** Appended applications of a job: the request starts with the job name. */
	private Wire.Reply append(Wire.Req r) throws Exception {
		SocketInput in = r.in();
		final Job j = jobs.get(string(in));
		if (j == null) {
			return Wire.Reply.err(Wire.ERR_PARAM);
		}
		switch (r.cmd) {
		case 2385:
			struct_append_application_list list = new struct_append_application_list();
			for (struct_append_application app : j.apps) {
				list.addAppend(app);
			}
			return Wire.Reply.of(list);
		case 2386:
		case 2387:
			struct_append_application app = new struct_append_application();
			app.read_object(Wire.SOCK, in, null);
			int at = app(j, app.getAppendName());
			if ((r.cmd == 2386) != (at < 0)) {
				return Wire.Reply.err(r.cmd == 2386 ? Wire.ERR_EXISTS : Wire.ERR_PARAM);
			}
			if (at < 0) {
				j.apps.add(app);
				j.appState.add(APP_DETACHED);
			} else {
				j.apps.set(at, app);
			}
			for (HaCmds h : holders(j)) {
				h.a.push(r.cmd == 2386 ? 10578 : 10579, r.read(new struct_append_application_set()));
			}
			return Wire.Reply.ok();
		case 2391:
			return Wire.Reply.raw(new Wire.Body() {
				public void write(SocketOutput o) throws Exception {
					appStatus(o, j);
				}
			});
		case 2392:
			// struct_append_application_order: count, 7 pad, name lengths, pad, names
			int n = in.readByte();
			in.skipBytes(7);
			int[] len = new int[n];
			for (int i = 0; i < n; i++) {
				len[i] = in.readByte();
			}
			in.skipBytes(network.PRCCSocket.getPadCount(n));
			final List<struct_append_application> apps = new ArrayList<struct_append_application>();
			final List<Byte> states = new ArrayList<Byte>();
			for (int i = 0; i < n; i++) {
				int k = app(j, in.readANSIString(len[i]));
				if (k < 0 || apps.contains(j.apps.get(k))) {
					return Wire.Reply.err(Wire.ERR_PARAM);
				}
				apps.add(j.apps.get(k));
				states.add(j.appState.get(k));
			}
			if (n != j.apps.size()) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			j.apps = apps;
			j.appState = states;
			pushAppStatus(j);
			return Wire.Reply.raw(new Wire.Body() {
				public void write(SocketOutput o) throws Exception {
					o.writeByte(apps.size());
					o.writePadBytes(7);
					for (struct_append_application app : apps) {
						o.writeByte(app.getAppendName().getBytes().length + 1);
					}
					o.writePadBytes(network.PRCCSocket.getPadCount(apps.size()));
					for (struct_append_application app : apps) {
						o.writeANSIString(app.getAppendName());
					}
				}
			});
		default: // 2388 remove, 2389/2460 start, 2390/2461 stop
			at = app(j, string(in));
			if (at < 0) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			if (r.cmd == 2388) {
				j.apps.remove(at);
				j.appState.remove(at);
				for (HaCmds h : holders(j)) {
					h.a.push(10580, r.read(new struct_append_application_mark()));
				}
				return Wire.Reply.ok();
			}
			j.appState.set(at, r.cmd == 2389 || r.cmd == 2460 ? APP_STARTED : APP_DETACHED);
			pushAppStatus(j);
			return Wire.Reply.ok();
		}
	}

	/** Pushes the applications' status (10583) to the clients of both ends. */
	private void pushAppStatus(final Job j) throws Exception {
		for (final HaCmds h : holders(j)) {
			h.a.pushRaw(10583, new Wire.Body() {
				public void write(SocketOutput o) throws Exception {
					h.appStatus(o, j);
				}
			});
		}
	}

	private static int app(Job j, String name) {
		for (int i = 0; i < j.apps.size(); i++) {
			if (j.apps.get(i).getAppendName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/** struct_append_application_status in the layout of its read_object. */
	private void appStatus(SocketOutput o, Job j) throws Exception {
		String name = j.obj.getName();
		int n = j.apps.size();
		o.writeByte(n);
		o.writeByte(name.getBytes().length + 1);
		o.writeByte(j.state(a));
		o.writePadBytes(5);
		if (n > 0) {
			for (Byte b : j.appState) { // they run where the job is active
				o.writeByte(j.state(a) == ACTIVE ? b : APP_DETACHED);
			}
			o.writePadBytes(network.PRCCSocket.getPadCount(n));
			for (struct_append_application app : j.apps) {
				o.writeByte(app.getAppendName().getBytes().length + 1);
			}
			o.writePadBytes(network.PRCCSocket.getPadCount(n));
		}
		o.writeANSIString(name, network.PRCCSocket.getAlignLen(network.PRCCSocket.getAlignLen(name.getBytes().length + 1)));
		for (struct_append_application app : j.apps) {
			String an = app.getAppendName();
			o.writeANSIString(an, network.PRCCSocket.getAlignLen(an.getBytes().length + 1));
		}
	}

	/** StructHAStatusLog of a state log record: sign, time, message id, class, type, one parameter. */
	private static void logRecord(SocketOutput o, Object[] e) throws Exception {
		o.writeInt((Integer) e[0]);
		o.writeInt((Integer) e[1]);
		o.writeShort((Integer) e[3]);
		o.writeByte((Integer) e[2]);
		o.writeByte(LOG_INFO);
		o.writePadBytes(3);
		o.writeByte(1);
		o.writeShort(((String) e[4]).getBytes().length + 1);
		o.writePadBytes(6);
		o.writeANSIString((String) e[4]);
	}

	/** struct_status_info in the layout of its read_object. */
	private void status(SocketOutput o) throws Exception {
		List<Job> list = new ArrayList<Job>(jobs.values());
		List<StructPathObject> ps = paths.getPaths();
		o.writeByte((a.busy ? 0x01 : 0) | (a.licenceExpiry == null ? 0x02 : 0)); // busy; no licence
		o.writeByte(1);
		o.writeByte(ps.size());
		o.writeByte(list.size());
		int detached = 0, error = 0, updating = 0;
		for (int i = 0; i < list.size(); i++) {
			detached |= list.get(i).detached ? 1 << i : 0;
			error |= list.get(i).error ? 1 << i : 0;
			updating |= list.get(i).updating ? 1 << i : 0;
		}
		o.writeByte(0); // configuration state: no job in error
		o.writeByte(0);
		o.writeByte(0);
		o.writeByte(error);
		o.writeByte(updating);
		o.writeByte(detached);
		o.writePadBytes(8 + 6); // the other job flags, reserved
		o.writeInt(0); // NIC up
		int pathStatus = 0;
		for (int i = 0; i < ps.size() && i < 16; i++) {
			pathStatus |= 1 << (i * 2); // PRIVATE_NET_OK
		}
		o.writeInt(pathStatus);
		StringBuilder pn = new StringBuilder(), jn = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			o.writeByte(i < list.size() ? list.get(i).state(a) : 0);
		}
		for (StructPathObject p : ps) {
			pn.append(pn.length() > 0 ? ";" : "").append(p.GetName());
		}
		for (Job j : list) {
			jn.append(jn.length() > 0 ? ";" : "").append(j.obj.getName());
		}
		o.writeIOCString(pn.toString());
		o.writeIOCString(jn.toString());
	}
}
