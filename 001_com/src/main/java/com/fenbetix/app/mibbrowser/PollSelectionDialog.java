/*
 * Shows a modal Swing dialog where the user picks one registered poll and can, depending on
 * constructor flags, also create, edit or delete polls. Construction loads the polls from
 * ExpressionPollRegistry, builds the components and makes the dialog visible. For a modal dialog
 * setVisible blocks, so the constructor returns only after the dialog closes; callers then read
 * isOk() and getSelectedPoll(). Button clicks go through actionPerformed, which dispatches to
 * doOk, doAdd, doModify or doDelete and then refreshes the interval and description fields from
 * the current list selection. After a confirmed add or modify the list is refilled from the
 * registry and the polls menu is rebuilt.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import com.grid.Flags;
import com.fenbetix.util.AppLogger2;

/**
 * Modal dialog listing the registered polls; it builds itself and shows itself from the
 * constructor, so construction blocks until it closes. Callers then read isOk() and
 * getSelectedPoll().
 */
class PollSelectionDialog extends JDialog implements ActionListener {
    /**
     * Visible list of polls; its single selected row drives the detail fields, Ok, Modify and
     * Delete.
     */
    private JList _favoritesList;

    /**
     * Merged with _favoritelistModel into a fresh model on every button event, and checked first
     * when a deleted poll is removed.
     */
    private ExpressionListModel _listModel;
    /**
     * Backs _favoritesList; filled from the registry when the dialog is built, then cleared and
     * refilled after a confirmed add or modify.
     */
    private ExpressionListModel _favoritelistModel;

    private JTextField _exprValue;
    private JEditorPane _exprDescr;
    /**
     * Set by Ok, Modify, Delete and by the selection refresh in actionPerformed, so it can hold a
     * poll even when the dialog closes without Ok; isOk tells whether it came from a confirmed Ok.
     */
    private PollJob _selectedPoll;

    /**
     * Set to true only by doOk when a row is selected; Close and the fallback close button leave
     * it false.
     */
    private boolean _isOk;

    private static final String TITLE = "Select an expression";

    private static final String BUTTON_NEW = "New";
    private static final String BUTTON_OK = "Ok";
    private static final String BUTTON_CANCEL = "Close";

    private static final String MESSAGE_EXPRESSION_NAME =
            "Choose one expression name";

    /**
     * Decides whether initComponent adds the New button; assigned in initData.
     */
    private boolean _addNewExprBtn;

    private JButton _ok;
    private JButton _cancel;
    private JButton _newExprBtn;
    private JButton _modifyExprBtn;
    private JButton _deleteExprBtn;
    /**
     * These flags are copied in init from the constructor arguments and read by initComponent to
     * choose which buttons go into the button panel; buttons left out are still created and sized.
     */
    private boolean _addModifyExprBtn;
    private boolean _addDeleteExprBtn;
    private boolean _showCancelBtn;
    private boolean _showOkBtn;

    /**
     * Raw list from the registry; initComponent casts each entry to PollJob.
     */
    private List _expList;

    private JButton _upBtn;
    private JButton _downBtn;

    /**
     * Shows Modify, Cancel and Ok but not Delete, and because Delete is hidden the double-click
     * adapter is installed on the list.
     */
    public PollSelectionDialog(JDialog owner, String title,
                                      boolean addExprBtn) {
        this(owner, title, addExprBtn, true, false, true, true);
    }


    /**
     * Modal through super(owner, true); init then builds and shows the dialog, so this returns
     * only after it closes.
     */
    public PollSelectionDialog(JDialog owner, String title,
                                      boolean addExprBtn, boolean showModifyExprBtn,
                                      boolean showDeleteExprBtn, boolean showCancelBtn,
                                      boolean showOkBtn) {
        super(owner, true);
        init(owner, title, addExprBtn, showModifyExprBtn,
                showDeleteExprBtn, showCancelBtn, showOkBtn);
    }

    /**
     * Same as the JDialog-owner form but with a Frame owner; modal as well, and returns after the
     * dialog closes.
     */
    public PollSelectionDialog(Frame owner, String title,
                                      boolean addExprBtn, boolean showModifyExprBtn,
                                      boolean showDeleteExprBtn, boolean showCancelBtn,
                                      boolean showOkBtn) {
        super(owner, true);
        init(owner, title, addExprBtn, showModifyExprBtn,
                showDeleteExprBtn, showCancelBtn, showOkBtn);
    }

