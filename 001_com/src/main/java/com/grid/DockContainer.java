package com.grid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JPanel;

import com.grid.util.UiUtils;

/**
 * DockContainer holds one component under a title bar so that it can be docked.
 * DockContainer has the following properties:
 * 1. It has a title bar with icon and close button. 
 * 2. It can be docked and undocked from the container. It also can be closed and restored.
 * 3. You can specify where this container will be docked.
 * @see com.grid.MultiPaneBase
 */
public class DockContainer extends JPanel implements PropertyChangeListener
{

	/**
	 * This is the only kind that setToolTipText accepts.
	 */
	public static final int CLOSE_BUTTON = 0;

	boolean _isVertical;
	
	/** the title bar of the container */
	DockTitleBar _titleBar;
	/** the component inside container */
	Component _comp;
	
	boolean _isAutoArrange = false;
	
	/** if the container is closed */
	boolean _isClosed; 
	/** if the container was in a floating frame when closed */
	boolean _wasFloating;
	/** the location before closed */
	Point _prevLocation;
	/** the size of the floating frame before closed */
	Dimension _prevSize;
	/** component on the left side of split pane */
	Component _prevLeft;	
	/** component on the right side of split pane */
	Component _prevRight;	
	/** weight in the split pane before closed */
	float _prevWeight;	
	
	/** The dock preference: on anywhere */
	public static final int DOCK_ANYWHERE = 0;
	/** The dock preference: first in the split pane */
	public static final int DOCK_FIRST = 1;
	/** The dock preference: last in the split pane */
	public static final int DOCK_LAST = 2;
	
	/** specific the docking preference */
	int _dockPref = DOCK_ANYWHERE;
	
	/**
	 * construct the container with specific component and component's title
	 * @param comp
	 * @param title
	 */
	public DockContainer(Component comp,String title)
	{
		this(comp,title,false);
	}
	/**
	 * construct the container with specific component, component's title and if container is vertical
	 * @param comp
	 * @param title
	 */
	public DockContainer(Component comp,String title,boolean vertical)
	{
		// Without an icon or colours, the title bar starts in its no-focus colours.
		this(comp,title,null,DockTitleBar.NO_FUCOS_STARTING_COLOR,DockTitleBar.NO_FUCOS_ENDING_COLOR,vertical);
	}
	/**
	 * construct the container with specific component, component's title and icon
	 * @param comp
	 * @param title
	 * @param icon
	 */
	public DockContainer(Component comp,String title,Icon icon,boolean vertical)
	{
		this(comp,title,icon,DockTitleBar.NO_FUCOS_STARTING_COLOR,DockTitleBar.NO_FUCOS_ENDING_COLOR,vertical);
	}		
	/**
	 * construct the container with specific component, component's title, icon and title colors
	 * @param comp
	 * @param title
	 * @param icon
	 * @param startColor
	 * @param endColor
	 * @param vertical
	 */	
	DockContainer(Component comp,String title,Icon icon,Color startColor,Color endColor,boolean vertical)
	{
		_comp = comp;
		this.setLayout(new BorderLayout());
		_titleBar = new DockTitleBar(this,title,icon,startColor,endColor,vertical);
		_titleBar.addActionListener(new CloseButtonListener(this));
		
		_isVertical = vertical;
		// A vertical container puts its title bar on the west side. A horizontal one puts it at
		// the top.
		if(vertical)
			add(_titleBar,BorderLayout.WEST);
		else
			add(_titleBar,BorderLayout.NORTH);		
				
		add(_comp,BorderLayout.CENTER);
	}

	/**
	 * set component in the dock container
	 * @param comp
	 */
	public void setComponent(Component comp)
	{
		// The old component is removed only if it is still a child. Otherwise only the field is
		// replaced.
		if(_comp!=null){
			Component[] comps = this.getComponents();
			for(int i=0;i<comps.length; i++)
				if(comps[i] == _comp)
					this.remove(_comp);
		}
		_comp = comp;
		
		this.add(comp,BorderLayout.CENTER);
	}

	/**
	 * forget the split pane the container was docked in
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Any property change drops the cached split pane, so the next close reads it from the
		// current parent.
		_titleBar._splitPaneWhenDocked = null;
	}

	/**
	 * get the component inside the container
	 * @return
	 */
	public Component getComponent(){
		return _comp;
	}
	
