/*
 * A Swing table model that reads cells straight from a scrollable JDBC ResultSet, either supplied
 * by the caller or produced by running a query on a connection the model opens. init caches the
 * metadata, column count and row count, and every later read or write repositions the cursor with
 * absolute, so the result set must not be forward-only. Once setSortByColumn has built _rowMap,
 * cell access maps view rows through it. Column names can be overridden per index or per label.
 * close releases the connection and the statement behind the result set, and finalize calls it.
 */
package com.grid;

import com.grid.util.IntMap;
import com.grid.util.UiUtils;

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
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import javax.swing.event.TableModelEvent;

public class ResultSetTableModel extends BaseTableModel {

   ResultSet _resultset;
   ResultSetMetaData _metaData;
   int _columnCount;
   int _rowCount;
   /**
    * Null until the first sort; after that, _rowMap[viewRow] is the zero-based result-set row
    * shown in that view row.
    */
   int[] _rowMap;
   /**
    * Names keyed by zero-based column index; while this map exists, _columnNameMap2 is never
    * consulted.
    */
   IntMap _columnNameMap1;
   /**
    * Names keyed by column label, used only while _columnNameMap1 is null.
    */
   Map _columnNameMap2;
   /**
    * Null when the model wraps a result set passed in by the caller.
    */
   Connection _connection;


   public ResultSetTableModel(String driverClassName, String url, String sql) throws ClassNotFoundException, SQLException {
      this._rowMap = null;
      // Loading the driver class lets it register with DriverManager before getConnection is
      // called.
      Class.forName(driverClassName);
      this._connection = DriverManager.getConnection(url);
      this._connection.setAutoCommit(true);
      Connection conn = this._connection;
      if(Flags.flag == 0 && conn == null) {
         throw new IllegalStateException("Connection already closed.");
      } else {
         // The scroll-insensitive type is what allows last() in init and absolute() on every cell
         // access.
         Statement stmt = this._connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
         ResultSet rset = stmt.executeQuery(sql);
         this.init(rset);
      }
   }

   public ResultSetTableModel(String driverClassName, String url, String userName, String password, String sql) throws ClassNotFoundException, SQLException {
      this._rowMap = null;
      Class.forName(driverClassName);
      // Same as the first constructor but with credentials; auto-commit is left at the driver
      // default here.
      this._connection = DriverManager.getConnection(url, userName, password);
      Connection conn = this._connection;
      if(Flags.flag == 0 && conn == null) {
         throw new IllegalStateException("Connection already closed.");
      } else {
         Statement stmt = this._connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
         ResultSet rset = stmt.executeQuery(sql);
         this.init(rset);
      }
   }

   public ResultSetTableModel(ResultSet rset) throws SQLException {
      this._rowMap = null;
      // The caller's result set must be scrollable, and closing the model closes the statement
      // that produced it.
      this.init(rset);
   }

   private void init(ResultSet rset) throws SQLException {
      this._resultset = rset;
      this._metaData = this._resultset.getMetaData();
      this._columnCount = this._metaData.getColumnCount();
      // Calling last() and then getRow() yields the row count: with 3 rows the cursor sits on row
      // 3, and an empty result set leaves getRow at 0. The count never changes after this.
      this._resultset.last();
      this._rowCount = this._resultset.getRow();
   }

   public void close() {
      try {
         // Any error from closing the connection is ignored, so the statement below is still
         // closed.
         if(Flags.flag != 0 || this._connection != null) {
            this._connection.close();
         }
      } catch (Exception e) {
         ;
      }

      this._connection = null;

      try {
         // When _connection is null, as for a wrapped result set, only this step does anything.
         Statement statement = this._resultset.getStatement();
         statement.close();
      } catch (SQLException e) {
         ;
      }

   }

   @Override
   protected void finalize() {
      this.close();
   }

   @Override
   public int getColumnCount() {
      return this._columnCount;
   }

   @Override
   public int getRowCount() {
      return this._rowCount;
   }

   @Override
   public String getColumnName(int column) {
      int flag = Flags.flag;

      try {
         // Metadata columns are one-based and view columns zero-based. Example: if column 0 is
         // labelled ID and setColumnName(0, "Key") was called, the header shows Key; with no
         // overrides the label itself is returned.
         String label = this._metaData.getColumnLabel(column + 1);
         if(flag == 0) {
            if(this._columnNameMap1 != null) {
               String name = (String)this._columnNameMap1.get(column);
               if(name != null) {
                  label = name;
               }

               return label;
            }
         }

         Object mapped = this._columnNameMap2;
         if(flag == 0) {
            if(mapped == null) {
               return label;
            }

            mapped = this._columnNameMap2.get(label);
         }

         String name = (String)mapped;
         if(flag != 0) {
            return name;
         }

         if(name != null) {
            label = name;
         }

         return label;
      } catch (SQLException e) {
         // On a metadata error, the exception text is shown as the header.
         return e.toString();
      }
   }

   public void setColumnName(int col, String name) {
      if(Flags.flag == 0 && this._columnNameMap1 == null) {
         // Created on first use; from then on _columnNameMap2 is ignored for every column.
         this._columnNameMap1 = new IntMap();
      }

      this._columnNameMap1.put(col, name);
   }

   public void setColumnNameMap(Map word) {
      this._columnNameMap2 = word;
   }

