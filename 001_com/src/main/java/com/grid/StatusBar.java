package com.grid;

import com.valnedor.FixedHeightLayout;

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
import javax.swing.Timer;
import javax.swing.border.LineBorder;

import com.grid.util.UiUtils;

/**
 * <b>StatusBar</b> is a <b>status bar</b> with <b>multiple panes</b> that can
 * <b>show the current date/time</b>, <b>current JVM memory statistics</b>,
 * <b>status</b>, <b>other custom components</b>. <p>
 *
 * It also includes a JProgressBar as one of its indicator panes. <p>
 *
 * <b>Quick Tips</b>: <p>
 *
 * Pane indicators (<code>JComponent[]</code>): <p>
 * <ul>
 *  <li>StatusBar.INDICATOR_TIME - a time
 *  <li>StatusBar.INDICATOR_DATE - a date
 *  <li>StatusBar.INDICATOR_JVM - a JVM memory bar
 *  <li>StatusBar.INDICATOR_STATUS - a status label, must always be passed
 *  <li>StatusBar.INDICATOR_PROGRESS_BAR - a progress bar control
 *  <li>StatusBar.SEPARATOR - a visual separator line between indicator panes
 * </ul>
 *
 * Formats:
 * <ul>
 *  <li>To change date format: <p>
 *      setDateFormat("   EEE, MMM dd, yyyy   ");
 *  <li>To change time format: <p>
 *      setTimeFormat("   h:mm:ss a   ");
 * </ul>
 *
 * Custom indicator components:
 * <ul>
 *  <li>Must extend JComponent
 * </ul> <p>
 *
 * Flat look and feel: <p>
 * Panes get a single line border instead of a lowered bevel border
 *
 * <br>
 *
 * <b>Features</b>:
 *
 * <ul>
 *  <li> Displays custom date and time format
 *  <li> Displays a JVM memory status
 *  <li> Status label
 *  <li> Progress bar
 *  <li> Custom color border for flat look and feel
 * </ul>
 */
public class StatusBar extends JPanel {

	/**
	 * A visual line separator that separates panes
	 */
	public static final SeparatorBar SEPARATOR = new SeparatorBar(false);

	/**
	 * A simple string status pane
	 */
	public static final JLabel INDICATOR_STATUS = new JLabel();

	/**
	 * A pane that displays date
	 */
	public static final JLabel INDICATOR_DATE = new JLabel();

	/**
	 * A pane that displays time
	 */
        public static final JLabel INDICATOR_TIME = new JLabel();

	/**
	 * A pane that displays JVM memory
	 */
	public static final JLabel INDICATOR_JVM = new JLabel();

	/**
	 * A pane that shows a progress bar
	 */
	public static final JProgressBar INDICATOR_PROGRESS_BAR = new JProgressBar();

	/**
	 * Each pane field stays null until its marker is passed. Once created it is reused across
	 * rebuilds, except the garbage bin label.
	 */
	private JLabel _time, _date, _status, _garbagebin;
	private JProgressBar _progress;
	private Timer timer;
	private DateFormat timeFormatter, dateFormatter;
	private int _height;
	private FixedHeightLayout _layout;
	/**
	 * This is the caller's array as last passed, and setPane writes into it.
	 */
	private JComponent[] _indicators;
	private MemoryBar _jvm;
	private boolean _isFlat;
	private Color _borderColor;

	static final Color JVM_COLOR = new Color(255, 255, 215);

	/**
	 * Creates a StatusBar with a status indicator only
	 */
	public StatusBar() {
		// The status marker is required, because setPanesInternal throws without it.
		this(new JComponent[] { INDICATOR_STATUS });
	}

	/**
	 * Creates a StatusBar
	 * @param indicators The indicator components
	 */
	public StatusBar(JComponent[] indicators) {
		this(indicators, false, null);
	}

	/**
	 * Creates a StatusBar with LookAndFeel dependent borders
	 * @param indicators The indicators
	 * @param isFlat To use flat look and feel
	 */
	public StatusBar(JComponent[] indicators, boolean isFlat) {
		this(indicators, isFlat, null);
	}

	/**
	 * Creates a StatusBar with custom indicators and border color. <p>
	 * The border color is only used with the flat look and feel
	 */
	public StatusBar(JComponent[] indicators, boolean isFlat, Color borderColor) {
		_isFlat = isFlat;
		_time = null;
		_date = null;
		_jvm = null;
		_garbagebin = null;

		// A custom border color applies only to flat panels. Otherwise gray is used, including for
		// the left line of the garbage bin.
		_borderColor = Color.gray;
		if (isFlat && borderColor != null) {
			_borderColor = borderColor;
		}

		// This is the starting height handed to the layout in init(). Change it later with
		// setHeight.
		_height = 26;

		// Pattern-only constructors use the default locale. The padding spaces are displayed as
		// part of the text.
		timeFormatter = new SimpleDateFormat("   h:mm:ss a   ");
		dateFormatter = new SimpleDateFormat("   EEE, MMM dd, yyyy   ");

		// This must run before init(), because init() passes _status to the layout and _status is
		// created here.
		setPanesInternal(indicators);
		init();
	}

