/*
 * Stand-in for the maker's checked text field (com.rose.swing.RTextField2), outside code that
 * can't be had. Only what the project calls, on plain Swing.
 */
package com.rose.swing;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field that refuses what the user may not type: a maximum length, digits only, a number
 * range, or a list of characters that are the only ones allowed (include) or the ones refused
 * (exclude). A field with a number range always reads as a number in its range: an empty or
 * wrong entry reads as the default, one outside is moved to the nearer bound (also shown so
 * when the field loses the focus). Text the program sets is not checked, except that a range
 * field shows it moved into its range. A special text may be shown as a grey hint while the
 * field holds it and has not the focus.
 */
public class RTextField2 extends JTextField {

	private static final long serialVersionUID = 1L;

	private static final int LIMIT_NONE = 0;
	private static final int LIMIT_INCLUDE = 1;
	private static final int LIMIT_EXCLUDE = 2;

	private int maxLength = -1;
	private boolean digitOnly = false;
	private boolean hasRange = false;
	private long rangeMin;
	private long rangeMax;
	private long rangeDef;
	private int limitMode = LIMIT_NONE;
	private boolean includeLetterDigit = false;
	private StringBuilder limitChars = new StringBuilder();
	private final Map<String, String> specialStrings = new HashMap<String, String>();
	private boolean settingText = false;

	public RTextField2() {
		this(0);
	}

	public RTextField2(int columns) {
		super(columns);
		((AbstractDocument) getDocument()).setDocumentFilter(new InputFilter());
		addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (hasRange) {
					setText(getText());
				}
				repaint();
			}

			public void focusGained(FocusEvent e) {
				repaint();
			}
		});
	}

	/** Any characters, only the length limited: drops digit, range and character rules. */
	public void setLimitedInput() {
		digitOnly = false;
		hasRange = false;
		limitMode = LIMIT_NONE;
	}

	/** At most length characters may be typed; 0 or less: no limit. */
	public void setMaxInputLength(int length) {
		maxLength = length > 0 ? length : -1;
	}

	/** Only the digits 0..9 may be typed. */
	public void setDigtalInput() {
		digitOnly = true;
	}

	/** Only a number min..max may be entered; the field starts at (and falls back to) def. */
	public void setInputRange(int min, int max, int def) {
		digitOnly = true;
		hasRange = true;
		rangeMin = Math.min(min, max);
		rangeMax = Math.max(min, max);
		rangeDef = def;
		setText(String.valueOf(def));
	}

	/**
	 * Only the listed characters may be typed, and, when withLetterDigit is true, also the
	 * letters a..z, A..Z and digits 0..9.
	 */
	public void setIncludeLimit(boolean withLetterDigit) {
		limitMode = LIMIT_INCLUDE;
		includeLetterDigit = withLetterDigit;
	}

	/** The listed characters may not be typed. */
	public void setExcludeLimit() {
		limitMode = LIMIT_EXCLUDE;
	}

	/** The characters of the include or exclude list (replacing the list). */
	public void setLimitedCharacters(char[] chars) {
		limitChars = new StringBuilder();
		if (null != chars) {
			limitChars.append(chars);
		}
	}

	/** Adds one character to the include or exclude list. */
	public void addLimitChar(char c) {
		limitChars.append(c);
	}

	/** While the field holds value and has not the focus, show in grey instead. */
	public void addShowSpecialString(String value, String show) {
		specialStrings.put(null == value ? "" : value, show);
		repaint();
	}

	public String getText() {
		String text = super.getText();
		return hasRange ? String.valueOf(toRange(text)) : text;
	}

	public void setText(String text) {
		if (hasRange) {
			text = String.valueOf(toRange(text));
		}
		settingText = true;
		try {
			super.setText(text);
		} finally {
			settingText = false;
		}
	}

	/** The number of the text moved into the range; the default when it is no number. */
	private long toRange(String text) {
		long value;
		try {
			value = Long.parseLong(null == text ? "" : text.trim());
		} catch (NumberFormatException e) {
			value = rangeDef;
		}
		return Math.max(rangeMin, Math.min(rangeMax, value));
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		String show = specialStrings.get(super.getText());
		if (null == show || isFocusOwner()) {
			return;
		}
		Insets in = getInsets();
		FontMetrics fm = g.getFontMetrics(getFont());
		g.setColor(Color.gray);
		g.drawString(show, in.left + 2, in.top + (getHeight() - in.top - in.bottom - fm.getHeight()) / 2 + fm.getAscent());
	}

	private boolean isAllowed(char c, int pos) {
		if (digitOnly) {
			if (c == '-' && hasRange && rangeMin < 0 && pos == 0) {
				return true;
			}
			return c >= '0' && c <= '9';
		}
		if (LIMIT_INCLUDE == limitMode) {
			boolean letterDigit = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
			return limitChars.indexOf(String.valueOf(c)) >= 0 || (includeLetterDigit && letterDigit);
		}
		if (LIMIT_EXCLUDE == limitMode) {
			return limitChars.indexOf(String.valueOf(c)) < 0;
		}
		return true;
	}

	/** Checks what the user types against the field's rules. */
	private class InputFilter extends DocumentFilter {

		public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
				throws BadLocationException {
			replace(fb, offset, 0, text, attr);
		}

		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
				throws BadLocationException {
			if (settingText || null == text || text.length() == 0) {
				fb.replace(offset, length, text, attrs);
				return;
			}
			int newLength = fb.getDocument().getLength() - length + text.length();
			boolean ok = maxLength < 0 || newLength <= maxLength;
			for (int i = 0; ok && i < text.length(); i++) {
				ok = isAllowed(text.charAt(i), offset + i);
			}
			if (ok && hasRange) {
				String old = fb.getDocument().getText(0, fb.getDocument().getLength());
				String now = old.substring(0, offset) + text + old.substring(offset + length);
				ok = now.equals("-") || isBelowMax(now);
			}
			if (!ok) {
				UIManager.getLookAndFeel().provideErrorFeedback(RTextField2.this);
				return;
			}
			fb.replace(offset, length, text, attrs);
		}

		/** A number not above the range's top, so more digits may still bring it up to the bottom. */
		private boolean isBelowMax(String now) {
			try {
				return Long.parseLong(now) <= rangeMax;
			} catch (NumberFormatException e) {
				return false;
			}
		}
	}
}
