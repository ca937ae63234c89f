package rose;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A scroll pane with a table header of columns, each column holding a component of its own (for
 * example a tree in the first and a list in the second): the components stand side by side, each
 * as wide as its column, and follow the columns when the user resizes them in the header. The
 * last column reaches to the right edge.
 */
public class RScrollPane extends JScrollPane
{
	private static final long serialVersionUID = 1L;

	private final TableColumnModel columnModel = new DefaultTableColumnModel();
	private final JTableHeader tableHeader = new JTableHeader(columnModel);
	/**
	 * Keyed by the column's model index, not its place in the header, so a component moves with
	 * its column when the user drags the column elsewhere.
	 */
	private final Map<Integer, Component> columnComponents = new HashMap<Integer, Component>();
	private final JPanel content = new JPanel(new ColumnLayout());

	public RScrollPane()
	{
		super();
		// the viewport's background shows where no component is
		content.setOpaque(false);
		setColumnHeaderView(tableHeader);
		setViewportView(content);
		columnModel.addColumnModelListener(new TableColumnModelListener() {
			public void columnAdded(TableColumnModelEvent e)
			{
				columnsChanged();
			}

			public void columnRemoved(TableColumnModelEvent e)
			{
				columnsChanged();
			}

			public void columnMoved(TableColumnModelEvent e)
			{
				columnsChanged();
			}

			public void columnMarginChanged(ChangeEvent e)
			{
				columnsChanged();
			}

			// Selecting a column changes no widths or order, so the layout is left alone.
			public void columnSelectionChanged(ListSelectionEvent e)
			{
			}
		});
	}

	/**
	 * Adds a column with this title after the others.
	 */
	public void addColumn(String title)
	{
		// The model index is the count before adding, so the columns get 0, 1, 2, ... in order of
		// adding; setComponent takes this index.
		TableColumn column = new TableColumn(columnModel.getColumnCount());
		column.setHeaderValue(title);
		columnModel.addColumn(column);
	}

	public TableColumnModel getColumnModel()
	{
		return columnModel;
	}

	public JTableHeader getTableHeader()
	{
		return tableHeader;
	}

	/**
	 * Puts comp into the column with this (model) index, in place of the component it had.
	 */
	public void setComponent(int column, Component comp)
	{
		// The old component leaves the panel so that a column never holds two components.
		Component old = columnComponents.put(column, comp);
		if (null != old)
		{
			content.remove(old);
		}
		if (null != comp)
		{
			content.add(comp);
		}
		columnsChanged();
	}

	private void columnsChanged()
	{
		// The layout depends on the column widths, so a resize or move in the header must lay the
		// panel out again.
		content.revalidate();
		content.repaint();
		tableHeader.repaint();
	}

	/** lays the column components out side by side at the places of their columns */
	private class ColumnLayout implements LayoutManager
	{
		public void addLayoutComponent(String name, Component comp)
		{
		}

		public void removeLayoutComponent(Component comp)
		{
		}

		public Dimension preferredLayoutSize(Container parent)
		{
			int height = 0;
			for (Component comp : columnComponents.values())
			{
				height = Math.max(height, comp.getPreferredSize().height);
			}
			// As wide as the columns together, so the viewport scrolls sideways in step with the
			// header; as high as the tallest component.
			return new Dimension(columnModel.getTotalColumnWidth(), height);
		}

		public Dimension minimumLayoutSize(Container parent)
		{
			return preferredLayoutSize(parent);
		}

		public void layoutContainer(Container parent)
		{
			int x = 0;
			int count = columnModel.getColumnCount();
			for (int i = 0; i < count; i++)
			{
				TableColumn column = columnModel.getColumn(i);
				int width = column.getWidth();
				// The last column is stretched to the right edge of the panel, but never narrower
				// than its own width.
				if (i == count - 1)
				{
					width = Math.max(width, parent.getWidth() - x);
				}
				Component comp = columnComponents.get(column.getModelIndex());
				if (null != comp)
				{
					comp.setBounds(x, 0, width, parent.getHeight());
				}
				// Advances by the column's own width; the stretched width only matters for the
				// last column, after which nothing follows.
				x += column.getWidth();
			}
		}
	}
}
