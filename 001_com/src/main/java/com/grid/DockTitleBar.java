/*
 * Title bar that lets its DockContainer be focused, floated in its own window and docked back into
 * a MultiPaneBase, with most steps running only when Flags.mode is 0. A Toolkit-wide press
 * listener, registered only between addNotify and removeNotify, sets focus from where each press
 * lands and repaints the gradient when focus changes. During a drag, _splitPane and
 * _currentComponent name the target, and doDock places the panel beside it. _splitPaneWhenDocked
 * remembers that pane so doDockAfterDbClicked can restore a floated panel. Docking events go to
 * ActionListeners chained by AWTEventMulticaster, and static bridge methods give other classes in
 * the package access to the private steps.
 */
package com.grid;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

class DockTitleBar extends TitledPanel
{
    MultiPaneBase _parentSplitPane;//父分隔窗口之一
    MultiPaneBase _splitPane;//分隔窗口
    Frame _frame;
    /**
     * Pane the dragged panel is dropped beside; doDock sizes and places the panel relative to it,
     * and doFloat stores no dock pane when it equals _frame.
     */
    Component _currentComponent;
    FrameSideWindows _frameWindow;//侧边栏
    static SideWindow _indicatorWindow;
    boolean _canDock;
    boolean _isFloating;
    /**
     * Window holding the floated panel; doFloat builds it only when createWindow is true and
     * otherwise moves this one, so it must already exist for such a call.
     */
    FloatingFrame _floatingWindow;
    Cursor _oldCursor;
    boolean _isMouseDbClicked;
    boolean _isMouseDragged = false;
    boolean _isFocused = false;//控件是否有焦点
    boolean _isDockable = true;//是否可停靠
    boolean _isFloatable = true;//是否可浮动
    boolean _isDraggable = true;//是否可拖动
    /**
     * Size of the panel, recorded by prepareDrag before a drag starts.
     */
    Dimension _originalSize;
    /**
     * Result of the last removeFromPanes call; when true, doFloat stores no dock pane.
     */
    boolean _isTopInFrame = false;
    boolean _drawRectWhenMousePressed = true;
    boolean _canLeaveDockingStation = true;
    ActionListener actionListener = null;
    /**
     * Created in the constructor only when Flags.mode is 0, then registered by addNotify and
     * removed by removeNotify.
     */
    AWTEventListener _pressListener;

    public DockTitleBar(DockContainer parent, String title, boolean canClose)
    {
        this(parent, title, null, NO_FUCOS_STARTING_COLOR,
             NO_FUCOS_ENDING_COLOR, canClose);
    }
    public DockTitleBar(DockContainer parent, String title, Icon icon,
                              boolean canClose)
    {
        this(parent, title, icon, NO_FUCOS_STARTING_COLOR,
             NO_FUCOS_ENDING_COLOR, canClose);
    }
    public DockTitleBar(DockContainer f, String title)
    {
        this(f, title, false);
    }

    /**
     * The other constructors funnel here with the grey no-focus colors. With Flags.mode 0 it
     * paints the given gradient only when both colors are non-null, passing the negation of
     * canClose as the orientation flag, and installs the mouse listeners.
     */
    public DockTitleBar(DockContainer f, String title, Icon icon, Color startColor,
                       Color endColor, boolean canClose)
    {
        super(f, title, icon, canClose, true);
        int mode = Flags.mode;
        // _parentDockPanel is the source of the focus and docking events this bar raises.
        _parentDockPanel = f;

        _clabelctl.setForeground(Color.white);
        if(mode == 0)
        {
        if(startColor != null && endColor != null)
        {
            boolean isVertical = canClose;
            if(mode == 0)
            isVertical = !isVertical;
            setGradientBackground(startColor, endColor, isVertical);
        }
        addMouseListener(new DockMouseAdapter(this));
        addMouseMotionListener(new DockMouseMotionListener(this));
        // While the panel is displayable, an application-wide listener with mask 16, which is
        // AWTEvent.MOUSE_EVENT_MASK, lets presses anywhere in the application reach
        // processAppWideMouseEvent and move focus on or off this panel.
        _pressListener = new MousePressListener(this);
        }
    }

