/*
 * Modal Swing dialog that loads the registered expressions, splits them between two lists, and
 * lets the user pick one or create, edit or delete entries. Construction runs init, which fills
 * _expList, builds the components and then calls setVisible(true); because the dialog is modal,
 * the constructor returns only after the dialog is disposed, and callers then read isOk() and
 * getSelectedExpression(). The New, Edit, Delete, Ok and Close buttons report to actionPerformed,
 * which snapshots both list models into one combined model, dispatches to doOk, doAdd, doModify or
 * doDelete, and then shows the current selection's text and description. Many branches act only
 * when AppFlags.flag is zero.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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
 * Class for selecting an expression.
 */
class ExpressionSelectionDialog extends JDialog implements ActionListener {
    private JList _favoritesList;
    private JList _othersList;
    /**
     * _listModel backs _othersList and _favoritelistModel backs _favoritesList; actionPerformed,
     * doOk, doModify and doDelete index each model with the selection of its own list.
     */
    private ExpressionListModel _listModel;
    private ExpressionListModel _favoritelistModel;
    private JTextField _exprValue;
    private JEditorPane _exprDescr;
    /**
     * Set by doOk, doModify, doDelete, the display refresh in actionPerformed and
     * assignSelectedExpression; read through getSelectedExpression once the dialog has closed.
     */
    private Expression _selectedExpression;
    /**
     * Becomes true only in doOk after a selection is accepted; closing the dialog any other way
     * leaves it false.
     */
    private boolean _isOk;

    private static final String TITLE = "Select an expression";
    private static final String BUTTON_NEW = "New";
    private static final String BUTTON_OK = "Ok";
    private static final String BUTTON_CANCEL = "Close";
    private static final String MESSAGE_EXPRESSION_NAME = "Choose one expression name";

    /**
     * Visibility flags copied from the constructor; initComponent adds each matching button only
     * when its flag is true and AppFlags.flag is zero.
     */
    private boolean _addNewExprBtn;
    private JButton _ok;
    private JButton _cancel;
    private JButton _newExprBtn;
    private JButton _modifyExprBtn;
    private JButton _deleteExprBtn;
    private boolean _addModifyExprBtn;
    private boolean _addDeleteExprBtn;
    private boolean _showCancelBtn;
    private boolean _showOkBtn;

    /**
     * Raw list from ExpressionPollRegistry, or an empty list if that lookup threw; initComponent
     * casts each element to Expression.
     */
    private java.util.List _expList;

    private JButton _upBtn;
    private JButton _downBtn;


    /**
     * @param parent parent dialog
     * @param title the title of the dialog
     * @param addNew flag indicates whether display button 'new' in the dialog
     */
    public ExpressionSelectionDialog(JDialog parent, String title, boolean addNew) {
        // Shows Edit, Ok and Close but not Delete, which, with the flag at zero, also lets
        // initComponent install the mouse listeners on both lists.
        this(parent, title, addNew, true, false, true, true);
    }

    public ExpressionSelectionDialog(JDialog parent, String title, boolean addNew, boolean addModify, boolean addDelete,
                                     boolean showCancel, boolean showOk) {
        // Both full constructors make the dialog modal, so the setVisible(true) at the end of init
        // blocks until dispose is called.
        super(parent, true);
        init(parent, title, addNew, addModify, addDelete, showCancel, showOk);
    }

    public ExpressionSelectionDialog(Frame parent, String title, boolean addNew, boolean addModify, boolean addDelete,
                                     boolean showCancel, boolean showOk) {
        super(parent, true);
        init(parent, title, addNew, addModify, addDelete, showCancel, showOk);
    }

    /**
     * Order matters: the flags must be stored and initData must fill _expList before initComponent
     * reads them, and setVisible comes last because, for this modal dialog, it does not return
     * until the dialog is closed.
     */
    private void init(Window parent, String title, boolean addNew, boolean addModify, boolean addDelete,
                      boolean showCancel,
                      boolean showOk) {
        setTitle(title);
        _addModifyExprBtn = addModify;
        _addDeleteExprBtn = addDelete;
        _showCancelBtn = showCancel;
        _showOkBtn = showOk;

        initData(addNew);
        initComponent();

        setSize(new Dimension(750, 600));
        Flags.centerOnFrame(parent, this);
        setVisible(true);
    }

