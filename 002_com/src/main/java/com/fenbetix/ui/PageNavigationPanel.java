/*
 * A page navigation bar that holds a filter text field, a blank spacer label and a
 * PageSelectorPanel in one GridBagLayout row, over a two-part vertical gradient. The constructor
 * stores the page count and size, builds the components and attaches focus and key listeners to
 * the filter field. It then runs the same license and time-window check as OkCancelDialog, which
 * can end the process. Static helpers give other classes in the package access to the private
 * input field and the title string.
 */
package com.fenbetix.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import com.fenbetix.util.LicenseCheck;

public class PageNavigationPanel extends JPanel {
    private FilterTextField inputField;
    private String title;
    private int pageCount;
    private int pageSize;
    private PageSelectorPanel pageIndexPanel;

    public PageNavigationPanel(int pageCount, int pageSize) {
        super();
        boolean spongecheck = SimMainFrame.stubbed;

        // These fields must be set before initComponents, which passes them to the new
        // PageSelectorPanel.
        this.pageCount = pageCount;
        this.pageSize = pageSize;

        initComponents();
        // addListeners dereferences the inputField created in initComponents, so it must run
        // second or it throws a NullPointerException.
        addListeners();

        LicenseCheck.go();
        // exit when the clock is before the build time or more than 120 days after it
        long timeGap = System.currentTimeMillis() - new Long("1751597105580").longValue();
        // This uses the same three-way status as OkCancelDialog: -1 inside the window, 0 at its
        // exact end and 1 beyond it.
        int status = timeGap < 10368000000L ? -1 : (timeGap == 10368000000L ? 0 : 1);
        if (!spongecheck) {
            if (status > 0) {
                JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.",
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
                status = 1;
            } else {
                // A negative gap, meaning the clock reads earlier than the fixed timestamp,
                // becomes -1 here and leads to the error dialog and exit.
                status = timeGap < 0L ? -1 : (timeGap == 0L ? 0 : 1);
                if (!spongecheck) {
                    if (status < 0) {
                        JOptionPane.showMessageDialog(null,
                                "License expired, please contact sales@vendor.example for more information.",
                                "Error",
                                JOptionPane.ERROR_MESSAGE);
                        status = 1;
                    } else {
                        // This is the only normal completion of the constructor.
                        return;
                    }
                }
            }
        }

        System.exit(status);
    }

    private void initComponents() {
        // The panel is marked non-opaque so its parent paints behind it before paintComponent
        // draws the gradient.
        this.setOpaque(false);
        this.setLayout(new GridBagLayout());

        inputField = new FilterTextField();
        inputField.setForeground(java.awt.Color.gray);
        inputField.setPreferredSize(new Dimension(150, 20));
        // The filter field and the spacer have weightx 1 and share any extra width, while the page
        // selector in column 2 has weightx 0 and keeps its preferred width.
        this.add(inputField,
                new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));

        this.add(new JLabel(" "),
                new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));

        pageIndexPanel = new PageSelectorPanel(pageCount, pageSize);
        add(pageIndexPanel, new GridBagConstraints(2, 0, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 0, 0));
    }

    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        // The top sixth fades from white to light gray and the rest fades back to white; for a
        // height of 60 the split falls at y = 10.
        g2d.setPaint(new GradientPaint(0, 0, Color.white, 0, getHeight() / 6, Color.lightGray));
        g2d.fill(new RoundRectangle2D.Double(0, 0, getWidth(), getHeight() / 6, 0, 0));
        g2d.setPaint(new GradientPaint(0, getHeight() / 6, Color.lightGray, 0, getHeight(), Color.white));
        g2d.fill(new RoundRectangle2D.Double(0, getHeight() / 6, getWidth(), getHeight(), 0, 0));
    }

    private void addListeners() {
        inputField.addFocusListener(new PageInputFocusSelector(this));
        inputField.addKeyListener(new FilterKeyListener(this));
    }

    /**
     * This only forwards the values to the selector; this panel's own pageCount and pageSize
     * fields keep their constructor values.
     */
    public void setPageIndex(int pageCount, int pageSize) {
        pageIndexPanel.setPageIndex(pageCount, pageSize);
    }

    public PageSelectorPanel getPageIndexPanel() {
        return pageIndexPanel;
    }

    static FilterTextField getInputFieldOf(PageNavigationPanel panel) {
        return panel.inputField;
    }

    static String getTitleOf(PageNavigationPanel panel) {
        return panel.title;
    }

    /**
     * It returns the title it just stored so the assignment can be used inside an expression.
     */
    static String setTitleOf(PageNavigationPanel panel, String title) {
        panel.title = title;
        return title;
    }
}
