package wizard.render;

import com.rose.swing.ImagePanel;

import gui.GuiImages;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.TreeCellRenderer;

/**
 * Lays out a wizard dialog (DlgReplace, DlgRestoreWizard): the step tree on the wizard picture at
 * the left, the step title over the step pages at the right, and the Previous, Next, Finish and
 * Cancel buttons below.
 */
public class WizardLayout
{
	private WizardLayout()
	{
	}

	/**
	 * @param buttons Previous, Next, Finish and Cancel, all sent to listener
	 */
	public static void install(JDialog dlg, JTree tree, TreeCellRenderer renderer, JLabel title, JPanel pages,
			JButton buttons[], ActionListener listener)
	{
		title.setFont(new Font("Dialog", Font.BOLD, 20));
		// The root is hidden so the steps are the top rows. The tree is not opaque, so the picture
		// behind it shows.
		tree.setRootVisible(false);
		tree.setOpaque(false);
		tree.setRowHeight(20);
		tree.setCellRenderer(renderer);

		ImagePanel imgPnl = new ImagePanel();
		imgPnl.setLayout(new GridBagLayout());
		// weightx 0 in the content pane keeps the picture column at this preferred width. Only its
		// height grows.
		imgPnl.setPreferredSize(new Dimension(178, 400));
		imgPnl.setBakgroudImgae(GuiImages.icon_wizard_main_left);
		imgPnl.add(tree, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(30, 15, 0, 0), 0, 0));

		JPanel pnlRight = new JPanel(new GridBagLayout());
		pnlRight.add(title, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pnlRight.add(pages, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(20, 0, 0, 0), 0, 0));

		JPanel pnlButton = new JPanel(new GridBagLayout());
		// Mnemonics go by position, so the buttons must come in the order Previous, Next, Finish,
		// Cancel. More than four throws ArrayIndexOutOfBoundsException.
		char mnemonics[] = { 'P', 'N', 'F', 'C' };
		for (int i = 0; i < buttons.length; i++)
		{
			buttons[i].setMnemonic(mnemonics[i]);
			buttons[i].addActionListener(listener);
			// The first button's weightx 1 with an EAST anchor takes the spare width, pushing the
			// row right. The last button gets a 15 pixel right inset.
			pnlButton.add(buttons[i], new GridBagConstraints(i, 0, 1, 1, 0 == i ? 1.0 : 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 3 == i ? 15 : 5), 0, 0));
		}

		Container content = dlg.getContentPane();
		content.setLayout(new GridBagLayout());
		content.add(imgPnl, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		content.add(pnlRight, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(30, 15, 0, 10), 0, 0));
		content.add(new JSeparator(SwingConstants.HORIZONTAL), new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
				GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 15), 0, 0));
		content.add(pnlButton, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 0), 0, 0));
		// The size is fixed at 640 by 480 rather than packed.
		dlg.setSize(640, 480);
	}

	/**
	 * @return a row of the buttons at the right, all sent to listener (OK and Cancel of a dialog)
	 */
	public static JPanel buttonRow(ActionListener listener, JButton... buttons)
	{
		// The buttons are right-aligned with a 10 pixel gap, in the order given.
		JPanel pnlButton = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
		for (JButton button : buttons)
		{
			button.addActionListener(listener);
			pnlButton.add(button);
		}
		return pnlButton;
	}
}
