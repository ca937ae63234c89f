/*
 * Applies mnemonics and menu accelerators to Swing buttons and menu items described by RoseObject
 * entries. tag_o holds the component, tag_i the mnemonic code, tag_l a packed accelerator and
 * tag_b the key-release flag for the key stroke. The modifier constants sit in the upper 16 bits
 * so they can be OR-ed with a key code into tag_l.
 */
package gui;

import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import util.RoseObject;

public class MenyKey extends KeyEvent {

	private static final long serialVersionUID = 817359144926350858L;
	
	/**
	 * Shifted right by 16, these equal the InputEvent masks (CTRL gives 2, SHIFT 1, META 4, ALT
	 * 8), which setup recovers as modifiers.
	 */
	public static final int CTRL = 0x00020000;
	public static final int ALT = 0x00080000;
	public static final int SHIFT = 0x00010000;
	public static final int META = 0x00040000;
	public static final int CTRL_ALT = (CTRL | ALT);
	public static final int CTRL_SHIFT = (CTRL | SHIFT);
	public static final int ALT_SHIFT = (ALT | SHIFT);
	public static final int CTRL_ALT_SHIFT = (CTRL | ALT | SHIFT);

	public MenyKey() {
		super(null, 0, 0, 0, 0, (char)0);
	}
	
    public static void setup(final RoseObject[] list) {
        if ((list == null) || (list.length <= 0)) {
            return;
        }
        int i;
        for (i = 0; i < list.length; i++) {
        	setup(list[i]);
        }
    }
	
    public static void setup(final RoseObject item) {
        if (item.tag_o == null) {
            return;
        }
        
        int code = item.tag_i;
        
        // Adds "(X)" to the button text only if the mnemonic letter is in the text in neither
        // case: with code 'o', "Open" is left as is, while with code 'X' it becomes "Open(X)".
        if (code > 0 && item.tag_o instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) item.tag_o;
            button.setMnemonic(item.tag_i);
            String text = button.getText();
            char ch = (char) code;
            if ((text != null) && (text.length() > 0) && text.indexOf(ch) < 0) {
                if (ch >= 'a' && ch <= 'z') {
                    ch -= ('a' - 'A');
                } else if (ch >= 'A' && ch <= 'Z') {
                    ch += ('a' - 'A');
                }
                if (text.indexOf(ch) < 0) {
                	text += "(" + (char) code + ")";
                    button.setText(text);
                }
            }
        }
        
        if (item.tag_l > 0 && item.tag_o instanceof JMenuItem) {
        	// Unpacks tag_l: for CTRL | 0x53, modifiers become 2 and keycode 0x53. A zero low half
        	// falls back to the mnemonic code.
        	int modifiers = (int)item.tag_l >> 16;
        	int keycode = ((int)item.tag_l) & 0xFFFF;
            if (keycode == 0) {
                keycode = code;
            }
            JMenuItem menuItem = (JMenuItem) item.tag_o;
    		menuItem.setAccelerator(KeyStroke.getKeyStroke(keycode, modifiers, item.tag_b));
        }
        
    }
	
}