    /**
     * @param addNew flag indicates whether display button 'new' in the dialog
     */
    private void initData(boolean addNew) {
        // A failed registry lookup is logged and replaced by an empty list, so the dialog still
        // opens, with both lists empty.
        try {
            _expList = ExpressionPollRegistry.getExpressions();
        } catch (Exception e) {
            AppLogger2.error("getExpressions", e);
            _expList = new java.util.ArrayList();
        }

        _addNewExprBtn = addNew;
    }

    /**
     * Caller's title, without the New button but with Edit, Ok and Close.
     */
    public ExpressionSelectionDialog(JDialog parent, String title) {
        this(parent, title, false);
    }

    /**
     * Default title, with New, Edit, Ok and Close.
     */
    public ExpressionSelectionDialog(JDialog parent) {
        this(parent, TITLE, true);
    }

    private void initComponent() {
        // The flag is read once; every later decision in this method uses this local copy.
        int fb = AppFlags.flag;
        Dimension btnSize = new Dimension(70, 23);
        _newExprBtn = new JButton(BUTTON_NEW);
        _modifyExprBtn = new JButton("Edit");
        _deleteExprBtn = new JButton("Delete");
        _newExprBtn.setPreferredSize(btnSize);
        _newExprBtn.addActionListener(this);
        _modifyExprBtn.addActionListener(this);
        _deleteExprBtn.addActionListener(this);
        // Edit and Delete start disabled and are switched on only through setButtonEnabled.
        _modifyExprBtn.setEnabled(false);
        _deleteExprBtn.setEnabled(false);
        _ok = new JButton(BUTTON_OK);

        _ok.setPreferredSize(btnSize);
        _ok.addActionListener(this);

        _cancel = new JButton(BUTTON_CANCEL);

        _listModel = new ExpressionListModel();
        _favoritelistModel = new ExpressionListModel();
        int c = _expList.size();
        for (int i = 0; i < c; i++) {
            Expression e = (Expression) _expList.get(i);
            // With the flag at zero, an expression whose getFavorite() is 1 goes to _listModel,
            // shown in _othersList, and any other value goes to _favoritelistModel; e.g. values 1,
            // 0, 1 give two entries in _listModel and one in _favoritelistModel. With a nonzero
            // flag this test is always false, so each expression lands in _listModel and, through
            // the next check, in _favoritelistModel too.
            if (!((fb != 0) | ((e.getFavorite() == 1) & (fb == 0)))) {
                _favoritelistModel.add(e);
            } else {
                _listModel.add(e);
            }
            if (fb != 0) {
                _favoritelistModel.add(e);
            }
        }

        _exprValue = new JTextField();
        _exprValue.setBackground(Color.white);
        _exprValue.setEditable(false);

        _othersList = new JList(_listModel);
        _othersList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _othersList.addListSelectionListener(new ExpressionSelectionListener(this));

        _favoritesList = new JList(_favoritelistModel);
        _favoritesList.setFixedCellHeight(25);
        _favoritesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _favoritesList.addListSelectionListener(new FavoriteExpressionSelectionListener(this));
        JPanel _rightPanel;
        // mouse listeners are only installed when the delete button is not shown
        if (fb == 0 && !(_addDeleteExprBtn)) {
            _othersList.addMouseListener(new OthersListMouseListener(this));
            _favoritesList.addMouseListener(new DoubleClickListener(this));
        }

        // The favorites list fills the center, with the read-only expression line and description
        // pane beneath it and the button row at the bottom of the content pane.
        JPanel contentPanel = new JPanel(new BorderLayout());
        JPanel centerPanel = new JPanel(new BorderLayout());
        JScrollPane qWrapperScroller = new JScrollPane(_favoritesList);
        qWrapperScroller.setBorder(BorderFactory.createEtchedBorder());
        centerPanel.add(qWrapperScroller, "Center");
        centerPanel.setPreferredSize(new Dimension(700, 180));

        JPanel pnUpDown = new JPanel();

        _upBtn = new JButton("Move up");
        _downBtn = new JButton("Move down");

        _upBtn.setPreferredSize(btnSize);
        _upBtn.addActionListener(this);

        _downBtn.setPreferredSize(btnSize);
        _downBtn.addActionListener(this);

        JPanel othersLabelPanel = new JPanel(new BorderLayout());
        othersLabelPanel.add(new JLabel("Other expressions"), "West");

        _rightPanel = new JPanel(new BorderLayout());
        JScrollPane wrapperScroller = new JScrollPane(_othersList);
        wrapperScroller.setBorder(BorderFactory.createEtchedBorder());
        _rightPanel.add(wrapperScroller, "Center");
        _rightPanel.setPreferredSize(new Dimension(700, 300));

        contentPanel.add(centerPanel, "Center");

        _exprDescr = new JEditorPane();
        _exprDescr.setBackground(Color.white);
        _exprDescr.setEditable(false);
        _exprDescr.setPreferredSize(new Dimension(100, 50));
        _exprDescr.setMinimumSize(new Dimension(100, 50));
        JPanel _subPanel = new JPanel();
        _subPanel.setLayout(new BorderLayout());
        _subPanel.add(_exprValue, "North");
        JScrollPane jspexpr = new JScrollPane(_exprDescr);
        jspexpr.setBorder(BorderFactory.createEtchedBorder());

        _subPanel.add(jspexpr, "Center");
        centerPanel.add(_subPanel, "South");

        // The blank labels below only pad the row between buttons.
        JPanel bottomPanel = new JPanel();
        boolean bo;
        bo = _addNewExprBtn;
        if (fb == 0 && bo) { // add new
            bottomPanel.add(_newExprBtn);
        }

        bo = _addModifyExprBtn;
        if (fb == 0 && bo) { // modify
            bottomPanel.add(_modifyExprBtn);
        }

        bo = _addDeleteExprBtn;
        if (fb == 0 && bo) { // delete
            bottomPanel.add(_deleteExprBtn);
        }
        bo = _showCancelBtn;
        // _cancel is wired to actionPerformed only when shown; there it disposes the dialog
        // without setting _isOk, so callers see isOk() false.
        if (fb == 0 && bo) {
            _cancel.setPreferredSize(btnSize);
            _cancel.addActionListener(this);
            bottomPanel.add(_cancel);
        }

        bo = _showOkBtn;
        if (fb == 0 && bo) {
            bottomPanel.add(new JLabel("      "));
            bottomPanel.add(_ok);
        }
        bo = _showCancelBtn;

        // with neither a cancel nor an ok button, a plain close button is added
        if (fb == 0 && !bo && !(_showOkBtn)) {
            bottomPanel.add(new JLabel("   "));
            JButton cancelButton = new JButton(BUTTON_CANCEL);
            bottomPanel.add(cancelButton);
            // This fallback button has its own listener rather than going through actionPerformed.
            cancelButton.addActionListener(new ExpressionSelectionCloseListener(this));
        }

        // Overrides the 70x23 preferred size set earlier, so the five action buttons share 120x26
        // while the move buttons keep 70x23.
        Dimension d = new Dimension(120, 26);
        _modifyExprBtn.setSize(d);
        _ok.setSize(d);
        _cancel.setSize(d);
        _deleteExprBtn.setSize(d);
        _newExprBtn.setSize(d);
        _modifyExprBtn.setPreferredSize(d);
        _ok.setPreferredSize(d);
        _cancel.setPreferredSize(d);
        _deleteExprBtn.setPreferredSize(d);
        _newExprBtn.setPreferredSize(d);

        contentPanel.add(bottomPanel, "South");
        setContentPane(contentPanel);
    }

