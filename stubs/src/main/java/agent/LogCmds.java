/*
 * Stand-in for the server agent (not the product's agent): the event log and the log viewer's requests.
 */
package agent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rseIO.RseInputStream;
import rseStruct.RseAbstractStruct;
import rseStruct.RseStructByte;
import struct.StructStructByte;
import lvStruct.LvEventDllEvtFunc;
import lvStruct.LvEventDllEvtSrvInfo;
import lvStruct.LvEventDllMsgLogConf;
import lvStruct.LvEventDllMsgLogConfList;
import lvStruct.LvEventDllMsgParam;
import lvStruct.LvEventDllMsgSupportable;
import lvStruct.LvEventDllUtilFunc;
import lvStruct.LvEventDllVersion;
import lvStruct.LvEvtMsgSetFunc;
import lvStruct.LvLogGotoPage;
import lvStruct.LvLogInfo;
import lvStruct.LvLogPropFile;
import lvStruct.LvLogQueryCond;
import lvStruct.LvLogRecord;
import lvStruct.LvLogResFileProp;
import lvStruct.LvLogView;
import lvStruct.LvLogViewPage;
import lvStruct.LvSendData;

/**
 * The event log (a record for each command run, also pushed as online message 8198) and command
 * 83, which carries a LvSendData request of the log viewer; its reply is the bytes of the
 * reply structure (StructStructByte).
 * <pre>
 * request  sent structure                  state                              reply
 * 8231     -                               -                                  LvLogInfo: version 1, text file name
 * 4099     -                               -                                  LvLogResFileProp: sizes of the texts
 * 4100     LvLogPropFile             -                                  the piece asked for of the text of its type
 * 204835   LvLogQueryCond            opens a view of the matching       LvLogView
 *                                          records, newest first
 * 204836   LvLogGotoPage             moves the view to the page         LvLogViewPage
 * 8229     LvLogView                 closes the view                    -
 * 12358    -                               -                                  LvEventDllMsgSupportable
 * 8230     -                               -                                  LvEventDllVersion
 * 8226/8225  - / LvEventDllEvtSrvInfo  log size and days kept            LvEventDllEvtSrvInfo / -
 * 4098/4097  - / LvEventDllEvtFunc   dispatch, sync, mail, SMS, SNMP on  LvEventDllEvtFunc / -
 * 77892/12355  LvEventDllMsgParamGet / LvEventDllMsgParam  mail, SMS, SNMP settings  LvEventDllMsgParam / -
 * 77890/12353  - / LvEventDllMsgLogConfList  which records are sent on  LvEventDllMsgLogConfList / -
 * </pre>
 * A view, a page or a request that does not exist fails with 502.
 */
class LogCmds extends Agent.Family {
	static final int INFO = lvStruct.LvDisplayListLog.LOG_INFORMATION;
	static final int ERROR = lvStruct.LvDisplayListLog.LOG_ERROR;
	private static final String PROP_FILE = "agentlog";
	/**
	 * the texts of the records (logon, logon refused, a command run) and of the errors it answers,
	 * by file type: 0 English, 1 Chinese (escaped, as a properties file is read), 2 Japanese and
	 * Korean (English here)
	 */
	private static final byte[] TEXT_EN = ("LOGMSG_601=User %1 logged on to %2\r\n"
			+ "LOGMSG_602=Logon of user %1 to %2 was refused\r\n" + "LOGMSG_603=Command %1 run by %2 on %3\r\n"
			+ "ERROR_502=Invalid parameter.\r\n" + "ERROR_523=The server has no valid license.\r\n"
			+ "ERROR_16385=The server requires authentication.\r\n" + "ERROR_20481=The item already exists.\r\n")
			.getBytes();
	private static final byte[] TEXT_CN = ("LOGMSG_601=\\u7528\\u6237 %1 \\u5df2\\u767b\\u5f55\\u5230 %2\r\n"
			+ "LOGMSG_602=\\u7528\\u6237 %1 \\u767b\\u5f55\\u5230 %2 \\u88ab\\u62d2\\u7edd\r\n"
			+ "LOGMSG_603=%2 \\u5728 %3 \\u4e0a\\u6267\\u884c\\u4e86\\u547d\\u4ee4 %1\r\n"
			+ "ERROR_502=\\u53c2\\u6570\\u65e0\\u6548\\u3002\r\n"
			+ "ERROR_523=\\u670d\\u52a1\\u5668\\u6ca1\\u6709\\u6709\\u6548\\u7684\\u6388\\u6743\\u3002\r\n"
			+ "ERROR_16385=\\u670d\\u52a1\\u5668\\u8981\\u6c42\\u8ba4\\u8bc1\\u3002\r\n"
			+ "ERROR_20481=\\u8be5\\u9879\\u5df2\\u5b58\\u5728\\u3002\r\n").getBytes();
	private static final byte[][] TEXT = { TEXT_EN, TEXT_CN, TEXT_EN };

