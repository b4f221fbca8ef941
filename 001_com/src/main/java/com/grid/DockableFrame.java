/*
 * Wraps a component in a dockable container tied to a multi-pane split pane. It records the pane,
 * a weight and a first-position flag, which other classes in the package read through static
 * accessors. The constructor links the title bar to the pane. init then adds a float button to the
 * title bar and builds a dock button, giving each its own action listener. Floating relinks the
 * title bar to the pane and marks the frame closed before the superclass does the move.
 */
package com.grid;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.JPanel;

import com.grid.util.UiUtils;

public class DockableFrame extends DockContainer{
    private BorderedButton _dockBtn;
    private BorderedButton _floatBtn;
    private MultiPaneBase _associatedSplitpane;
    
    public static final int AUTO_HIDE_BUTTON=1;
    public static final int DOCK_BUTTON=2;
    
    private int _dockState;
    private float _weight;
    private boolean _isFirst;
    
    public DockableFrame(Component component,String title,MultiPaneBase spane,float weight,boolean first) {
        this(component,title,spane,weight,first,false);
    }
    public DockableFrame(Component component,String title,MultiPaneBase spane,float weight,boolean first,boolean titleVertical) {
        super(component,title,titleVertical);
        setDockable(false);
        _associatedSplitpane=spane;
        _titleBar._splitPaneWhenDocked=_associatedSplitpane;
        _weight=weight;
        _isFirst=first;
        // The frame passed to init is the parent frame found from the associated split pane.
        init(UiUtils.getParentFrame(_associatedSplitpane));
    }

    private void init(Frame frame) {
        setFrame(frame);
        DockTitleBar tb=_titleBar;
        // The close button's tooltip can be set before the new buttons exist. Each of the other
        // two calls must come after its button is created, because setToolTipText dereferences
        // that button.
        setToolTipText(0,"Close");
        JPanel btnPanel = tb.getButtonPanel();
        
        _dockBtn=new BorderedButton(UiUtils.getImage("dock.gif"));
        _dockBtn.setOpaque(false);
        // The dock button's tooltip becomes Auto Hide, and the float button's tooltip below
        // becomes Dock.
        setToolTipText(DOCK_BUTTON,"Auto Hide");
        _dockBtn.addActionListener(new DockActionListener(this));
        _floatBtn=new BorderedButton(UiUtils.getImage("float.gif"));
        _floatBtn.setOpaque(false);
        setToolTipText(AUTO_HIDE_BUTTON,"Dock");
        _floatBtn.addActionListener(new UndockActionListener(this));
        // A vertical title bar puts the float button at the top of the button panel, and a
        // horizontal one puts it at the left. The dock button is not added to the panel here.
        if(_isVertical){
            btnPanel.add(_floatBtn,BorderLayout.NORTH);
        }else{
            btnPanel.add(_floatBtn,BorderLayout.WEST);
        }
        addFocusListener(new FocusCloseListener(this));
    }
    /**
     * set the tool tip of a title bar button
     * @param btnType  0 for the close button, AUTO_HIDE_BUTTON for the float button, DOCK_BUTTON for the dock button
     * @param toolTip
     */
    @Override
    public void setToolTipText(int btnType,String toolTip) {
        if(btnType==0){
            _titleBar._closeWinBtn.setToolTipText(toolTip);
        }else if(btnType==AUTO_HIDE_BUTTON){
            _floatBtn.setToolTipText(toolTip);
        }else if(btnType==DOCK_BUTTON){
            _dockBtn.setToolTipText(toolTip);
        }else{
            throw new IllegalArgumentException("Unknown argument:" + btnType);
        }
    }

    @Override
    public void doFloat(Point startPoint,Dimension endDimension){
        _titleBar._splitPaneWhenDocked=_associatedSplitpane;
        _isClosed=true;
        super.doFloat(startPoint,endDimension);
    }
    
    static BorderedButton getDockBtn(DockableFrame df){return df._dockBtn;}
    static BorderedButton getFloatBtn(DockableFrame df){return df._floatBtn;}
    /**
     * Returns the value that was just stored.
     */
    static int setDockState(DockableFrame df,int dockState){return df._dockState=dockState;}
    
    static MultiPaneBase getAssociatedSplitpane(DockableFrame df){return df._associatedSplitpane;}
    static boolean isFirst(DockableFrame df){return df._isFirst;}
    static float getWeight(DockableFrame df){return df._weight;}
    static int getDockState(DockableFrame df){return df._dockState;}

}
