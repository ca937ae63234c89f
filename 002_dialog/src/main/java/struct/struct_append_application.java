/*
 * Holds one appended application: a base section with its name and flag byte, a user-defined
 * section, then an NT service section when the OS type is 0, and a process-resource section when
 * RoseConst.isSupportProcRes is also on. write_object, read_object and sizeof follow this same
 * order and these conditions. The flag setters and getters each toggle one bit of the base flag
 * byte.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import sys.RoseConst;

public class struct_append_application implements SocketSerializable{
	private struct_append_base		base = new struct_append_base();
	private struct_append_userdef	userdef = new struct_append_userdef();
	private StructResNTService resNtservice = new StructResNTService();
	private StructProcRes procRes = new StructProcRes();

	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		base.write_object(sock, out, Tag);
		userdef.write_object(sock, out, Tag);
		if(0 == sock.get_os_type())
		{
			// An exception from the NT service section is discarded, so writing carries on with
			// the next section; reading at the matching step behaves the same way.
			try{
				resNtservice.write_object(sock, out, Tag);
			}catch(Exception ex){}
		}
		if (RoseConst.isSupportProcRes && 0 == sock.get_os_type())
		{
			procRes.write_object(sock, out, Tag);
		}
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		base.read_object(sock, in, Tag);
		userdef.read_object(sock, in, Tag);
		if(0 == sock.get_os_type())
		{
			try{
				resNtservice.read_object(sock, in, Tag);
			}catch(Exception ex){}
		}
		if (RoseConst.isSupportProcRes && 0 == sock.get_os_type())
		{
			procRes.read_object(sock, in, Tag);
		}
	}

	public int sizeof(PRCCSocket sock) {
		int size = base.sizeof(sock) + userdef.sizeof(sock);
		// The NT service section counts toward the size whenever the OS type is 0, matching
		// write_object and read_object.
		if(0 == sock.get_os_type())
		{
			size += resNtservice.sizeof(sock);
		}
		if (RoseConst.isSupportProcRes && 0 == sock.get_os_type())
		{
			size += procRes.sizeof(sock);
		}
		return size;
	}

	public void setAppendName(String name)
	{
		base.setName(name);
	}

	public String getAppendName () {
		return base.getName();
	}

	public void setJustMonitor(boolean justMonitor) {
		// Sets or clears a single bit and leaves the others as they are: flag 0x06 becomes 0x07
		// with true and returns to 0x06 with false.
		byte flag = base.getFlag();
		if (justMonitor) {
			flag |= struct_append_base.APPEND_BASE_FLAG_JUST_MONITOR;
		} else {
			flag &= ~struct_append_base.APPEND_BASE_FLAG_JUST_MONITOR;
		}
		base.setFlag(flag);
	}

	public boolean isJustMonitor () {
		// True only when this bit is set, whatever the other bits hold.
		return struct_append_base.APPEND_BASE_FLAG_JUST_MONITOR == (base.getFlag() & struct_append_base.APPEND_BASE_FLAG_JUST_MONITOR);
	}

	public void setBothStart (boolean isBothStart) {
		byte flag = base.getFlag();
		if (isBothStart) {
			flag |= struct_append_base.APPEND_BASE_FLAG_BOTH_START;
		} else {
			flag &= ~struct_append_base.APPEND_BASE_FLAG_BOTH_START;
		}
		base.setFlag(flag);
	}

	public boolean isBothStart () {
		return struct_append_base.APPEND_BASE_FLAG_BOTH_START == (base.getFlag() & struct_append_base.APPEND_BASE_FLAG_BOTH_START);
	}

	public void setBeforeStart (boolean isBeforeStart) {
		byte flag = base.getFlag();
		if (isBeforeStart) {
			flag |= struct_append_base.APPEND_BASE_FLAG_BEFORE_START;
		} else {
			flag &= ~struct_append_base.APPEND_BASE_FLAG_BEFORE_START;
		}
		base.setFlag(flag);
	}

	public boolean isBeforeStart () {
		return struct_append_base.APPEND_BASE_FLAG_BEFORE_START == (base.getFlag() & struct_append_base.APPEND_BASE_FLAG_BEFORE_START);
	}

	public struct_append_base getBase () {
		return base;
	}

	public struct_append_userdef getUserdef () {
		return userdef;
	}

	public StructResNTService getNtService()
	{
		return this.resNtservice;
	}
	public void setResNtService(StructResNTService resNtservice) {
		this.resNtservice = resNtservice;
	}
	
	public StructProcRes getProcRes() {
		return procRes;
	}
	public void setProcRes(StructProcRes procRes) {
		this.procRes = procRes;
	}

	public boolean equals(Object obj)
	{
		if(null == obj)
		{
			return false;
		}
		struct_append_application app = (struct_append_application)obj;
		// procRes is compared only when its switch is on, while base, userdef and the NT service
		// are always compared.
		if (RoseConst.isSupportProcRes)
		{
			if (!app.getProcRes().equals(procRes))
				return false;
		}
		return base.equals(app.getBase()) && userdef.equals(app.getUserdef()) && resNtservice.equals(app.getNtService());
	}
}