    /**
     * The Toolkit keeps a reference to the listener, so registering only while displayable and
     * removing it in removeNotify keeps an undisplayed bar from receiving application-wide
     * presses.
     */
    public void addNotify()
    {
        super.addNotify();
        Toolkit.getDefaultToolkit().addAWTEventListener(_pressListener, 16L);
    }

    public void removeNotify()
    {
        Toolkit.getDefaultToolkit().removeAWTEventListener(_pressListener);
        super.removeNotify();
    }

    static final Color FOCUS_STARTING_COLOR = new Color(0,0,101);
    static final Color FOCUS_ENDING_COLOR = new Color(200, 225, 225);
    static final Color NO_FUCOS_STARTING_COLOR = new Color(140, 140, 140);
    static final Color NO_FUCOS_ENDING_COLOR = new Color(195,195, 195);

    /**
     * Per-instance copies of the constants, replaced by setColors; setFocus reads them only when
     * focus changes, so new colors show at the next change.
     */
    Color _focusStartingColor = FOCUS_STARTING_COLOR;
    Color _focusEndingColor = FOCUS_ENDING_COLOR;
    Color _noFocusStartingColor = NO_FUCOS_STARTING_COLOR;
    Color _noFocusEndingColor = NO_FUCOS_ENDING_COLOR;

    public void setColors(Color focusStartColor, Color focusEndColor,
                          Color noFocusStartColor, Color noFocusEndColor)
    {
        _focusEndingColor = focusEndColor;
        _focusStartingColor = focusStartColor;
        _noFocusEndingColor = noFocusEndColor;
        _noFocusStartingColor = noFocusStartColor;
    }


    /**
     * The cast to MouseEvent holds because the listener is registered for MOUSE_EVENT_MASK only.
     * With Flags.mode 0, a press counts as focus when the parent is visible and either the point
     * lies inside it or the press comes from this bar's floating window.
     */
    private void processAppWideMouseEvent(AWTEvent aawtevent)
    {
        int mode = Flags.mode;
        Object source = aawtevent.getSource();
        boolean isFocused = false;
        MouseEvent mouseevent = (MouseEvent)aawtevent;
        DockTitleBar DockTitleBar = this;
        if(mode == 0)
        if(!DockTitleBar._parent.isVisible())
        isFocused = false;
        else {
            Point point = mouseevent.getPoint();
            // The press point is in the clicked component's coordinates, so it is mapped into
            // _parent's before contains tests it; for example, a press at (5,5) in a child placed
            // at (20,30) inside _parent becomes (25,35).
            Point parentPoint = SwingUtilities.convertPoint((Component)aawtevent.getSource(), point, _parent);
            DockTitleBar = this;
            if(mode == 0)
            {
            if(DockTitleBar._parent.contains(parentPoint)) {
                isFocused = true;
                if(mode == 0)
                DockTitleBar = this;
            }
            }
            if(mode == 0)
            {
            if(DockTitleBar._floatingWindow != null && source == _floatingWindow)
            isFocused = true;
            }
        }
        DockTitleBar.setFocus(isFocused);
        // Focus events are built by hand from the state just stored, so listeners hear about every
        // press, not only focus changes.
        processFocusEvent(new FocusEvent(_parentDockPanel, _isFocused ? FocusEvent.FOCUS_GAINED : FocusEvent.FOCUS_LOST));
    }

    public boolean isFocused()
    {
        return _isFocused;
    }

