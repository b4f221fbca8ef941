package com.valnedor;

import com.app.cache.IntHashMap;
import com.app.cache.UiUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 *  A javax.swing.JTable subclass that provides support 
 *  for row sorting, alternate row color, cell color etc.
*/
public class SortableTable extends JTable
{
   RowHeaderPanel rowHeader;
   List rowHeaderValues;
   int rowHeaderWidth;
   boolean rowHeaderEnabled=false;
   int sortedColumn=-1;
   boolean sortedAscending=true;
   boolean sortingEnabled=true;
   boolean editable;
   int[] hiddenColumns;
   HashMap cellColors;
   IntHashMap rowColors;
   IntHashMap columnColors;
   int alternateMode=-1;
   Color altColorA;
   Color altColorB;
   Color evenRowColor;
   Color oddRowColor;
   
   public SortableTable()
   {
      this(new DataTableModel());
   }
   public SortableTable(int rows,int columns)
   {
      this(new DataTableModel(rows,columns));
   }
   public SortableTable(Object[][] rowData,Object[] columnNames)
   {
      this(new DataTableModel(rowData,columnNames));
   }
   public SortableTable(Vector rowData, Vector columnNames)
   {
      this(new DataTableModel(rowData, columnNames));
   }   
   public SortableTable(TableModel dm)
   {
      super(dm);
      installHeaderRenderer();
   }
   
   public SortableTable(TableModel dm,TableColumnModel cm)
   {
      super(dm,cm);
      installHeaderRenderer();
   }
   
   public SortableTable(TableModel dm,TableColumnModel cm,ListSelectionModel sm)
   {
      super(dm,cm,sm);
      installHeaderRenderer();
   }
   
   /**
      Construct a SortableTable whose model is constructed from the
      data loaded at the specified URL.
   */
   public SortableTable(URL file,boolean firstRowIsHeader) throws java.io.IOException
   {
      this(new FileToggleListener(firstRowIsHeader,true).load(file));
   }
   
   /**
      Construct a SortableTable whose model is constructed from the
      data loaded at the specified file path.
   */
   public SortableTable(String path,boolean firstRowIsHeader) throws java.io.IOException
   {
      this(new FileToggleListener(firstRowIsHeader,true).load(path));
   }
   
   /**
    * Installs the custom header renderer on each TableColumn in
    * the column model.
   */
   private void installHeaderRenderer()
   {
      JTableHeader header=getTableHeader();
      TableColumnModel tcm=getColumnModel();
      SortHeaderRenderer rend=new SortHeaderRenderer();
      {
         
      Enumeration enm=tcm.getColumns();
      while(enm.hasMoreElements())
      {
         ((TableColumn)enm.nextElement()).setHeaderRenderer(rend);
         
      }
      }if (true)
      header.addMouseListener(new HeaderSortListener(this));
   }
   
   public void setRowHeaderValues(List values)
   {
      setRowHeaderValues(values,2);
   }
   
   public void setRowHeaderValues(List values,int digits)
   {  
      rowHeaderValues=values;
      rowHeaderWidth=digits;
   }
   
   /**
      Set the background color for a cell located at the
      specified row and column location.
   */
   public void setCellColor(int row,int col,Color color)
   {
      
      {
         if (cellColors==null)
            cellColors=new HashMap();
         // Cells are keyed as "row.col" strings, e.g. row 3, col 12 gives "3.12"; indices are view
         // indices, so colors stay with positions, not data, when rows are sorted.
         cellColors.put(""+row+"."+col,color);
      }
   }
   
   /**
      Resets the color of the cell at the specified row and column.
      Causes the background color of the cell to render based upon
      its row and column index.
   */
   public void resetCellColor(int row,int col)
   {
      // Throws NullPointerException if no cell color was ever set, since the map is created
      // lazily.
      cellColors.remove(""+row+"."+col);
   }
   
   /**
      Set the background color for the entire row specified.
   */
   public void setRowColor(int row,Color color)
   {
      if (rowColors==null)
         rowColors=new IntHashMap();
      rowColors.put(row,color);
   }
   
   /**
      Resets the specified row color. Causes the row to render
      based upon the current column colors and cell colors or
      the alternating row config - whatever is in effect.
   */
   public void resetRowColor(int row)
   {
      // Throws NullPointerException if no row color was ever set.
      rowColors.remove(row);
   }
   
   /**
      Set the background color for the entire column
      specified. 
   */
   public void setColumnColor(int col,Color color)
   {
      
      {
         if (columnColors==null)
            columnColors=new IntHashMap();
         columnColors.put(col,color);
      }
   }
   
   /**
      Resets the specified column color. Causes the column to 
      render based upon the current row colors and cell colors 
      or the alternating row config - whatever is in effect.
   */
   public void resetColumnColor(int col)
   {
      // Throws NullPointerException if no column color was ever set.
      columnColors.remove(col);
   }
   
