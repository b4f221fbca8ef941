package com.valnedor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.LineBorder;

import com.app.cache.UiUtil;

/**
 * A simple status pane. It supports: 1) a status message pane, 2) a time
 * pane, 3) a date pane, 4) a memory meter that shows the used and total
 * memory, with a button to run the garbage collector, 5) a progress bar,
 * 6) separators, 7) user defined additional panes. The status message pane
 * is required.
 */
public class OwnerPanel extends JPanel {
  /**
   * Despite its name this is the time label, filled on each clock tick.
   */
  private JLabel statusLabel;

  private JLabel dateLabel;

  private ProgressLabel memoryBar;

  private JLabel trashLabel;

  private JLabel messageLabel;

  private JProgressBar progressBar;

  private Timer clockTimer;

  private DateFormat timeFormat = new SimpleDateFormat("   h:mm:ss a   ");

  private DateFormat dateFormat = new SimpleDateFormat("   EEE, MMM dd, yyyy   ");

  private int height = 26;

  private FixedHeightLayout paneLayout;

  private JComponent[] panes;

  private boolean lineBordered = false;

  private Color borderColor = Color.gray;

  /**
   * These shared instances are only markers, compared by identity in layoutPanes; each panel
   * builds its own labels and bar for them.
   */
  public static final StatusSeparator SEPARATOR = new StatusSeparator(false);

  public static final JLabel INDICATOR_STATUS = new JLabel();

  public static final JLabel INDICATOR_DATE = new JLabel();

  public static final JLabel INDICATOR_TIME = new JLabel();

  public static final JLabel INDICATOR_JVM = new JLabel();

  public static final JProgressBar INDICATOR_PROGRESS_BAR = new JProgressBar();

  static final Color BACKGROUND = new Color(255, 255, 215);

  /**
   * Constructor
   */
  public OwnerPanel() {
    this(new JComponent[] { INDICATOR_STATUS });
  }

  /**
   * Constructor
   */
  public OwnerPanel(JComponent[] panes) {
    this(panes, false, null);
  }

  /**
   * Constructor
   */
  public OwnerPanel(JComponent[] panes, boolean isLineBordered) {
    this(panes, isLineBordered, null);
  }

  /**
   * Constructor
   */
  public OwnerPanel(JComponent[] panes, boolean isLineBordered, Color color) {
    // A custom border colour is applied only when line borders are on; otherwise gray is kept.
    this.lineBordered = isLineBordered;
    if (isLineBordered && color != null)
      this.borderColor = color;
    layoutPanes(panes);
    initLayout();
  }

  /**
   * Replace the panes
   */
  public void setPanes(JComponent[] panes) {
    layoutPanes(panes);
  }

  /**
   * Set tooltip on GUI component
   */
  public void setToolTipText(JComponent component, String tip) {
    // INDICATOR_JVM sets the tooltip on the garbage bin label, not on the memory bar.
    if (component == INDICATOR_JVM)
      trashLabel.setToolTipText(tip);
    else if (component == INDICATOR_TIME)
      statusLabel.setToolTipText(tip);
    else if (component == INDICATOR_DATE)
      dateLabel.setToolTipText(tip);
    else if (component == INDICATOR_PROGRESS_BAR)
      progressBar.setToolTipText(tip);
  }

  /**
   * Clears all children and rebuilds from the array, so calling it again does not duplicate panes;
   * the array is kept by reference, and setPane writes into it.
   */
  private void layoutPanes(JComponent[] panes) {
    Component[] comps = getComponents();
    for (int i = 0; i < comps.length; i++)
      remove(comps[i]);

    this.panes = panes;

    boolean holdsStatusPane = false;
    for (int i = 0; i < panes.length; i++) {
      JComponent component = panes[i];
      // The message label is made once and reused on every rebuild, so the layout keeps it.
      if (component == INDICATOR_STATUS) {
        holdsStatusPane = true;

        if (messageLabel == null)
          messageLabel = new JLabel();
        if (lineBordered)
          messageLabel.setBorder(new LineBorder(borderColor, 1));
        add(messageLabel);
      } else if (component == INDICATOR_TIME) {
        if (statusLabel == null)
          statusLabel = new JLabel();
        if (lineBordered)
          statusLabel.setBorder(new LineBorder(borderColor, 1));
        add(statusLabel);
        // Time, date and memory panes share one timer; startClock restarts it rather than creating
        // a second one.
        startClock();
      } else if (component == INDICATOR_DATE) {
        if (dateLabel == null)
          dateLabel = new JLabel();
        if (lineBordered)
          dateLabel.setBorder(new LineBorder(borderColor, 1));
        add(dateLabel);
        startClock();
      } else if (component == INDICATOR_JVM) {
        if (memoryBar == null)
          memoryBar = new SmallProgressLabel(this);
        if (lineBordered)
          memoryBar.setBorder(new LineBorder(borderColor, 1));
        memoryBar.setHorizontalAlignment(SwingConstants.CENTER);

        JPanel jvmPanel = new JPanel();
        jvmPanel.setLayout(new BorderLayout());
        trashLabel = new JLabel(UiUtil.getImage("garbagebin.gif"));
        trashLabel.addMouseListener(new StatusBarGcListener(this));
        jvmPanel.add(memoryBar, BorderLayout.CENTER);
        if (lineBordered)
          trashLabel.setBorder(new TrashRaisedBorder(this, borderColor));
        else
          trashLabel.setBorder(new VerticalLineBorder(this, borderColor));
        jvmPanel.add(trashLabel, BorderLayout.EAST);

        add(jvmPanel);

        startClock();
      } else if (component == INDICATOR_PROGRESS_BAR) {
        if (progressBar == null)
          progressBar = new JProgressBar();
        if (lineBordered)
          progressBar.setBorder(new LineBorder(borderColor, 1));
        add(progressBar);
      } else if (component == SEPARATOR) {
        addSeparator();
      } else {
        if (lineBordered)
          panes[i].setBorder(new LineBorder(borderColor, 1));
        add(panes[i]);
      }
    }
    // Checked only after the children are replaced, so a bad array still leaves the panel rebuilt
    // without a status pane.
    if (!holdsStatusPane)
      throw new IllegalArgumentException(
          "INDICATOR_STATUS must be one of the passed indicators");
  }

