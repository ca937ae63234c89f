/*
 * Stand-in for the server agent (not the product's agent): the resource monitor's requests.
 */
package agent;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.sun.management.OperatingSystemMXBean;

import resource.monitor.ResMonStruct;
import rmstruct.RmDelMonitorItem;
import rmstruct.RmStructResHistoryQuery;
import rmstruct.RmStructResMonSetting;
import rmstruct.RmStructResMonitorItem;
import rmstruct.RmStructResMonitorList;
import rmstruct.RmStructResSysCmd;
import rmstruct.RmStructResValue;
import rmstruct.RmStructResValueList;
import rmstruct.RmStructResmTest;
import rmstruct.RmStructSetMonitorResult;
import rmstruct.RmStructVersion;
import rseStruct.RseAbstractStruct;
import rseStruct.RseStructByte;

/**
 * Command 2453: a ResMonStruct holding an RmStructResSysCmd request; the reply is a ResMonStruct
 * holding an RmStructResSysCmd of the same code and its reply data.
 * <pre>
 * code  request data             state                                   reply data
 * 262   RmStructResMonitorItem   adds the item (new guid) or changes the RmStructSetMonitorResult
 *                                item of its guid
 * 263   -                        -                                       RmStructResMonitorList
 * 264   RmDelMonitorItem         removes the item (and its values)       -
 * 265/266  - / RmStructResMonSetting  settings and events                 RmStructResMonSetting / -
 * 267   -                        samples every item now                  RmStructResValueList
 * 268   RmStructResHistoryQuery  -                                       RmStructResValueList: the kept values
 * 269   RmStructResmTest         watches the group as a local device     RmStructResMonitorList: that item
 *                                item (replaces the one of the group)
 * 271   -                        -                                       RmStructVersion 2
 * 272   RmStructVersion          accepted up to version 2, else 502      -
 * </pre>
 * An item that does not exist fails with 502. In the background every item that keeps history is
 * sampled at its interval; values older than the days kept are dropped. A sample is what this
 * process and its machine show: CPU and memory use, processes (threads of this process for a
 * process item), the disk of a mount point, the size of a file; a local device is up (1).
 */
class ResMonCmds extends Agent.Family {
	private static final int VERSION = 2;
	/** the most values kept */
	private static final int MAX_HISTORY = 100000;
	private final List<RmStructResMonitorItem> items = new ArrayList<RmStructResMonitorItem>();
	private final List<RmStructResValue> history = new ArrayList<RmStructResValue>();
	/** when each item was last sampled for the history, in seconds */
	private final Map<RmStructResMonitorItem, Integer> lastSample = new IdentityHashMap<RmStructResMonitorItem, Integer>();
	private RmStructResMonSetting setting = new RmStructResMonSetting();

	ResMonCmds(final Agent a) {
		super(a, 2453);
		setting.setKeepDays(7);
		setting.setDataPath("C:\\agent\\resmon");
		Thread sampler = new Thread("agent resmon " + a.name) {
			public void run() {
				while (true) {
					util.RoseTools.sleep(1000);
					synchronized (Agent.LOCK) {
						keepHistory();
					}
				}
			}
		};
		sampler.setDaemon(true);
		sampler.start();
	}

	/** Samples the items that keep history and whose interval has passed; drops old values. */
	private void keepHistory() {
		int now = (int) (System.currentTimeMillis() / 1000);
		for (RmStructResMonitorItem i : items) {
			Integer last = lastSample.get(i);
			if (i.isSaveHistory() && (last == null || now - last >= Math.max(1, i.getInterval()))) {
				lastSample.put(i, now);
				history.add(sample(i));
			}
		}
		int oldest = now - Math.max(1, setting.getKeepDays()) * 86400;
		while (!history.isEmpty() && (history.get(0).getTime() < oldest || history.size() > MAX_HISTORY)) {
			history.remove(0);
		}
	}