    /**
     * With Flags.mode 0 and a changed state, applies the focus gradient when both focus colors are
     * set, otherwise the no-focus gradient when both of those are set, then repaints; the
     * orientation flag passed is the negation of _isVertical. The state is stored even when
     * unchanged.
     */
    public void setFocus(boolean isFocused) {
        int mode = Flags.mode;
        DockTitleBar DockTitleBar = this;
        if(mode == 0) {
            if(DockTitleBar._isFocused != isFocused)
            {
                DockTitleBar titleBar;
                paint: {
                    Color color;
                    noFocus: {
                        if(isFocused) {
                            color = _focusStartingColor;
                            if(mode != 0) break noFocus;
                            if(color != null) {
                                color = _focusEndingColor;
                                if(mode != 0) break noFocus;
                                if(color != null) {
                                    Color startColor = _focusStartingColor;
                                    Color endColor = _focusEndingColor;
                                    boolean isVertical = _isVertical;
                                    if(mode == 0)
                                    isVertical = !isVertical;
                                    setGradientBackground(startColor, endColor, isVertical);
                                    if(mode == 0) {
                                        titleBar = this;
                                        break paint;
                                    }
                                }
                            }
                        }
                        titleBar = this;
                        if(mode != 0) break paint;
                        // Also reached when focusing while a focus color is null, so in that case
                        // the grey no-focus pair is painted instead.
                        color = titleBar._noFocusStartingColor;
                    }
                    if(color != null)
                    {
                        titleBar = this;
                        if(mode == 0) {
                            if(titleBar._noFocusEndingColor != null)
                            {
                                Color startColor = _noFocusStartingColor;
                                Color endColor = _noFocusEndingColor;
                                boolean isVertical = _isVertical;
                                if(mode == 0)
                                isVertical = !isVertical;
                                setGradientBackground(startColor, endColor, isVertical);
                            }
                            titleBar = this;
                        }
                    } else
                    {
                        titleBar = this;
                    }
                }
                // Repaint runs only on a change, so repeated presses inside the panel cause no
                // extra painting.
                titleBar.repaint();
            }
            DockTitleBar = this;
        }
        DockTitleBar._isFocused = isFocused;
    }

    /**
     * AWTEventMulticaster chains listeners and null is ignored; add and remove are synchronized on
     * this bar, so the chain is replaced one call at a time.
     */
    public synchronized void addDockingListener(ActionListener actionlistener)
    {
        if(actionlistener != null)
        actionListener = AWTEventMulticaster.add(actionListener, actionlistener);
    }

    public synchronized void removeDockingListener(ActionListener actionlistener)
    {
        if(actionlistener != null)
        actionListener = AWTEventMulticaster.remove(actionListener, actionlistener);
    }

    /**
     * The DockingEvent reaches the whole chain as an ActionEvent; under Flags.mode 0, nothing
     * happens when there are no listeners.
     */
    protected void processEvent(DockingEvent event)
    {
        ActionListener actionlistener = actionListener;
        int mode = Flags.mode;
        if(mode == 0) {
        if(actionlistener == null)
        return;
        actionlistener = actionListener;
        }
        actionlistener.actionPerformed(event);
    }

    /**
     * Docks a floating panel back. Returns false when no pane is remembered or docking is turned
     * off. The floating window's screen location and size are stored on the DockContainer before
     * restore is called, and _isFloating is cleared only when restore reports success.
     */
    public boolean doDockAfterDbClicked()
    {
        int mode = Flags.mode;
        Container container = this;
        if(mode == 0) {
        if(((DockTitleBar)container)._splitPaneWhenDocked == null)
        return false;
        container = this;
        }
        if(mode == 0) {
        if(!((DockTitleBar)container)._isDockable)
        return false;
        container = _parent;
        }
        DockContainer dockContainer = (DockContainer)container;
        // getLocationOnScreen throws IllegalComponentStateException unless the floating window is
        // showing, so this works only while the panel is floated.
        dockContainer._prevLocation = _floatingWindow.getLocationOnScreen();
        dockContainer._prevSize = _floatingWindow.getSize();
        boolean restored = dockContainer.restore();
        if(mode == 0) {
        if(!restored)
        return false;
        _isFloating = false;
        restored = true;
        }
        return restored;
    }