  /**
   * Init layout
   */
  private void initLayout() {
    // Built once; later rebuilds reuse the same message label.
    paneLayout = new FixedHeightLayout(messageLabel, height);
    setLayout(paneLayout);
    // A bevel frames the whole bar only without per-pane line borders.
    if (!lineBordered)
      setBorder(BorderFactory.createLoweredBevelBorder());
  }

  /**
   * Method setHeight.
   * @param height
   */
  public void setHeight(int height) {
    // Must follow construction, since paneLayout is null before initLayout.
    this.height = height;
    paneLayout.setHeight(height);
  }

  /**
   * Method getHeight.
   * @return int
   */
  public int getHeight() {
    return super.getHeight();
  }

  /**
   * This method adds a separator pane to the dashboard.
   */
  public void addSeparator() {
    add(new StatusSeparator(lineBordered));
  }

  /**
   * Set new text message on status pane
   */
  public void setStatusMessage(String text) {
    messageLabel.setText(text);
  }

  /**
   * Method getProgressBar.
   * @return JProgressBar
   */
  public JProgressBar getProgressBar() {
    return progressBar;
  }

  /**
   * Set component to the given pane
   */
  public void setPane(int paneNumber, JComponent component) {
    // Throws ArrayIndexOutOfBoundsException for an index outside the current array; the whole
    // panel is then rebuilt.
    panes[paneNumber] = component;
    layoutPanes(panes);
  }

  /**
   * Method getPane.
   * @param i
   * @return JComponent
   */
  public JComponent getPane(int i) {
    return panes[i];
  }

  /**
   * Method setDateFormat.
   * @param format
   */
  public void setDateFormat(String format) {
    dateFormat = new SimpleDateFormat(format);
  }

  /**
   * Method setTimeFormat.
   * @param format
   */
  public void setTimeFormat(String format) {
    timeFormat = new SimpleDateFormat(format);
  }

  /**
   * Return preferred size
   * 
   * @return Dimension (100, [20|25])
   */
  public Dimension getPreferredSize() {
    if (lineBordered)
      return new Dimension(100, 20);
    else
      return new Dimension(100, 25);
  }

  /**
   * Start clock
   */
  private void startClock() {
    if (clockTimer == null) {
      clockTimer = new Timer(1000, new ClockTickListener(this));
    } else
      clockTimer.stop();
    clockTimer.start();
  }

  /**
   * Refresh memory panes
   */
  private void refreshMemory() {
    // Converts bytes to megabytes rounded to the nearest whole number, so 1.6 MB shows as 2M; used
    // is derived from the rounded values.
    int free = (int) (Runtime.getRuntime().freeMemory() / 1048576.0f + .5);
    int total = (int) (Runtime.getRuntime().totalMemory() / 1048576.0f + .5);
    int used = total - free;
    // Percent of total in use, 0 to 100; with 30M used of 120M the bar shows 25.
    memoryBar.setValue((int) (used * 100.0f / total));
    memoryBar.setText(" " + used + "M" + " of " + total + "M ");
  }

  static void updateMemory(OwnerPanel instance) {
    instance.refreshMemory();
  }

  /**
   * @return Time label
   */
  static JLabel getTimeLabel(OwnerPanel instance) {
    return instance.statusLabel;
  }

  /**
   * @return Time format
   */
  static DateFormat getTimeFormat(OwnerPanel instance) {
    return instance.timeFormat;
  }

  /**
   * @return Date label
   */
  static JLabel getDateLabel(OwnerPanel instance) {
    return instance.dateLabel;
  }

  /**
   * @return Date format
   */
  static DateFormat getDateFormat(OwnerPanel instance) {
    return instance.dateFormat;
  }

  /**
   * @return Memory bar
   */
  static ProgressLabel getMemoryBar(OwnerPanel instance) {
    return instance.memoryBar;
  }
}