    /**
     * The order is needed: the flags and the poll list must be set before initComponent reads
     * them, and setVisible must come last because it blocks until the modal dialog is disposed.
     */
    private void init(Window owner, String title,
                      boolean addExprBtn, boolean showModifyExprBtn,
                      boolean showDeleteExprBtn, boolean showCancelBtn,
                      boolean showOkBtn) {
        setTitle(title);
        _addModifyExprBtn = showModifyExprBtn;
        _addDeleteExprBtn = showDeleteExprBtn;
        _showCancelBtn = showCancelBtn;
        _showOkBtn = showOkBtn;
        initData(addExprBtn);
        initComponent();
        setSize(new Dimension(750, 600));
        Flags.centerOnFrame(owner, this);
        setVisible(true);
    }

    /**
     * A failure in the registry lookup is logged here and not passed to the caller.
     */
    private void initData(boolean addExprBtn) {
        try {
            _expList = ExpressionPollRegistry.getPolls();
        }
        catch (Exception e) {
            AppLogger2.error("getExpressions", e);
        }

        _addNewExprBtn = addExprBtn;
    }

    /**
     * Hides New and Delete; Modify, Cancel and Ok are shown.
     */
    public PollSelectionDialog(JDialog owner, String title) {
        this(owner, title, false);
    }


    /**
     * Uses the default title and shows New, Modify, Cancel and Ok.
     */
    public PollSelectionDialog(JDialog owner) {
        this(owner, TITLE, true);
    }