    public void doFloat(Point point, boolean createWindow, boolean removeFromPanes,
                        boolean leaveSplitPane)
    {
        // A null dimension makes the panel float at its parent's preferred size.
        doFloat(point, null, createWindow, removeFromPanes, leaveSplitPane);
    }

    /**
     * Floats the panel at point on screen. When dimension is null, the parent's preferred size is
     * used. leaveSplitPane together with removeFromPanes records whether the panel sat at the top
     * of the frame. A panel not already floating records where it was docked, unless it filled the
     * frame or was topmost, in which case _splitPaneWhenDocked becomes null. A new window is built
     * only when createWindow is true; otherwise the existing _floatingWindow is moved and must not
     * be null.
     */
    public void doFloat(Point point, Dimension dimension, boolean createWindow,
                        boolean removeFromPanes,
                        boolean leaveSplitPane)
    {
        int mode = Flags.mode;
        // The event is built before anything moves, so listeners get the bounds from before
        // floating.
        DockingEvent dockingEvent = new DockingEvent(_parentDockPanel, DockingEvent.COMPONENT_FLOATED,
                                                 getBounds());
        // Removal from the parent split pane needs leaveSplitPane, a parent pane and
        // removeFromPanes all to be true; every branch then reloads isFloating from _isFloating.
        boolean isFloating = leaveSplitPane;
        if(mode == 0) {
            DockTitleBar DockTitleBar;
            if(isFloating)
            {
                DockTitleBar = this;
                if(mode != 0)
                isFloating = DockTitleBar._isFloating;
                else
                if(DockTitleBar._parentSplitPane != null) {
                    isFloating = removeFromPanes;
                    if(mode == 0) {
                        if(isFloating)
                        _isTopInFrame = _parentSplitPane.removeFromPanes(_parent);
                        DockTitleBar = this;
                    }
                    isFloating = DockTitleBar._isFloating;
                } else
                {
                    DockTitleBar = this;
                    isFloating = DockTitleBar._isFloating;
                }
            } else
            {
                DockTitleBar = this;
                isFloating = DockTitleBar._isFloating;
            }
        }
        if(mode == 0) {
            // Only a first float records the dock pane, so floating an already floating panel
            // keeps the pane it came from.
            if(!isFloating)
            {
                DockTitleBar DockTitleBar1 = this;
                docked: {
                    if(mode == 0) {
                        if(DockTitleBar1._currentComponent != _frame)
                        {
                            DockTitleBar DockTitleBar2 = this;
                            if(mode != 0) {
                                DockTitleBar2._splitPaneWhenDocked = _parentSplitPane;
                                break docked;
                            }
                            if(!DockTitleBar2._isTopInFrame) {
                                DockTitleBar2 = this;
                                DockTitleBar2._splitPaneWhenDocked = _parentSplitPane;
                                break docked;
                            }
                        }
                        DockTitleBar1 = this;
                    }
                    DockTitleBar1._splitPaneWhenDocked = null;
                    if(mode != 0) {
                        DockTitleBar DockTitleBar3 = this;
                        DockTitleBar3._splitPaneWhenDocked = _parentSplitPane;
                    }
                }
            }
            // isFloating is reused here to hold createWindow.
            isFloating = createWindow;
        }
        if(isFloating)
        {
            _floatingWindow = new FloatingFrame(_frame);
            // Container.add takes _parent out of its old container, so this moves the panel into
            // the new window.
            _floatingWindow.add(_parent);
            DockTitleBar DockTitleBar4 = this;
            if(mode == 0) {
                DockTitleBar4._parent.setVisible(true);
                if(dimension == null)
                dimension = _parent.getPreferredSize();
                DockTitleBar4 = this;
            }
            DockTitleBar4._floatingWindow.setSize(dimension);
        }
        // Runs for new and reused windows alike, so floating again with createWindow false just
        // moves the window.
        _floatingWindow.setLocation(point);
        _isFloating = true;
        _isMouseDbClicked = true;
        // DisposeFrameTask is queued on the event dispatch thread and runs after this method
        // returns.
        refreshFloatingState();
        _floatingWindow.show();
        // The frame is asked for focus before the floating window; then the bar is highlighted,
        // and listeners are told last.
        _frame.requestFocus();
        _floatingWindow.requestFocus();
        setFocus(true);
        processEvent(dockingEvent);
    }