	/**
	 * Update the panes
	 * @param indicators indicator components
	 */
	public void setPanes(JComponent[] indicators) {
		// Throws IllegalArgumentException when INDICATOR_STATUS is missing, after the panes are
		// already replaced.
		setPanesInternal(indicators);
	}

	/**
	 * Set a tooltip
	 * @param indicator The indicator
	 * @param tooltip The tool tip
	 */
	public void setToolTipText(JComponent indicator, String tooltip) {
		// Indicators are matched by identity against the static markers. The matching pane must be
		// among the current panes, or its field is still null. Status and custom components are
		// ignored.
		if (indicator == INDICATOR_JVM) {
			_garbagebin.setToolTipText(tooltip);
		} else if (indicator == INDICATOR_TIME) {
			_time.setToolTipText(tooltip);
		} else if (indicator == INDICATOR_DATE) {
			_date.setToolTipText(tooltip);
		} else if (indicator == INDICATOR_PROGRESS_BAR) {
			_progress.setToolTipText(tooltip);
		}
	}

	/**
	 * The static INDICATOR_* constants act only as markers and are never added. Each is replaced
	 * by this panel's own component. The array is kept by reference, not copied, and custom
	 * components get their border replaced when flat.
	 */
	private void setPanesInternal(JComponent[] p) {
		// Clear all children first so that calling this again rebuilds the panes instead of
		// appending duplicates.
		Component[] comp = getComponents();
		// getComponents returns a copy, so removing while iterating skips no child.
		for (int i = 0; i < comp.length; i++) {
			remove(comp[i]);
		}
		_indicators = p;
		boolean found = false;
		// A null array throws here, after the old panes are already removed.
		for (int i = 0; i < p.length; i++) {
			if (p[i] == INDICATOR_STATUS) {
				// The status label is created once and reused, so the layout built by init() keeps
				// it when panes are rebuilt.
				if (_status == null) {
					_status = new JLabel();
				}
				found = true;
				if (_isFlat) {
					_status.setBorder(new LineBorder(_borderColor, 1));
				}
				add(_status);
				continue;
			} else if (p[i] == INDICATOR_TIME) {
				if (_time == null) {
					_time = new JLabel();
				}
				if (_isFlat) {
					_time.setBorder(new LineBorder(_borderColor, 1));
				}
				add(_time);
				// Time, date and memory panes share one timer. Repeated calls only restart it.
				startTimer();
				continue;

			} else if (p[i] == INDICATOR_DATE) {
				if (_date == null) {
					_date = new JLabel();
				}
				if (_isFlat) {
					_date.setBorder(new LineBorder(_borderColor, 1));
				}
				add(_date);
				startTimer();
				continue;

			} else if (p[i] == INDICATOR_JVM) {
				if (_jvm == null) {
					_jvm = new FixedSizeMemoryBar(this);
				}
				if (_isFlat) {
					_jvm.setBorder(new LineBorder(_borderColor, 1));
				}
				_jvm.setHorizontalAlignment(JLabel.CENTER);
				// The memory bar and the bin share one wrapper panel, so the layout sees a single
				// pane with the bin at the east edge.
				JPanel c = new JPanel();
				c.setLayout(new BorderLayout());
				// The garbage bin label and its click listener are recreated on each rebuild. The
				// memory bar itself is reused.
				_garbagebin = new JLabel(UiUtils
						.getImage("garbagebin.gif"));
				_garbagebin.addMouseListener(new GcOnClickListener(this));
				c.add(_jvm, BorderLayout.CENTER);
				if (_isFlat) {
					_garbagebin.setBorder(new OpenLeftLineBorder(this,
							_borderColor));
				} else {
					// Non-flat panels always pass gray here, because the constructor ignores a
					// custom color unless flat.
					_garbagebin.setBorder(new LeftLineBorder(this,
							_borderColor));
				}
				c.add(_garbagebin, BorderLayout.EAST);
				add(c);

				startTimer();
				continue;

			} else if (p[i] == INDICATOR_PROGRESS_BAR) {
				if (_progress == null) {
					_progress = new JProgressBar();
				}
				if (_isFlat) {
					_progress.setBorder(new LineBorder(_borderColor, 1));
				}
				add(_progress);
				continue;

			} else if (p[i] == SEPARATOR) {
				// The shared SEPARATOR constant is never added. Each occurrence becomes a new bar
				// using this panel's flat setting.
				addSeparator();
				continue;
			} else {
				// Custom components are changed in place: flat mode replaces their own border.
				if (_isFlat) {
					p[i].setBorder(new LineBorder(_borderColor,
							1));
				}
				// Adding takes the component out of any container it was in before.
				add(p[i]);
			}
		}
		// This check runs after the panes are added, so a missing status marker throws with the
		// panel already rebuilt.
		if (!found) {
			throw new IllegalArgumentException(
					"INDICATOR_STATUS must be one of the passed indicators");
		}
	}

