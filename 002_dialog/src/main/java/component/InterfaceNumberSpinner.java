package component;

import java.lang.reflect.Method;

/**
 * A spinner of whole numbers as the component factory hands it out
 * (ComponentFactory.BasicNumberSpinner).
 */
public interface InterfaceNumberSpinner {

	int getIntValue();

	void setIntValue(int value);

	/**
	 * Upper bound of the value; setMinimum sets the lower.
	 */
	void setMaximum(int maxValue);

	void setMinimum(int minValue);

	/**
	 * How much one step changes the value.
	 */
	void setStepSize(int step);

	/**
	 * Calls method (it takes no arguments) of obj each time the value changes.
	 */
	void addValueChangeListenerMethod(Object obj, Method method);
}
