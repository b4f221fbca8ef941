/*
 * A dock container whose content is a JTabbedPane, created in the constructor and read back
 * through getComponent. Each plugin component is wrapped in a GradientPanel that fills its tab,
 * and the pane asks for a fixed width of 150 pixels.
 */
package com.grid;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;

public class PluginTabPane extends DockContainer
{
  private JTabbedPane _tabbedPane ;
  
  public PluginTabPane() {
    this("Title") ;
  }
  
  public PluginTabPane(String title) {
    this(title,false) ;
  }
  
  public PluginTabPane(String title,boolean isMovable) {
    this(title,null,isMovable) ;
  }
  
  public PluginTabPane(String title, Icon icon,boolean isMovable) {
    super(new JTabbedPane(),title,icon,isMovable) ;
    // The cast holds because every constructor chains into this one, which hands a new JTabbedPane
    // to the superclass.
    _tabbedPane = (JTabbedPane)getComponent() ;
    _tabbedPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED)) ;    
  }
  
  public void updateUI() {
    super.updateUI() ;
    if(Flags.mode == 0 || _tabbedPane == null){
      // The field is still null if updateUI runs before the constructor assigns it, so that case
      // returns early.
      if(_tabbedPane == null){
        return ;
      }
    }
    _tabbedPane.updateUI() ;
  }
  
  public void setTabPlacement(int placement) {
    _tabbedPane.setTabPlacement(placement) ;
  }
 
  public void addPlugin(JComponent comp,String title,Icon icon) {
    GradientPanel panel = new GradientPanel() ;
    panel.setLayout(new BorderLayout()) ;
    panel.add(comp,BorderLayout.CENTER) ;
    _tabbedPane.addTab(title,icon,panel) ;
  }
  
  public Dimension getPreferredSize() {
    return new Dimension(150,super.getSize().height) ;
  }
}