	/**
	 * get the title bar's reference
	 * @return
	 */
	public TitledPanel getTitleBar(){
		return _titleBar;
	}
	
	/**
	 * set the colors of the title bar.
	 * @param startColorFocused
	 * @param endColorFocused
	 * @param startColorNoFocus
	 * @param endColorNoFocus
	 */
	public void setTitleBarColors(Color startColorFocused,Color endColorFocused,
			Color startColorNoFocus,Color endColorNoFocus)
	{
		_titleBar.setColors(startColorFocused,endColorFocused,startColorNoFocus,endColorNoFocus);
	}
	/**
	 * set the dock preference.
	 * @see #DOCK_ANYWHERE
	 * @see #DOCK_FIRST
	 * @see #DOCK_LAST
	 * @param pref
	 */
	public void setDockPreference(int pref){
		_dockPref = pref;
	}
	/**
	 * get the dock preference
	 * @return
	 */
	public int getDockPreference(){
		return _dockPref;
	}
	/**
	 * Resize the floating frame.
	 * @param dim
	 */
	public void setFloatingFrameSize(Dimension dim){
		FloatingFrame w = _titleBar._floatingWindow;
		if(w==null)
			return;
		w = _titleBar._floatingWindow;
		// A null size falls back to the size saved at the last floating close.
		w.setSize(dim==null?_prevSize:dim);
	}
	/**
	 * get the floating frame size
	 * @return
	 */
	public Dimension getFloatingFrameSize(){
		FloatingFrame w = _titleBar._floatingWindow;
		if(w==null)
			return null;
		w = _titleBar._floatingWindow;
		return w.getSize();
	}	
	/**
	 * if the container is in the floating window
	 */
	public boolean isFloating(){
		return _titleBar.isFloating();
	}
	
	/**
	 * set if the container is dockable
	 * @param b
	 */
	public void setDockable(boolean b){
		_titleBar.setDockable(b);
	}
	/**
	 * check if the container is dockable
	 * @return
	 */
	public boolean isDockable(){
		return _titleBar.isDockable();
	}
	
	/**
	 * undock and close this component
	 */
	public void close(){
		closeInternal(true);
	}
	/**
	 * close the component and remember where it was
	 * @param dispatch whether to also take it out of its split pane or floating window
	 */
	void closeInternal(boolean dispatch)
	{
		DockingEvent evt = new DockingEvent(this,DockingEvent.COMPONENT_HIDDEN,this.getBounds());
		// The frame is refreshed on every close, so the title bar uses the current parent frame.
		_titleBar._frame = UiUtils.getParentFrame(this);
		_wasFloating = _titleBar.isFloating();
		// A floating container saves only its window location and size. Split-pane neighbours and
		// weight keep their older values.
		if (_wasFloating)
		{
			_prevLocation = _titleBar._floatingWindow.getLocationOnScreen();
			_prevSize = getFloatingFrameSize();
			// When dispatch is false, only the state is recorded and the window stays as it is.
			if(dispatch)
				_titleBar.hideFloatingWindow();
			_isClosed = true;
			processEvent(evt);
			return;
		}
		MultiPaneBase split = _titleBar._splitPaneWhenDocked;
		if (split == null)
		{
			// With no cached split pane, the parent must be a MultiPaneBase or this cast
			// throws ClassCastException.
			split = (MultiPaneBase) getParent();
			_titleBar._splitPaneWhenDocked = split;
		}
		// Location, weight and neighbours are read before removePane, because removal changes all
		// of them.
		_prevLocation = getLocationOnScreen();
		_prevWeight = split.getCurrentWeight(this);
		_prevLeft = split.getPrevious(this);
		_prevRight = split.getNext(this);
		if(dispatch){
			split.removePane(this);
		}
		_isClosed = true;
		processEvent(evt);
	}

	/**
	 * restore a closed component to where it was.
	 */
	public boolean restore()
	{
		return restore(null,null);
	}

