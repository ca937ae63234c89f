/*
 * Builds and drives a Swing table of log entries, each with Mail, SMS and SNMP check boxes, a
 * priority and a user-defined text. The constructor wires the model, renderer, editor and header
 * renderer. initialize records which options are supported and works out the visible column of
 * each check box. setColumnWidth then builds the matching headers and widths and tells the model
 * and editor how many option columns are hidden; before initialize it uses the full seven-column
 * layout. One listener class serves both table and header: presses near a check box toggle one
 * entry, the children of a classify row, or a whole column, and clicks expand or collapse classify
 * rows.
 */
package extend.lvLogConfTable;

import extend.lvComponent.LvComponentFactory;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import lvLanguage.LvLanguageTools;

import lvStruct.LvEventDllMsgSupportable;

public class LogConfTable
{
	/**
	 * Positions in the full seven-column layout; the model shifts visible indexes back to these by
	 * its jump count, and this file reads each row's object from the COLUMN_LOG_ID cell.
	 */
	public final static int COLUMN_LOG_ID = 0;
	public final static int COLUMN_LOG = 1;
	public final static int COLUMN_MAIL = 2;
	public final static int COLUMN_SMS = 3;
	public final static int COLUMN_SNMP = 4;
	public final static int COLUMN_PRIORITY = 5;
	public final static int COLUMN_USERDEFINE_LOG = 6;
	/**
	 * Stays null until initialize runs; setColumnWidth checks it to choose between the filtered
	 * and the full layout.
	 */
	private LvEventDllMsgSupportable isSupport = null;
	private LogConfTableModel tableModel = new LogConfTableModel();
	private LogConfigTableRenderer tableRender = new LogConfigTableRenderer();
	private LogConfigTableEditor tabelEditor = new LogConfigTableEditor();
	private JTable table = (JTable) LvComponentFactory.getComponent(JTable.class);
	private LogConfigTableHeaderRender tableHeaderRender = new LogConfigTableHeaderRender(table);
	//Visible column indexes of the check box columns, -1 when the option is not supported
	private int mailColum = 2;
	private int SMSColum = 3;
	private int SNMPColum = 4;

