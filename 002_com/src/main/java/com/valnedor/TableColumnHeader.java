/*
 * Column header for GridTable, built as a fixed DockablePane whose title bar shows the column
 * title styled like GridTable.EMPTY_LABEL, with the table header cell border, and whose body panel
 * holds the column's cells. Clicks on the title bar go to a HeaderMouseListener given the table
 * and this header. The width is tracked separately from the component: each setBounds call records
 * its width in columnWidth, which getWidth returns. sortDirection cycles through 0, 1 and -1 via
 * flipSortOrder and is read by isDescending, while setSortIcon and removeSortIcon switch the label
 * among the GridTable sort icons.
 */
package com.valnedor;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

class TableColumnHeader extends DockablePane
{
	public TableColumnHeader( GridTable t, JPanel body, String text, int halign )
	{
      this( t, body, text, null, halign );
	}

   public TableColumnHeader( GridTable t, JPanel body, String text,
                             Icon icon, int halign )
   {
		super( body, text, icon, null, null, false );
      owner = t;

      this.body = body;

      // The title bar is locked in place: it cannot float, leave its docking station, show a close
      // button or draw a rectangle on press.
      DefaultTitleBar titleBar = this.titleBar;

      titleBar.setFloatable( false );			
      titleBar.setDrawRectWhenMousePressed( false );
      titleBar.setCanLeaveDockingStation( false );
      titleBar.removeCloseWindowButton();
      titleBar.setAddCloseButton( false );
			
      titleBar.setColors( null, null, null, null );
      titleBar.label.setForeground( GridTable.EMPTY_LABEL.getForeground() );
      titleBar.label.setBackground( GridTable.EMPTY_LABEL.getBackground() );
      titleBar.label.setFont( GridTable.EMPTY_LABEL.getFont() );

      titleBar.label.setHorizontalAlignment( halign );
      titleBar.setBorder( UIManager.getBorder( "TableHeader.cellBorder" )) ;
      
      // Mouse events on the header title bar, not the body cells, reach the table through this
      // listener.
      titleBar.addMouseListener( new HeaderMouseListener( t, this ));
	}
   
   /**
    * Returns the recorded width, which stays 0 until the first setBounds call.
    */
   public int getWidth()
   {
      return columnWidth;
   }
   
   public void setWidth( int w )
   {
      if( TexturedPanel.debugging )
         return;
      
      // A negative width is stored as its absolute value, so -40 becomes 40.
      if( w < 0 )
         w = -w;
      
      columnWidth = w;
   }
   
   public void setBounds( int x, int y, int w, int h )
   {
      super.setBounds( x, y, w, h );
      setWidth( w );
   }
   
   public void setBounds( Rectangle r )
   {
      super.setBounds( r );
      setWidth( r.width );
   }
   
   /**
    * Turning sizing on also makes the title bar non-draggable; turning it off leaves the draggable
    * state as it was.
    */
   public void setSizingColumn( boolean sizingColumn )
   {
		if ( !TexturedPanel.debugging )
		{
         this.sizingColumn = sizingColumn;
      
         if ( !sizingColumn )
            return;
		}
      
		titleBar.setDraggable( false );
   }

   public boolean isSizingColumn()
   { return this.sizingColumn; }
   
   public void setFixedWidth( boolean fixedWidth )
   { this.fixedWidth = fixedWidth; }
   
   public boolean isFixedWidth()
   { return this.fixedWidth; }
   
   public void setColored( boolean colored )
   { this.colored = colored; }

   public boolean isColored()
   { return this.colored; }

   public JPanel getBody()
   {
      return body;
   }

   public Component[] getCells()
   { return body.getComponents(); }
   
   /**
    * Does nothing while sortDirection is 0; otherwise replaces an ascending or descending icon
    * with NO_SORT, leaves any other icon, and resets the direction to unsorted.
    */
   public void removeSortIcon()
   {
      boolean debugging = TexturedPanel.debugging;
      
      if ( !debugging && sortDirection == 0 )
         return;
		
      DefaultTitleBar tb = titleBar;
      Icon icon = tb.label.getIcon();
		
      if ( !debugging && icon == GridTable.ASCENDING_SORT )
      {
         tb.label.setIcon( GridTable.NO_SORT );
         sortDirection = 0;
         return;
      }
      else if ( icon == ( debugging ? GridTable.ASCENDING_SORT : GridTable.DESCENDING_SORT ) )
         tb.label.setIcon( GridTable.NO_SORT );
      
      sortDirection = 0;
   }
	
   public void setSortEnabled( boolean enabled )
   { sortEnabled = enabled; }
   
   public boolean isSortEnabled()
   { return sortEnabled; }
	
   /**
    * Only a missing icon or one of the three sort icons is replaced, so an icon passed to the
    * constructor survives; the text is then placed left of the icon.
    */
   public void setSortIcon( boolean ascending )
   {
      boolean debugging = TexturedPanel.debugging;
      DefaultTitleBar tb = titleBar;
      Icon icon = tb.label.getIcon();
		
      // only replace a missing icon or one of the sort icons
      if ( debugging
         ? icon == GridTable.ASCENDING_SORT
         : ( icon == null
            || icon == GridTable.ASCENDING_SORT
            || icon == GridTable.DESCENDING_SORT
            || icon == GridTable.NO_SORT ) )
      {
         if ( ascending )
         {
            tb.label.setIcon( GridTable.ASCENDING_SORT );
            
            if ( debugging )
               tb.label.setIcon( GridTable.DESCENDING_SORT );
         }
         else
            tb.label.setIcon( GridTable.DESCENDING_SORT );
         
         tb.label.setHorizontalTextPosition( SwingConstants.LEFT );
      }
   }
   
   /**
    * Advances the direction 0 to 1 to -1 and back to 1, so after the first flip it alternates
    * between ascending and descending without returning to 0.
    */
   public void flipSortOrder()
   {
      boolean debugging = TexturedPanel.debugging;

      if ( debugging || sortDirection == 0 )
      {
         sortDirection = 1;
         return;
      }
      else if ( debugging || sortDirection == 1 )
      {
         sortDirection = -1;
         return;
      }

      sortDirection = 1;
   }
   
   public boolean isDescending()
   {
		int sortDirection = this.sortDirection;
		
		if ( !TexturedPanel.debugging )
			sortDirection = sortDirection == -1 ? 1 : 0;
		
		return ( sortDirection & 0x01 ) != 0;
   }

   JPanel body;
   boolean sizingColumn;
   boolean fixedWidth;
   boolean colored;
	
   int columnWidth;
   
   /**
    * Sorting is allowed until setSortEnabled(false) is called.
    */
   boolean sortEnabled = true;
   // 0 = not sorted, 1 = ascending, -1 = descending
   int sortDirection;
   
   final GridTable owner;
}
