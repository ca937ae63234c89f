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
import valteVik.ValteVikEventDllEvtFunc;
import valteVik.ValteVikEventDllEvtSrvInfo;
import valteVik.ValteVikEventDllMsgLogConf;
import valteVik.ValteVikEventDllMsgLogConfList;
import valteVik.ValteVikEventDllMsgParam;
import valteVik.ValteVikEventDllMsgSupportable;
import valteVik.ValteVikEventDllUtilFunc;
import valteVik.ValteVikEventDllVersion;
import valteVik.ValteVikEvtMsgSetFunc;
import valteVik.ValteVikLogGotoPage;
import valteVik.ValteVikLogInfo;
import valteVik.ValteVikLogPropFile;
import valteVik.ValteVikLogQueryCond;
import valteVik.ValteVikLogRecord;
import valteVik.ValteVikLogResFileProp;
import valteVik.ValteVikLogView;
import valteVik.ValteVikLogViewPage;
import valteVik.ValteVikSendData;

/**
 * The event log (a record for each command run, also pushed as online message 8198) and command
 * 83, which carries a ValteVikSendData request of the log viewer; its reply is the bytes of the
 * reply structure (StructStructByte).
 * <pre>
 * request  sent structure                  state                              reply
 * 8231     -                               -                                  ValteVikLogInfo: version 1, text file name
 * 4099     -                               -                                  ValteVikLogResFileProp: sizes of the texts
 * 4100     ValteVikLogPropFile             -                                  the piece asked for of the text of its type
 * 204835   ValteVikLogQueryCond            opens a view of the matching       ValteVikLogView
 *                                          records, newest first
 * 204836   ValteVikLogGotoPage             moves the view to the page         ValteVikLogViewPage
 * 8229     ValteVikLogView                 closes the view                    -
 * 12358    -                               -                                  ValteVikEventDllMsgSupportable
 * 8230     -                               -                                  ValteVikEventDllVersion
 * 8226/8225  - / ValteVikEventDllEvtSrvInfo  log size and days kept            ValteVikEventDllEvtSrvInfo / -
 * 4098/4097  - / ValteVikEventDllEvtFunc   dispatch, sync, mail, SMS, SNMP on  ValteVikEventDllEvtFunc / -
 * 77892/12355  ValteVikEventDllMsgParamGet / ValteVikEventDllMsgParam  mail, SMS, SNMP settings  ValteVikEventDllMsgParam / -
 * 77890/12353  - / ValteVikEventDllMsgLogConfList  which records are sent on  ValteVikEventDllMsgLogConfList / -
 * </pre>
 * A view, a page or a request that does not exist fails with 502.
 */
class LogCmds extends Agent.Family {
	static final int INFO = valteVik.ValteVikDisplayListLog.LOG_INFORMATION;
	static final int ERROR = valteVik.ValteVikDisplayListLog.LOG_ERROR;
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

	private final List<ValteVikLogRecord> records = new ArrayList<ValteVikLogRecord>();
	/** open views: their records, page size and current page */
	private final Map<Integer, Object[]> views = new HashMap<Integer, Object[]>();
	private int nextView = 1;
	private ValteVikEventDllEvtSrvInfo srvInfo = new ValteVikEventDllEvtSrvInfo();
	private ValteVikEventDllEvtFunc func = new ValteVikEventDllEvtFunc();
	private ValteVikEventDllMsgParam msgParam = new ValteVikEventDllMsgParam();
	private ValteVikEventDllMsgLogConfList logConf = new ValteVikEventDllMsgLogConfList();

	LogCmds(Agent a) {
		super(a, 83);
		func.setBitMap((byte) (ValteVikEventDllEvtFunc.EVENT_DLL_EVT_FUNC_BITMAP_MSG
				| ValteVikEventDllEvtFunc.EVENT_DLL_EVT_FUNC_BITMAP_UTIL));
		logConf.addConf(new ValteVikEventDllMsgLogConf(601, 3, 1, INFO));
	}