	private final List<LvLogRecord> records = new ArrayList<LvLogRecord>();
	/** open views: their records, page size and current page */
	private final Map<Integer, Object[]> views = new HashMap<Integer, Object[]>();
	private int nextView = 1;
	private LvEventDllEvtSrvInfo srvInfo = new LvEventDllEvtSrvInfo();
	private LvEventDllEvtFunc func = new LvEventDllEvtFunc();
	private LvEventDllMsgParam msgParam = new LvEventDllMsgParam();
	private LvEventDllMsgLogConfList logConf = new LvEventDllMsgLogConfList();

	LogCmds(Agent a) {
		super(a, 83);
		func.setBitMap((byte) (LvEventDllEvtFunc.EVENT_DLL_EVT_FUNC_BITMAP_MSG
				| LvEventDllEvtFunc.EVENT_DLL_EVT_FUNC_BITMAP_UTIL));
		logConf.addConf(new LvEventDllMsgLogConf(601, 3, 1, INFO));
	}

	/**
	 * Adds a record: its type, message id, error code, source and parameters. It also goes to every
	 * connection as online message 8198 (struct_msg_item: type, id, error code, parameters).
	 */
	void add(final int type, final int msgId, final int errno, String source, final String... params) {
		records.add(new LvLogRecord(records.size() + 1, msgId, type, errno, 0,
				System.currentTimeMillis() / 1000, source, params));
		try {
			a.push(8198, Wire.make(new struct.struct_msg_item(), null, new Wire.Body() {
				public void write(network.SocketOutput o) throws Exception {
					o.writeInt(type);
					o.writeInt(msgId);
					o.writeInt(errno);
					o.writeInt(params.length);
					for (String p : params) {
						o.writeIOWCString(p);
					}
				}
			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Wire.Reply handle(AgentSession s, Wire.Req r) throws Exception {
		LvSendData sd = new LvSendData();
		if (!sd.toObject(new RseStructByte(r.body))) {
			return Wire.Reply.err(Wire.ERR_PARAM);
		}
		RseAbstractStruct out = request(sd.getCmdId(), sd.getData().getByteArray());
		if (out == null) {
			return Wire.Reply.err(Wire.ERR_PARAM);
		}
		return Wire.Reply.of(new StructStructByte(out.toByteArray().getByteArray()));
	}

	private static <T extends RseAbstractStruct> T read(T s, byte[] data) throws Exception {
		s.readObject(new RseInputStream(data));
		return s;
	}

	/** The reply of one request; null when it fails. */
	private RseAbstractStruct request(int id, byte[] data) throws Exception {
		switch (id) {
		case 8231:
			LvLogInfo info = new LvLogInfo();
			info.setLogVersion(1);
			info.setPropFileName(PROP_FILE);
			return info;
		case 4099:
			LvLogResFileProp prop = new LvLogResFileProp();
			prop.setFileSizes(TEXT[0].length, TEXT[1].length, TEXT[2].length);
			return prop;
		case 4100:
			LvLogPropFile pf = read(new LvLogPropFile(), data);
			if (pf.getFileType() < 0 || pf.getFileType() >= TEXT.length) {
				return null;
			}
			byte[] text = TEXT[pf.getFileType()];
			if (pf.getOffset() < 0 || pf.getReadLen() < 0 || pf.getOffset() + pf.getReadLen() > text.length) {
				return null;
			}
			byte[] piece = new byte[pf.getReadLen()];
			System.arraycopy(text, pf.getOffset(), piece, 0, piece.length);
			return bytes(piece);
		case 204835:
			LvLogQueryCond cond = read(new LvLogQueryCond(), data);
			List<LvLogRecord> found = new ArrayList<LvLogRecord>();
			for (int i = records.size() - 1; i >= 0; i--) {
				LvLogRecord rec = records.get(i);
				if (cond.isMatched(rec.getMsgType(), rec.getTime())) {
					found.add(rec);
				}
			}
			int size = Math.max(1, cond.getPageSize());
			int index = nextView++;
			views.put(index, new Object[] { found, size, 0 });
			LvLogView view = new LvLogView(index);
			view.setCounts((found.size() + size - 1) / size, found.size(), true);
			return view;
		case 204836:
			LvLogGotoPage go = read(new LvLogGotoPage(), data);
			Object[] v = views.get(go.getViewIndex());
			if (v == null) {
				return null;
			}
			@SuppressWarnings("unchecked")
			List<LvLogRecord> list = (List<LvLogRecord>) v[0];
			int pageSize = (Integer) v[1];
			int pages = (list.size() + pageSize - 1) / pageSize;
			int page = go.getTargetPage((Integer) v[2], pages);
			v[2] = page;
			int from = Math.max(0, (page - 1) * pageSize);
			return new LvLogViewPage(page, pages,
					new ArrayList<LvLogRecord>(list.subList(from, Math.min(list.size(), from + pageSize))));
		case 8229:
			return views.remove(read(new LvLogView(), data).getViewIndex()) == null ? null : bytes(new byte[0]);
		case 12358:
			LvEventDllMsgSupportable sup = new LvEventDllMsgSupportable();
			sup.setSupport(true, true, true);
			return sup;
		case 8230:
			LvEventDllVersion ver = new LvEventDllVersion();
			ver.setVersion(sys.RoseProduct.PRCC_VERSION_MAJOR, sys.RoseProduct.PRCC_VERSION_MINOR,
					sys.RoseProduct.PRCC_BUILD_NUMBER);
			return ver;
		case 8226:
			return srvInfo;
		case 8225:
			srvInfo = read(new LvEventDllEvtSrvInfo(), data);
			return bytes(new byte[0]);
		case 4098:
			return func;
		case 4097:
			// only the parts its bitmap names are sent
			RseInputStream in = new RseInputStream(data);
			byte bitmap = in.readByte();
			in.skipBytes(3);
			if ((bitmap & LvEventDllEvtFunc.EVENT_DLL_EVT_FUNC_BITMAP_MSG) != 0) {
				LvEvtMsgSetFunc m = new LvEvtMsgSetFunc();
				m.readObject(in);
				func.setSendMail(m.isMailStarted());
				func.setSendSMS(m.isSMSStarted());
				func.setSendSNMP(m.isSNMPStarted());
			}
			if ((bitmap & LvEventDllEvtFunc.EVENT_DLL_EVT_FUNC_BITMAP_UTIL) != 0) {
				LvEventDllUtilFunc u = new LvEventDllUtilFunc();
				u.readObject(in);
				func.setDispatch(u.isDispatch());
				func.setServiceSync(u.isServiceSync());
			}
			return bytes(new byte[0]);
		case 77892:
			return msgParam;
		case 12355:
			msgParam = read(new LvEventDllMsgParam(), data);
			return bytes(new byte[0]);
		case 77890:
			return logConf;
		case 12353:
			logConf = read(new LvEventDllMsgLogConfList(), data);
			return bytes(new byte[0]);
		default:
			return null;
		}
	}

	/** A reply that is plain bytes. */
	private static RseAbstractStruct bytes(final byte[] b) {
		return new RseAbstractStruct() {
			public void readObject(RseInputStream in) {
			}

			public void writeObject(rseIO.RseOutputStream out) throws java.io.IOException {
				out.write(b);
			}
		};
	}
}
