/*
 * Base class for background tasks that show an AbstractAsyncDialog while they run. The constructor
 * centres the dialog and registers a listener. That listener forwards progress changes to the
 * dialog and hides and disposes it once the worker reaches DONE. The default doInBackground only
 * waits until the dialog is visible, and subclasses supply the real work. The dialog must be shown
 * after execute, otherwise the default doInBackground never returns.
 */
package rose.async;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

public abstract class RSwingWorker extends SwingWorker<Object, Object>
{
    // 对话框实例，进度条的显示在该对话框上。
    private AbstractAsyncDialog dlg = null;

    private int minValue = 0; // 进度条最小值
    private int maxValue = 100; // 进度条最大值

    /**
     * 构造函数。
     * @param asyncDialog 对话框实例，进度条的显示在该对话框上。
     */
    public RSwingWorker (AbstractAsyncDialog asyncDialog)
    {
        super();

        // Failing here gives a clear error at construction instead of a failure later inside the
        // listener.
        if (asyncDialog == null)
        {
            throw new NullPointerException("asyncDialog is null.");
        }

        this.dlg = asyncDialog;
        this.dlg.setLocationRelativeTo(null); // 居中

        // Registering the listener in the constructor means it receives every progress and state
        // event from the start.
        this.addPropertyChangeListener(createDefaulePropertyChangeListener());
    }

    /**
     * 设置进度条的最小值和最大值。
     * 同时把进度条的位置设置到最小值。
     */
    protected void setValue (int minValue, int maxMalue)
    {
        // SwingWorker.setProgress accepts only values from 0 to 100, so a minValue outside that
        // range throws IllegalArgumentException.
        this.minValue = minValue;
        this.maxValue = maxMalue;
        this.setProgress(minValue);
    }

    /**
     * 等待对话框显示后返回。
     */
    @Override
    protected Object doInBackground() throws Exception
    {
        // Polls every 10 ms and does not end until the dialog is shown. Only then can the worker
        // reach DONE and close the dialog.
        while (!dlg.isVisible())
        {
            Thread.sleep(10);
        }
        return null;
    }

    /**
     * 取得缺省的属性监听器。
     * 该属性只处理SwingWorker类的两个属性，即progress和state。
     * 
     * @return PropertyChangeListener 返回属性监听器实例。
     */
    protected PropertyChangeListener createDefaulePropertyChangeListener ()
    {
        return new SwingWorkerPropertyChangeListener();
    }

    /**
     * 该内部类只处理SwingWorker这个类的两个属性。
     * 即progress和state，监听这两个属性的变化，
     * 当progress的值发生变化时，设置对话框中进度条的值。
     * 当state的值变为DONE时，表示当前SwingWorker的工作已经完成，此时把对话框关闭。
     */
    private class SwingWorkerPropertyChangeListener implements PropertyChangeListener
    {
        /**
         * 该方法用于监听SwingWoker这个类的progress和state这两个属性的变化。
         * 该属性只处理这两个属性的变化。
         * 
         * state：
         * 在SwingWorker中，progress和state为两个内置属性，
         * 其中state共用到以下属性值：
         * StateValue.DONE - 任务完成
         * PENDING - 任务等待
         * STARTED - 任务开始
         * 当state的值从PENDING、STARTED变为StateValue.DONE。表明该任务已经完成。
         * 进而可以在此处关闭对话框。
         * 
         * progress：
         * 一个从0到100的整数，
         * 当该值改变时，通知属性监听器。
         */
        public void propertyChange (PropertyChangeEvent evt)
        {
            String strPropertyName = evt.getPropertyName();

            // progress这个属性正好对应进度条的当前进度
            if ("progress".equals(strPropertyName))
            {
                // 设置对话框中进度条的值
                dlg.setProgressValue((Integer) evt.getNewValue());
            }
            // state这个属性正好对应SwingWorker的工作状态，即任务处理状态
            else if ("state".equals(strPropertyName))
            {
                // SwingWorker delivers property changes on the event dispatch thread, so the 50 ms
                // pause also runs there. An interruption is ignored and closing goes ahead. Hiding
                // the dialog also releases a modal setVisible(true) call that is waiting on it.
                if (((SwingWorker.StateValue) evt.getNewValue())
                    .equals(SwingWorker.StateValue.DONE))
                {
                    // 此处关闭对话框
                    try
                    {
                        // 延迟50毫秒后关闭
                        Thread.sleep(50);
                    }
                    catch (Exception e)
                    {
                    }
                    dlg.setVisible(false);
                    dlg.dispose();
                }
            }
        }
    }
}
