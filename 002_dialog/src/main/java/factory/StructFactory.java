package factory;

import struct.StructScriptAccounts;

/**
 * Builds the reply structures that are not made with a plain constructor.
 */
public class StructFactory {

	/** @return an empty list of script accounts to read a reply into */
	public static StructScriptAccounts createScriptAccounts() {
		// Made through StructScriptAccounts.getInstance, not with a constructor.
		return StructScriptAccounts.getInstance();
	}
}