    /**
     * Shows the shared blue indicator line, 2 pixels thick, on the half of the target component
     * nearer the mouse. With VERTICAL_SPLIT the line spans the split pane's width and sits at the
     * target's top or bottom edge. Otherwise it spans the height at the left or right edge. For
     * example, a target 200 pixels tall with the mouse at y 120 puts the line at its bottom edge.
     */
    private void setDockingIndicator(MouseEvent mouseevent, Component component)
    {
        int mode = Flags.mode;
        Point dropPoint;
        Point mousePoint = mouseevent.getPoint();
        // The mouse point is mapped into the target's coordinates to choose the half; the line is
        // then placed in screen coordinates, because the indicator is its own window.
        dropPoint = SwingUtilities.convertPoint((Component)mouseevent.getSource(), mousePoint, component);
        Dimension targetSize = component.getSize();
        Point targetOnScreen = component.getLocationOnScreen();
        Dimension targetSize2 = component.getSize();
        Dimension indicatorSize;
        if(_splitPane.getOrientation() == MultiPaneBase.VERTICAL_SPLIT) {
            indicatorSize = new Dimension(_splitPane.getSize().width, 2);
            Point point1 = dropPoint;
            if(mode == 0)
            if(point1.y > targetSize.height / 2)
            dropPoint = new Point(targetOnScreen.x, targetOnScreen.y + targetSize2.height);
            else
            {
                point1 = new Point(targetOnScreen.x, targetOnScreen.y);
                dropPoint = point1;
            }
        } else
        {
            indicatorSize = new Dimension(2, _splitPane.getSize().height);
            Point point = dropPoint;
            if(mode == 0)
            if(point.x > targetSize.width / 2)
            dropPoint = new Point(targetOnScreen.x + targetSize2.width, targetOnScreen.y);
            else
            {
                point = new Point(targetOnScreen.x, targetOnScreen.y);
                dropPoint = point;
            }
        }
        // _indicatorWindow is static, so one indicator is shared by every DockTitleBar and created
        // lazily on first use.
        SideWindow indicator = _indicatorWindow;
        if(mode == 0) {
        if(indicator == null)
        _indicatorWindow = new SideWindow(_frame, Color.blue);
        indicator = _indicatorWindow;
        }
        if(mode == 0) {
        // The indicator is shown once and afterwards only moved, so repeated drag events
        // reposition a single window.
        if(!indicator.isVisible())
        _indicatorWindow.setVisible(true);
        _indicatorWindow.setBounds(dropPoint.x, dropPoint.y, indicatorSize.width, indicatorSize.height);
        indicator = _indicatorWindow;
        }
        indicator.repaint();
    }

    /**
     * Queues a HideIndicatorTask on the event dispatch thread, where it runs after the current
     * event finishes.
     */
    void startDragging()
    {
        SwingUtilities.invokeLater(new HideIndicatorTask(this));
    }

    /**
     * doDockAfterDbClicked refuses to dock while this is false.
     */
    public void setDockable(boolean dockable)
    {
        _isDockable = dockable;
    }

    public boolean isDockable()
    {
        return _isDockable;
    }

