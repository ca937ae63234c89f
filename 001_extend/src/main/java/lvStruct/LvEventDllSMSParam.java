/*
 * Holds the SMS settings as two strings, written and read in the order device then phones, with no
 * pad bytes between them.
 */
package lvStruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * How event messages are sent as SMS: the serial port of the modem on the server and the phone
 * numbers (separated by ';').
 */
public class LvEventDllSMSParam extends RseAbstractStruct {

	private String device = "";
	private String phones = "";

	public LvEventDllSMSParam(){
	}

	public LvEventDllSMSParam(String device, String phones){
		this.device = device;
		this.phones = phones;
	}

	@Override
	public void readObject(RseInputStream in) throws IOException {
		device = in.readIOWCString();
		phones = in.readIOWCString();
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeIOWCString(device);
		out.writeIOWCString(phones);
	}

	public String getDevice(){
		return device;
	}

	public String getPhones(){
		return phones;
	}

	@Override
	public boolean equals(Object obj){
		if(!(obj instanceof LvEventDllSMSParam)){
			return false;
		}
		LvEventDllSMSParam o = (LvEventDllSMSParam)obj;
		// Both strings decide equality; LvEventDllMsgParam.compareAndBitmap relies on this to set
		// BITMAP_SMS only when the device or the phone numbers changed.
		return device.equals(o.device) && phones.equals(o.phones);
	}

	@Override
	public int hashCode(){
		// Built from the same two fields as equals.
		return device.hashCode() * 31 + phones.hashCode();
	}
}
