package component;

/**
 * An ipv4 address editor as the component factory hands it out (ComponentFactory.BasicIpEditor).
 * The int form of a.b.c.d is 0xaabbccdd.
 */
public interface InterfaceIpEditor {

	int getIp();

	String getIpString();

	void setIp(int ip);

	void setIp(String ip);

	/**
	 * @return false when the editor holds no address (0.0.0.0)
	 */
	boolean checkValid();
}