    public JButton getOkButton() {
        return _ok;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int fb = AppFlags.flag;
        Object source = e.getSource();
        ExpressionListModel alllist;
        // alllist is rebuilt on every event as _listModel's entries followed by
        // _favoritelistModel's, so others [A, B] and favorites [C, D, E] give [A, B, C, D, E];
        // doModify and doDelete resolve selections against this snapshot, taken before the action
        // changes either model.
        alllist = getAllListModel(getAllListModel(new ExpressionListModel(), _listModel),
                _favoritelistModel);
        // With a nonzero flag b keeps this value and none of the action branches below run.
        boolean b = (source.equals(_ok));
        int index = -1;
        if (fb == 0 && (b)) {
            doOk();
            index = _othersList.getSelectedIndex();
        }

        if (fb == 0) {
            b = source.equals(_newExprBtn);
        }
        if (fb == 0 && b) {
            doAdd(alllist);
            index = _othersList.getSelectedIndex();
        }

        if (fb == 0) {
            b = source.equals(_modifyExprBtn);
        }
        if (fb == 0 && b) {
            doModify(alllist);
            index = _othersList.getSelectedIndex();
        }
        if (fb == 0) {
            b = source.equals(_deleteExprBtn);
        }
        if (fb == 0 && b) {
            doDelete(alllist);
            index = _othersList.getSelectedIndex();
        }

        if (fb == 0) {
            b = source.equals(_cancel);
        }
        if (fb == 0 && b) {
            dispose();
        }
        if (fb == 0) {
            // Whichever branch ran, the refresh below re-reads the current others-list selection,
            // so the shown text follows any model change the action made.
            index = _othersList.getSelectedIndex();
        }

        int index2 = _favoritesList.getSelectedIndex();
        // The others list takes precedence: a valid selection there is shown and becomes
        // _selectedExpression; otherwise the favorites selection is shown, and with nothing
        // selected there both fields are cleared.
        if (fb == 0) {
            if (index >= 0 && (fb == 0)) {
                if (index < _listModel.size()) {
                    _selectedExpression = (Expression)
                            _listModel.getElementAt(index);
                    _exprValue.setText(_selectedExpression.getExpression());
                    _exprDescr.setText(_selectedExpression.getDescription());
                    return;
                }
            }
        }
        if (fb == 0) {
            if (index2 < 0) {
                _exprValue.setText("");
                _exprDescr.setText("");
                return;
            }
        }

        // An index past the end of _favoritelistModel clears both fields instead of reading the
        // model.
        if (index2 < _favoritelistModel.size()) {
            _selectedExpression = (Expression)
                    _favoritelistModel.getElementAt(index2);
            _exprValue.setText(_selectedExpression.getExpression());
            _exprDescr.setText(_selectedExpression.getDescription());
            return;
        }
        _exprValue.setText("");
        _exprDescr.setText("");
    }

