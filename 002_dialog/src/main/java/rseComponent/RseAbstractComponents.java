package rseComponent;

import java.awt.Component;
import java.lang.reflect.Modifier;

/**
 * A factory of Swing components that the program hands to a part it loads (the resource
 * monitor): the part asks for a component by its class, a subclass makes the ones it styles
 * itself and leaves the others to this base, which makes a plain instance of the class.
 */
public abstract class RseAbstractComponents {

	/**
	 * A component by a number of the subclass's own; null when it has none with that number.
	 */
	public abstract Component getComponent(int cid, Object[] args);

	/**
	 * A new instance of c made by its public constructor without arguments; null when c is no
	 * component class that can be made so, or when args are given (the base makes no component
	 * from arguments).
	 */
	public Component getComponent(Class<?> c, Object[] args) {
		// Interfaces and abstract classes cannot be made, and any arguments ask for a constructor
		// this base does not use, so these give null before any reflection.
		if (null == c || !Component.class.isAssignableFrom(c) || c.isInterface()
				|| Modifier.isAbstract(c.getModifiers()) || (null != args && args.length > 0)) {
			return null;
		}
		try {
			// getConstructor finds only a public constructor without parameters; an exception
			// thrown inside the constructor also lands in the catch below.
			return (Component) c.getConstructor().newInstance();
		} catch (Exception e) {
			// no public constructor without arguments, or it failed
			e.printStackTrace();
			return null;
		}
	}
}
