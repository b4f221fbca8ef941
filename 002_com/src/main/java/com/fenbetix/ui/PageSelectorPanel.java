package com.fenbetix.ui;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Page navigator of the agents panel: previous and next buttons around a list of the pages, and
 * a label telling the page shown.
 */
public class PageSelectorPanel extends JPanel {
    private final JComboBox pageCombo = new JComboBox();
    private final JLabel pageLabel = new JLabel();
    /**
     * One shared listener, so setPageIndex can detach and reattach the same instance.
     */
    private final PageSelectionListener selectionListener = new PageSelectionListener(this);
    /**
     * Zero-based index of the page shown; the combo labels it one higher.
     */
    private int currentPage;

    public PageSelectorPanel(int pageCount, int pageIndex) {
        super(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        setOpaque(false);
        JButton previous = new JButton("<");
        previous.addActionListener(new PreviousPageListener(this));
        JButton next = new JButton(">");
        next.addActionListener(new NextPageActionListener(this));
        add(previous);
        add(pageCombo);
        add(next);
        add(pageLabel);
        setPageIndex(pageCount, pageIndex);
    }

    /**
     * Lists pageCount pages (at least one) and shows the page at pageIndex, without asking the
     * agents panel to turn the page.
     */
    public void setPageIndex(int pageCount, int pageIndex) {
        // Detached while the items are rebuilt, so clearing, adding and selecting below fire no
        // page change.
        pageCombo.removeItemListener(selectionListener);
        pageCombo.removeAllItems();
        // A count of zero or less still lists one page, "Page 1".
        for (int i = 1; i <= Math.max(pageCount, 1); i++)
            pageCombo.addItem("Page " + i);
        // Clamps into the listed range: with 3 pages, -1 becomes 0 and 7 becomes 2.
        pageIndex = Math.max(0, Math.min(pageIndex, pageCombo.getItemCount() - 1));
        pageCombo.setSelectedIndex(pageIndex);
        updateSelection(this, pageIndex);
        updateLabel(this, pageIndex);
        pageCombo.addItemListener(selectionListener);
    }

    static int getCurrentPage(PageSelectorPanel panel) {
        return panel.currentPage;
    }

    static JComboBox getPageComboBox(PageSelectorPanel panel) {
        return panel.pageCombo;
    }

    static void updateSelection(PageSelectorPanel panel, int pageIndex) {
        panel.currentPage = pageIndex;
    }

    static void updateLabel(PageSelectorPanel panel, int pageIndex) {
        // With 4 pages the label reads " of 4", after the combo's "Page n".
        panel.pageLabel.setText(" of " + panel.pageCombo.getItemCount());
    }
}