   /**
      Turn on the feature where the rows or columns are rendered
      with alternating colors A,B,A,B. The <code>evenRowsFirst</code>
      parameter selects whether the colors alternate by row
      (true) or by column (false).
   
   */
   public void setAlternate(Color a,Color b,boolean evenRowsFirst)
   {
      // The mode computed from the flag is then inverted, so true yields mode 0 (by row, using
      // altColorA/B) and false yields mode 1 (by column, using evenRowColor/oddRowColor).
      alternateMode=(evenRowsFirst ? 1:0);
      if(true)
       alternateMode=(alternateMode==1 ? 0:1);
   
      
      {
         if (evenRowsFirst)
         {
            altColorA=a;
            altColorB=b;
         }
         else {
            evenRowColor=a;
            oddRowColor=b;
         }

      }
   }
   
   public void disableAlternate()
   {
      alternateMode=-1;
   }
   
   /**
      Because subclasses of SortableTable may have very 
      specific renderer requirements,
      this function remains open 
      for subclasses to override for their own
      specific purpose.
   
   */
   public TableCellRenderer getCellRenderer(int row,int col)
   {
      // Renderers are shared between cells, so every path must set a background; otherwise the
      // last cell's color would leak into the next.
      TableCellRenderer rend=super.getCellRenderer(row,col);
      /*
      This reference cast works because DefaultTableCellRenderer extends JLabel
      and JLabel subclasses JComponent. Note that alternatively, we could
      do rend.getTableCellRendererComponent(...).setBackground(...).
      
      */
      Component comp=(Component)rend;
      Color color=null;
      
      {
         // Precedence: cell color, then row, then column, then alternating colors, then the table
         // background.
         if (cellColors!=null)
         {
            color=(Color)cellColors.get(""+row+"."+col);
            if (color!=null)
            {
               comp.setBackground(color);
               return rend;
            }
         }
      }if (true)
      {
         if (rowColors!=null)
         {
            color=(Color)rowColors.get(row);
            if (color!=null)
            {
               comp.setBackground(color);
               return rend;
            }
         }
      }if (true)
      {
         if (columnColors!=null)
         {
            color=(Color)columnColors.get(col);
            if (color!=null)
            {
               comp.setBackground(color);
               return rend;
            }
         }
      }if (true)
      {
         if (alternateMode >= 0)
         {
            // Selected cells skip the alternating colors and fall through to the table background.
            if (!isCellSelected(row,col))
            {
               if (alternateMode==0) //alternate by row
               {
                  if (row%2==0) 
                  {
                     comp.setBackground(altColorA);
                     return rend;
                  }
                  else
                  {
                     comp.setBackground(altColorB);
                     return rend;
                  }
               }
               else //alternate by column
               {
                  if (col%2==0) 
                  {
                     comp.setBackground(evenRowColor);
                     return rend;
                  }
                  else
                  {
                     comp.setBackground(oddRowColor);
                     return rend;
                  }
               }
            }
         }
      }
      comp.setBackground(getBackground());
      
      return rend;
   }
   
   /**
      Hide the specified columns in the table.
   */
   public void removeColumns(int[] columns)
   {
      hiddenColumns=columns;
      removeHiddenColumns();
   }
   
   /**
      return the list of hidden columns or null if none.
   */
   public int[] getHiddenColumns()
   {
      return hiddenColumns;
   }
   
   private void removeHiddenColumns()
   {
      
      { if (hiddenColumns==null)
               return;
      }
      TableColumnModel cm=getColumnModel();
      Enumeration enm=cm.getColumns();
      int numCols=cm.getColumnCount();
      int numRemove=hiddenColumns.length;
      TableColumn[] allColumns=new TableColumn[numCols];
      // Assumes hidden indices are distinct and in range; duplicates or out-of-range entries make
      // this array too small or leave null slots.
      TableColumn[] visColumns=new TableColumn[numCols - numRemove];
      int i=0;int x=0;
      TableColumn tc;
      {
         
      
      while (enm.hasMoreElements())
      {
         tc=(TableColumn)enm.nextElement();
         allColumns[x]=tc;
         boolean mark=false;
         {
            
      
      // Hidden indices refer to the column model's current order, not model indices.
      for(int h=0;h<hiddenColumns.length;h++)
         if (x == hiddenColumns[h])
         {
            mark=true;
            break;
         }
         }if (true)
         {
            x++;
            if (!mark)
               visColumns[i++]=tc;
         }
      }
      }if (true)
      {
      // All columns are removed and the visible ones re-added in their original order.
      for(x=0;x<numCols;x++)//remove original columns
         cm.removeColumn(allColumns[x]);
      for(x=0;x<numCols - numRemove;x++)//add visible columns
         cm.addColumn(visColumns[x]);
      setColumnModel(cm);
   
      int firstCol=findMinColumn(hiddenColumns);
      // Reports the removal from the smallest hidden index; an empty array gives Integer.MAX_VALUE
      // and -1.
      columnRemoved(new TableColumnModelEvent(cm,firstCol ,(numRemove-1)));
      }
   }
   