   @Override
   public Class getColumnClass(int column) {
      int type;
      try {
         // The switch cases below are java.sql.Types codes from getColumnType, mapped to Java
         // classes (for example 4, INTEGER, maps to Integer). Unknown codes and metadata errors
         // fall back to the base class.
         ResultSetMetaData metaData = this._resultset.getMetaData();
         if(Flags.flag == 0 && metaData == null) {
            return null;
         }

         type = metaData.getColumnType(column + 1);
      } catch (SQLException e) {
         e.printStackTrace();
         return super.getColumnClass(column);
      }

      switch(type) {
      case -7:
         return Boolean.class;
      case -6:
         return Byte.class;
      case -5:
         return Long.class;
      case -4:
      case -3:
      case -2:
         return byte[].class;
      case -1:
      case 1:
      case 12:
         return String.class;
      case 2:
         return Number.class;
      case 3:
         return BigDecimal.class;
      case 4:
         return Integer.class;
      case 5:
         return Short.class;
      case 6:
      case 7:
         return Float.class;
      case 8:
         return Double.class;
      case 91:
         return Date.class;
      case 92:
         return Time.class;
      case 93:
         return Timestamp.class;
      case 1111:
      case 2000:
         return Object.class;
      case 2002:
         return Struct.class;
      case 2004:
         return Blob.class;
      case 2005:
         return Clob.class;
      case 2006:
         return Ref.class;
      default:
         return super.getColumnClass(column);
      }
   }

   @Override
   public Object getValueAt(int row, int column) {
      Object value = this._rowMap;
      if(Flags.flag == 0) {
         if(this._rowMap != null) {
            // Translates the view row to its result-set row once a sort has been applied.
            row = this._rowMap[row];
         }

         value = this.getResultSetValueAt(row, column);
      }

      return value;
   }

   private Object getResultSetValueAt(int row, int column) {
      try {
         // Each read repositions the single shared cursor; both indexes are made one-based for
         // JDBC.
         this._resultset.absolute(row + 1);
         Object value = this._resultset.getObject(column + 1);
         if(Flags.flag != 0) {
            return value;
         }

         if(value != null) {
            return value;
         }

         return null;
      } catch (SQLException e) {
         // On an SQL error, the exception text becomes the cell value.
         return e.toString();
      }
   }

   @Override
   public void setValueAt(Object object, int row, int column) {
      int newRow = row;
      if(Flags.flag == 0 && this._rowMap != null) {
         newRow = this._rowMap[row];
      }

      this.setResultSetValueAt(object, newRow, column);
   }

   private void setResultSetValueAt(Object object, int row, int column) {
      try {
         ResultSet rset = this._resultset;
         int index = row + 1;
         if(Flags.flag == 0) {
            // If absolute cannot reach the row, nothing is written and no event fires. An
            // SQLException from the update is ignored, and the change event still fires.
            if(!rset.absolute(index)) {
               return;
            }

            index = column + 1;
         }

         rset.updateObject(index, object);
         this._resultset.updateRow();
      } catch (SQLException e) {
         ;
      }

      // The event carries the row index passed to this method.
      this.fireTableChanged(new TableModelEvent(this, row, row, column));
   }

   @Override
   public void setSortByColumn(int c, boolean ascending) {
      // Values are read in result-set order rather than through an existing _rowMap, and a sorted
      // copy is then matched back to their rows. Example: column values [b, a, c] sort to [a, b,
      // c], giving _rowMap [1, 0, 2] ascending and [2, 0, 1] descending. Each match is a linear
      // search, so the work grows with the square of the row count.
      int flag = Flags.flag;
      int rowCount = this.getRowCount();
      Object[] value_array1 = new Object[rowCount];
      Object[] value_array2 = new Object[rowCount];

      int i = 0;
      while(true) {
         if(i < rowCount) {
            value_array1[i] = this.getResultSetValueAt(i, c);
            value_array2[i] = value_array1[i];
            ++i;
            if(flag != 0) {
               break;
            }

            continue;
         }

         Arrays.sort(value_array2, UiUtils.COMPARATOR);
         break;
      }

      if(flag != 0 || this._rowMap == null) {
         // Allocated once and then reused, which works because the row count never changes.
         this._rowMap = new int[rowCount];
      }

      // Rows already mapped are skipped so equal values still map to distinct rows.
      boolean[] used = new boolean[rowCount];
      for(i = 0; i < rowCount; ++i) {
         int index = search(value_array1, value_array2[i], UiUtils.COMPARATOR, used);
         if(flag != 0) {
            return;
         }

         if(!ascending) {
            this._rowMap[rowCount - i - 1] = index;
         } else {
            this._rowMap[i] = index;
         }
      }

      // Records the sort state in base-class fields; no table event is fired here.
      this._isAscending = ascending;
      this._column = c;
   }

   /**
    * Returns the first index whose value compares equal to elem and is not yet used, marking it
    * used, or -1 if none remains.
    */
   private static int search(Object[] values, Object elem, Comparator comparator, boolean[] used) {
      int flag = Flags.flag;
      int i = 0;
      int j;

      while(i < values.length) {
         j = comparator.compare(elem, values[i]);
         if(flag != 0) {
            return j;
         }

         if(flag != 0) {
            return j;
         }

         if(j == 0 && !used[i]) {
            used[i] = true;
            return i;
         }

         ++i;
         if(flag != 0) {
            break;
         }
      }

      return -1;
   }
}
