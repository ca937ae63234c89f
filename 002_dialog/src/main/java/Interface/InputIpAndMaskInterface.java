package Interface;

/**
 * The owner of an ip-and-mask input dialog (DlgNewActiveIp): the dialog hands each entered part
 * to it. OPlace names the part (0 ip and mask, 1 the nics of the two servers, 2 replace, 3 source
 * ip, 4 virtual mac, 5 alias); obj1 and obj2 are its values.
 */
public interface InputIpAndMaskInterface {

	/**
	 * Adds the part to the new entry (OPlace 0 starts the entry).
	 */
	void DealAddNetAndMask(int OPlace, Object obj1, Object obj2);

	/**
	 * Puts the part into the selected entry.
	 */
	void ModifyNetAndMask(int OPlace, Object obj1, Object obj2);

	/**
	 * @param Otype 0 for a new entry, 1 for the selected entry, which is not compared with itself
	 * @return false (after telling the user) when the value is already used by another entry
	 */
	boolean CheckIsValid(int OPlace, int Otype, Object obj1, Object obj2);
}