	/**
	 * restore a closed component to the location
	 * @param point
	 * @return
	 */
	public boolean restore(Point point,Dimension dim){
		// Restoring an open container does nothing and returns false.
		if(!_isClosed)
			return false;		
		if(point==null)
			point = _prevLocation;
		// A null point or size falls back to what close saved. _prevSize is set only by a floating
		// close, so it can still be null.
		dim = dim==null?_prevSize:dim;
		setVisible(true);

		if (_wasFloating)
		{
			// The floating path returns before the restore event is built, so no COMPONENT_DOCKED
			// event is sent for it.
			_titleBar.doFloat(point,dim,true,false,false);
			_titleBar.setFocus(true);
			_isClosed = false;
			return true;
		}
		DockingEvent evt = new DockingEvent(this,DockingEvent.COMPONENT_DOCKED,this.getBounds());

		_titleBar.hideFloatingWindow();
		_titleBar.resetState();

		MultiPaneBase split = _titleBar._splitPaneWhenDocked;
		if(split==null)
		{
			// With no remembered split pane, the container floats at the point instead of docking.
			_titleBar.doFloat(point,true,false,false);
			return true;
		}
		// A neighbour that is not a DockContainer is used as the anchor directly. A DockContainer
		// neighbour is used only if it is still among the panes, since it may have been closed or
		// moved.
		if (_prevLeft != null && _prevLeft instanceof DockContainer==false)
		{
			split.addPaneAfter(this,_prevLeft,_prevWeight);
		}
		else if (_prevRight != null && _prevRight instanceof DockContainer == false)
		{
			split.addPaneBefore(this,_prevRight,_prevWeight);
		}
		else
		{
			Component[] comps = split.getPanes();
			boolean added = false;
			for  (int i = 0; i < comps.length; i++)
			{
				if (comps[i] == _prevLeft)
				{
					split.addPaneAfter(this,_prevLeft,_prevWeight);
					added = true;
					break;
				}
				if (comps[i] == _prevRight)
				{
					split.addPaneBefore(this,_prevRight,_prevWeight);
					added = true;
					break;
				}
			}
			// When neither neighbour is still present, the dock preference decides the position.
			if (added == false)
			{
				int pref = getDockPreference();
				if (pref == DOCK_FIRST)
					split.addFirst(this);
				else if (pref == DOCK_LAST)
					split.addLast(this);
				else
					split.addPane(this);
			}
		}
		split.revalidate();
		split.repaint();

		// The restore event is sent only after the pane is back and laid out, so listeners see the
		// final bounds.
		processEvent(evt);
		_titleBar.setFocus(true);

		_isClosed = false;
		return true;
	}

	/**
	 * processing the focus listener adding
	 */
	public void addFocusListener(FocusListener l){
		// _titleBar is null until the constructor creates it, so earlier calls reach only the
		// panel.
		if(_titleBar!=null){
			_titleBar.addFocusListener(l);
		}
		super.addFocusListener(l);
	}
	/**
	 * processing the focus listener removing
	 */
	public void removeFocusListener(FocusListener l){
		if(_titleBar!=null)
			_titleBar.removeFocusListener(l);
		super.removeFocusListener(l);
	}
	public void setFrame(Frame f){
		_titleBar._frame = f;
	}
	public void doFloat(Point p,Dimension dim){
		_titleBar.doFloat(p,dim,true,false,false);
	}
	/**
	 * adding the docking listener
	 * @param l
	 */
	public synchronized void addDockingListener(ActionListener l)
	{
		_titleBar.addDockingListener(l);
	}
	/**
	 * removing the docking listener
	 * @param l
	 */
	public synchronized void removeDockingListener(ActionListener l)
	{
		_titleBar.removeDockingListener(l);
	}
	/**
	 * processing the event
	 * @param evt
	 */
	protected void processEvent(DockingEvent evt)
	{
		if(evt==null)
			return;
		_titleBar.processEvent(evt);
	}
	/**
	 * shows or hides the container together with its floating window
	 */
	public void setVisible(boolean b){
		if(_titleBar!=null)
			if(_titleBar.isFloating()){
				if(_titleBar._floatingWindow!=null)
					_titleBar._floatingWindow.setVisible(b);
			}
		super.setVisible(b);
	}
	/**
	 * set the tooltip of a title bar button, only CLOSE_BUTTON is supported
	 */
	public void setToolTipText(int kind,String s)
	{
		// Any other kind throws IllegalArgumentException.
		if(kind == CLOSE_BUTTON)
			_titleBar._closeWinBtn.setToolTipText(s);
		else
			throw new IllegalArgumentException("Unknown argument:"+kind);
	}
}
