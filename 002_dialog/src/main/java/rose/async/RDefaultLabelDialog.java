/*
 * A modal wait dialog that shows only a centred blue label, making it the simplest
 * AbstractAsyncDialog. Callers can change the label text through setShowText, and progress updates
 * are ignored. The user cannot close or resize it, so code must hide it.
 */
package rose.async;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;

import sys.SysDefine;

/**
 * 缺省的SwingWorker对话框类。
 * 该类只包含一个属性，就是提示标签，该类可以被扩展，
 * 如导入数据等需要显示进度条的操作时，该类扩展后可用于显示进度条。
 *
 */
public class RDefaultLabelDialog extends AbstractAsyncDialog
{
    private static final long serialVersionUID = 1L;

    private JLabel lb = new JLabel("Please wait......", JLabel.CENTER);

    /**
     * 构造函数。
     * @param parent 父窗口，即对话框的拥有者。
     */
    public RDefaultLabelDialog (Window parent)
    {
        super(parent);
        putComponent();
    }

    /**
     * 初始化对话框，摆放组件。
     */
    private void putComponent ()
    {
        // Being modal with closing disabled, the dialog blocks its owner until code such as
        // RSwingWorker's listener hides it.
        this.setModal(true);
        this.setResizable(false); // 尺寸不可调整
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE); // 不允许关闭
        this.setSize(320, 80); // 对话框的大小

        // 显示的文本内容格式
        lb.setForeground(Color.BLUE);
        lb.setFont(SysDefine.GLOABLE_FONT);

        // 摆放组件
        Container c = this.getContentPane();
        c.setLayout(new GridBagLayout());
        // The label sits in one cell with a horizontal weight of 1.0 and HORIZONTAL fill. It
        // therefore stretches across the dialog width, keeps its text centred, and has 5-pixel
        // insets on every side.
        c.add(lb, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 5), 0, 0));
    }

    /**
     * 设置显示的文本内容
     */
    public void setShowText (String text)
    {
        lb.setText(text);
    }

    /**
     * 设置进度条的值。
     * 该缺省类没有进度条，调用不起作用。
     */
    public void setProgressValue (int progressValue)
    {
    }
}
