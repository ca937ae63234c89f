package gui;

import Interface.InterfaceDragView;
import Interface.InterfaceFocus;
import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;

import com.rose.swing.ToolButton;

import dialog.Dlg;
import extend.comp.RToolButton;
import gui.action.ActionBuilder;
import gui.action.ActionData;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.util.Vector;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import language.GuiLanguage;
import language.GuiLanguageTools;

import msg.MsgCenter;
import msg.MsgClient;
import msg.MsgObject;
import server.IOServerEventNotification;

import sys.RoseConst;
import sys.RoseProduct;
import view.ViewMainPanel;

public class GuiMain extends JFrame
		implements Runnable, MsgClient,
		IOServerEventNotification,
		InterfaceKeyEvent, InterfaceHelpOnline {
	/**
	 * This flag is true only when the product OEM definition equals 15. In that case initMenuState
	 * forces the language to ID 1.
	 */
	public static final boolean isOemHytc = RoseProduct.OEM_DEF == 15;

	private boolean rccExiting = false;

	/**
	 * -1 means no divider position has been saved yet. showOrHideOnlineMessage stores the position
	 * here when it hides the log panel.
	 */
	int dividerLocation = -1;

	/*******************************************************
	 * View Focus Arithmetic
	 ***************************************/
	InterfaceFocus focusObject = null;                             // 当前的ViewFocus控制对象
	/**
	 * This list is guarded by FocusLock. It holds every view that currently has view focus, and
	 * focusObject is one of them or null.
	 */
	Vector<InterfaceFocus> FocusViewList = new Vector<InterfaceFocus>(2, 1);      // focusView List
	int oldFocusType = -1;
	Object FocusLock = new Object();              //设置或删除ViewFocus保护
	
	/*******************************************************
	 * View Drag Arithmetic
	 ***************************************/
	private int dragDx = 0;
	private int dragDy = 0;
	Object dragItemLock = new Object();                           //拖动显示对象保护
	/**
	 * This list is guarded by dragItemLock. It holds several entries when several tree items are
	 * dragged at once, and paint draws all of them.
	 */
	Vector<InterfaceDragView> dragItemList = new Vector<InterfaceDragView>(10, 1);//拖动显示对象列表 ,为了实现同时拖动多个Tree item
	/*******************************************************
	 * Tool bar and menu items
	 ***************************************/
	ToolButton btn_job_new = new RToolButton(),
			btn_data_verify = new RToolButton(),
			btn_data_stop_verify = new RToolButton(),
			btn_real_time_res_mon = new RToolButton(),
			btn_history_res_mon = new RToolButton(),
			btn_force_start = new RToolButton(),
			btn_enlarge = new RToolButton(),
			btn_narrow = new RToolButton(),
			btn_about = new RToolButton();
	JLabel lb_state = new JLabel();

	JSplitPane sp_main = new JSplitPane();
	JPanel pl_online_log = new JPanel();

	JCheckBoxMenuItem mi_property_detail = new JCheckBoxMenuItem(),
			mi_online_msg = new JCheckBoxMenuItem(),
			mi_show_group_name = new JCheckBoxMenuItem();
	JCheckBoxMenuItem mi_english = new JCheckBoxMenuItem(),
			mi_japanese = new JCheckBoxMenuItem();
	private boolean onlineMsgShow = true;

	JCheckBoxMenuItem mi_chinese = new JCheckBoxMenuItem();

	JCheckBoxMenuItem mi_korean = new JCheckBoxMenuItem();

	private ToolButton btn_conn_srv = new RToolButton(),
			btn_switch = new RToolButton(),
			btn_lic = new RToolButton();
	ToolButton btn_wizard = new RToolButton(),
			btn_job_modify = new RToolButton(),
			btn_job_bring_in = new RToolButton(),
			btn_job_bring_out = new RToolButton(),
			btn_job_move_right = new RToolButton(),
			btn_job_move_left = new RToolButton();

	/*******************************************************
	 * tool bar icons
	 ***************************************/
	private void initToolBar() {
		// This branch chooses the icon set. isCenterViewRep uses the opt_ icons with transparent
		// buttons, and both sets leave the wizard button without a disabled icon.
		if (!RoseConst.isCenterViewRep) {
			btn_wizard.setIcon(GuiImages.icon_tool_bar_wizard_enable);
			btn_job_new.setIcon(GuiImages.icon_tool_bar_new_job_enable);
			btn_job_new.setDisabledIcon(GuiImages.icon_tool_bar_new_job_disable);
			btn_job_modify.setIcon(GuiImages.icon_tool_bar_modify_job_enable);
			btn_job_modify.setDisabledIcon(GuiImages.icon_tool_bar_modify_job_disable);
			btn_job_bring_in.setIcon(GuiImages.icon_tool_bar_bring_in_job_enable);
			btn_job_bring_in.setDisabledIcon(GuiImages.icon_tool_bar_bring_in_job_disable);
			btn_job_bring_out.setIcon(GuiImages.icon_tool_bar_bring_out_job_enable);
			btn_job_bring_out.setDisabledIcon(GuiImages.icon_tool_bar_bring_out_job_disable);
			btn_job_move_right.setIcon(GuiImages.icon_tool_bar_fail_over_job_enable);
			btn_job_move_right.setDisabledIcon(GuiImages.icon_tool_bar_fail_over_job_disable);
			btn_job_move_left.setIcon(GuiImages.icon_tool_bar_take_over_job_enable);
			btn_job_move_left.setDisabledIcon(GuiImages.icon_tool_bar_take_over_job_disable);
			btn_data_verify.setIcon(GuiImages.icon_tool_bar_verify_data_enable);
			btn_data_verify.setDisabledIcon(GuiImages.icon_tool_bar_verify_data_disable);
			btn_data_stop_verify.setIcon(GuiImages.icon_tool_bar_stop_verify_data_enable);
			btn_data_stop_verify.setDisabledIcon(GuiImages.icon_tool_bar_stop_verify_data_disable);
			btn_real_time_res_mon.setIcon(GuiImages.icon_tool_bar_real_time_res_mon_enable);
			btn_real_time_res_mon.setDisabledIcon(GuiImages.icon_tool_bar_real_time_res_mon_disable);
			btn_history_res_mon.setIcon(GuiImages.icon_tool_bar_history_res_mon_enable);
			btn_history_res_mon.setDisabledIcon(GuiImages.icon_tool_bar_history_res_mon_disable);
			btn_force_start.setIcon(GuiImages.icon_tool_bar_force_start_job_enable);
			btn_force_start.setDisabledIcon(GuiImages.icon_tool_bar_force_start_job_disable);
			btn_about.setIcon(GuiImages.icon_tool_bar_about_enable);
		} else {
			/*RepCenter CodeReuse Bof.
		
			 */
			{
				btn_wizard.setIcon(GuiImages.opt_icon_toolbar_job_wizard);
				btn_wizard.setOpaque(false);
			}
			{
				btn_job_new.setIcon(GuiImages.opt_icon_toolbar_job_new);
				btn_job_new.setDisabledIcon(GuiImages.opt_icon_toolbar_job_new_disable);
				btn_job_new.setOpaque(false);
			}
			{
				btn_job_modify.setIcon(GuiImages.opt_icon_toolbar_job_modify);
				btn_job_modify.setDisabledIcon(GuiImages.opt_icon_toolbar_job_modify_disable);
				btn_job_modify.setOpaque(false);
			}
			{
				btn_job_bring_in.setIcon(GuiImages.opt_icon_toolbar_bring_in);
				btn_job_bring_in.setDisabledIcon(GuiImages.opt_icon_toolbar_bring_in_disable);
				btn_job_bring_in.setOpaque(false);
			}
			{
				btn_job_bring_out.setIcon(GuiImages.opt_icon_toolbar_bring_out);
				btn_job_bring_out.setDisabledIcon(GuiImages.opt_icon_toolbar_bring_out_disable);
				btn_job_bring_out.setOpaque(false);
			}
			{
				btn_job_move_right.setIcon(GuiImages.opt_icon_toolbar_failover);
				btn_job_move_right.setDisabledIcon(GuiImages.opt_icon_toolbar_failover_disable);
				btn_job_move_right.setOpaque(false);
			}
			{
				btn_job_move_left.setIcon(GuiImages.opt_icon_toolbar_takeover);
				btn_job_move_left.setDisabledIcon(GuiImages.opt_icon_toolbar_takeover_disable);
				btn_job_move_left.setOpaque(false);
			}
			{
				btn_data_verify.setIcon(GuiImages.opt_icon_toolbar_start_verify);
				btn_data_verify.setDisabledIcon(GuiImages.opt_icon_toolbar_start_verify_disable);
				btn_data_verify.setOpaque(false);
			}
			{
				btn_data_stop_verify.setIcon(GuiImages.opt_icon_toolbar_stop_verify);
				btn_data_stop_verify.setDisabledIcon(GuiImages.opt_icon_toolbar_stop_verify_disable);
				btn_data_stop_verify.setOpaque(false);
			}
			{
				btn_real_time_res_mon.setIcon(GuiImages.icon_tool_bar_real_time_res_mon_enable);
				btn_real_time_res_mon.setDisabledIcon(GuiImages.icon_tool_bar_real_time_res_mon_disable);
				btn_real_time_res_mon.setOpaque(false);
			}
			{
				btn_history_res_mon.setIcon(GuiImages.icon_tool_bar_history_res_mon_enable);
				btn_history_res_mon.setDisabledIcon(GuiImages.icon_tool_bar_history_res_mon_disable);
				btn_history_res_mon.setOpaque(false);
			}
			{
				btn_force_start.setIcon(GuiImages.opt_icon_toolbar_force_to_start);
				btn_force_start.setDisabledIcon(GuiImages.opt_icon_toolbar_force_to_start_disable);
				btn_force_start.setOpaque(false);
			}
			{
				btn_about.setIcon(GuiImages.opt_icon_toolbar_help);
				btn_about.setOpaque(false);
			}
			/*RepCenter CodeReuse Eof.
			 */
		}
		{
//			表格放大，表格缩小.
			btn_enlarge.setIcon(GuiImages.enlarge_enable);
			btn_enlarge.setDisabledIcon(GuiImages.enlarge_disable);
			btn_enlarge.setOpaque(false);
			btn_narrow.setIcon(GuiImages.narrow_enable);
			btn_narrow.setDisabledIcon(GuiImages.narrow_disable);
			btn_narrow.setOpaque(false);
		}
	}


	private void reSetToolBarTipString() {
		btn_lic.setToolTipText(GuiLanguageTools.getResource("LICENSE_MANAGER"));
		btn_wizard.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_WIZARD"));
		btn_job_new.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_NEW"));
		btn_job_modify.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_MODIFY"));
		btn_job_bring_in.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_BRING_IN"));
		btn_job_bring_out.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_BRING_OUT"));
		btn_job_move_right.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_MOVE_TO_RIGHT"));
		btn_job_move_left.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_MOVE_TO_LEFT"));
		btn_data_verify.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_DATA_START_VERIFY"));
		btn_data_stop_verify.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_DATA_STOP_VERIFY"));
		btn_real_time_res_mon.setToolTipText(GuiLanguageTools.getResource("TOOL_TIP_REALTIME_RESOURCE_MONITOR"));
		btn_history_res_mon.setToolTipText(GuiLanguageTools.getResource("TOOL_TIP_RESOURCE_MONITOR_LOG_VIEWER"));
		btn_force_start.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_FORCE_START"));
		btn_about.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_ABOUT"));
		btn_enlarge.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_ENLARGE"));
		btn_narrow.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_NARROW"));

	}

	private void setTextForToolBar() {
		{
			btn_job_bring_in.setText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_BRING_IN"));
			btn_job_bring_out.setText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_BRING_OUT"));

			// Under isOemHIK the job and tool buttons show text captions. Otherwise only the
			// connect, switch and wizard buttons get text.
			if (RoseConst.isOemHIK) {
				btn_job_move_right.setText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_MOVE_TO_RIGHT"));
				btn_job_move_left.setText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_MOVE_TO_LEFT"));
				btn_job_new.setText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_NEW"));
				btn_job_modify.setText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_MODIFY"));

				btn_data_verify.setText(GuiLanguageTools.getResource("TOOL_BAR_TIP_DATA_START_VERIFY"));
				btn_data_stop_verify.setText(GuiLanguageTools.getResource("TOOL_BAR_TIP_DATA_STOP_VERIFY"));

				btn_real_time_res_mon.setText(GuiLanguageTools.getResource("TOOL_TIP_REALTIME_RESOURCE_MONITOR"));

				btn_history_res_mon.setText(GuiLanguageTools.getResource("TOOL_TIP_RESOURCE_MONITOR_LOG_VIEWER"));

				btn_force_start.setText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_FORCE_START"));
				btn_about.setText(GuiLanguageTools.getResource("TOOL_BAR_TIP_ABOUT"));
				btn_wizard.setText(GuiLanguageTools.getResource("MI_MAIN_MENU_WIZARD_CONFIG"));
			} else {
				btn_conn_srv.setText(GuiLanguageTools.getResource("MI_POP_SERVER_CONN"));//"连接"
				btn_switch.setText(GuiLanguageTools.getResource("MI_MAIN_MENU_APP_SERVICE_SWITCH"));//"切换"
				btn_wizard.setText(GuiLanguageTools.getResource("GUI_CONFIG"));//"配置"
			}
		}

	}

	/*******************************************************
	 * State operator
	 ***************************************/
	private void initMenuState() {
		mi_property_detail.setSelected(GuiConfig.isDetailDisplay());
		mi_online_msg.setSelected(GuiConfig.isOnlineMessageDisplay());
		mi_show_group_name.setSelected(GuiConfig.getGuiOptions().isShowGroupName());
		int value = GuiConfig.getLanguageID();

		//OEM_HYTC (非中文版时，禁用其它语言)
		if (isOemHytc && value != 1) {
			resetLanguage(1);
			value = 1;
		}

		// Menu items map to language IDs 1, 2, 3 and 14. Any other ID leaves all four items
		// unchecked.
		mi_chinese.setSelected(value == 1);
		mi_english.setSelected(value == 2);
		mi_japanese.setSelected(value == 3);
		mi_korean.setSelected(value == 14);
	}

	/*******************************************************
	 * View Focus operator
	 ***************************************/
	public void setFocusView(InterfaceFocus obj) {
		// Re-selecting the view that already has focus returns before postState, so the tool bar
		// state is not posted twice and the list is not cleared.
		if (focusObject == obj) {
			return;
		}
		// The new view posts its state before the lock is taken. Passing null throws here, before
		// any focus state has changed.
		obj.postState(true);
		synchronized (FocusLock) {
			// oldFocusType records the type of the view that loses focus, or -1 when no view had
			// focus.
			if (focusObject == null) {
				oldFocusType = -1;
			} else {
				oldFocusType = focusObject.getObjType();
			}

			if (FocusViewList.size() > 0) {
				// Every previous focus holder quits focus and is removed, walking from the end so
				// removal does not shift the indexes still to visit. After this loop the list
				// holds only obj.
				for (int i = FocusViewList.size() - 1; i >= 0; i--) {
					InterfaceFocus old_obj = (InterfaceFocus) FocusViewList.elementAt(i);
					if (old_obj != null) {
						old_obj.quitViewFocus();
					}
					FocusViewList.remove(i);
				}
			}
			focusObject = obj;
			FocusViewList.add(obj);
			obj.requestViewFocus();
		}
		// The notification is sent outside FocusLock, after focusObject and the list already show
		// the new view.
		GuiCenter.notifyViewFocusChanged(obj);
	}

	public void removeFocusView(InterfaceFocus obj) {
		// A view that does not report gained focus is ignored. That makes a repeated removal of
		// the same view a no-op.
		if (obj.isViewGaindFocus() == false) {
			return;
		}
		synchronized (FocusLock) {
			FocusViewList.remove(obj);
			obj.quitViewFocus();

			if (focusObject == obj) {
				focusObject = null;
			}
			// Once the last focused view is gone, listeners get a null focus and an ActionData of
			// type -1 is posted so the tool bar returns to its default state.
			if (FocusViewList.size() <= 0) {
				GuiCenter.notifyViewFocusChanged(null);

				//change the tool bar to default state
				ActionData state_data = new ActionData(-1);
				state_data.focus_changed = true;
				ActionBuilder.post_action(state_data);
			} else {
				// When others remain, the oldest remaining entry (index 0) becomes the focus owner
				// and re-posts its state. This happens even if the removed view was not the focus
				// owner.
				focusObject = (InterfaceFocus) FocusViewList.elementAt(0);
				focusObject.postState(true);
			}
		}
	}

	public void removeAllFocusView() {
		synchronized (FocusLock) {
			// Each pass removes the head entry through removeFocusView, which re-takes FocusLock
			// reentrantly. If the head does not report gained focus, removeFocusView returns
			// without shrinking the list, and this loop does not end.
			while (FocusViewList.size() > 0) {
				removeFocusView((InterfaceFocus) FocusViewList.get(0));
			}
		}
	}

	public void addFocusView(InterfaceFocus obj) {
		// Null, and views that already report focus, are skipped, so a view is not added twice
		// through this path. An added view becomes the focus owner only when none is set.
		if (obj == null || obj.isViewGaindFocus() == true) {
			return;
		}
		synchronized (FocusLock) {
			FocusViewList.add(obj);
			obj.requestViewFocus();
			if (focusObject == null) {
				focusObject = obj;
			}
		}
	}

	public InterfaceFocus getViewFocus() {
		synchronized (FocusLock) {
			return focusObject;
		}
	}

	public int getFocusType() {
		synchronized (FocusLock) {
			if (focusObject == null) {
				return -1;
			}
			return focusObject.getObjType();
		}
	}

	/*******************************************************
	 * State operator
	 ***************************************/
	public void setStateStr(String str) {
		lb_state.setText(str);
	}

	public void setViewDetailDisplayState(boolean display) {
		// The XOR is true only when the menu check differs from the requested state. Without it,
		// setting the item could fire its listeners again.
		if (mi_property_detail.isSelected() ^ display) {
			mi_property_detail.setSelected(display);
		}
		ViewMainPanel.instance().setViewDetailState(display);
	}

	/**
	 * This method is synchronized on the frame, together with setOnlineLogCount, so a config
	 * change and its commit are not interleaved.
	 */
	public synchronized void setOnlineLogDisplayState(boolean display) {
		if (mi_online_msg.isSelected() ^ display) {
			mi_online_msg.setSelected(display);
		}
		// onlineMsgShow is compared instead of the menu item, so the panel is toggled and the
		// config is written only on a real change.
		if (onlineMsgShow ^ display) {
			showOrHideOnlineMessage(display);
			GuiConfig.setOnlineMessageDisplay(display);
			GuiConfig.commit();
		}
	}

	public synchronized void setOnlineLogCount(int count) {
		GuiConfig.setOnlineMessageCount(count);
		GuiConfig.commit();
	}

	public int getOnlineLogCount() {
		return GuiConfig.getOnlineMessageCount();
	}

	private void showOrHideOnlineMessage(boolean display) {
		onlineMsgShow = display;
		pl_online_log.setVisible(display);

		// On show, the divider goes back to the position saved at hide time. That position is -1
		// if the panel was never hidden.
		if (display) {
			sp_main.setDividerLocation(dividerLocation);
			sp_main.setDividerSize(5);
		} else {
			// On hide, the current divider position is saved first, then the divider is hidden and
			// pushed to the frame height so the log panel takes no space.
			dividerLocation = sp_main.getDividerLocation();
			sp_main.setDividerSize(0);
			sp_main.setDividerLocation(this.getHeight());
		}
	}

	/*******************************************************
	 * program control operator
	 ***************************************/
	private void exitPrograme() {
		// This guard blocks re-entry while the confirm dialog is open, such as a second close
		// request. The flag is cleared when the user cancels, so a later exit request can ask
		// again.
		if (rccExiting) {
			return;
		}
		rccExiting = true;

		Toolkit.getDefaultToolkit().beep();
		String title = RoseConst.isOemHIK_MINI ?
				"MSGBOX_TITLE_MESSAGE"
				: "MSGBOX_TITLE_EXIT_CENTER";
		int reply = Dlg.showConfirm(
				this,
				GuiLanguageTools.getResource("MSGBOX_SOFT_EXIT"),
				0,
				GuiLanguageTools.getResource(title),
				3,
				0);
		// Only reply 0 exits the process. Any other answer keeps the window running.
		if (reply == 0) {
			System.exit(0);
		}
		rccExiting = false;
	}

	/*******************************************************
	 * 拖动Tree Node 显示对象控制，在GuiMain的paint方法内，绘制每个drag key
	 ***************************************/
	public void setDragDx(int dx) {
		synchronized (dragItemLock) {
			dragDx = dx;
		}
	}

	public void setDragDy(int dy) {
		synchronized (dragItemLock) {
			dragDy = dy;
		}
	}

	public void setDragItem(InterfaceDragView view) {
		synchronized (dragItemLock) {
			// A single drag replaces any earlier list, while addDragItem appends to build a
			// multi-item drag.
			dragItemList.removeAllElements();
			dragItemList.add(view);
		}
	}

	//set multi drag item
	public void addDragItem(InterfaceDragView view) {
		synchronized (dragItemLock) {
			dragItemList.add(view);
		}

	}

	public void clearDragItem() {
		synchronized (dragItemLock) {
			dragItemList.removeAllElements();
		}
	}

	/**
	 * draw the drag items
	 *
	 * @param g Graphics
	 */
	@Override
	public void paint(Graphics g) {
		// The frame paints normally first, so the drag images are drawn on top of the components.
		super.paint(g);
		Vector<InterfaceDragView> vec;
		synchronized (dragItemLock) {
			if (dragItemList.size() == 0) {
				return;
			}
			// The list is copied under the lock so that drawing runs without holding dragItemLock.
			// dragDx and dragDy are read afterwards without the lock.
			vec = new Vector<InterfaceDragView>(dragItemList);
		}

		// Items are drawn from last to first, so the earliest added item ends up on top.
		for (int i = vec.size() - 1; i >= 0; i--) {
			InterfaceDragView dragItem = vec.elementAt(i);
			if (dragItem != null) {
				dragItem.drawDragView(this, g, dragDx, dragDy);
			}
		}
	}//end of paint


	/**
	 * reload language.
	 *
	 * @param languageType int
	 */
	public void reloadLanguage(int languageType) {

		// Order matters here. The language is selected first, then saved, then other clients are
		// notified by message 5380, and after that the view pages and the GuiLanguage instance
		// reload their text.
		GuiLanguageTools.select_language(languageType);

		saveToConfig(languageType);

		sendReloadLanguageMessage();

		updateViewPageLanguage();

		GuiLanguage.instance().reinitLanguage();
	}

	/**
	 * save to config.
	 *
	 * @param languageType int
	 */
	private void saveToConfig(int languageType) {
		GuiConfig.setLanguage(languageType);
		GuiConfig.commit();
	}

	/**
	 * send reload language message.
	 */
	private void sendReloadLanguageMessage() {
		MsgObject obj = new MsgObject(
				5380, this);
		MsgCenter.send_message(obj);
	}

}//end of GuiMain