	/**
	 * Adds a record: its type, message id, error code, source and parameters. It also goes to every
	 * connection as online message 8198 (struct_msg_item: type, id, error code, parameters).
	 */
	void add(final int type, final int msgId, final int errno, String source, final String... params) {
		records.add(new ValteVikLogRecord(records.size() + 1, msgId, type, errno, 0,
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
		ValteVikSendData sd = new ValteVikSendData();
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
			ValteVikLogInfo info = new ValteVikLogInfo();
			info.setLogVersion(1);
			info.setPropFileName(PROP_FILE);
			return info;
		case 4099:
			ValteVikLogResFileProp prop = new ValteVikLogResFileProp();
			prop.setFileSizes(TEXT[0].length, TEXT[1].length, TEXT[2].length);
			return prop;
		case 4100:
			ValteVikLogPropFile pf = read(new ValteVikLogPropFile(), data);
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
			ValteVikLogQueryCond cond = read(new ValteVikLogQueryCond(), data);
			List<ValteVikLogRecord> found = new ArrayList<ValteVikLogRecord>();
			for (int i = records.size() - 1; i >= 0; i--) {
				ValteVikLogRecord rec = records.get(i);
				if (cond.isMatched(rec.getMsgType(), rec.getTime())) {
					found.add(rec);
				}
			}
			int size = Math.max(1, cond.getPageSize());
			int index = nextView++;
			views.put(index, new Object[] { found, size, 0 });
			ValteVikLogView view = new ValteVikLogView(index);
			view.setCounts((found.size() + size - 1) / size, found.size(), true);
			return view;
		case 204836:
			ValteVikLogGotoPage go = read(new ValteVikLogGotoPage(), data);
			Object[] v = views.get(go.getViewIndex());
			if (v == null) {
				return null;
			}
			@SuppressWarnings("unchecked")
			List<ValteVikLogRecord> list = (List<ValteVikLogRecord>) v[0];
			int pageSize = (Integer) v[1];
			int pages = (list.size() + pageSize - 1) / pageSize;
			int page = go.getTargetPage((Integer) v[2], pages);
			v[2] = page;
			int from = Math.max(0, (page - 1) * pageSize);
			return new ValteVikLogViewPage(page, pages,
					new ArrayList<ValteVikLogRecord>(list.subList(from, Math.min(list.size(), from + pageSize))));
		case 8229:
			return views.remove(read(new ValteVikLogView(), data).getViewIndex()) == null ? null : bytes(new byte[0]);
		case 12358:
			ValteVikEventDllMsgSupportable sup = new ValteVikEventDllMsgSupportable();
			sup.setSupport(true, true, true);
			return sup;
		case 8230:
			ValteVikEventDllVersion ver = new ValteVikEventDllVersion();
			ver.setVersion(sys.RoseProduct.PRCC_VERSION_MAJOR, sys.RoseProduct.PRCC_VERSION_MINOR,
					sys.RoseProduct.PRCC_BUILD_NUMBER);
			return ver;
		case 8226:
			return srvInfo;
		case 8225:
			srvInfo = read(new ValteVikEventDllEvtSrvInfo(), data);
			return bytes(new byte[0]);
		case 4098:
			return func;
		case 4097:
			// only the parts its bitmap names are sent
			RseInputStream in = new RseInputStream(data);
			byte bitmap = in.readByte();
			in.skipBytes(3);
			if ((bitmap & ValteVikEventDllEvtFunc.EVENT_DLL_EVT_FUNC_BITMAP_MSG) != 0) {
				ValteVikEvtMsgSetFunc m = new ValteVikEvtMsgSetFunc();
				m.readObject(in);
				func.setSendMail(m.isMailStarted());
				func.setSendSMS(m.isSMSStarted());
				func.setSendSNMP(m.isSNMPStarted());
			}
			if ((bitmap & ValteVikEventDllEvtFunc.EVENT_DLL_EVT_FUNC_BITMAP_UTIL) != 0) {
				ValteVikEventDllUtilFunc u = new ValteVikEventDllUtilFunc();
				u.readObject(in);
				func.setDispatch(u.isDispatch());
				func.setServiceSync(u.isServiceSync());
			}
			return bytes(new byte[0]);
		case 77892:
			return msgParam;
		case 12355:
			msgParam = read(new ValteVikEventDllMsgParam(), data);
			return bytes(new byte[0]);
		case 77890:
			return logConf;
		case 12353:
			logConf = read(new ValteVikEventDllMsgLogConfList(), data);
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