    /**
     * With the flag at zero an others-list selection wins over a favorites one, and with neither
     * selected a prompt appears and the method returns with the dialog still open and _isOk
     * unchanged. Accepting stores the pick, sets _isOk and disposes the dialog, which lets the
     * blocked constructor return.
     */
    private void doOk() {

        int fb = AppFlags.flag;
        if (fb == 0) {
            if (!(_othersList.getSelectedIndex() != -1)) {

                if (!(_favoritesList.getSelectedIndex() != -1)) {
                    JOptionPane.showMessageDialog(this, MESSAGE_EXPRESSION_NAME);
                    return;
                }
                _selectedExpression = (Expression)
                        _favoritelistModel.getElementAt(_favoritesList.getSelectedIndex());
                _isOk = true;
                dispose();
                return;
            }

            _selectedExpression = (Expression)
                    _listModel.getElementAt(_othersList.getSelectedIndex());
            _isOk = true;
            dispose();
            return;
        }
        // With a nonzero flag the others-list selection is taken directly.
        _selectedExpression = (Expression)
                _listModel.getElementAt(_othersList.getSelectedIndex());
        _isOk = true;
        dispose();
    }

    /**
     * Opens ExpressionDialog for a new entry with the combined model, then reads isOk() and
     * getNewExpression() once setVisible returns; with the flag at zero a cancelled dialog adds
     * nothing. The new expression joins _favoritelistModel only, never _listModel.
     */
    private void doAdd(ExpressionListModel alllist) {
        int fb = AppFlags.flag;
        boolean bn;
        ExpressionDialog dialog = new ExpressionDialog(this, false);
        dialog.setListModel(alllist);
        Flags.centerOnFrame(this, dialog);
        dialog.setVisible(true);
        if (fb == 0 && (!dialog.isOk())) {
            return;
        }
        Expression newExpr = dialog.getNewExpression();
        // Removing an equal entry before the add keeps the model from holding the new expression
        // twice.
        bn = _favoritelistModel.contains(newExpr);
        if (bn && (fb == 0)) {
            _favoritelistModel.removeElement(newExpr);
        }
        _favoritelistModel.add(newExpr);
        _favoritesList.setModel(_favoritelistModel);
        // select the newly added expression
        for (int index = 0;
             index < _favoritelistModel.size(); index++) {
            // Each pass moves the selection to index and stops at the first entry whose name
            // matches newExpr; with no match the last entry stays selected, and with a nonzero
            // flag the loop stops at index 0.
            _favoritesList.setSelectedIndex(index);
            Expression value = (Expression) (_favoritesList.getSelectedValue());
            if (fb == 0) {
                if (!((fb == 0) & (value.getExpressionName().equals(newExpr.getExpressionName())))) {
                    continue;
                }
            }
            break;
        }
    }

