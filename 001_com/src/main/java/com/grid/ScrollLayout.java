/*
 * Lays out each child of a container as one full-width row of fixed height, shifted up by the
 * scroll position, and sizes a vertical scroll bar in pixel units to match. The scroll position is
 * held as a fraction of the total row height in _percent. It is set either directly or by a
 * one-row step, and each layout turns it into a first row. On the first layout and after each
 * resize, the scroll bar is removed from its parent when all rows fit and added back on the east
 * side otherwise.
 */
package com.grid;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JScrollBar;

class ScrollLayout extends AbstractLayout
{
  public ScrollLayout(Container c, JScrollBar scroll, JScrollBar hscroll) {
    _parent = c ;
    _scroll = scroll ;
    // The bar's parent is captured now, while the bar is still attached, because layout later
    // removes the bar from this same container and adds it back.
    _scrollParent = scroll.getParent() ;
    _hscroll = hscroll ;
  }
  public void setScrollPercent(float percent) {
    _percent = percent ;
    // A direct percentage cancels any pending one-row step.
    _useOneRow = false ;
  }
  
  public void setScrollOneRow(boolean up) {
    _scrollOneRow = up ;
    // The step is applied on the next layout, when the visible height is known.
    _useOneRow = true ;
  }
  
  public void setRowHeight(int rh) {
    _rowHeight = rh ;
  }
  
  Container _parent ;
  JScrollBar _scroll ;
  JScrollBar _hscroll ;
  Container _scrollParent ;
  float _percent = 0.0f ;
  boolean _isFit ;
  boolean _useOneRow = false ;
  boolean _scrollOneRow ;
  Dimension _parentOldSize ;
  int _rowHeight = 25 ;
  int _scrollMax ;
  private boolean _isValidating = false ;
  private boolean _isFirst = true ;
  
  private boolean isHorizontalScrollVisible() {
    return _hscroll.getParent() != null ;
  }

  public int isRowVisible(int rowNum) {
    Insets i = _parent.getInsets();
    Dimension parentSize = _parent.getSize() ;
    int dy = parentSize.height-i.top-i.bottom;
    // Example: with 10 rows of 25 pixels, _scrollMax is 250, and a _percent of 0.4 gives 100/25 +
    // 0.1 = 4.1, so row 4 comes first; the 0.1 absorbs float error just below a whole row.
    int firstRow = (int)(_scrollMax*_percent/_rowHeight + 0.1d);
    int nRows = dy/_rowHeight;
    int lastRow = firstRow;
    if(Flags.mode == 0){
      if(rowNum <= firstRow){
        return -1;
      }
      lastRow = firstRow+nRows-1;
    }
    if(rowNum > lastRow){
      return 1;
    }
    return 0;
  }
  
  public void layoutContainer(Container c) {
    int mode = Flags.mode;
    Insets insets = _parent.getInsets();
    int x = insets.left;
    int y = insets.top ;
    Dimension parentSize = _parent.getSize() ;
    
    int nTitles = c.getComponentCount() ;
    // The scroll range is in pixels, one row height for each child, and hidden children count too.
    _scrollMax = nTitles*_rowHeight ;
    _scroll.setMaximum(_scrollMax) ;
    _scroll.setUnitIncrement(_rowHeight) ;
    _scroll.setBlockIncrement(3*_rowHeight) ;
    int dy = _parent.getSize().height-insets.top-insets.bottom;
    
    int firstRow = 0;
    if(mode == 0){
      // With no height to show rows in, layout stops before the visible amount or any bounds are
      // set.
      if(dy <= 0){
        return;
      }
      // Thumb size is the visible height, in the same pixel units as the maximum.
      _scroll.setVisibleAmount(dy) ;
      
      if(_useOneRow){
        scrollOneRow(_rowHeight,dy) ;
        _useOneRow = false ;
      }
      
      firstRow = (int)(_scrollMax*_percent/_rowHeight + 0.1d);
    }
    
    y -= firstRow*_rowHeight ;
                                  // Lay out each visible child as one row
    for(int i = 0 ; i < nTitles ; ++i){
      Component comp = c.getComponent(i) ;
      if(mode == 0 && !comp.isVisible()){
        continue;
      }
      comp.getPreferredSize() ;
      dy = _rowHeight ;
      comp.setBounds(x,y,parentSize.width,dy) ;
      y += dy+vgap ;
      if(mode != 0){
        break;
      }
    }
    
    if(mode == 0){
                                  // Show or hide the scroll bar on the first layout or after a resize
      boolean resized = _parentOldSize != null
          && (_parent.getSize().width != _parentOldSize.width
              || _parent.getSize().height != _parentOldSize.height);
      if(resized || _isFirst){
        // y plus the scrolled-off height is the bottom of the last row, so the bar is needed only
        // when rows go below the container.
        boolean fit = y + firstRow*_rowHeight <= _parent.getSize().height;
        if(fit){
          _scrollParent.remove(_scroll) ;
          // Once everything fits, the position goes back to the top so that no rows stay scrolled
          // off.
          _scroll.setValue(0);
          _percent = 0.0f ;
        }else{
          Component[] comps = _scrollParent.getComponents();
          boolean found = false;
          
          // The bar is added only when it is absent, so repeated overflowing layouts do not add it
          // twice.
          for(int i = 0; i < comps.length; i++){
            if(comps[i] == _scroll){
              found = true;
              break;
            }
          }
          
          if(!found){
            _scrollParent.add(_scroll,BorderLayout.EAST) ;
          }
        }
        _isFit = fit;
      }
      
      // The size is stored after the check, so the next layout compares against this one.
      _parentOldSize = _parent.getSize() ;
      
      // A layout run from inside the validate call below returns here after the scroll-bar check
      // and clears the flag.
      if(_isValidating){
        _isValidating = false;
        return;
      }
    }
    
    if(_isFirst){
      _isFirst = false;
      _scroll.setValue(0) ;
      
      // The flag is set before validate so that the nested layout it triggers stops early.
      _isValidating = true;
      
      ((JComponent)_scrollParent.getParent()).validate() ;
    }
  }
  
  public boolean isFit() {
    return _isFit ;
  }
  
  public void clear() {
    _percent = 0.0f ;
    // Resetting both the fraction and the bar value, then revalidating, makes the next layout
    // start at row 0.
    _scroll.setValue(0) ;
    ((JComponent)_parent).revalidate() ;
  }
  
  private void scrollOneRow(int rowHeight,int dy) {
    float incY = (float)(rowHeight*1.0/_scrollMax) ;
    int y = _scroll.getValue() ;
    
    if(Flags.mode == 0){
      if(_scrollOneRow){
        y += _rowHeight;
      }else{
        y -= _rowHeight;
      }
      // Example: a value of 240, stepping down by 25 with _scrollMax 250 and dy 100, gives 265,
      // which is clamped to 150 so the last row sits at the bottom.
      y = Math.max(0, Math.min(y, _scrollMax-dy));
    }else{
      y = _scrollOneRow ? 1 : 0;
    }
    // The new value becomes the fraction that layout reads back: 150/250 = 0.6 gives first row 6.
    _percent = (float)(y*1.0/_scrollMax) ;
    _scroll.setValue(y) ;
  }
}