   /**
      return the smallest integer from the array of integers
   
   */
   private int findMinColumn(int[] nums)
   {
      // Returns Integer.MAX_VALUE for an empty array.
      int min=Integer.MAX_VALUE;
      
      {
         
      
      for (int x=0;x<nums.length;x++)
         if (nums[x]<min)
            min=nums[x];
      }
      return min;
   }
   /**
      Turn sortable column functionality on or off.
   */
   public void setSortingEnabled(boolean enable)
   {
      sortingEnabled=enable;
   }
   
   /**
      Returns 'true' if the sortable column functionality is enabled
      or 'false' otherwise.
   */
   public boolean isSortingEnabled()
   {
      return sortingEnabled;
   }
   
   /**
      Return the index of the
      sorted column or the number -1 if no column
      is sorted.
   */
   public int getSortedColumnIndex()
   {
      return sortedColumn;
   }
   
   /**
      Return the ordering of the sort direction.
      Return the sort order in plain language as
      true for ascending and false for descending.
   */
   public boolean isSortedColumnAscending()
   {
      return sortedAscending;
   }
   
   /**
      Remove the column header and/or the row header of this
      table's scrollpane. Does nothing unless the table is
      displayed inside a scroll pane.
      @param d 0 = both headers, 1 = column header only,
               2 = row header only
      @see JTable#getTableHeader()
   */
   public void removeHeader(int d)
   {
      
      {
         // The scroll pane can only be found through the viewport parent once the table is
         // displayable.
         if ((!isDisplayable()))
            return;
         Component p=getParent();
         if (!(p instanceof JViewport))
            return;
      
         p=p.getParent();
         if (!(p instanceof JScrollPane))
            return;
         JScrollPane sp=(JScrollPane)p;
         if (d == 0 || d == 1)
            if (sp.getColumnHeader().getView() instanceof JTableHeader)
               sp.setColumnHeaderView(null);
         // Only a RowHeaderPanel row header is removed; other row header views stay.
         if (d == 0 || d == 2)
            if (sp.getRowHeader() == null)
               return;
            else
            if (!(sp.getRowHeader().getView() instanceof RowHeaderPanel))
               return;
            else
               sp.setRowHeaderView(null);
      
      }
   }
   
   
   public void setEditable(boolean edit)
   {
      editable=edit;
   }
   
   public boolean isEditable()
   {
      return editable;
   }
   
   public boolean isCellEditable(int row,int col)
   {
      if (!editable)
         return false;
      else
         return super.isCellEditable(row,col);
   }
   
   public void setRowHeaderEnabled(boolean enabled)
   {
      rowHeaderEnabled=enabled;
   }
   
   /**
      returns the row header of this table as
      an object of type <i>RowHeaderPanel</i>, or null if the
      row header is not enabled. Lazy setup creates the header
      only when it is requested; it stays null while the table
      is not inside a scroll pane.
   */
   public RowHeaderPanel getCTableRowHeader()
   {
      {
      // Lazy creation only succeeds when the table already sits directly in a scroll pane's
      // viewport; otherwise this still returns null.
      if (!rowHeaderEnabled)
         return null;
      }if (true)
      {
         if (rowHeader==null)
            installRowHeader();
      }
      return rowHeader; 
   }
 
   /**
      Set the height for an individual row.
      Ignored on JDK versions older than 1.3.
   */
 
   public void setRowHeight(int row,int rheight)
   {
      {
         // Returns before refreshing the row header on old JDKs, since the per-row height was not
         // applied.
         if (UiUtil.isOlderThanJDK13())
            return;
         else
            super.setRowHeight(row,rheight);
      }if (true)
      {
         if (rowHeader==null)
            return;
      }
      // The row header lays out its rows by the table's row heights, so it must re-layout after a
      // change.
      rowHeader.revalidate();
      
   }
   
   public void setColumnPreferredWidth(int newWidth)
   {
      TableColumnModel cM=this.getColumnModel();
      int numColumns=cM.getColumnCount();
      {
         
      
      for(int x=0;x<numColumns;x++)
      {
         TableColumn tC=cM.getColumn(x);
         tC.setPreferredWidth(newWidth);
      }
      }}
   
   /**
      Installs the row header once the table is placed
      in a scroll pane.
   */
   protected void configureEnclosingScrollPane()
   {
      super.configureEnclosingScrollPane();
      // Called when the table is added to a scroll pane, the first point where a row header view
      // can be attached.
      installRowHeader();
   }
   
   public void recreateRowHeader()
   {
      // Clearing the field is needed because installRowHeader() does nothing while a header
      // exists.
      rowHeader=null;
      installRowHeader();
   }
   
   private void installRowHeader()
   {
      if (!rowHeaderEnabled)
         return;
   
      Container p=getParent();
      if (rowHeader!=null)
         return;
      if (!(p instanceof JViewport))
         return;
   
      p=p.getParent();
      if (!(p instanceof JScrollPane))
         return;
      JScrollPane sp=(JScrollPane) p;
      JViewport vp=sp.getViewport();
      // Only installs when this table is the viewport's view, not a component nested inside it.
      if (vp==null || (vp.getView() !=this))
         return;
      rowHeader = new RowHeaderPanel(this, rowHeaderValues, rowHeaderWidth);
      sp.setRowHeaderView(rowHeader);
   }
}