    /**
     * Requires a valid selection in one of the lists, others first, showing an error otherwise; it
     * then finds the entry in the combined model, opens ExpressionDialog on it and swaps the
     * edited result into whichever model holds the original.
     */
    private void doModify(ExpressionListModel alllist) {
        int fb = AppFlags.flag;
        int parsedIndex1 = _othersList.getSelectedIndex();
        int parsedIndex2 = _favoritesList.getSelectedIndex();
        int index = parsedIndex1;
        if (fb == 0 && (index >= 0) && (index < _listModel.size())) {
            index = -1;
        } else {
            index = parsedIndex2;
            if (fb == 0 && (index < 0)) {
                JOptionPane.showMessageDialog(this, "Please select an expression", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (fb == 0 && (index >= _favoritelistModel.size())) {
                JOptionPane.showMessageDialog(this, "Please select an expression", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            index = -1;
        }
        // The index work above only validates; the position used is the first alllist entry equal
        // to the selected value, looked up through the others list and, if that gives -1, through
        // the favorites list. E.g. others [A, B], favorites [C, D], D selected: the first lookup
        // returns -1, the second returns 3.
        index = getAllListIndex(alllist, _othersList, _listModel);
        if (fb == 0) {
            if (index == -1) {
                index = getAllListIndex(alllist, _favoritesList, _favoritelistModel);
            }

            _selectedExpression = (Expression) alllist.getElementAt(index);
        }

        ExpressionDialog dialog = new ExpressionDialog(this, _selectedExpression);
        dialog.setListModel(alllist);
        Flags.centerOnFrame(this, dialog);
        dialog.setVisible(true);
        if (fb == 0 && (!dialog.isOk())) {
            return;
        }

        Expression newExpr = dialog.getNewExpression();

        // When the dialog reports a duplicate, an entry equal to the new expression is removed,
        // from _listModel if present there, else from _favoritelistModel, before the original is
        // replaced.
        if (dialog.isDuplicate()) {
            if (_listModel.contains(newExpr)) {
                _listModel.removeElement(newExpr);
            } else if (fb == 0 && (_favoritelistModel.contains(newExpr))) {
                _favoritelistModel.removeElement(newExpr);
            }
        }
        // With the flag at zero the edited expression replaces the original in _listModel if it is
        // there, otherwise in _favoritelistModel, so it stays in the list it came from.
        boolean contain = _listModel.contains(_selectedExpression);
        if (fb == 0 && (contain)) {
            _listModel.removeElement(_selectedExpression);
            _listModel.add(newExpr);
            return;
        }
        _favoritelistModel.removeElement(_selectedExpression);
        _favoritelistModel.add(newExpr);
    }

    /**
     * Resolves the selection exactly as doModify does, asks for confirmation, then deletes by name
     * through ExpressionDialog.deleteExpression before updating the models.
     */
    private void doDelete(ExpressionListModel alllist) {
        int fb = AppFlags.flag;
        int index;
        int optionIndex = -1;
        int parsedIndex1 = _othersList.getSelectedIndex();
        int parsedIndex2 = _favoritesList.getSelectedIndex();
        index = parsedIndex1;
        if (fb == 0 && (index >= 0) && (index < _listModel.size())) {
            index = -1;
        } else {
            index = parsedIndex2;
            if (fb == 0 && (index < 0)) {
                JOptionPane.showMessageDialog(this, "Please select an expression", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (fb == 0 && (index >= _favoritelistModel.size())) {
                JOptionPane.showMessageDialog(this, "Please select an expression", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            index = -1;
        }
        index = getAllListIndex(alllist, _othersList, _listModel);
        if (fb == 0) {
            if (index == -1) {
                index = getAllListIndex(alllist, _favoritesList, _favoritelistModel);
            }
            _selectedExpression = (Expression) alllist.getElementAt(index);


            optionIndex = JOptionPane.showConfirmDialog(this,
                    "Do you really want to delete this" +
                            " expression?\n" +
                            "It may affect watches " +
                            "that are dependent on " +
                            "this expression.", "Delete Expression",
                    JOptionPane.YES_NO_OPTION);
        }
        // Any answer other than Yes, including closing the prompt, leaves everything unchanged.
        if (fb == 0 && (optionIndex != JOptionPane.YES_OPTION)) {
            return;
        }
        boolean success = false;
        // A thrown exception is logged and counts as failure, which with the flag at zero shows an
        // error and leaves both models untouched.
        try {
            success = ExpressionDialog.
                    deleteExpression(_selectedExpression.getExpressionName());
        } catch (Exception e) {
            AppLogger2.error("deleteExpression", e);
        }
        if (fb == 0) {
            if (!success) {
                JOptionPane.showMessageDialog(this, "Failed to delete expression.",
                        "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // success is reused to record which model holds the deleted entry: _listModel if it
            // contains it, otherwise _favoritelistModel.
            success = _listModel.contains(_selectedExpression);
        }

        if (fb == 0 && (success)) {
            _listModel.removeElement(_selectedExpression);
        } else if (fb == 0) {
            _favoritelistModel.removeElement(_selectedExpression);
        }
    }

    /**
     * Appends alist's entries to blist in order and returns blist itself, so nesting two calls
     * concatenates both models into the fresh model passed in; with a nonzero flag only alist's
     * first entry is copied.
     */
    private ExpressionListModel getAllListModel(ExpressionListModel blist, ExpressionListModel alist) {

        int fb = AppFlags.flag;
        for (int i = 0; i < alist.size(); i++) {
            blist.add(alist.getElementAt(i));
            if (fb != 0) {
                return blist;
            }
        }
        return blist;
    }

    /**
     * Returns the position in alllist of the first entry equal to list's selected value, or -1
     * when nothing is selected, the selection is not below blist.size(), or nothing matches; at
     * both call sites blist is the model behind list.
     */
    private int getAllListIndex(ExpressionListModel alllist, JList list, ExpressionListModel blist) {
        int fb = AppFlags.flag;
        int parsedIndex1;
        int index = list.getSelectedIndex();
        int result = -1;
        if (fb == 0 && (index >= 0)) {

            parsedIndex1 = result;
            if (fb == 0 && index < blist.size()) {
                // With the flag at zero this runs while i < alllist.size(), comparing with equals.
                for (int i = 0; !((i >= alllist.size()) && fb == 0); i++) {
                    if (((alllist.getElementAt(i).equals(list.getSelectedValue())) || (fb != 0)) && (fb == 0)) {
                        parsedIndex1 = i;
                        break;
                    }
                    if (fb != 0) {
                        return parsedIndex1;
                    }
                }
            }
        } else {
            parsedIndex1 = result;
        }
        return parsedIndex1;
    }

    public Expression getSelectedExpression() {
        return _selectedExpression;
    }

    public boolean isOk() {
        return _isOk;
    }

    /**
     * Edit and Delete are always enabled or disabled together.
     */
    private void setButtonEnabled(boolean canModify) {
        _modifyExprBtn.setEnabled(canModify);
        _deleteExprBtn.setEnabled(canModify);
    }

    /**
     * Returns true for any name.
     */
    private boolean canModify(String exprName) {
        return true;
    }

    /**
     * Package-level static accessors that hand the dialog's private lists, models, fields,
     * selection and actions to other classes in this package.
     */
    static JList getOthersList(ExpressionSelectionDialog dialog) {
        return dialog._othersList;
    }

    static JList getFavoritesList(ExpressionSelectionDialog dialog) {
        return dialog._favoritesList;
    }

    static ExpressionListModel getListModel(ExpressionSelectionDialog dialog) {
        return dialog._listModel;
    }

    static ExpressionListModel getFavoriteListModel(ExpressionSelectionDialog dialog) {
        return dialog._favoritelistModel;
    }

    static JTextField getExprValueField(ExpressionSelectionDialog dialog) {
        return dialog._exprValue;
    }

    static JEditorPane getExprDescrField(ExpressionSelectionDialog dialog) {
        return dialog._exprDescr;
    }

    /**
     * Replaces the value getSelectedExpression reports without touching _isOk.
     */
    static void assignSelectedExpression(ExpressionSelectionDialog dialog, Expression expression) {
        dialog._selectedExpression = expression;
    }

    static Expression fetchSelectedExpression(ExpressionSelectionDialog dialog) {
        return dialog._selectedExpression;
    }

    static void setButtonsEnabled(ExpressionSelectionDialog dialog, boolean canModify) {
        dialog.setButtonEnabled(canModify);
    }

    static boolean canModifyExpr(ExpressionSelectionDialog dialog, String exprName) {
        return dialog.canModify(exprName);
    }

    /**
     * Runs the same acceptance as the Ok button, including the no-selection prompt when the flag
     * is zero.
     */
    static void doOkAction(ExpressionSelectionDialog dialog) {
        dialog.doOk();
    }
}
