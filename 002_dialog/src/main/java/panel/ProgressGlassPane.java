package panel;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * Glass pane of the main window shown while the servers of the settings are being connected at
 * start: it greys the window, takes the mouse and keys so nothing is clicked meanwhile, and draws
 * a progress bar in the middle (setProgress, 0 to 100).
 */
public class ProgressGlassPane extends JComponent
{
	private static final long serialVersionUID = 1L;
	private static final int BAR_WIDTH = 300;
	private static final int BAR_HEIGHT = 14;

	private int progress = 0;

	public ProgressGlassPane()
	{
		// Not opaque: the grey is painted translucently in paintComponent, so the window shows
		// through.
		setOpaque(false);
		// the listeners only swallow the events so the window under the pane gets none
		addMouseListener(new MouseAdapter() {});
		addMouseMotionListener(new MouseAdapter() {});
		addKeyListener(new KeyAdapter() {});
		// With traversal keys off, Tab reaches the swallowing key listener instead of moving focus
		// to components beneath.
		setFocusTraversalKeysEnabled(false);
	}

	/**
	 * May be called from any thread; values outside 0..100 are cut to the range.
	 */
	public void setProgress(int value)
	{
		if (value < 0)
			value = 0;
		if (value > 100)
			value = 100;
		progress = value;
		repaint();
	}

	public int getProgress()
	{
		return progress;
	}

	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible)
		{
			// The pane takes the focus so its key listener gets every key.
			requestFocusInWindow();
		}
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.35f));
		g2.setColor(Color.GRAY);
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.setComposite(AlphaComposite.SrcOver);

		int x = (getWidth() - BAR_WIDTH) / 2;
		int y = (getHeight() - BAR_HEIGHT) / 2;
		g2.setColor(Color.WHITE);
		g2.fillRoundRect(x, y, BAR_WIDTH, BAR_HEIGHT, BAR_HEIGHT, BAR_HEIGHT);
		g2.setColor(new Color(70, 130, 200));
		// Multiplying before dividing keeps the width from truncating to 0, e.g. progress 50 gives
		// 150 of 300 pixels.
		g2.fillRoundRect(x, y, BAR_WIDTH * progress / 100, BAR_HEIGHT, BAR_HEIGHT, BAR_HEIGHT);
		g2.setColor(Color.DARK_GRAY);
		g2.drawRoundRect(x, y, BAR_WIDTH, BAR_HEIGHT, BAR_HEIGHT, BAR_HEIGHT);
		// Only the copy is disposed, so the caller's g keeps its own composite and hints.
		g2.dispose();
	}
}
