/*
 * Receives a list of script accounts from a PRCCSocket: a short length, six pad bytes, then an
 * ANSI string split on ';'. write_object sends nothing and sizeof returns 0, so instances are used
 * only for reading.
 */
package struct;

import java.util.ArrayList;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

public class StructScriptAccounts implements SocketSerializable{
	
	private final String ACCOUNT_SPLITER = ";";
	
	/* 账号字符串的长度 */
	private short nameLength = 0;
	
	/* 存放具体的账号信息 */
	private ArrayList<String> accounts = null;

	/**
	 * The constructor is private, so this is the only way to get an instance.
	 */
	public static StructScriptAccounts getInstance(){
		return new StructScriptAccounts();
	}

	private StructScriptAccounts(){
		// Do nothing.
	}
	
	public boolean isEmpty(){
		return (0 == nameLength);
	}
	
	/**
	 * Stays null until read_object gets a string longer than one byte, so callers must handle
	 * null.
	 */
	public ArrayList<String> getAccounts(){
		return accounts;
	}
	
	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag)
			throws Exception {
		nameLength = in.readShort();
		in.skipBytes(6);
		if(nameLength > 0){
			String accountString = in.readANSIString(nameLength);
			// A length of 1 carries no characters before the end, so accounts is left null.
			if(nameLength > 1){
				parseString2List(accountString);
			}
		}
	}
	
	private void parseString2List(String accountString){
		// split keeps empty entries in the middle but drops trailing ones, so "a;;b;" gives [a,
		// "", b].
		String[] accountArray = accountString.split(ACCOUNT_SPLITER);
		accounts = new ArrayList<String>(accountArray.length);
		
		for(int accountIndex = 0; accountIndex < accountArray.length; accountIndex++ ){
			accounts.add(accountArray[accountIndex]);
		}
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag)
			throws Exception {
		
	}

	@Override
	public int sizeof(PRCCSocket sock) {
		return 0;
	}
}
