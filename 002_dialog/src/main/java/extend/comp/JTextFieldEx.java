package extend.comp;

import com.rose.swing.RTextField2;

/**
 * A one-line text field for free text (a description): an RTextField2 that takes any
 * characters, its length limited by setMaxInputLength.
 */
public class JTextFieldEx extends RTextField2 {
	/**
	 * Has no members of its own; everything comes from RTextField2.
	 */
	private static final long serialVersionUID = 1L;
}
