/*
 * Stand-in for the maker's ip address editor (com.rose.swing.IPEditor), outside code that can't
 * be had. Only what the project calls, on plain Swing.
 */
package com.rose.swing;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Edits an ipv4 address as four fields of 0..255. Only digits may be typed, a field never holds
 * more than 255, '.' moves to the next field. An empty field counts as 0, so an empty editor
 * reads "0.0.0.0". The int form is a.b.c.d = 0xaabbccdd. A text that is no address is refused.
 */
public class IPEditor extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTextField[] fields = new JTextField[4];
	private final JLabel[] dots = new JLabel[3];

	public IPEditor() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setBorder(UIManager.getBorder("TextField.border"));
		setBackground(Color.white);
		for (int i = 0; i < fields.length; i++) {
			final int index = i;
			JTextField tf = new JTextField(3);
			tf.setHorizontalAlignment(JTextField.CENTER);
			tf.setBorder(BorderFactory.createEmptyBorder());
			((AbstractDocument) tf.getDocument()).setDocumentFilter(new OctetFilter(index));
			tf.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					fields[index].selectAll();
				}
			});
			fields[i] = tf;
			add(tf);
			if (i < dots.length) {
				dots[i] = new JLabel(".");
				add(dots[i]);
			}
		}
	}

	/** The address as "a.b.c.d"; empty fields read 0. */
	public String getText() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			if (i > 0) {
				sb.append('.');
			}
			sb.append(getOctet(i));
		}
		return sb.toString();
	}

	/** Same as setIPAddress; a text that is no address leaves the editor as it was. */
	public void setText(String ip) {
		setIPAddress(ip);
	}

	public String getIPAddress() {
		return getText();
	}

	/**
	 * Shows the address; null or empty text empties the editor. Returns false, leaving the editor
	 * as it was, when the text is not a dotted ipv4 address of four numbers 0..255.
	 */
	public boolean setIPAddress(String ip) {
		if (null == ip || ip.trim().length() == 0) {
			for (JTextField tf : fields) {
				tf.setText("");
			}
			return true;
		}
		String[] parts = ip.trim().split("\\.", -1);
		if (parts.length != fields.length) {
			return false;
		}
		for (String part : parts) {
			if (!part.matches("[0-9]{1,3}") || Integer.parseInt(part) > 255) {
				return false;
			}
		}
		for (int i = 0; i < fields.length; i++) {
			fields[i].setText(String.valueOf(Integer.parseInt(parts[i])));
		}
		return true;
	}

	/** The address as a.b.c.d = 0xaabbccdd. */
	public int getIPInt() {
		int ip = 0;
		for (int i = 0; i < fields.length; i++) {
			ip = (ip << 8) | getOctet(i);
		}
		return ip;
	}

	public void setIPInt(int ip) {
		for (int i = 0; i < fields.length; i++) {
			fields[i].setText(String.valueOf((ip >>> (24 - 8 * i)) & 0xff));
		}
	}

	private int getOctet(int i) {
		String s = fields[i].getText().trim();
		return s.length() == 0 ? 0 : Integer.parseInt(s);
	}

	public void setEditable(boolean b) {
		for (JTextField tf : fields) {
			tf.setEditable(b);
		}
	}

	public void setEnabled(boolean b) {
		super.setEnabled(b);
		for (JTextField tf : fields) {
			tf.setEnabled(b);
		}
	}

	public void setFont(Font font) {
		super.setFont(font);
		if (!isBuilt()) {
			return;
		}
		for (JTextField tf : fields) {
			tf.setFont(font);
		}
		for (JLabel lb : dots) {
			lb.setFont(font);
		}
	}

	public void setBackground(Color bg) {
		super.setBackground(bg);
		if (!isBuilt()) {
			return;
		}
		for (JTextField tf : fields) {
			tf.setBackground(bg);
		}
	}

	/** False while the panel's own constructor still runs (it sets font and colours). */
	private boolean isBuilt() {
		return null != dots && null != dots[dots.length - 1];
	}

	public void requestFocus() {
		fields[0].requestFocus();
	}

	public boolean requestFocusInWindow() {
		return fields[0].requestFocusInWindow();
	}

	/** Lets a field hold only a number 0..255; '.' moves to the next field. */
	private class OctetFilter extends DocumentFilter {
		private final int index;

		OctetFilter(int index) {
			this.index = index;
		}

		public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
				throws BadLocationException {
			replace(fb, offset, 0, text, attr);
		}

		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
				throws BadLocationException {
			if (null == text) {
				text = "";
			}
			if (text.equals(".")) {
				if (index < fields.length - 1 && fb.getDocument().getLength() > 0) {
					fields[index + 1].requestFocusInWindow();
				}
				return;
			}
			String old = fb.getDocument().getText(0, fb.getDocument().getLength());
			String now = old.substring(0, offset) + text + old.substring(offset + length);
			if (now.length() > 0 && (!now.matches("[0-9]{1,3}") || Integer.parseInt(now) > 255)) {
				UIManager.getLookAndFeel().provideErrorFeedback(fields[index]);
				return;
			}
			fb.replace(offset, length, text, attrs);
		}
	}
}
