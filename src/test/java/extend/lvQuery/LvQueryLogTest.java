package extend.lvQuery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;

import lvSys.LvSys;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import query.InterfaceQueryLog;
import query.InterfaceQueryLog2;
import rseStruct.RseAbstractStruct;
import rseStruct.RseStructByte;
import valteVik.ValteVikDisplayListLog;
import valteVik.ValteVikLogGotoPage;
import valteVik.ValteVikLogInfo;
import valteVik.ValteVikLogPropFile;
import valteVik.ValteVikLogQueryCond;
import valteVik.ValteVikLogRecord;
import valteVik.ValteVikLogResFileProp;
import valteVik.ValteVikLogView;
import valteVik.ValteVikLogViewPage;
import valteVik.ValteVikSendData;
import base.InterfaceExtExec;

/**
 * The log query path: LvQueryLog over a server that answers the numbered requests from records
 * built here.
 */
public class LvQueryLogTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private static final byte[] TEXTS = "LOGMSG_100=Disk %1 is full\nLOGMSG_101=Service %1 stopped\nERROR_5=Access denied\n"
			.getBytes();
	private final List<ValteVikLogRecord> records = new ArrayList<ValteVikLogRecord>();
	private final List<ValteVikLogRecord> viewed = new ArrayList<ValteVikLogRecord>();
	private int current = 0;
	private int failWith = 0;

	/** Answers each request as a server does, with the same structures. */
	private final InterfaceExtExec server = new InterfaceExtExec() {
		public int executeCommand(RseAbstractStruct sendBuffer, RseStructByte recvBuffer) {
			ValteVikSendData sd = new ValteVikSendData();
			sd.toObject(sendBuffer.toByteArray());
			RseAbstractStruct reply;
			switch (sd.getCmdId()) {
			case LvSys.CMD_GET_LOG_INFO:
				ValteVikLogInfo info = new ValteVikLogInfo();
				info.setLogVersion(1);
				info.setPropFileName("testlog");
				reply = info;
				break;
			case 4099:
				ValteVikLogResFileProp prop = new ValteVikLogResFileProp();
				prop.setFileSizes(TEXTS.length, TEXTS.length, TEXTS.length);
				reply = prop;
				break;
			case 4100:
				ValteVikLogPropFile piece = new ValteVikLogPropFile();
				piece.toObject(sd.getData());
				reply = new RseStructByte(Arrays.copyOfRange(TEXTS, piece.getOffset(), piece.getOffset() + piece.getReadLen()));
				break;
			case 204835:
				ValteVikLogQueryCond cond = new ValteVikLogQueryCond();
				cond.toObject(sd.getData());
				viewed.clear();
				for (ValteVikLogRecord r : records) {
					if (cond.isMatched(r.getMsgType(), r.getTime())) {
						viewed.add(r);
					}
				}
				ValteVikLogView view = new ValteVikLogView(7);
				view.setCounts((viewed.size() + 1) / 2, viewed.size(), false);
				reply = view;
				break;
			case 204836:
				if (0 != failWith) {
					return failWith;
				}
				ValteVikLogGotoPage go = new ValteVikLogGotoPage();
				go.toObject(sd.getData());
				int pages = (viewed.size() + 1) / 2;
				current = go.getTargetPage(current, pages);
				reply = new ValteVikLogViewPage(current, pages,
						viewed.subList(2 * current - 2, Math.min(2 * current, viewed.size())));
				break;
			default:
				return 1;
			}
			recvBuffer.setByteArray(reply.toByteArray().getByteArray());
			return 0;
		}
	};

	private static List<String> texts(ValteVikLogViewPage page) {
		List<String> list = new ArrayList<String>();
		for (ValteVikLogRecord r : page.getRecords()) {
			list.add(r.getRecordNo() + " " + r.getTypeString() + " " + r.getDisplayLog(null));
		}
		return list;
	}

	@Test
	public void recordsComePageByPageAndErrorsReachTheCaller() throws Exception {
		String userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", dir.getRoot().getPath());
		try {
			records.add(new ValteVikLogRecord(1, 100, ValteVikDisplayListLog.LOG_WARNING, 0, 0, 1000, "", new String[] { "C:" }));
			records.add(new ValteVikLogRecord(2, 101, ValteVikDisplayListLog.LOG_DEBUG, 0, 0, 1001, "", new String[] { "x" }));
			records.add(new ValteVikLogRecord(3, 101, ValteVikDisplayListLog.LOG_ERROR, 5, 0, 1002, "", new String[] { "web" }));
			records.add(new ValteVikLogRecord(4, 100, ValteVikDisplayListLog.LOG_INFORMATION, 0, 0, 1003, "", new String[] { "D:" }));
			InterfaceQueryLog query = LvQueryLog.getInstance(new InterfaceQueryLog2() {
				public String getLogSourceString() {
					return "node1";
				}
			}, server);
			assertNotNull(query);

			ValteVikLogQueryCond cond = new ValteVikLogQueryCond();
			cond.setTypeMask(ValteVikDisplayListLog.LOG_INFORMATION | ValteVikDisplayListLog.LOG_WARNING
					| ValteVikDisplayListLog.LOG_ERROR);
			ValteVikLogView view = LvSys.createLogView(query, cond);
			assertEquals(2, view.getPageCount());
			assertEquals(3, view.getRecordCount());

			ValteVikLogViewPage page = LvSys.gotoPage(query, view.getViewIndex(), ValteVikLogGotoPage.PAGE_FIRST, 0);
			assertEquals(1, page.getPageNo());
			assertEquals(Arrays.asList("1 Warn Disk C: is full", "3 Error Service web stopped  [ Access denied : 5 ]"),
					texts(page));
			page = LvSys.gotoPage(query, view.getViewIndex(), ValteVikLogGotoPage.PAGE_NEXT, 0);
			assertEquals(2, page.getPageNo());
			assertEquals(Arrays.asList("4 Info Disk D: is full"), texts(page));

			failWith = 10649;
			final Thread closer = new Thread() {
				public void run() {
					while (!isInterrupted()) {
						for (Window w : Window.getWindows()) {
							if (w instanceof JDialog && w.isShowing()) {
								w.dispose();
							}
						}
						try {
							sleep(50);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			};
			closer.setDaemon(true);
			closer.start();
			try {
				assertEquals(10649, query.goToPage(new ValteVikLogGotoPage(view.getViewIndex(),
						ValteVikLogGotoPage.PAGE_FIRST, 0), new RseStructByte()));
				assertNull(LvSys.gotoPage(query, view.getViewIndex(), ValteVikLogGotoPage.PAGE_FIRST, 0));
			} finally {
				closer.interrupt();
			}
		} finally {
			System.setProperty("user.dir", userDir);
		}
	}
}
