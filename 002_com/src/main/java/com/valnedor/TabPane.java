package com.valnedor;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
   <code>TabPane</code> is a dockable pane that wraps a
   <code>JTabbedPane</code>; plugins are added to it as tabs.
*/

public class TabPane extends DockablePane
{
   /**
      Create an TabPane with the title "Title"
   */
   public TabPane()
   {
      this( "Title" );
   }
   
   /**
      Create an TabPane with  the specified title
      @param title The string to be displayed in the TabPane
   */
   public TabPane( String title )
   {
      this( title, false );
   }
   
   public TabPane( String title, boolean vertical )
   {
      this( title, null, vertical );
   }
   
   public TabPane( String title, Icon icon, boolean vertical )
   {
      super( new JTabbedPane(), title, icon, vertical );
      // Kept as a field because updateUI must reach it; it is null while the superclass is still
      // constructing.
      tabbedPane = ( JTabbedPane )getComponent();

      tabbedPane.setBorder( BorderFactory.createBevelBorder( 1 ) );
   }
   
   public void updateUI()
   {
      super.updateUI();
      
      JTabbedPane tabPane = tabbedPane;
      
      // the tabbed pane is not set yet while the superclass is constructed
      if ( !TexturedPanel.debugging && tabPane == null )
         return;
     
      tabPane.updateUI();
   }
   
   public void setTabPlacement( int tabPlacement )
   {
      tabbedPane.setTabPlacement( tabPlacement );
   }
   
   public void addPlugin( JComponent plugin, String title, Icon icon )
   {
      // Each plugin is wrapped in its own panel so it fills the tab through BorderLayout.CENTER.
      TexturedPanel p = new TexturedPanel();
      
      p.setLayout( new BorderLayout() );
      p.add( plugin, BorderLayout.CENTER );
      
      tabbedPane.addTab( title, icon, p );
   }
   
   public Dimension getPreferredSize()
   {
      // Width is fixed at 150; height follows the pane's current size, not its content.
      int width = 150;
      
      return new Dimension( width, super.getSize().height );
   }
   
   private JTabbedPane tabbedPane;
}
