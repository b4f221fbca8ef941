package com.fenbetix.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.text.View;

/**
 * UI delegate of ClosableTabbedPane: the tabs sit in one row in a viewport (TabViewport) with two
 * scroll buttons (ScrollArrowButton), every tab but the pane's fixed one has a close button, and
 * a right click on a tab opens a popup with the close actions. The static methods give the
 * layout, handlers and actions of this package access to the protected state of
 * BasicTabbedPaneUI.
 */
class ClosableTabbedPaneUI extends BasicTabbedPaneUI {
    // width added to a closable tab for its close button, and the button's size
    static final int CLOSE_WIDTH = 16;
    static final int CLOSE_SIZE = 8;

    TabViewport tabScroller;
    ScrollArrowButton scrollForward;
    ScrollArrowButton scrollBackward;
    JPopupMenu actionPopupMenu;
    JMenuItem closeItem;
    JMenuItem closeAll;
    private Action forwardAction = new ScrollForwardAction(null);
    private Action backwardAction = new ScrollBackwardAction(null);
    private TabPaneChangeListener changeListener;
    private TabContainerListener containerListener;
    private Vector htmlViews;
    // close button state: 0 = mouse not on a close button, 1 = on it, 2 = pressed on it
    private int closeState;
    // index of the tab under the mouse, -1 for none
    private int overTab = -1;
    // true while the mouse is dragged with a button held
    private boolean dragging;

    /**
     * Layout is done by ScrollTabLayout, which reaches the protected base state through the static
     * accessors at the end of this class.
     */
    protected LayoutManager createLayoutManager() {
        return new ScrollTabLayout(this, null);
    }

