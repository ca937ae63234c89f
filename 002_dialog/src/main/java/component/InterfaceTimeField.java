package component;

import java.lang.reflect.Method;
import java.util.Date;

/**
 * A time of day editor (hours, minutes, seconds) as the component factory hands it out
 * (ComponentFactory.MyTimeField).
 */
public interface InterfaceTimeField {

	/**
	 * The getters give the parts of the time shown, each on its own.
	 */
	int getHours();

	int getMinutes();

	int getSeconds();

	/**
	 * Shows the time of day that time holds.
	 */
	void setTime(Date time);

	void setEnable(boolean b);

	/**
	 * Calls method (it takes no arguments) of owner each time the time changes.
	 */
	void addValueChangeListenerMethod(Object owner, Method method);
}
