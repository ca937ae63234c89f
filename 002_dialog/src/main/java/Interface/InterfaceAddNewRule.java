package Interface;

/**
 * Adds one expanded rule for an application, either outbound or inbound.
 */
public interface InterfaceAddNewRule {

	/**
	 * 
	 * @param isOut 为true表示为out Rule，否则表示为in rule
	 * 
	 */

	boolean addAExpandRule(String appName,boolean enable,boolean isAllow, boolean isOut);
	
}