    protected void installComponents() {
        super.installComponents();
        tabScroller = new TabViewport(this);
        scrollForward = new ScrollArrowButton(this, EAST);
        scrollBackward = new ScrollArrowButton(this, WEST);
        ActionListener scroller = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Action action = e.getSource() == scrollForward ? forwardAction : backwardAction;
                // Each button forwards to its action with the pane as the source, so the action
                // finds the pane the same way for either button.
                action.actionPerformed(new ActionEvent(tabPane, ActionEvent.ACTION_PERFORMED, null));
            }
        };
        scrollForward.addActionListener(scroller);
        scrollBackward.addActionListener(scroller);
        // The viewport and both arrow buttons are direct children of the pane; uninstallComponents
        // removes these same three.
        tabPane.add(tabScroller);
        tabPane.add(scrollForward);
        tabPane.add(scrollBackward);

        actionPopupMenu = new JPopupMenu();
        closeItem = new JMenuItem("Close");
        // Close acts on the selected tab, with no mouse event to pass.
        closeItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ((ClosableTabbedPane) tabPane).fireCloseTabEvent((MouseEvent) null, tabPane.getSelectedIndex());
            }
        });
        JMenuItem closeOthers = new JMenuItem("Close Other Tabs");
        closeOthers.addActionListener(new TabCloseListener(this));
        closeAll = new JMenuItem("Close All Tabs");
        closeAll.addActionListener(new CloseTabsListener(this));
        actionPopupMenu.add(closeItem);
        actionPopupMenu.add(closeOthers);
        actionPopupMenu.add(closeAll);
    }

    /**
     * Removes exactly what installComponents added, before the base class removes its own
     * components.
     */
    protected void uninstallComponents() {
        tabPane.remove(tabScroller);
        tabPane.remove(scrollForward);
        tabPane.remove(scrollBackward);
        super.uninstallComponents();
    }

    protected void installListeners() {
        super.installListeners();
        // Built from the titles at install time; a tab whose title is not HTML holds null, so the
        // indices stay aligned with the tabs.
        htmlViews = createHTMLVector();
        changeListener = new TabPaneChangeListener(this);
        containerListener = new TabContainerListener(this, null);
        tabPane.addChangeListener(changeListener);
        tabPane.addContainerListener(containerListener);
        // Mouse handling sits on the tab panel, where the tabs are painted, so handlers get tab
        // panel coordinates.
        tabScroller.tabPanel.addMouseListener(new TabMouseHandler(this));
        tabScroller.tabPanel.addMouseMotionListener(new PopupMouseMotionListener(this));
    }

    protected void uninstallListeners() {
        tabPane.removeChangeListener(changeListener);
        tabPane.removeContainerListener(containerListener);
        super.uninstallListeners();
    }

    /**
     * The pane paints only the content border; the tabs are painted by the viewport's tab panel.
     */
    public void paint(Graphics g, JComponent c) {
        paintContentBorder(g, tabPane.getTabPlacement(), tabPane.getSelectedIndex());
    }

    void paintTabs(Graphics g) {
        // Painting waits until a layout has made a rectangle for every tab; right after a tab is
        // added, rects can be shorter than the tab count.
        if (tabPane.getTabCount() > 0 && rects.length >= tabPane.getTabCount()) {
            paintTabArea(g, tabPane.getTabPlacement(), tabPane.getSelectedIndex());
        }
    }

    protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect) {
        super.paintTab(g, tabPlacement, rects, tabIndex, iconRect, textRect);
        if (!isClosable(tabIndex)) {
            return;
        }
        Rectangle r = closeRect(tabIndex);
        // Red only on the hovered tab while the pointer is on its close button (state 1) or
        // pressed on it (state 2).
        g.setColor(tabIndex == overTab && closeState != 0 ? Color.RED : Color.GRAY);
        // The two diagonals of closeRect form the X.
        g.drawLine(r.x, r.y, r.x + r.width, r.y + r.height);
        g.drawLine(r.x, r.y + r.height, r.x + r.width, r.y);
    }

    protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
        int width = super.calculateTabWidth(tabPlacement, tabIndex, metrics);
        // Every tab but the fixed one is 16 pixels wider, making room for the close button.
        return isClosable(tabIndex) ? width + CLOSE_WIDTH : width;
    }

    // keeps the title clear of the close button
    protected int getTabLabelShiftX(int tabPlacement, int tabIndex, boolean isSelected) {
        int shift = super.getTabLabelShiftX(tabPlacement, tabIndex, isSelected);
        // Half the extra width: a shift of 0 becomes -8, which centres the title in the part left
        // of the button.
        return isClosable(tabIndex) ? shift - CLOSE_WIDTH / 2 : shift;
    }

    protected View getTextViewForTab(int tabIndex) {
        // Null tells the base class to paint the title as plain text; this also covers an index
        // past the vector.
        if (htmlViews != null && tabIndex < htmlViews.size()) {
            return (View) htmlViews.elementAt(tabIndex);
        }
        return null;
    }

    boolean isClosable(int tabIndex) {
        return tabIndex != ((ClosableTabbedPane) tabPane).getFixedTab();
    }

    Rectangle closeRect(int tabIndex) {
        // rects must already hold this index, which means a layout has run since the tab was
        // added.
        Rectangle tab = rects[tabIndex];
        // For a tab at x=100, width 80, y=0, height 20, the box is at x=100+80-16+1=165,
        // y=(20-8)/2=6, and is 8 by 8.
        return new Rectangle(tab.x + tab.width - CLOSE_WIDTH + 1, tab.y + (tab.height - CLOSE_SIZE) / 2, CLOSE_SIZE, CLOSE_SIZE);
    }

    /**
     * Finds the tab under the point (tab panel coordinates) and whether the point is on its close
     * button; a press on the button (state 2) is kept while the mouse stays on it, and a drag
     * that started elsewhere does not arm it.
     */
    public void updateOverTab(int x, int y) {
        overTab = tabForCoordinate(tabPane, x, y);
        if (overTab == -1 || !isClosable(overTab) || !closeRect(overTab).contains(x, y)) {
            // Leaving the button also clears a press (state 2), so a press does not survive moving
            // off the button.
            closeState = 0;
        } else if (closeState == 0 && !dragging) {
            closeState = 1;
        }
    }

    /**
     * The close actions of the popup only make sense with more than one tab.
     */
    public boolean isOneActionButtonEnabled() {
        return tabPane.getTabCount() > 1;
    }

    // moves the focus into the visible tab component; false if it cannot take it
    boolean focusVisibleComponent() {
        Component visible = getVisibleComponent();
        // requestFocusInWindow only asks for the focus; false means the focus will not move.
        return visible != null && visible.requestFocusInWindow();
    }

    Vector createHTMLVector() {
        Vector views = new Vector();
        for (int i = 0; i < tabPane.getTabCount(); i++) {
            String title = tabPane.getTitleAt(i);
            views.addElement(BasicHTML.isHTMLString(title) ? BasicHTML.createHTMLView(tabPane, title) : null);
        }
        return views;
    }

    /**
     * Scrolls the tab row by one tab: 3 (EAST) and 5 (SOUTH) forward, other directions backward.
     */
    void scrollTabs(int direction) {
        int tabCount = tabPane.getTabCount();
        // Nothing to scroll with no tabs, or before a layout has filled rects for them.
        if (tabCount == 0 || rects.length < tabCount) {
            return;
        }
        Point position = tabScroller.getViewPosition();
        // the leading tab is the last one that starts at or before the view's left edge
        int lead = 0;
        // With tabs at x=0, 60 and 130 and the view at x=70, lead stops at 1.
        while (lead < tabCount - 1 && rects[lead + 1].x <= position.x) {
            lead++;
        }
        // Backward goes to the previous tab only when the view is aligned with the lead tab's
        // start; a partly hidden lead tab is first shown from its start.
        if (direction == EAST || direction == SOUTH) {
            // Forward scrolling stops at the last tab.
            if (lead < tabCount - 1) {
                lead++;
            }
        } else if (lead > 0 && rects[lead].x >= position.x) {
            lead--;
        }
        // Largest offset that still fills the viewport; when all tabs fit this is negative, and
        // the max with 0 below turns it into 0.
        int max = tabScroller.tabPanel.getPreferredSize().width - tabScroller.getExtentSize().width;
        // For a 500-wide tab panel and a 300-wide extent, max is 200, so a lead tab at x=260
        // scrolls only to 200.
        position.x = Math.max(0, Math.min(rects[lead].x, max));
        tabScroller.setViewPosition(position);
        tabPane.revalidate();
        tabPane.repaint();
    }

    static JTabbedPane tabPane(ClosableTabbedPaneUI ui) { return ui.tabPane; }

    // tab count at the last layout, so it stays the same while tabs are closed one by one
    static int rectCount(ClosableTabbedPaneUI ui) { return ui.rects.length; }

    static void scrollTabs(ClosableTabbedPaneUI ui, int direction) { ui.scrollTabs(direction); }

    static int singleRunTabAreaHeight(ClosableTabbedPaneUI ui, int tabPlacement) { return ui.calculateTabAreaHeight(tabPlacement, 1, ui.calculateMaxTabHeight(tabPlacement)); }
    static int singleRunTabAreaWidth(ClosableTabbedPaneUI ui, int tabPlacement) { return ui.calculateTabAreaWidth(tabPlacement, 1, ui.calculateMaxTabWidth(tabPlacement)); }
    static Insets contentBorderInsets(ClosableTabbedPaneUI ui, int tabPlacement) { return ui.getContentBorderInsets(tabPlacement); }
    static Insets tabAreaInsets(ClosableTabbedPaneUI ui, int tabPlacement) { return ui.getTabAreaInsets(tabPlacement); }
    static int computeMaxTabHeight(ClosableTabbedPaneUI ui, int tabPlacement) { return ui.calculateMaxTabHeight(tabPlacement); }
    static int tabAreaHeight(ClosableTabbedPaneUI ui, int tabPlacement, int runCount, int maxTabHeight) { return ui.calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight); }
    static FontMetrics fontMetrics(ClosableTabbedPaneUI ui) { return ui.getFontMetrics(); }
    static boolean setVisibleComponent(ClosableTabbedPaneUI ui, Component c) { ui.setVisibleComponent(c); return true; }
    static Component visibleComponent(ClosableTabbedPaneUI ui) { return ui.getVisibleComponent(); }

    static Rectangle[] rects(ClosableTabbedPaneUI ui) { return ui.rects; }
    static int[] tabRuns(ClosableTabbedPaneUI ui) { return ui.tabRuns; }

    static int runCount(ClosableTabbedPaneUI ui) { return ui.runCount; }
    static int setRunCount(ClosableTabbedPaneUI ui, int value) { return ui.runCount = value; }
    static int setSelectedRun(ClosableTabbedPaneUI ui, int value) { return ui.selectedRun = value; }
    static int maxTabHeight(ClosableTabbedPaneUI ui) { return ui.maxTabHeight; }
    static int setMaxTabHeight(ClosableTabbedPaneUI ui, int value) { return ui.maxTabHeight = value; }
    static int maxTabWidth(ClosableTabbedPaneUI ui) { return ui.maxTabWidth; }
    static int setMaxTabWidth(ClosableTabbedPaneUI ui, int value) { return ui.maxTabWidth = value; }

    static int closeState(ClosableTabbedPaneUI ui) { return ui.closeState; }
    static int setCloseState(ClosableTabbedPaneUI ui, int value) { return ui.closeState = value; }
    static int overTab(ClosableTabbedPaneUI ui) { return ui.overTab; }
    static int setOverTab(ClosableTabbedPaneUI ui, int value) { return ui.overTab = value; }
    static boolean setDragging(ClosableTabbedPaneUI ui, boolean dragging) { return ui.dragging = dragging; }
    /**
     * Repaints the tab panel, where the tabs are drawn, so the close button colour follows the new
     * state.
     */
    static void updateOverTabAndRepaint(ClosableTabbedPaneUI ui, int x, int y) { ui.updateOverTab(x, y); ui.tabScroller.tabPanel.repaint(); }
    static int fixedTab(ClosableTabbedPaneUI ui) { return ((ClosableTabbedPane) ui.tabPane).getFixedTab(); }
    // while the action popup is open the hovered tab is kept
    static boolean isPopupVisible(ClosableTabbedPaneUI ui) { return ui.actionPopupMenu.isVisible(); }

    static Vector htmlViews(ClosableTabbedPaneUI ui) { return ui.htmlViews; }
    static Vector setHtmlViews(ClosableTabbedPaneUI ui, Vector views) { return ui.htmlViews = views; }
    static Vector createHTMLVector(ClosableTabbedPaneUI ui) { return ui.createHTMLVector(); }
}