    private void initComponent() {
        // 70x23 is only a first size: the five main buttons are reset to 120x26 further down, so
        // this size stays only on Move up and Move down.
        Dimension preferredSize = new Dimension(70, 23);

        _newExprBtn = new JButton(BUTTON_NEW);
        _modifyExprBtn = (new JButton("Modify"));
        _deleteExprBtn = (new JButton("Delete"));

        _newExprBtn.setPreferredSize(preferredSize);
        _newExprBtn.addActionListener(this);
        _modifyExprBtn.addActionListener(this);
        _deleteExprBtn.addActionListener(this);


        _ok = new JButton(BUTTON_OK);
        _ok.setPreferredSize(preferredSize);
        _ok.addActionListener(this);

        _cancel = new JButton(BUTTON_CANCEL);

        _listModel = new ExpressionListModel();
        _favoritelistModel = new ExpressionListModel();

        for (int i = 0, size = _expList.size(); i < size; i++) {
            Object o = _expList.get(i);

            PollJob poll = (PollJob) o;

            _favoritelistModel.add(poll);

        }

        _exprValue = new JTextField();

        _exprValue.setBackground(Color.white);
        _exprValue.setEditable(false);

        _favoritesList = new JList(_favoritelistModel);
        _favoritesList.setFixedCellHeight(25);

        // Single selection means getSelectedIndex and getSelectedValue always refer to the same
        // one row.
        _favoritesList.setSelectionMode(ListSelectionModel.
                SINGLE_SELECTION);
        // The listener and the adapter below are given this dialog; the static accessors at the
        // end of the class let package code reach its list, model and selected poll.
        _favoritesList.addListSelectionListener(new FavoritesSelectionListener(this));

        // Double-click handling only when the delete button is not offered
        if (!_addDeleteExprBtn)
            _favoritesList.addMouseListener(
                    new DoubleClickAdapter(this));

        JPanel dp = new JPanel(new BorderLayout());
        JPanel favoritesPanel = new JPanel(new BorderLayout());

        JScrollPane favoritesScrollPane = new JScrollPane(_favoritesList);
        favoritesScrollPane.setBorder(BorderFactory.createEtchedBorder());
        favoritesPanel.add(favoritesScrollPane, BorderLayout.CENTER);
        favoritesPanel.setPreferredSize(new Dimension(700, 180));

        JPanel upDownPanel = new JPanel();

        _upBtn = new JButton("Move up");
        _downBtn = new JButton("Move down");
        _upBtn.setPreferredSize(preferredSize);
        _upBtn.addActionListener(this);
        _downBtn.setPreferredSize(preferredSize);
        _downBtn.addActionListener(this);

        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(new JLabel("Other expressions"), BorderLayout.WEST);

        JPanel notFavoritesPanel = new JPanel(new BorderLayout());

        // Layout: the list with its detail panel fills the center, the button row sits at the
        // south.
        dp.add(favoritesPanel, BorderLayout.CENTER);

        _exprDescr = new JEditorPane();
        _exprDescr.setBackground(Color.white);
        _exprDescr.setEditable(false);

        _exprDescr.setPreferredSize(new Dimension(100, 50));
        _exprDescr.setMinimumSize(new Dimension(100, 50));

        JPanel expressionPanel = new JPanel();
        expressionPanel.setLayout(new BorderLayout());
        expressionPanel.add(_exprValue, BorderLayout.NORTH);
        JScrollPane descrScrollPane = new JScrollPane(_exprDescr);
        descrScrollPane.setBorder(BorderFactory.createEtchedBorder());
        expressionPanel.add(descrScrollPane, BorderLayout.CENTER);
        // Detail panel under the list: the interval field on top, the scrollable description
        // below.
        favoritesPanel.add(expressionPanel, BorderLayout.SOUTH);
        JPanel pnlButtons = new JPanel();
        boolean showNewExprBtn = _addNewExprBtn;
        if (showNewExprBtn)
            pnlButtons.add(_newExprBtn);
        boolean showModifyExprBtn = _addModifyExprBtn;
        if (showModifyExprBtn)
            pnlButtons.add(_modifyExprBtn);
        boolean showDeleteExprBtn = _addDeleteExprBtn;
        if (showDeleteExprBtn)
            pnlButtons.add(_deleteExprBtn);
        boolean showCancelBtn = _showCancelBtn;
        if (showCancelBtn) {
            _cancel.setPreferredSize(preferredSize);
            _cancel.addActionListener(this);
            pnlButtons.add(_cancel);
        }
        boolean showOkBtn = _showOkBtn;
        if (showOkBtn) {
            // Spacer label sets Ok apart from the other buttons.
            pnlButtons.add(new JLabel("      "));
            pnlButtons.add(_ok);
        }

        // Fallback close button when neither Cancel nor Ok is shown
        if (!showCancelBtn && !showOkBtn) {
            // This Close button is local and handled by CloseButtonListener, not by
            // actionPerformed.
            pnlButtons.add(new JLabel("   "));
            JButton btnClose = new JButton("Close");
            pnlButtons.add(btnClose);
            btnClose.addActionListener(new CloseButtonListener(this));
        }

        // Applied after the panels are filled; FlowLayout in pnlButtons sizes buttons by preferred
        // size, so setPreferredSize is what takes effect.
        Dimension preferredSize1 = new Dimension(120, 26);
        _modifyExprBtn.setSize(preferredSize1);
        _ok.setSize(preferredSize1);
        _cancel.setSize(preferredSize1);
        _deleteExprBtn.setSize(preferredSize1);
        _newExprBtn.setSize(preferredSize1);

        _modifyExprBtn.setPreferredSize(preferredSize1);
        _ok.setPreferredSize(preferredSize1);
        _cancel.setPreferredSize(preferredSize1);
        _deleteExprBtn.setPreferredSize(preferredSize1);
        _newExprBtn.setPreferredSize(preferredSize1);

        dp.add(pnlButtons, BorderLayout.SOUTH);

        setContentPane(dp);
    }

    public JButton getOkButton() {
        return _ok;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();


        // Builds a new model holding _listModel's entries followed by _favoritelistModel's; doAdd
        // uses it as the before snapshot, while doModify and doDelete map the selection to an
        // index in it.
        ExpressionListModel allExpression = getAllListModel(
                new ExpressionListModel(), _listModel);


        allExpression = getAllListModel(allExpression,
                _favoritelistModel);
        // Every branch reads the selection after its action, so the details show what is selected
        // now, for example the new poll that doAdd selected.
        int index = -1;

        if (source.equals(_ok)) {
            doOk();

            index = _favoritesList.getSelectedIndex();
        } else if (source.equals(_newExprBtn)) {
            doAdd(allExpression);

            index = _favoritesList.getSelectedIndex();
        } else if (source.equals(_modifyExprBtn)) {
            doModify(allExpression);

            index = _favoritesList.getSelectedIndex();
        } else if (source.equals(_deleteExprBtn)) {
            doDelete(allExpression);

            index = _favoritesList.getSelectedIndex();
        } else {
            // Close disposes without setting _isOk; any other source, such as Move up or Move
            // down, only refreshes the details.
            if (source.equals(_cancel)) {
                dispose();
            }

            index = _favoritesList.getSelectedIndex();
        }

        // Checked against the favorites model: -1 (nothing selected) clears both fields. Example:
        // selection 2 in a 5-row model sets _selectedPoll to row 2, shows its details and returns
        // before the final clear.
        if (index >= 0 && index < _favoritelistModel.size()) {
            _selectedPoll = (PollJob) _favoritelistModel.getElementAt(index);
            showPollDetails(_selectedPoll);
            return;
        } else {
            _exprValue.setText("");
        }

        _exprDescr.setText("");
    }

