package agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import network.SocketAddr;
import network.SocketSerializable;
import server.PrRawServer;
import server.PrServerCmdResult;
import struct.StructAnsiString;
import struct.StructNewConnection;
import struct.struct_app_service_create;
import struct.struct_app_service_list;
import struct.struct_app_service_object;
import struct.struct_client_dataset;
import struct.struct_client_login;
import struct.struct_connection_id;
import struct.struct_connection_status;
import struct.struct_dataset_id;
import struct.struct_rsp_connection_status;
import struct.struct_start_mirror;

/**
 * The client's jobs run through its own PrRawServer against a stand-in server started on a free
 * loopback port: logging on, creating and listing a job, starting and querying a mirror.
 */
public class AgentTest {
	private Agent agent;
	private Client client;

	/** The client's connection, keeping the notifications the server pushes. */
	static class Client extends PrRawServer {
		final List<Integer> messages = new Vector<Integer>();

		Client(int port) {
			super(new SocketAddr("test", "127.0.0.1", port));
		}

		public int handle_server_msg(int cmd, SocketSerializable struct) {
			if (super.handle_server_msg(cmd, struct) != 0) {
				messages.add(cmd);
			}
			return 0;
		}
	}

	@Before
	public void start() throws Exception {
		agent = new Agent("127.0.0.1", 0, "node1", "admin", "secret").start();
		client = new Client(agent.getPort());
		assertEquals(0, client.initialize(5));
		assertEquals("node1", client.getServerName());
		assertEquals(0, client.runup());
	}

	@After
	public void stop() {
		client.destroy(true);
		agent.stop();
	}

	private PrServerCmdResult logon(String user, String password) {
		struct_client_login login = new struct_client_login();
		login.setUsername(user);
		login.setPassword(password);
		return client.executeCommand(1, login);
	}

	private static StructAnsiString name(String s) {
		StructAnsiString t = new StructAnsiString();
		t.setString(s);
		return t;
	}

	@Test
	public void logonWithTheStartedUserAndRefusedWithAnother() {
		PrServerCmdResult out = logon("admin", "wrong");
		assertTrue(out.isSuccessful());
		struct_client_login reply = (struct_client_login) out.getObject();
		assertEquals(0, reply.getResult());
		assertEquals(1, reply.getLogonErrType());
		// a change is refused while not logged on
		assertEquals(Wire.ERR_LOGON, client.executeCommand(2372, name("job1")).getError());

		reply = (struct_client_login) logon("admin", "secret").getObject();
		assertEquals(2, reply.getResult());
		assertTrue(reply.isLogonAdmin());
		assertTrue(!reply.isValidLicense());
		// the unknown job now fails for what it is
		assertEquals(Wire.ERR_PARAM, client.executeCommand(2372, name("job1")).getError());
	}

	@Test
	public void createdJobIsListedAndDeletedJobIsGone() {
		assertTrue(logon("admin", "secret").isSuccessful());
		// a job as the new-job dialog fills it
		struct_app_service_create job = new struct_app_service_create();
		struct_app_service_object o = job.getJob();
		o.getBase().setName("job1");
		o.getAgent().setStartScript("start.bat");
		o.getAgent().setStopScript("stop.bat");
		o.getAgent().setAgentScript("agent.bat");
		o.getAgent().setSID("sid");
		o.getAgent().setUser("admin");
		o.getAgent().setInstall("C:\\app");
		o.getAgent().setStartScriptAccount("admin");
		o.getAgent().setStopScriptAccount("admin");
		o.getAgent().setAgentScriptAccount("admin");
		o.getAlias().setAliasName("alias1");
		o.getFileShare().setFileShare("share1");
		o.getNTService().addAService("MSSQLSERVER", 60, 60, 1, 1);
		o.getDataset().setUsedConnName("mirror1");
		assertEquals(0, client.executeCommand(2370, job).getError());
		assertEquals(Wire.ERR_EXISTS, client.executeCommand(2370, job).getError());

		PrServerCmdResult out = client.executeCommand(2368, null);
		assertTrue(out.isSuccessful());
		struct_app_service_list list = (struct_app_service_list) out.getObject();
		assertEquals(1, list.getJobList().size());
		assertEquals("job1", list.getJobList().get(0).getName());
		assertTrue(client.messages.contains(10562));

		assertEquals(0, client.executeCommand(2372, name("job1")).getError());
		list = (struct_app_service_list) client.executeCommand(2368, null).getObject();
		assertEquals(0, list.getJobList().size());
	}

	@Test
	public void startedMirrorIsQueriedAsMirroringThenPausedAndStopped() {
		assertTrue(logon("admin", "secret").isSuccessful());
		struct_client_dataset ds = new struct_client_dataset();
		ds.setDatasetName("data");
		PrServerCmdResult out = client.executeCommand(33, ds);
		assertTrue(out.isSuccessful());
		short dsId = ((struct_dataset_id) out.getObject()).getID();

		StructNewConnection conn = new StructNewConnection();
		conn.setConnectionName("mirror1");
		conn.setDatasetID(dsId);
		conn.setTargetName("node2");
		conn.setTargetHostID("NODE200000");
		out = client.executeCommand(49, conn);
		assertTrue(out.isSuccessful());
		int id = ((StructNewConnection) out.getObject()).getConnectionID();

		assertEquals(0, client.executeCommand(52, new struct_start_mirror((short) id)).getError());
		assertTrue(state().startsWith("Mirror("));
		assertEquals(0, client.executeCommand(54, new struct_connection_id(id)).getError());
		assertEquals("Pause", state());
		assertEquals(0, client.executeCommand(53, new struct_connection_id(id)).getError());
		assertEquals("Stop", state());
		assertEquals(Wire.ERR_PARAM, client.executeCommand(53, new struct_connection_id(id + 1)).getError());
	}

	private String state() {
		PrServerCmdResult out = client.executeCommand(70, new struct_connection_id(-1));
		assertTrue(out.isSuccessful());
		List<struct_connection_status> list = ((struct_rsp_connection_status) out.getObject()).getVector();
		assertEquals(1, list.size());
		assertEquals("mirror1", list.get(0).getConnectName());
		assertEquals("data", list.get(0).getDatasetName());
		return list.get(0).getMirrorState();
	}
}
