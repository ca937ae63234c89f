/*
 * Stand-in for the server agent (not the product's agent): the resource monitor's requests.
 */
package agent;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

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
 * 267   -                        samples every item now (load, memory,   RmStructResValueList
 *                                threads), kept when the item keeps history
 * 268   RmStructResHistoryQuery  -                                       RmStructResValueList: the kept values
 * 269   RmStructResmTest         -                                       RmStructResMonitorList: a new item for the group
 * 271   -                        -                                       RmStructVersion 2
 * 272   RmStructVersion          accepted up to version 2, else 502      -
 * </pre>
 * An item that does not exist fails with 502.
 */
class ResMonCmds extends Agent.Family {
	private static final int VERSION = 2;
	private final List<RmStructResMonitorItem> items = new ArrayList<RmStructResMonitorItem>();
	private final List<RmStructResValue> history = new ArrayList<RmStructResValue>();
	private RmStructResMonSetting setting = new RmStructResMonSetting();

	ResMonCmds(Agent a) {
		super(a, 2453);
		setting.setKeepDays(7);
		setting.setDataPath("C:\\agent\\resmon");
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
				RmStructResValue v = sample(i);
				now.getValueList().add(v);
				if (i.isSaveHistory()) {
					history.add(v);
				}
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
			dev.setIsNew(true);
			dev.setPrivateData(test.getGroupName());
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

	/** The values of an item now: for each bit it submits, the load (x100), free memory or threads. */
	private static RmStructResValue sample(RmStructResMonitorItem item) {
		RmStructResValue v = new RmStructResValue();
		v.setGuid(item.getGuid());
		v.setTime((int) (System.currentTimeMillis() / 1000));
		long[] now = { (long) (Math.max(0, ManagementFactory.getOperatingSystemMXBean().getSystemLoadAverage()) * 100),
				Runtime.getRuntime().freeMemory() >> 20, Thread.activeCount() };
		for (int bit = 0; bit < 32; bit++) {
			if ((item.getSubmit() & (1L << bit)) != 0) {
				v.setValue(1 << bit, now[bit % now.length]);
			}
		}
		return v;
	}
}