    /**
     * Shows the interval in seconds, the agents through toString and the variables through string
     * concatenation.
     */
    void showPollDetails(PollJob poll) {
        _exprValue.setText("Interval: " +
                poll.getInterval() + " seconds.");
        _exprDescr.setText("Agents: " + poll.getAgents().toString() +
                "\nVariables: " + poll.getVars());
    }

    /**
     * The only path that sets _isOk; with no selection it shows a prompt and the dialog stays
     * open.
     */
    private void doOk() {
        if (_favoritesList.getSelectedIndex() != -1) {
            Object selItem = _favoritelistModel.getElementAt(
                    _favoritesList.getSelectedIndex());
            _selectedPoll = (PollJob) selItem;

            _isOk = true;
            dispose();
        } else {
            JOptionPane.showMessageDialog(this,
                    MESSAGE_EXPRESSION_NAME);
        }
    }


    /**
     * Opens the poll editor. After a confirmed create the list is reloaded from the registry, the
     * first poll that the merged model did not hold (the new one) is selected, and the polls menu
     * is rebuilt.
     */
    private void doAdd(ExpressionListModel expListModel) {

        // isOk is read only after setVisible returns; if the editor is not confirmed the list is
        // left as it was.
        AgentDialog ed =
                new AgentDialog(this, true);


        Flags.centerOnFrame(this, ed);
        ed.setVisible(true);

        if (!ed.isOk())
            return;

        List pollList = ExpressionPollRegistry.getPolls();

        _favoritelistModel.clear();

        for (int i = 0; i < pollList.size(); i++) {
            _favoritelistModel.add(pollList.get(i));
        }

        // Sets the same model instance again after it was cleared and refilled.
        _favoritesList.setModel(_favoritelistModel);

        // Example: a before snapshot of A, B and a reloaded list of A, N, B selects row 1, which
        // is N.
        for (int i = 0; i < _favoritelistModel.size(); i++) {
            if (!expListModel.contains(_favoritelistModel.getElementAt(i))) {
                _favoritesList.setSelectedIndex(i);
                break;
            }
        }
        // Throwable is caught, so a failure to rebuild the menu, even an Error, is only logged and
        // the dialog keeps working.
        try {
            BrowserMenus.rebuildPollsMenu();
        }
        catch (Throwable e) {
            AppLogger2.error(e);
        }
    }


    /**
     * The selected row is turned by getAllListIndex into a position in the merged model, and the
     * poll to edit is taken from that merged model.
     */
    private void doModify(ExpressionListModel expListModel) {
        _favoritesList.getSelectedIndex();
        int index = -1;

        if (index == -1) {
            index = getAllListIndex(expListModel,
                    _favoritesList, _favoritelistModel);
        }

        if (index == -1) {
            JOptionPane.showMessageDialog(this,
                    "Please select a poll",
                    "Error", JOptionPane.ERROR_MESSAGE);
        } else {
            _selectedPoll = (PollJob)
                    expListModel.getElementAt(index);

            AgentDialog agentDialog = new AgentDialog(this, true);
            agentDialog.loadFrom(_selectedPoll);
            Flags.centerOnFrame(this, agentDialog);
            agentDialog.setVisible(true);
            if (agentDialog.isOk()) {
                // Reloads from the registry in the same way as doAdd, so the list shows the edited
                // values.
                List pollList = ExpressionPollRegistry.
                        getPolls();

                _favoritelistModel.clear();

                for (int i = 0; i < pollList.size(); i++) {
                    Object poll = pollList.get(i);

                    _favoritelistModel.add(poll);
                }

                _favoritesList.setModel(_favoritelistModel);
                String name = _selectedPoll.getName();
                // Selects each row in turn and stops at the first name match, whose details are
                // shown; with no match the last row stays selected.
                for (int i = 0; i < _favoritelistModel.size(); i++) {
                    _favoritesList.setSelectedIndex(i);

                    PollJob poll = (PollJob)
                            _favoritesList.getSelectedValue();

                    if (poll != null) {
                        if (name.equals(poll.getName())) {
                            showPollDetails(poll);
                            break;
                        }
                    }
                }
                try {
					BrowserMenus.rebuildPollsMenu();
				}
                catch (Throwable e) {
					AppLogger2.error(e);
				}
            }
        }
    }