    /**
     * Moves the panel next to _currentComponent in _splitPane. Both must be set by a drag first,
     * and point is compared with half of _currentComponent's size, so it is expected in that
     * component's coordinates.
     */
    private void doDock(Point point)
    {
        int mode = Flags.mode;
        float weight = 1.0F;
        Component container = _parentSplitPane;
        // When the panel stays in the same split pane, its weight is kept, read while the panel is
        // still one of that pane's panes; any other target starts at weight 1.0.
        if(mode == 0) {
            if(container == _splitPane)
            weight = _parentSplitPane.getWeight(_parent);
            container = _parentSplitPane;
        }
        if(mode == 0) {
            // The panel leaves its old pane before it is added, and _isTopInFrame keeps
            // removeFromPanes' result.
            if(container != null)
            _isTopInFrame = _parentSplitPane.removeFromPanes(_parent);
            container = _currentComponent;
        }
        Dimension dimension = container.getSize();
        int i = _splitPane.getOrientation();
        if(mode == 0) {
            if(i == MultiPaneBase.VERTICAL_SPLIT) {
                // The lower half docks after the target: with a target 300 pixels tall, y 160
                // docks after it and y 150 docks before it.
                if(point.y > dimension.height / 2) {
                    _splitPane.addPaneAfter(_parent, _currentComponent, weight);
                    if(mode == 0) {
                        _splitPaneWhenDocked = _splitPane;
                        onDock(_splitPane);
                        return;
                    }
                }
                _splitPane.addPaneBefore(_parent, _currentComponent, weight);
                if(mode == 0) {
                    _splitPaneWhenDocked = _splitPane;
                    onDock(_splitPane);
                    return;
                }
            }
            i = point.x;
        }
        // Horizontal split: an x past half the width docks after the target, otherwise before it.
        if(i > dimension.width / 2)
        {
            _splitPane.addPaneAfter(_parent, _currentComponent, weight);
            if(mode != 0)
            _splitPane.addPaneBefore(_parent, _currentComponent, weight);
        } else
        {
            _splitPane.addPaneBefore(_parent, _currentComponent, weight);
        }
        // Recorded so doDockAfterDbClicked has a pane to return to after a later float.
        _splitPaneWhenDocked = _splitPane;
        onDock(_splitPane);
    }

    /**
     * Empty hook called after each dock with the split pane docked into; subclasses in the package
     * can override it.
     */
    void onDock(Container container)
    {
    }

    /**
     * Queues a FloatingDisposer on the event dispatch thread, unlike hideFloatingWindow, which
     * runs one at once.
     */
    void endDragging()
    {
        SwingUtilities.invokeLater(new FloatingDisposer(this));
    }

    /**
     * Blocks the calling thread for 100 ms; any exception, including an interruption, is
     * swallowed.
     */
    private void sleep()
    {
        try
        {
            Thread.sleep(100L);
        }
        catch(Exception exception)
        {
        }
    }

    void refreshFloatingState()
    {
        SwingUtilities.invokeLater(new DisposeFrameTask(this));
    }

    /**
     * With Flags.mode 0, builds the frame's FrameSideWindows once per bar and records the panel's
     * size before the drag.
     */
    void prepareDrag(Point point)
    {
        Point dragStart = getLocationOnScreen();
        dragStart.x += point.x;
        dragStart.y += point.y;
        DockTitleBar DockTitleBar = this;
        int mode = Flags.mode;
        if(mode == 0) {
        if(DockTitleBar._frameWindow == null)
        _frameWindow = new FrameSideWindows(_frame);
        _originalSize = _parent.getSize();
        DockTitleBar = this;
        }
        if(!DockTitleBar._drawRectWhenMousePressed)
        return;
    }

    private Point getPointRelativeToSplitPane(MultiPaneBase splitpane, Point point)
    {
        // Both locations are on screen, so their difference is this bar's offset inside the split
        // pane; for example, a bar at (300,200), a pane at (100,50) and point (10,5) give
        // (210,155).
        Point panelOnScreen = getLocationOnScreen();
        Point splitPaneOnScreen = splitpane.getLocationOnScreen();
        return new Point(panelOnScreen.x - splitPaneOnScreen.x + point.x,
                         panelOnScreen.y - splitPaneOnScreen.y + point.y);
    }