	private void init() {
		_layout = new FixedHeightLayout(_status, _height);
		setLayout(_layout);
		// Flat panels skip the outer bevel, because each pane carries its own line border.
		if (_isFlat) {
			return;
		}
		setBorder(BorderFactory.createLoweredBevelBorder());
	}

	/**
	 * Set the height of this panel
	 */
	public void setHeight(int height) {
		_height = height;
		// _layout is always set once construction finishes.
		_layout.setHeight(height);
	}

	/**
	 * Get the height of StatusBar
	 */
	@Override
	public int getHeight() {
		// This is the laid-out height of the panel, not the value given to setHeight.
		return super.getHeight();
	}

	/**
	 * Add a separator into this StatusBar
	 */
	public void addSeparator() {
		// Separators added here are not stored in _indicators, so the next setPane or setPanes
		// rebuild drops them.
		add(new SeparatorBar(_isFlat));
	}

	/**
	 * Show a status message
	 * @param message The message to display in the status indicator
	 */
	public void setStatusMessage(String message) {
		// _status is never null after construction, since the constructor rejects panes without
		// it.
		_status.setText(message);
	}

	/**
	 * Get the progress bar so that you can update its value and state
	 */
	public JProgressBar getProgressBar() {
		// This is null unless INDICATOR_PROGRESS_BAR was among the panes.
		return _progress;
	}

	/**
	 * Replace an indicator with another indicator
	 * @param prevIndicatorIndex Previous indicator index
	 * @param newIndicator The new indicator
	 */
	public void setPane(int prevIndicatorIndex, JComponent newIndicator) {
		// The stored array is written in place and is the caller's array. An out-of-range index
		// throws before anything is rebuilt.
		_indicators[prevIndicatorIndex] = newIndicator;
		setPanesInternal(_indicators);
	}

	/**
	 * Get an indicator
	 * @param index index of the indicator
	 */
	public JComponent getPane(int index) {
		// Built-in panes come back as their INDICATOR_* marker, not the component shown.
		return _indicators[index];
	}

	/**
	 * To update the date format
	 * @param newDateFormat The new date format string. Example:
	 *  "   EEE, MMM dd, yyyy   "
	 */
	public void setDateFormat(String newDateFormat) {
		// Spaces in the pattern are copied literally as padding. An invalid pattern makes
		// SimpleDateFormat throw IllegalArgumentException.
		dateFormatter = new SimpleDateFormat(newDateFormat);
	}

	/**
	 * Update the time format
	 * @param newTimeFormat The new time format string. Example:
	 * "   h:mm:ss a   "
	 */
	public void setTimeFormat(String newTimeFormat) {
		// The same rules as setDateFormat apply: spaces pad literally and an invalid pattern
		// throws.
		timeFormatter = new SimpleDateFormat(newTimeFormat);
	}

	@Override
	public Dimension getPreferredSize() {
		// The preferred size is fixed: 100 wide, and 20 high when flat or 25 otherwise.
		if (_isFlat) {
			// Neither _height nor the panes present change these values.
			return new Dimension(100, 20);
		}
		return new Dimension(100, 25);
	}

	private void startTimer() {
		if (timer == null) {
			// There is one Swing timer per panel, ticking every 1000 ms on the event dispatch
			// thread.
			timer = new Timer(1000, new ClockTimer(this));
		} else {
			// Stopping before start restarts the count, so the next tick comes a full second
			// later.
			timer.stop();
		}
		timer.start();
	}

	/**
	 * Requires the memory pane, since _jvm is null until INDICATOR_JVM has been passed.
	 */
	private void updateJVMInfo() {
		// Bytes are rounded to whole MB. For example, 128 MB total and 50 MB free give used 78,
		// per 60.9, a bar value of 60 and the text " 78M of 128M ".
		int free = (int) ((Runtime.getRuntime().freeMemory() / 1048576f) + .5);
		int total = (int) ((Runtime.getRuntime().totalMemory() / 1048576f) + .5);
		int used = total - free;
		float per = (used * 100f / (float) total);
		_jvm.setValue((int) per);
		_jvm.setText(" " + used + "M of " + total + "M ");
	}

	// Accessors used by the timer and mouse listeners of this panel
	static void updateJVMInfoOf(StatusBar statusBar) {
		statusBar.updateJVMInfo();
	}

	/**
	 * Each of these returns null when the matching pane was never requested.
	 */
	static JLabel getTimeLabelOf(StatusBar statusBar) {
		return statusBar._time;
	}

	static DateFormat getTimeFormatterOf(StatusBar statusBar) {
		return statusBar.timeFormatter;
	}

	static JLabel getDateLabelOf(StatusBar statusBar) {
		return statusBar._date;
	}

	static DateFormat getDateFormatterOf(StatusBar statusBar) {
		return statusBar.dateFormatter;
	}

	static MemoryBar getMemoryBarOf(StatusBar statusBar) {
		return statusBar._jvm;
	}
}