    /**
     * Resolves the selection like doModify, asks for confirmation, deletes by name through
     * ExpressionDialog.deletePoll, and removes the poll from a model only when that call returns
     * true.
     */
    private void doDelete(ExpressionListModel expListModel) {
        boolean isContains;
        _favoritesList.getSelectedIndex();
        int index = -1;

        if (index == -1) {
            index = getAllListIndex(expListModel,
                    _favoritesList, _favoritelistModel);
        }

        if (index == -1) {
            JOptionPane.showMessageDialog(this,
                    "Please select a poll",
                    "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        _selectedPoll = (PollJob)
                expListModel.getElementAt(index);

        int res = JOptionPane.showConfirmDialog(this,
                "Do you really want to delete this poll?",
                "Delete", JOptionPane.YES_NO_OPTION);

        if (res != JOptionPane.YES_OPTION) {
            return;
        }

        // success stays false when deletePoll throws, so an exception also leads to the failure
        // message.
        boolean success = false;
        try {
            success = ExpressionDialog.deletePoll(
                    _selectedPoll.getName());
        }
        catch (Exception e) {
            AppLogger2.error("deleteExpression", e);
        }
        if (!success) {
            JOptionPane.showMessageDialog(this,
                    "Failed to delete expression.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Removes from _listModel when it holds the poll, otherwise from the favorites model,
        // which also updates the visible list.
        isContains = _listModel.contains(_selectedPoll);
        if (isContains) {
            _listModel.removeElement(_selectedPoll);
        } else {
            _favoritelistModel.removeElement(_selectedPoll);
        }
    }


    /**
     * Appends every element of expListModel to newAllExpression and returns that same object, so
     * two calls chain into one merged model.
     */
    private ExpressionListModel getAllListModel(
            ExpressionListModel newAllExpression,
            ExpressionListModel expListModel) {
        for (int i = 0; i < expListModel.size(); i++) {
            newAllExpression.add(expListModel.getElementAt(i));
        }

        return newAllExpression;
    }


    /**
     * Returns the first position in expListModel equal to the selected value, or -1 when nothing
     * is selected, the selection lies outside favoritListModel, or nothing matches. Example:
     * selected value B in a merged A, B, C gives 1.
     */
    private int getAllListIndex(ExpressionListModel expListModel,
                                JList pollList,
                                ExpressionListModel favoritListModel) {
        int index = -1;
        int selIndex = pollList.getSelectedIndex();
        if (selIndex >= 0 && selIndex < favoritListModel.size()) {
            for (int i = 0; i < expListModel.size(); i++) {
                boolean matches = expListModel.getElementAt(i).equals(
                        pollList.getSelectedValue());

                if (matches) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    public PollJob getSelectedPoll() {
        return _selectedPoll;
    }

    public boolean isOk() {
        return _isOk;
    }

    /**
     * Enables or disables Modify and Delete together; reached through setButtonsEnabled.
     */
    private void setButtonEnabled(boolean isEnabled) {
        _modifyExprBtn.setEnabled(isEnabled);
        _deleteExprBtn.setEnabled(isEnabled);
    }

    /**
     * Allows modification for every name.
     */
    private boolean canModify(String expName) {
        return true;
    }

    /**
     * These static helpers read and change the private state of the given dialog without extra
     * checks.
     */
    static JList getFavoritesList(PollSelectionDialog dialog) {
        return dialog._favoritesList;
    }

    static ExpressionListModel getFavoritesListModel(PollSelectionDialog dialog) {
        return dialog._favoritelistModel;
    }

    static void setSelectedPoll(PollSelectionDialog dialog, PollJob poll) {
        dialog._selectedPoll = poll;
    }

    static PollJob peekSelectedPoll(PollSelectionDialog dialog) {
        return dialog._selectedPoll;
    }

    static void setButtonsEnabled(PollSelectionDialog dialog, boolean enabled) {
        dialog.setButtonEnabled(enabled);
    }

    static boolean canModifyNamed(PollSelectionDialog dialog, String name) {
        return dialog.canModify(name);
    }

    /**
     * Runs the same handling as the Ok button, including dispose when a row is selected.
     */
    static void invokeDoOk(PollSelectionDialog dialog) {
        dialog.doOk();
    }
}
