/*
 * Maps a requested Swing or library component class to a configured instance, often a local
 * subclass, and falls back to the parent factory for any other class. Every non-null result gets
 * the global font. Nested adapters wrap an IP editor, a number spinner and a time field behind the
 * project's interfaces, and the two value widgets forward change events to a reflected method.
 * RTextField2 takes its input rules from the args array in several positional forms.
 */
package extend.comp;

import com.rose.event.ValueChangeEvent;
import com.rose.event.ValueChangeListener;
import com.rose.swing.IPEditor;
import com.rose.swing.RReadOnlyTextField;
import com.rose.swing.RTextField2;
import com.rose.swing.RTimeField;
import com.rose.swing.RTitledBorderPanel;
import com.rose.swing.dateComboBox.RDateComboBox;
import com.rose.swing.dateComboBox.RDateSpinner;

import component.InterfaceIpEditor;
import component.InterfaceNumberSpinner;
import component.InterfaceTimeField;

import extend.RFileChooser;
import extend.scrollPane.ScrollPaneClass;

import factory.UIFactories;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Window;
import java.lang.reflect.Method;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rseComponent.RseAbstractComponents;

import sys.RoseConst;
import sys.SysDefine;

public class ComponentFactory extends RseAbstractComponents {

	/**
	 * The id-based lookup always yields null; only lookup by class builds components.
	 */
	public Component getComponent(int cid, Object[] args) {
		return null;
	}

	@Override
	public Component getComponent(Class<?> c, Object[] args) {
		Object o;
		if (c.equals(JButton.class)) {
			o = new JButton();
			((JButton) o).setMargin(new Insets(2, 2, 2, 2));
		} else if (c.equals(RDateComboBox.class)) {
			o = new RDateComboBox();
		} else if (c.equals(RDateSpinner.class)) {
			o = new RDateSpinner();
			((RDateSpinner) o).setDateFormatPattern("HH:mm:ss");
		} else if (c.equals(RReadOnlyTextField.class)) {
			o = new RReadOnlyTextField();
		} else if (c.equals(RTextField2.class)) {
			o = getRTextField(args);
		} else if (c.equals(JDialog.class)) {
			// args[0], when given, must be the owner Window of the dialog.
			if (args == null) {
				o = new DlgAutoAdjustSize();
			} else {
				o = new DlgAutoAdjustSize((Window) args[0]);
			}
		} else if (c.equals(JTable.class)) {
			o = new JTable();
			((JTable) o).getTableHeader().setFont(SysDefine.GLOABLE_FONT);
		} else if (c.equals(JPanel.class)) {
			o = new JPanel();
			// With args, args[0] becomes the title component of a titled border drawn around this
			// panel.
			if (null != args) {
				((JPanel) o).setBorder(new RTitledBorderPanel((JComponent) args[0], (JPanel) o));
			}
		} else if (c.equals(JScrollPane.class)) {
			o = new ScrollPaneClass();
		} else if (c.equals(JTabbedPane.class)) {
			o = new JTabbedPane();
			if (RoseConst.isOemHIK) {
				((JTabbedPane) o).setUI(UIFactories.createTabedPanelUI());
			}
		} else if (c.equals(BasicIpEditor.class)) {
			o = new BasicIpEditor();
		} else if (c.equals(BasicNumberSpinner.class)) {
			o = new BasicNumberSpinner();
		} else if(c.equals(MyTimeField.class)){
			o = new MyTimeField();
		} else if (c.equals(JFileChooser.class)) {
			o = new RFileChooser();
		} else {
			o = super.getComponent(c, args);
		}

		// Applied after every branch, including components from the parent factory.
		if (null != o) {
			((Component) o).setFont(SysDefine.GLOABLE_FONT);
		}
		return (Component) o;
	}