    /**
     * Finds the MultiPaneBase under a point given in this bar's coordinates. The point is moved
     * into frame coordinates, findComponentAt picks the deepest component there, and its parents
     * are walked up to the first MultiPaneBase, or null when none is found.
     */
    private MultiPaneBase getParentSplitPane(Point point)
    {
        Frame containerWindow = com.grid.util.UiUtils.getParentFrame(this);
        int mode = Flags.mode;
        Point frameOnScreen = containerWindow.getLocationOnScreen();
        Point panelOnScreen = getLocationOnScreen();
        // For example, a frame at (50,40), a bar at (150,90) and point (5,5) look up (110,55) in
        // the frame.
        Component component = containerWindow.findComponentAt(new Point(panelOnScreen.x + point.x - frameOnScreen.x,
                                                                        panelOnScreen.y + point.y - frameOnScreen.y));
        while(component != null) {
            Component component1 = component;
            if(mode == 0) {
                if(component1 instanceof MultiPaneBase)
                return (MultiPaneBase)component;
                component1 = component;
            }
            component = component1.getParent();
            if(mode != 0)
            break;
        }

        return null;
    }

    public boolean isFloating()
    {
        return _isFloating;
    }
    public void setFloatable(boolean floatable)
    {
        _isFloatable = floatable;
    }
    public boolean isFloatable()
    {
        return _isFloatable;
    }
    public void setDraggable(boolean draggable)
    {
        _isDraggable = draggable;
    }
    public boolean isDraggable()
    {
        return _isDraggable;
    }
    public boolean getDrawRectWhenMousePressed()
    {
        return _drawRectWhenMousePressed;
    }
    public void setDrawRectWhenMousePressed(boolean drawRect)
    {
        _drawRectWhenMousePressed = drawRect;
    }
    public boolean canLeaveDockingStation()
    {
        return _canLeaveDockingStation;
    }
    public void setCanLeaveDockingStation(boolean canLeave)
    {
        _canLeaveDockingStation = canLeave;
    }

    // Entry points for the listener and task classes, which cannot reach the private members directly.
    static void handleAppWideMouseEvent(DockTitleBar titleBar, AWTEvent event)
    {
        titleBar.processAppWideMouseEvent(event);
    }

    static MultiPaneBase findParentSplitPane(DockTitleBar titleBar, Point point)
    {
        return titleBar.getParentSplitPane(point);
    }

    static Point toSplitPanePoint(DockTitleBar titleBar, MultiPaneBase splitpane, Point point)
    {
        return titleBar.getPointRelativeToSplitPane(splitpane, point);
    }

    static void showDockingIndicator(DockTitleBar titleBar, MouseEvent mouseevent, Component component)
    {
        titleBar.setDockingIndicator(mouseevent, component);
    }

    static void dockAt(DockTitleBar titleBar, Point point)
    {
        titleBar.doDock(point);
    }

    static void pause(DockTitleBar titleBar)
    {
        titleBar.sleep();
    }

    /**
     * Pane to return to when docking again: set by doDock, kept or nulled by doFloat, and
     * doDockAfterDbClicked refuses to dock while it is null.
     */
    MultiPaneBase _splitPaneWhenDocked;
    DockContainer _parentDockPanel;
    int _dividerWidth = 5;
    // The press point inside this title bar, set by its mouse listener when a drag starts
    Point _initPoint;

    /**
     * Takes the panel out of its floating window at once and closes the window.
     */
    void hideFloatingWindow()
    {
        // Runs the disposer on the calling thread, so the panel is out of the window when this
        // returns.
        new FloatingDisposer(this).run();
    }

    /**
     * Clears what a drag left behind, so the next press starts afresh.
     */
    void resetState()
    {
        _isMouseDragged = false;
        _canDock = false;
        // doDock and setDockingIndicator read these fields, so after a reset they need a fresh
        // drag target.
        _splitPane = null;
        _currentComponent = null;
    }

    static void floatingWindowHidden(DockTitleBar titleBar)
    {
        // Takes the panel out of the floating window; _floatingWindow must not be null.
        titleBar._floatingWindow.remove(titleBar._parent);
    }

}
