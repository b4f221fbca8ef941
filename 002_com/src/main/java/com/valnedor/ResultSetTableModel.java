/*
 * Shows a scrollable JDBC result set as a Swing table model. The constructors either load a
 * driver, connect through DriverManager and run a query on a scroll-insensitive statement, or take
 * a result set built elsewhere. After that, initialize reads the metadata and counts rows by
 * moving to the last row. Cell reads and writes first map the view row through the optional
 * sortedRows permutation built by setSortByColumn, then move the cursor with absolute(). Column
 * titles come from the JDBC label, which can be replaced by per-index names or by a label-keyed
 * map.
 */
package com.valnedor;

import com.app.cache.IntHashMap;
import com.app.cache.UiUtil;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import javax.swing.event.TableModelEvent;

public class ResultSetTableModel extends DataTableModel
{
	ResultSet resultSet;
	ResultSetMetaData metaData;
	int columnCount;
	int rowCount;
	int[] sortedRows = null;
	IntHashMap columnNames;
	Map columnNameMap;

	Connection connection;

	/**
	 * Class.forName loads the driver so it can register with DriverManager. The statement must be
	 * scrollable because initialize calls last() and fetchValue jumps with absolute().
	 */
	public ResultSetTableModel(String dbDriver, String dataSourceUrl,
							   String sqlQuery) throws ClassNotFoundException, SQLException
	{
		Class.forName(dbDriver);
		connection = DriverManager.getConnection(dataSourceUrl);
		connection.setAutoCommit(true);
		if (connection == null)
		{
			throw new IllegalStateException("Connection already closed.");
		}
		Statement stmt = connection.createStatement(
				ResultSet.TYPE_SCROLL_INSENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
		ResultSet rs = stmt.executeQuery(sqlQuery);
		initialize(rs);
	}

	/**
	 * Works like the URL-only constructor, but passes user and password to getConnection.
	 */
	public ResultSetTableModel(String dbDriver, String dataSourceUrl,
							   String user, String password, String sqlQuery) throws ClassNotFoundException, SQLException
	{
		Class.forName(dbDriver);
		connection = DriverManager.getConnection(dataSourceUrl, user, password);
		if (connection == null)
		{
			throw new IllegalStateException("Connection already closed.");
		}
		Statement stmt = connection.createStatement(
				ResultSet.TYPE_SCROLL_INSENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
		ResultSet rs = stmt.executeQuery(sqlQuery);
		initialize(rs);
	}

	/**
	 * The connection field stays null here, so close only closes the statement behind this result
	 * set.
	 */
	public ResultSetTableModel(ResultSet resultSet) throws SQLException
	{
		initialize(resultSet);
	}

	/**
	 * After last(), getRow() gives the number of the final row: for 25 rows, the cursor sits on
	 * row 25 and rowCount is 25. On an empty result, last() returns false and getRow() gives 0.
	 * The count is fixed from here on.
	 */
	private void initialize(ResultSet resultSet) throws SQLException
	{
		this.resultSet = resultSet;
		metaData = this.resultSet.getMetaData();
		columnCount = metaData.getColumnCount();
		this.resultSet.last();
		rowCount = this.resultSet.getRow();
	}

	/**
	 * Errors while closing the connection are dropped. Nulling the field makes a repeated close
	 * skip that step, and the statement that produced resultSet is closed afterwards.
	 */
	public void close()
	{
		try
		{
			if (connection != null)
			{
				connection.close();
			}
		}
		catch (Exception e)
		{
		}
		connection = null;
		try
		{
			resultSet.getStatement().close();
		}
		catch (SQLException e)
		{
			// ignore 
		}
	}

	@Override
	protected void finalize()
	{
		close();
	}

	@Override
	public int getColumnCount()
	{
		return columnCount;
	}

	@Override
	public int getRowCount()
	{
		return rowCount;
	}

	/**
	 * JDBC columns are one-based, hence c + 1. Once any per-index name has been set, the label map
	 * is never consulted, even for columns without such a name. On SQLException, the error text
	 * becomes the header.
	 */
	@Override
	public String getColumnName(int c)
	{
		try
		{
			String s = metaData.getColumnLabel(c + 1);
			if (columnNames != null)
			{
				String locName = (String) columnNames.get(c);
				if (locName != null)
				{
					s = locName;
				}
				return s;
			}
			if (columnNameMap == null)
				return s;
			String keyName = (String) columnNameMap.get(s);
			if (keyName != null)
				s = keyName;
			return s;
		}
		catch (SQLException sqle)
		{
			return sqle.toString();
		}
	}

	/**
	 * Column is the zero-based view index, and the map is created on first use.
	 */
	public void setColumnName(int column, String name)
	{
		if (columnNames == null)
			columnNames = new IntHashMap();
		columnNames.put(column, name);
	}

	/**
	 * Keys are JDBC column labels. The map is only used while no per-index name has been set.
	 */
	public void setColumnNameMap(Map columnNameMap)
	{
		this.columnNameMap = columnNameMap;
	}

	/**
	 * Maps the SQL type to the Java class that renderers will see. Types not listed, or a metadata
	 * error, fall back to the superclass answer.
	 */
	@Override
	public Class getColumnClass(int c)
	{
		try
		{
			ResultSetMetaData meta = resultSet.getMetaData();
			if (meta == null)
				return null;
			switch (meta.getColumnType(c + 1))
			{
				case Types.BIGINT:
					return Long.class;
				case Types.BINARY:
					return byte[].class;
				case Types.BIT:
					return Boolean.class;
				case Types.BLOB:
					return Blob.class;
				case Types.CHAR:
					return String.class;
				case Types.CLOB:
					return Clob.class;
				case Types.DATE:
					return Date.class;
				case Types.DECIMAL:
					return BigDecimal.class;
				case Types.DOUBLE:
					return Double.class;
				case Types.FLOAT:
					return Float.class;
				case Types.INTEGER:
					return Integer.class;
				case Types.JAVA_OBJECT:
					return Object.class;
				case Types.OTHER:
					return Object.class;
				case Types.NUMERIC:
					return Number.class;
				case Types.REAL:
					return Float.class;
				case Types.REF:
					return Ref.class;
				case Types.SMALLINT:
					return Short.class;
				case Types.STRUCT:
					return Struct.class;
				case Types.TIME:
					return Time.class;
				case Types.TIMESTAMP:
					return Timestamp.class;
				case Types.TINYINT:
					return Byte.class;
				case Types.VARBINARY:
					return byte[].class;
				case Types.VARCHAR:
					return String.class;
				case Types.LONGVARCHAR:
					return String.class;
				case Types.LONGVARBINARY:
					return byte[].class;
				default:
					return super.getColumnClass(c);
			}
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
			return super.getColumnClass(c);
		}
	}

	/**
	 * Once a sort has run, r is a view row and sortedRows[r] is the matching result set row.
	 */
	@Override
	public Object getValueAt(int r, int c)
	{
		if (sortedRows != null)
		{
			r = sortedRows[r];
		}
		return fetchValue(r, c);
	}

	/**
	 * Moves the cursor on every call, because rows are never cached. An SQLException comes back as
	 * its text, shown as the cell value.
	 */
	private Object fetchValue(int r, int c)
	{
		try
		{
			resultSet.absolute(r + 1);
			Object obj = resultSet.getObject(c + 1);
			if (obj != null)
				return obj;
		}
		catch (SQLException sqle)
		{
			return sqle.toString();
		}
		return null;
	}

	@Override
	public void setValueAt(Object obj, int r, int c)
	{
		if (sortedRows != null)
		{
			r = sortedRows[r];
		}
		storeValue(obj, r, c);
	}

	/**
	 * The update is attempted only when absolute() lands on a row. SQL errors are ignored, and the
	 * change event fires in every case with the already mapped row.
	 */
	private void storeValue(Object obj, int r, int c)
	{
		try
		{
			if (resultSet.absolute(r + 1))
			{
				resultSet.updateObject(c + 1, obj);
				resultSet.updateRow();
			}
		}
		catch (SQLException sqle)
		{
		}
		fireTableChanged(new TableModelEvent(this, r, r, c));
	}

	/**
	 * Reads the column in result set order, sorts a copy with UiUtil.COMPARATOR, then finds where
	 * each sorted value came from. For values [B, A, C], the sorted copy is [A, B, C] and its
	 * source rows are 1, 0, 2. Ascending gives sortedRows [1, 0, 2]; descending fills from the end
	 * and gives [2, 0, 1].
	 */
	@Override
	public void setSortByColumn(int column, boolean sortAscending)
	{
		// get all the values from the database.
		int rows = getRowCount();
		Object[] values = new Object[rows];
		Object[] sortedValues = new Object[rows];
		for (int i = 0; i < rows; ++i)
		{
			values[i] = fetchValue(i, column);
			sortedValues[i] = values[i];
		}
		Arrays.sort(sortedValues, UiUtil.COMPARATOR);

		// The array is sized once; reuse relies on rowCount never changing.
		if (sortedRows == null)
			sortedRows = new int[rows];
		// rows already placed are skipped so equal values map to distinct rows
		boolean[] taken = new boolean[rows];
		for (int i = 0; i < rows; ++i)
		{
			int row = indexOf(values, sortedValues[i], UiUtil.COMPARATOR, taken);
			if (!sortAscending)
			{
				sortedRows[rows - i - 1] = row;
			}
			else
			{
				sortedRows[i] = row;
			}
		}
		// The sort column and direction are stored in fields inherited from DataTableModel.
		this.sortAscending = sortAscending;
		this.sortColumn = column;
	}

	/**
	 * Linear search for the first row that is not yet taken and compares equal to obj; that row is
	 * marked as taken. With values [X, X], two searches for X return 0 and then 1. Returns -1 when
	 * no row is left.
	 */
	private static int indexOf(Object[] list, Object obj, Comparator c, boolean[] taken)
	{
		for (int i = 0; i < list.length; ++i)
		{
			if (taken[i])
				continue;
			int order = c.compare(obj, list[i]);
			if (order == 0)
			{
				taken[i] = true;
				return i;
			}
		}
		return -1;
	}
}