	private RTextField2 getRTextField(Object[] args) {
		RTextField2 rtf = new RTextField2();
		if (args != null) {
			// Accepted forms: three Integers give a range; one leading Integer sets a maximum
			// length; a leading Boolean picks include (true) or exclude (false) mode, followed by
			// Characters. Example: {true, 'a', 'b'} includes only a and b; {false, '0'} excludes
			// 0.
			if (args.length == 3 && args[0] instanceof Integer) {
				rtf.setInputRange((Integer) args[0], (Integer) args[1], (Integer) args[2]);
			} else if (args[0] instanceof Integer) {
				rtf.setLimitedInput();
				rtf.setMaxInputLength((Integer) args[0]);
			} else if (args[0] instanceof Boolean) {
				int index = 1;
				if ((Boolean) args[0]) {
					// A second Boolean is only a marker and is skipped: {true, true, 'x'} moves
					// index to 2 and yields the one-char limit x, still in include mode. Its own
					// value is ignored.
					if (args[1] instanceof Boolean) {
						rtf.setIncludeLimit(true);
						++index;
					} else {
						rtf.setIncludeLimit(false);
					}
				} else {
					rtf.setExcludeLimit();
				}
				char[] limit = new char[args.length - index];
				for (int i = 0; i < limit.length; ++i) {
					limit[i] = (Character) args[index++];
				}
				rtf.setLimitedCharacters(limit);
			}
		}
		return rtf;
	}

	class BasicIpEditor extends IPEditor implements InterfaceIpEditor {

		private static final long serialVersionUID = 1L;

		public int getIp() {
			return getIPInt();
		}

		public String getIpString() {
			return super.getIPAddress();
		}

		public void setIp(int ip) {
			setIPInt(ip);
		}

		/**
		 * An address of 0 counts as unset and so invalid.
		 */
		public boolean checkValid() {
			return getIp() != 0;
		}

		public void setIp(String ip) {
			setIPAddress(ip);
		}
	}
	
	class BasicNumberSpinner extends JSpinner implements InterfaceNumberSpinner {
		private static final long serialVersionUID = 1L;
		
		private SpinnerNumberModel model = null;
		
		/**
		 * Default number model: value 0, no bounds, step 1.
		 */
		public BasicNumberSpinner() {
			model = new SpinnerNumberModel();
			setModel(model);
		}

		public int getIntValue() {
			return (Integer)getValue();
		}

		public void setIntValue(int value) {
			// Values above 32767 are clamped to Short.MAX_VALUE, so 40000 becomes 32767; nothing
			// clamps on the low side.
			if(value > Short.MAX_VALUE){
				model.setValue((int) Short.MAX_VALUE);
			}else{
				model.setValue(value);
			}
		}

		public void setMaximum(int maxValue) {
			model.setMaximum(maxValue);
		}

		public void setMinimum(int minValue) {
			model.setMinimum(minValue);
		}

		public void setStepSize(int step) {
			model.setStepSize(step);
		}

		public void addValueChangeListenerMethod(Object obj, Method method) {
			addChangeListener(new MyValueChangeListener(method, obj)) ;
		}

		class MyValueChangeListener implements ChangeListener {
			private Method myMethod = null;
			private Object obj = null;

			public MyValueChangeListener(Method method, Object obj) {
				this.myMethod = method;
				this.obj = obj;
			}

			@Override
			public void stateChanged(ChangeEvent e) {
				try {
					// The reflected method is called with no arguments on the stored target; any
					// failure is printed and swallowed so the spinner keeps working.
					myMethod.invoke(obj);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Adapts the time field to InterfaceTimeField, renaming getHour-style accessors and bridging
	 * value-change events to a reflected no-argument method.
	 */
	class MyTimeField extends RTimeField implements InterfaceTimeField {
		private static final long serialVersionUID = 1L;

		public void addValueChangeListenerMethod(Object owner, Method method) {
			addValueChangeListener(new MyValueChangeListener(method, owner));
		}

		public int getHours() {
			return getHour();
		}

		public int getMinutes() {
			return getMinute();
		}

		public int getSeconds() {
			return getSecond();
		}

		@Override
		public void setEnable(boolean b) {
			super.setEnable(b);
		}

		@Override
		public void setTime(Date time) {
			super.setTime(time);
		}

		class MyValueChangeListener implements ValueChangeListener {
			private Method myMethod = null;
			private Object owner = null;

			public MyValueChangeListener(Method method, Object owner) {
				this.myMethod = method;
				this.owner = owner;
			}

			public void ValueChanged(ValueChangeEvent e) {
				try {
					myMethod.invoke(owner);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}
}