	public LogConfTable()
	{
		tableModel.setRowCount(0);

		table.setModel(tableModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Automatic resizing is off so the preferred widths set in setColumnWidth become the
		// actual column widths instead of being squeezed to fit the viewport.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// DefaultTableModel reports Object.class for every column, so this renderer and editor
		// apply to all columns.
		table.setDefaultRenderer(Object.class, tableRender);
		table.setDefaultEditor(Object.class, tabelEditor);

		table.setRowHeight(20);

		// A separate listener instance is attached to the table and to its header; mousePressed
		// tells them apart by the event source.
		table.addMouseListener(new TableMouseListener());

		table.getTableHeader().setDefaultRenderer(tableHeaderRender);
		// Reordering is disabled because the hit tests compare view column indexes with the fixed
		// positions in mailColum, SMSColum and SNMPColum and sum widths from the left, so a moved
		// column would toggle the wrong option.
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().addMouseListener(new TableMouseListener());
	}

	public void setColumnWidth()
	{

		int columIndex = 0;
		TableColumnModel cm = table.getColumnModel();
		if(isSupport != null)
		{

			// Header texts and language keys are appended in the same order, so each key
			// translates the header at the same position.
			Vector<String> vectorHeadName = new Vector<String>();
			Vector<String> vectorHeadLan= new Vector<String>();

			//Log id
			vectorHeadName.add(new String("Log Id"));
			vectorHeadName.add(new String("Log Info"));
			vectorHeadLan.add(new String("PANEL_LOG_CONF_TC_LOG_ID"));
			vectorHeadLan.add(new String("PANEL_LOG_CONF_TC_DESP"));

			//Mail
			if(isSupport.isSupportMail())
			{
				vectorHeadName.add(new String("Mail"));
				vectorHeadLan.add(new String("PANEL_LOG_CONF_TC_MAIL"));
			}

			//SMS
			if(isSupport.isSupportSMS())
			{
				vectorHeadName.add(new String("SMS"));
				vectorHeadLan.add(new String("PANEL_LOG_CONFIG_TC_SMS"));
			}

			//SNMP
			if(isSupport.isSupportSNMP())
			{
				vectorHeadName.add(new String("SNMP"));
				vectorHeadLan.add(new String("PANEL_LOG_CONFIG_TC_SNMP"));
			}

			//PRIORITY
			vectorHeadName.add(new String("Priority"));
			//USERDEFINE_LOG
			vectorHeadName.add(new String("User Defined Info"));
			vectorHeadLan.add(new String("PANEL_LOG_CONF_TC_PRIORITY"));
			vectorHeadLan.add(new String("PANEL_LOG_CONF_TC_UDF_DESP"));

			// Setting the identifiers rebuilds the table's columns, so the widths are applied only
			// afterwards through the same column model.
			tableModel.setColumnIdentifiers(vectorHeadName.toArray());
			LvLanguageTools.installTableHeaderMultiLanguage(table, vectorHeadLan.toArray());


			cm.getColumn(0).setPreferredWidth(80);
			cm.getColumn(1).setPreferredWidth(200);
			// columIndex tracks the last placed column; with no option supported, Priority lands
			// at 2 and User Defined Info at 3, giving a jump count of 6 - 3 = 3.
			columIndex = 2;

			if(isSupport.isSupportMail())
			{
				cm.getColumn(2).setPreferredWidth(60);
				columIndex++;
			}

			if(isSupport.isSupportSMS())
			{
				cm.getColumn(3).setPreferredWidth(60);
				columIndex++;
			}

			if(isSupport.isSupportSNMP())
			{
				cm.getColumn(4).setPreferredWidth(60);
				columIndex++;
			}

			cm.getColumn(columIndex).setPreferredWidth(80);
			columIndex++;
			cm.getColumn(columIndex).setPreferredWidth(200);
			//Number of hidden columns, so visible indexes can be mapped to the full layout
			tabelEditor.setJumpColum(6 - columIndex);
			tableModel.setJumpCount(6 - columIndex);

		}
		else
		{
			// All seven columns are shown, so visible and layout indexes match; the model's jump
			// count is not touched here and stays 0 unless set earlier.
			tableModel.setColumnIdentifiers(new Object[] {
					"Log Id","Log Info","Mail","SMS","SNMP","Priority", "User Defined Info"});
			LvLanguageTools.installTableHeaderMultiLanguage(table, new Object[]{
					"PANEL_LOG_CONF_TC_LOG_ID","PANEL_LOG_CONF_TC_DESP","PANEL_LOG_CONF_TC_MAIL","PANEL_LOG_CONFIG_TC_SMS","PANEL_LOG_CONFIG_TC_SNMP","PANEL_LOG_CONF_TC_PRIORITY","PANEL_LOG_CONF_TC_UDF_DESP"});

			cm.getColumn(0).setPreferredWidth(80);
			cm.getColumn(1).setPreferredWidth(200);
			cm.getColumn(2).setPreferredWidth(60);
			cm.getColumn(3).setPreferredWidth(60);
			cm.getColumn(4).setPreferredWidth(60);
			cm.getColumn(5).setPreferredWidth(80);
			cm.getColumn(6).setPreferredWidth(200);

		}
	}

	/**
	 * The same support object goes to the renderer and header renderer so that their column layout
	 * matches the check box positions computed here; call this before setColumnWidth.
	 */
	public void initialize(LvEventDllMsgSupportable isSupport)
	{
		this.isSupport = isSupport;
		setSupportAble(isSupport);
		this.tableRender.setSupportAble(isSupport);
		this.tableHeaderRender.setSupportAble(isSupport);
	}

	public JTable getTable()
	{
		return table;
	}

	/**
	 * mousePressed checks each component's enabled flag on its own, so disabling both blocks the
	 * check box toggles in the table and in the header.
	 */
	public void setAllEnabled(boolean b)
	{
		table.getTableHeader().setEnabled(b);
		table.setEnabled(b);
	}

	/**
	 * Returns whether every row of the table has the option of the given column checked.
	 */
	private boolean isSelectAll(int column)
	{
		// Any column other than mail, SMS or SNMP, and an empty table, yield true; classify rows
		// are tested like any other row.
		int rowCount = table.getRowCount();

		LogConfTableObject obj = null;
		for(int i=0;i<rowCount;i++)
		{
			obj = (LogConfTableObject)table.getValueAt(i, COLUMN_LOG_ID);

			if(column==COLUMN_MAIL && obj.isSendMail() == false)	
			{
				return false;
			}
			else if(column==COLUMN_SMS && obj.isSendSMS() == false)
			{
				return false;
			}
			else if(column==COLUMN_SNMP && obj.isSendSNMP() == false)
			{
				return false;
			}			
		}

		return true;
	}
	/**
	 * Returns whether every child of the given classify node has the option of the given column checked.
	 */
	private boolean isSelectSubAll(LogConfTableObject parent, int column)
	{
		LogConfTableObject obj = null;
		// Every child is tested, whether displayed or not.
		for(int i=0;i<parent.getChildVec().size();i++)
		{
			obj = (LogConfTableObject)parent.getChildVec().get(i);

			if(column==COLUMN_MAIL && obj.isSendMail() == false)	
			{
				return false;
			}
			else if(column==COLUMN_SMS && obj.isSendSMS() == false)
			{
				return false;
			}
			else if(column==COLUMN_SNMP && obj.isSendSNMP() == false)
			{
				return false;
			}			
		}

		return true;
	}	

	/**
	 * Clears the option of the given column on all rows if all are checked, otherwise checks it on all rows.
	 */
	private void selectAllOrClear(int column)
	{
		// Example: if all three rows have mail checked, isSelect is true and mail is cleared on
		// each; if one row is unchecked, mail is set on all three.
		boolean isSelect = isSelectAll(column);
		int rowCount = table.getRowCount();

		LogConfTableObject obj = null;
		for(int i=0;i<rowCount;i++)
		{
			obj = (LogConfTableObject)table.getValueAt(i, COLUMN_LOG_ID);

			if(column==COLUMN_MAIL)				//MAIL
			{
				obj.setSendMail(isSelect==true?false:true);
			}
			else if(column==COLUMN_SMS)		//SMS
			{
				obj.setSendSMS(isSelect==true?false:true);
			}
			else if(column==COLUMN_SNMP)		//SNMP
			{
				obj.setSendSNMP(isSelect==true?false:true);
			}	
		}

		table.repaint();
		table.getTableHeader().repaint();
	}
	/**
	 * Clears the option of the given column on the displayed children of a classify node if all
	 * children are checked, otherwise checks it on them.
	 */
	private void selectSubAllOrClear(LogConfTableObject parent, int column)
	{
		// The all-checked test covers hidden children too, while only displayed children are
		// changed below; the classify node's own flags are left alone.
		boolean isSelect = isSelectSubAll(parent, column);

		LogConfTableObject obj = null;
		for(int i=0;i<parent.getChildVec().size();i++)
		{
			obj = (LogConfTableObject)parent.getChildVec().get(i);
			if(column==COLUMN_MAIL && obj.isDisplay())				//MAIL
			{
				obj.setSendMail(isSelect==true?false:true);
			}
			else if(column==COLUMN_SMS && obj.isDisplay())		//SMS
			{
				obj.setSendSMS(isSelect==true?false:true);
			}
			else if(column==COLUMN_SNMP && obj.isDisplay())		//SNMP
			{
				obj.setSendSNMP(isSelect==true?false:true);
			}	
		}

		table.repaint();
		table.getTableHeader().repaint();
	}
	/**
	 * Handles presses on the check boxes of the table and header, and clicks that expand or
	 * collapse classify rows.
	 */
	class TableMouseListener extends MouseAdapter
	{
		public void mousePressed(MouseEvent e)
		{
			Object source = e.getSource();
			Point point = e.getPoint();
			int col,row;
			int columPoint = 0;
			int rowPoint = 0;

			if(source == table)
			{
				if(table.isEnabled()==false)
				{
					return;
				}
				// columnAtPoint returns -1 outside any column; the check below keeps that -1 from
				// matching an unsupported option, whose index is also -1.
				col = table.columnAtPoint(point);

				if(col != -1)
				{
					//Only the check box columns react to a press
					if(col==mailColum || col==SMSColum || col==SNMPColum)
					{
						row = table.rowAtPoint(point);
						LogConfTableObject obj = (LogConfTableObject) table.getValueAt(row,COLUMN_LOG_ID);

						if(obj.isClassifyNode()==false)
						{
							//X coordinate of the check box centre
							for(int i=0;i<col;i++)
							{
								columPoint = columPoint + table.getColumnModel().getColumn(i).getWidth();
							}
							// Example: with columns of 80 and 200 before a 60-wide mail column,
							// the centre is 80 + 200 + 30 = 310.
							columPoint = columPoint + table.getColumnModel().getColumn(col).getWidth()/2;

							//Y coordinate of the check box centre
							rowPoint = table.getRowHeight();
							// Starts at one row height, adds one per earlier row, then subtracts
							// half: row 2 at height 20 gives 20 + 40 - 10 = 50, the centre of that
							// row, assuming all rows share the height set in the constructor.
							for(int i=0;i<row ;i++)
							{
								rowPoint = rowPoint + table.getRowHeight();
							}
							rowPoint = rowPoint - table.getRowHeight()/2;

							//Toggle only when the press is within 5 pixels of the check box centre
							if(col==mailColum)
							{
								// With the example centre (310, 50), a press toggles only for x
								// 305..315 and y 45..55.
								if(e.getX() >= columPoint -5 && e.getX() <= columPoint +5 && 
										e.getY() >= rowPoint-5 && e.getY() <= rowPoint+5)
								{
									obj.setSendMail(obj.isSendMail()==true?false:true);
								}
							}
							else if(col==SMSColum)
							{
								if(e.getX() >= columPoint -5 && e.getX() <= columPoint +5 && 
										e.getY() >= rowPoint-5 && e.getY() <= rowPoint+5)
								{
									obj.setSendSMS(obj.isSendSMS()==true?false:true);
								}
							}
							else if(col==SNMPColum)
							{
								if(e.getX() >= columPoint -5 && e.getX() <= columPoint +5 && 
										e.getY() >= rowPoint-5 && e.getY() <= rowPoint+5)
								{
									obj.setSendSNMP(obj.isSendSNMP()==true?false:true);
								}
							}						
						}//if(obj.isClassifyNode()==false)	
						else	//classify node: its check box applies to all of its children
						{
							//X coordinate of the check box centre
							for(int i=0;i<col;i++)
							{
								columPoint = columPoint + table.getColumnModel().getColumn(i).getWidth();
							}
							columPoint = columPoint + table.getColumnModel().getColumn(col).getWidth()/2;

							//Y coordinate of the check box centre
							rowPoint = table.getRowHeight();
							for(int i=0;i<row ;i++)
							{
								rowPoint = rowPoint + table.getRowHeight();
							}
							rowPoint = rowPoint - table.getRowHeight()/2;

							if(col==mailColum)
							{
								if(e.getX() >= columPoint -5 && e.getX() <= columPoint +5 && 
										e.getY() >= rowPoint-5 && e.getY() <= rowPoint+5)
								{
									// A classify row's check box sets or clears the option on its
									// displayed children through selectSubAllOrClear.
									selectSubAllOrClear(obj,COLUMN_MAIL);
								}
							}
							else if(col==SMSColum)
							{
								if(e.getX() >= columPoint -5 && e.getX() <= columPoint +5 && 
										e.getY() >= rowPoint-5 && e.getY() <= rowPoint+5)
								{
									selectSubAllOrClear(obj,COLUMN_SMS);
								}
							}
							else if(col==SNMPColum)
							{
								if(e.getX() >= columPoint -5 && e.getX() <= columPoint +5 && 
										e.getY() >= rowPoint-5 && e.getY() <= rowPoint+5)
								{
									selectSubAllOrClear(obj,COLUMN_SNMP);
								}
							}		

						}//else	
						// Repaints after any press in an option column, whether or not it hit a
						// check box, so header boxes reflect changed child flags.
						table.repaint();
						table.getTableHeader().repaint();
					}
				}	
			}//if(source == table)
			else if(source == table.getTableHeader())
			{
				if(table.getTableHeader().isEnabled()==false)
				{
					return;
				}
				col = table.columnAtPoint(point);

				if(col != -1)
				{
					//X coordinate of the header column centre
					for(int i=0;i<col;i++)
					{
						columPoint = columPoint + table.getColumnModel().getColumn(i).getWidth();
					}	
					// Centre x of the pressed header column, summed the same way as for table
					// cells.
					columPoint = columPoint + table.getColumnModel().getColumn(col).getWidth()/2;

					//Only the check box columns react to a press
					if(col==mailColum || col==SMSColum || col==SNMPColum)
					{	
						//A column this narrow shows only the check box, so any press toggles it
						if(table.getColumnModel().getColumn(col).getWidth()==10)
						{
							if(col==mailColum)
							{
								selectAllOrClear(COLUMN_MAIL);
							}
							else if (col==SMSColum)
							{
								selectAllOrClear(COLUMN_SMS);
							}
							else if (col==SNMPColum)
							{
								selectAllOrClear(COLUMN_SNMP);
							}
						}
						else
						{
							//The check box is drawn left of the header text
							if(col==mailColum)
							{
								// The header check box sits left of the centre: with centre 310, x
								// must lie in 297..307 and y in 5..15 from the header's top.
								if(e.getX() >= columPoint -13 && e.getX() <= columPoint -3 && 
										e.getY() >= 5 && e.getY() <= 15)
								{
									selectAllOrClear(COLUMN_MAIL);
								}
							}
							else if(col==SMSColum)
							{
								if(e.getX() >= columPoint -13 && e.getX() <= columPoint -3 && 
										e.getY() >= 5 && e.getY() <= 15)
								{
									selectAllOrClear(COLUMN_SMS);
								}
							}
							else if(col==SNMPColum)
							{
								// The SNMP box is tested further left: with centre 310, x must lie
								// in 290..300.
								if(e.getX() >= columPoint -20 && e.getX() <= columPoint -10 && 
										e.getY() >= 5 && e.getY() <= 15)
								{
									selectAllOrClear(COLUMN_SNMP);
								}
							}		

						}
					}//if(col==mailColum || col==SMSColum || col==SNMPColum)
					else
					{
						return;
					}
				}
				else
				{
					return;
				}

				// Redraws the header so its check boxes show the new column state.
				table.getTableHeader().repaint();
			}//else if(source == table.getTableHeader())

		}

		/**
		 * Collapses or expands a classify node by removing or inserting the rows of its displayed children.
		 */
		private void changeClassifyModel(LogConfTableObject confObj, int row)
		{
			if(confObj.isClassifyNode()==true)
			{
				Vector<LogConfTableObject> vecObj = confObj.getChildVec();
				LogConfTableObject conf = null;
				DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
				//Collapse: remove the child rows
				if(confObj.isExpended())
				{
					for(int i=0;i<vecObj.size();i++)
					{
						conf = vecObj.get(i);
						if(conf.isDisplay())
						{
							// Pre-increment then decrement always removes the row just below the
							// node, leaving row at the node: a node at row 3 with two displayed
							// children loses row 4 twice. This relies on the displayed children
							// sitting directly below the node.
							tableModel.removeRow(++row);
							--row;
						}	
					}
					confObj.setExpend(false);
					table.repaint();
				}
				//Expand: insert the child rows below the node
				else
				{
					for(int i=0;i<vecObj.size();i++)
					{
						conf = vecObj.get(i);
						if(conf.isDisplay())
						{
							// Displayed children are inserted in vector order right below the
							// node, so a node at row 3 with two displayed children gets them at
							// rows 4 and 5; hidden children are skipped, matching the collapse
							// branch.
							tableModel.insertRow(++row, new Object[]{vecObj.get(i)});
						}	
					}
					confObj.setExpend(true);
					table.repaint();
				}

			}	
		}
		
		public void mouseClicked(MouseEvent e)
		{
			Object obj = e.getSource();
			Point point = e.getPoint();

			int row = table.rowAtPoint(point);
			// rowAtPoint returns -1 below the last row; returning here avoids reading a cell that
			// does not exist.
			if(row == -1)
			{
				return;
			}
			LogConfTableObject confObj = (LogConfTableObject) table.getValueAt(row,COLUMN_LOG_ID);
			//Double click on a classify node toggles it
			if(obj==table && e.getClickCount() == 2)
			{
				if(confObj.isClassifyNode()==true)
				{
					changeClassifyModel(confObj, row);
				}	

			}
			else if(obj==table && e.getClickCount() == 1 )
			{
				//Single click on the expand icon area toggles it
				if(e.getX() > 0 && e.getX() <= 16)
				{
					if(confObj.isClassifyNode()==true)
					{
						changeClassifyModel(confObj, row);
					}	
				}

			}

		}
	}

	/**
	 * Calls methods on isSupport directly, so it must not be null. Supported options are packed
	 * from column 2 in the order mail, SMS, SNMP, and unsupported ones get -1; for example, with
	 * only SMS and SNMP, mail is -1, SMS 2 and SNMP 3.
	 */
	public void setSupportAble(LvEventDllMsgSupportable isSupport)
	{
		if(isSupport.isSupportMail())
		{
			mailColum = 2;
			if(isSupport.isSupportSMS())
			{
				SMSColum = 3;
				if(isSupport.isSupportSNMP())
				{
					SNMPColum = 4;
				}
				else
				{
					SNMPColum = -1;
				}
			}
			else
			{
				SMSColum = -1;
				if(isSupport.isSupportSNMP())
				{
					SNMPColum = 3;		
				}
				else
				{
					SNMPColum = -1;
				}

			}
		}
		else
		{
			mailColum = -1;
			if(isSupport.isSupportSMS())
			{
				SMSColum = 2;
				if(isSupport.isSupportSNMP())
				{
					SNMPColum = 3;
				}
				else
				{
					SNMPColum = -1;
				}
			}
			else
			{
				SMSColum = -1;
				if(isSupport.isSupportSNMP())
				{
					SNMPColum = 2;		
				}
				else
				{
					SNMPColum = -1;
				}

			}
		}
	}
}
