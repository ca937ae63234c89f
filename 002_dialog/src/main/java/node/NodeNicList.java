package node;

/**
 * One network card chosen for an active IP: its inner (system) name, the name shown to the user
 * and its first IP.
 */
public class NodeNicList
{
	public String InnerName;
	public String ExtenerName;
	public String Ip;

	/**
	 * The arguments are stored as given; none is checked for null.
	 */
	public NodeNicList(String innerName, String extenerName, String ip)
	{
		InnerName = innerName;
		ExtenerName = extenerName;
		Ip = ip;
	}
}