	Wire.Reply handle(AgentSession s, Wire.Req r) throws Exception {
		RmStructResSysCmd req = new RmStructResSysCmd();
		if (!req.toObject(new RseStructByte(r.body))) {
			return Wire.Reply.err(Wire.ERR_PARAM);
		}
		RseAbstractStruct data = null;
		switch (req.getCommand()) {
		case 262:
			RmStructResMonitorItem item = (RmStructResMonitorItem) req.readData(new RmStructResMonitorItem());
			RmStructResMonitorItem old = item == null ? null : find(item.getGuid());
			if (item == null || (!item.isNew() && old == null)) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			if (item.isNew()) {
				byte[] guid = new byte[16];
				new Random().nextBytes(guid);
				item.setGuid(guid);
				item.setIsNew(false);
			} else {
				items.remove(old);
				lastSample.remove(old);
			}
			items.add(item);
			RmStructSetMonitorResult res = new RmStructSetMonitorResult();
			res.setGuid(item.getGuid());
			data = res;
			break;
		case 263:
			data = list(items);
			break;
		case 264:
			RmDelMonitorItem del = (RmDelMonitorItem) req.readData(new RmDelMonitorItem());
			old = del == null ? null : find(del.getGuid());
			if (old == null) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			items.remove(old);
			lastSample.remove(old);
			for (RmStructResValue v : new ArrayList<RmStructResValue>(history)) {
				if (Arrays.equals(v.getGuid(), old.getGuid())) {
					history.remove(v);
				}
			}
			break;
		case 265:
			data = setting;
			break;
		case 266:
			RmStructResMonSetting set = (RmStructResMonSetting) req.readData(new RmStructResMonSetting());
			if (set == null) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			setting = set;
			break;
		case 267:
			RmStructResValueList now = new RmStructResValueList();
			for (RmStructResMonitorItem i : items) {
				now.getValueList().add(sample(i));
			}
			data = now;
			break;
		case 268:
			RmStructResHistoryQuery q = (RmStructResHistoryQuery) req.readData(new RmStructResHistoryQuery());
			if (q == null || find(q.getGuid()) == null) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			RmStructResValueList found = new RmStructResValueList();
			for (RmStructResValue v : history) {
				if (Arrays.equals(v.getGuid(), q.getGuid()) && v.getTime() >= q.getStartTime()
						&& (q.getEndTime() == 0 || v.getTime() <= q.getEndTime())) {
					found.getValueList().add(v);
				}
			}
			data = found;
			break;
		case 269:
			RmStructResmTest test = (RmStructResmTest) req.readData(new RmStructResmTest());
			if (test == null || test.getGroupName().length() == 0) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			RmStructResMonitorItem dev = new RmStructResMonitorItem();
			dev.setMonitorType((byte) 5);
			dev.setSubmit(2);
			dev.setInterval(30);
			dev.setPrivateData(test.getGroupName());
			byte[] devGuid = new byte[16];
			new Random().nextBytes(devGuid);
			dev.setGuid(devGuid);
			for (RmStructResMonitorItem i : new ArrayList<RmStructResMonitorItem>(items)) {
				if (i.getMonitorType() == 5 && i.getPrivateData().equals(test.getGroupName())) {
					items.remove(i);
					lastSample.remove(i);
				}
			}
			items.add(dev);
			List<RmStructResMonitorItem> devs = new ArrayList<RmStructResMonitorItem>();
			devs.add(dev);
			data = list(devs);
			break;
		case 271:
			RmStructVersion ver = new RmStructVersion();
			ver.setVersion(VERSION);
			data = ver;
			break;
		case 272:
			RmStructVersion want = (RmStructVersion) req.readData(new RmStructVersion());
			if (want == null || want.getVersion() > VERSION) {
				return Wire.Reply.err(Wire.ERR_PARAM);
			}
			break;
		default:
			return Wire.Reply.err(Wire.ERR_PARAM);
		}
		RmStructResSysCmd rsp = new RmStructResSysCmd(req.getCommand(), data);
		return Wire.Reply.of(new ResMonStruct(rsp));
	}

	private RmStructResMonitorItem find(byte[] guid) {
		for (RmStructResMonitorItem i : items) {
			if (Arrays.equals(i.getGuid(), guid)) {
				return i;
			}
		}
		return null;
	}

	private static RmStructResMonitorList list(List<RmStructResMonitorItem> l) {
		RmStructResMonitorList list = new RmStructResMonitorList();
		list.setMonitorItemList(new ArrayList<RmStructResMonitorItem>(l));
		return list;
	}

	/** The values of an item now, for each bit it submits (see the type's values in RmConst). */
	private static RmStructResValue sample(RmStructResMonitorItem item) {
		RmStructResValue v = new RmStructResValue();
		v.setGuid(item.getGuid());
		v.setTime((int) (System.currentTimeMillis() / 1000));
		OperatingSystemMXBean os = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		File f = new File(item.getPrivateData());
		long[] now;
		switch (item.getMonitorType()) {
		case 1: // CPU %, memory %, processes
			long total = Math.max(1, os.getTotalPhysicalMemorySize());
			String[] procs = new File("/proc").list();
			int count = 0;
			for (String p : procs == null ? new String[0] : procs) {
				count += p.matches("[0-9]+") ? 1 : 0;
			}
			now = new long[] { percent(os.getSystemCpuLoad()), (total - os.getFreePhysicalMemorySize()) * 100 / total,
					count > 0 ? count : 1 };
			break;
		case 2: // CPU %, memory used (KB), threads
			now = new long[] { percent(os.getProcessCpuLoad()),
					(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) >> 10,
					Thread.activeCount() };
			break;
		case 3: // disk usage %, free space (MB)
			long size = Math.max(1, f.getTotalSpace());
			now = new long[] { f.getTotalSpace() == 0 ? 0 : (size - f.getUsableSpace()) * 100 / size,
					f.getUsableSpace() >> 20 };
			break;
		case 4: // size (KB)
			now = new long[] { f.length() >> 10 };
			break;
		default: // state: up
			now = new long[] { 1, 1 };
			break;
		}
		for (int bit = 0; bit < now.length; bit++) {
			if ((item.getSubmit() & (1L << bit)) != 0) {
				v.setValue(1 << bit, now[bit]);
			}
		}
		return v;
	}

	private static long percent(double load) {
		return load < 0 ? 0 : Math.round(load * 100);
	}
}
