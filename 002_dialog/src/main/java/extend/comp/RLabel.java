/*
 * A read-only, unfocusable, word-wrapping text area styled as a label: label foreground, a shared
 * JLabel's font, and a black background whose transparency is set by alpha.
 */
package extend.comp;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class RLabel extends JTextArea {
	private static final long serialVersionUID = 1L;
	
	private static final JLabel label = new JLabel();
	
	public RLabel() {
		init(0);
	}
	
	public RLabel(int alpha) {
		init(alpha);
	}
	
	private void init(int alpha) {
		setBorder(null);
		setEditable(false);
		setFocusable(false);
		setOpaque(false);
		
		setLineWrap(true);
		setWrapStyleWord(true);
		
		setForeground(UIManager.getColor("Label.foreground"));
		setBackground(new Color(0, 0, 0, alpha));
		setFont(label.getFont());
	}
}
