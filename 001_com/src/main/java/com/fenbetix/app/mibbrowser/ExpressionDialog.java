/*
 * A modal Swing dialog for creating or modifying a named expression: a name, a formula, a
 * description and a table of variables (name, OID, delta value). The variable buttons open
 * ExpressionVariableDialog with this dialog as its owner. On Ok the input is checked by trial
 * evaluation, an overwritten or previous name is deleted through a DeleteExpressionRequest, and
 * the result is sent as an ExpressionUpdate through the ConnectionManager singleton; callers read
 * isOk and getNewExpression once the dialog closes. The static do* methods do the database work on
 * pm_expression, pm_expression_vars, pm_poll and pm_poll_vars, and reset ExpressionPollRegistry so
 * later reads reload.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.database.DatabaseManager;
import com.fenbetix.server.DeleteExpressionRequest;
import com.fenbetix.server.DeletePollRequest;
import com.fenbetix.server.ExpressionUpdate;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import gnu.jel.CompilationException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * ExpressionDialog is used in process of creating and modifying an expression.
 *
 */

public class ExpressionDialog extends JDialog
    implements ActionListener
{
    private static final Logger LOGGER = Logger.getLogger(ExpressionDialog.class.getName());

    private JButton _addVar;
    private JButton _modify;
    private JButton _delete;
    private JButton _import;

    private JButton _ok;
    private JButton _cancel;

    private JTextField _exprName;
    private JTextField _expression;
    private JEditorPane _descriptionJEditorPane;

    private JTable _varTable;

    private JScrollPane _varPane;
    private DefaultTableModel _model;
    private Vector _columnName;
    /**
     * Set only by the Ok path from saveExpression, so it stays null if the dialog is cancelled or
     * saving throws before the first successful save.
     */
    private Expression _newExpression;
    private static final String MESSAGE_EXPRESSION_NAME = "The first character of expression name should be a letter";

    /**
     * Becomes true only after Ok saves successfully; cancelling leaves it false.
     */
    private boolean _isOk;
    private boolean _isModify;
    private boolean _isDuplicate = false;
    /**
     * Set only by the constructor that takes an Expression; on Ok this name is deleted before
     * saving, so the save replaces the stored expression instead of adding a second one.
     */
    private String _oldExprName = null;
    private ExpressionListModel _listModel = null;

    /**
     * Table and column names for stored expressions; addExpression inserts into EXPR_TABLE_NAME.
     */
    public static final String EXPR_TABLE_NAME = "pm_expression";
    public static final String EXPR_VARS_TABLE_NAME = "pm_expression_vars";
    public static final String COLUMN_EXPRESSION_NAME = "expression_name_c";

    public ExpressionDialog(Frame owner) {
        super(owner, true);
        _isModify = false;
        initSnmpExpression();
    }

    /**
     * isModify true changes the title, disables the name field and skips the overwrite prompt on
     * Ok.
     */
    public ExpressionDialog(JDialog owner, boolean isModify) {
        super(owner, true);
        _isModify = isModify;

        initSnmpExpression();
    }

    /**
     * Chains to the modify constructor first because setExpression writes into fields that
     * initSnmpExpression creates; calling it earlier would hit null fields.
     */
    public ExpressionDialog(JDialog owner, Expression expr) {
        this(owner, true);
        setExpression(expr);
        _oldExprName = expr.getExpressionName();
    }

    public void setListModel(ExpressionListModel listModel) {
        _listModel = listModel;
    }

    /**
     * Title is chosen before the components are built, and pack runs last so the dialog is sized
     * to the finished layout.
     */
    private void initSnmpExpression() {
        setTitle(_isModify ? "Modify Expression" : "Create Expression");

        initComponent();
        pack();
    }

    private void initComponent() {
        addWindowListener(new WindowClosingAdapter(this));

        _addVar = new JButton("Add Variable");
        _addVar.addActionListener(this);

        _modify = new JButton("Modify");
        _modify.addActionListener(this);

        _delete = new JButton("Delete");
        _delete.addActionListener(this);

        _ok = new JButton("Ok");
        _ok.addActionListener(this);

        _cancel = new JButton("Cancel");
        _cancel.addActionListener(this);

        _exprName = new JTextField(40);
        _expression = new JTextField(40);
        _descriptionJEditorPane = new JEditorPane();

        _columnName = new Vector();
        _columnName.addElement("Variable Name");
        _columnName.addElement("Variable OID");
        _columnName.addElement("Delta Value");

        // Starts with no rows; setVarTable later reuses _columnName so the three headers stay the
        // same when the rows are replaced.
        _model = new DefaultTableModel(null, _columnName);
        _varTable = new ExpressionVarTable(this, _model);
        // customize tableHeader renderer
        TableCellRenderer renderer = _varTable.getTableHeader().getDefaultRenderer();

        // Single selection matters because modify, delete, getCurrentVar and modifyVar all act on
        // the one row returned by getSelectedRow.
        if (AppFlags.flag == 0) {
            if (renderer instanceof JLabel) {
                ((JLabel) renderer).setPreferredSize(new Dimension(0, 25));
            }
            _varTable.setRowHeight(MainFrame.getConfig().getTableRowHeight());

            _varTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            _varPane = new JScrollPane(_varTable);
            _varPane.setBorder(BorderFactory.createEtchedBorder());
            _varPane.setPreferredSize(new Dimension(200, 300));
        }

        JPanel panel = new JPanel(new BorderLayout());

        panel.add(createExprPanel(), BorderLayout.CENTER);

        JPanel panelEast = new JPanel();
        panelEast.add(_ok);
        panelEast.add(_cancel);
        panel.add(panelEast, BorderLayout.SOUTH);

        setContentPane(panel);
    }

    private JPanel createExprPanel() {
        JScrollPane descScrollPane = new JScrollPane(_descriptionJEditorPane);
        descScrollPane.setBorder(BorderFactory.createEtchedBorder());

        JPanel panel = new JPanel();
        panel.add(_addVar);
        panel.add(_modify);
        panel.add(_delete);

        // Columns are label, gap, gap and a growing field column; the field spans columns 3 to 5.
        // The 35dlu row after row 5 lets the description, placed at xywh(3,5,3,2), span rows 5 and
        // 6 and get extra height.
        FormLayout layout = new FormLayout("left:pref,5dlu,pref,5dlu,pref:grow", "p,5dlu,p,5dlu,p,35dlu,5dlu,p,5dlu,p,5dlu,p");

        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();

        CellConstraints cc = new CellConstraints();

        builder.addLabel("Expression Name:", cc.xy(1, 1));
        builder.add(_exprName, cc.xywh(3, 1, 3, 1));

        if (AppFlags.flag == 0) {
            // The name is fixed while modifying, since the stored entry is keyed by that name.
            if (_isModify) {
                // make name uneditable
                _exprName.setEnabled(false);
            }

            builder.addLabel("Expression:", cc.xy(1, 3));
            builder.add(_expression, cc.xywh(3, 3, 3, 1));

            builder.addLabel("Description:", cc.xy(1, 5));
            builder.add(descScrollPane, cc.xywh(3, 5, 3, 2));

            builder.addSeparator("All variables of the expression:", cc.xywh(1, 8, 5, 1));
            builder.add(panel, cc.xywh(1, 10, 5, 1));

            builder.add(_varPane, cc.xywh(1, 12, 5, 1));
        }

        return builder.getPanel();
    }

    /**
     * Trimmed, and checkExpression and the Ok path both use this trimmed value, so "  cpu " is
     * saved as "cpu".
     */
    public String getExpressionName() {
        return _exprName.getText().trim();
    }

    public String getExpression() {
        return _expression.getText();
    }

    public String getDescription() {
        return _descriptionJEditorPane.getText();
    }

    public void setDescription(String desc) {
        _descriptionJEditorPane.setText(desc);
    }

    /**
     * Copies the three cells of the selected row in column order: name, OID, delta value. With no
     * selection getSelectedRow is -1 and getValueAt fails, so callers must check selection first,
     * as the Modify action does.
     */
    public Vector getCurrentVar() {
        Vector var = new Vector();
        var.addElement(_varTable.getValueAt(_varTable.getSelectedRow(), 0));
        var.addElement(_varTable.getValueAt(_varTable.getSelectedRow(), 1));
        var.addElement(_varTable.getValueAt(_varTable.getSelectedRow(), 2));
        return var;
    }

    /**
     * Collects column 0 of each row in table order.
     */
    public Vector getAllVarName() {
        Vector allVarName = new Vector();
        for (int i = 0; i < _varTable.getRowCount(); i++) {
            if (AppFlags.flag != 0) {
                break;
            }
            allVarName.addElement(_varTable.getValueAt(i, 0));
        }
        return allVarName;
    }

    /**
     * Replaces every row; vars must be a Vector of row Vectors matching the three columns.
     */
    public void setVarTable(Vector vars) {
        _model.setDataVector(vars, _columnName);
    }

    public void setExpression(Expression expr) {
        _exprName.setText(expr.getExpressionName());
        _expression.setText(expr.getExpression());
        // Caret reset to 0 so long text is shown from its start instead of its end.
        _expression.setCaretPosition(0);
        _descriptionJEditorPane.setText(expr.getDescription());
        _descriptionJEditorPane.setCaretPosition(0);

        setVarTable(expr.getVars());
    }

    public void addVar(Vector var) {
        _model.addRow(var);
    }

    /**
     * Overwrites the three cells of the selected row with the vector's first three elements; a row
     * must be selected.
     */
    public void modifyVar(Vector var) {
        _model.setValueAt(var.get(0), _varTable.getSelectedRow(), 0);
        _model.setValueAt(var.get(1), _varTable.getSelectedRow(), 1);
        _model.setValueAt(var.get(2), _varTable.getSelectedRow(), 2);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (AppFlags.flag == 0) {
            if (event.getSource() == _addVar) {
                new ExpressionVariableDialog(this, "Add Variable", true);
            }

            if (AppFlags.flag == 0) {
                if (event.getSource() == _modify) {
                    // Modify and Delete both need a selected row; otherwise a message asks for
                    // one.
                    if (_varTable.getSelectedRow() != -1) {
                        new ExpressionVariableDialog(this, "Modify", false);
                    } else {
                        JOptionPane.showMessageDialog(this, "Choose a row of variables first");
                    }
                }

                if (AppFlags.flag == 0) {
                    if (event.getSource() == _delete) {
                        if (_varTable.getSelectedRow() != -1) {
                            _model.removeRow(_varTable.getSelectedRow());
                        } else {
                            JOptionPane.showMessageDialog(this, "Choose a row of variables first");
                        }
                    }

                    if (AppFlags.flag == 0) {
                        if (event.getSource() == _ok) {
                            if (AppFlags.flag == 0) {
                                if (!checkExpression()) {
                                    return;
                                }
                            }

                            String exprName = getExpressionName();

                            if (AppFlags.flag == 0) {
                                if (BrowserMenus._currentExpressions != null) {
                                    // Built only to test, through Expression's equality, whether
                                    // BrowserMenus._currentExpressions already holds an entry with
                                    // this name.
                                    Expression newExpr = new Expression(exprName, "1", "");

                                    if (AppFlags.flag == 0) {
                                        if (!_isModify) {
                                            if (AppFlags.flag == 0) {
                                                if (BrowserMenus._currentExpressions.contains(newExpr)) {
                                                    if (AppFlags.flag == 0) {
                                                        // In create mode an existing name asks for
                                                        // confirmation; No returns with the dialog still
                                                        // open, Yes deletes the stored expression before the
                                                        // save below.
                                                        int answer = JOptionPane.showConfirmDialog(this, "Expression already exists. Do you want to overwrite it?",
                                                            "Warning", JOptionPane.YES_NO_OPTION);

                                                        if (answer != JOptionPane.YES_OPTION) {
                                                            return;
                                                        }
                                                        if (AppFlags.flag == 0) {
                                                            deleteExpression(exprName);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Errors deleting the previous name are only logged, so the save
                                // still proceeds.
                                if (_oldExprName != null) {
                                    try {
                                        deleteExpression(_oldExprName);
                                    } catch (Exception ex) {
                                        LOGGER.error("deleteExpression", ex);
                                    }
                                }

                                try {
                                    // The formula is trimmed but the description is not; the
                                    // variables are the table model's own data vector.
                                    _newExpression = saveExpression(exprName, _expression.getText().trim(), _descriptionJEditorPane.getText(),
                                        _model.getDataVector());
                                } catch (Exception ex) {
                                    LOGGER.error("updateExpression", ex);
                                }

                                if (AppFlags.flag == 0) {
                                    // Null here means saveExpression threw; the dialog stays open
                                    // so the user can retry.
                                    if (_newExpression == null) {
                                        JOptionPane.showMessageDialog(this, "Failed to update", "Error", JOptionPane.ERROR_MESSAGE);
                                        return;
                                    }

                                    _isOk = true;
                                }

                                dispose();
                            }
                        }
                    }
                }
            }
        }

        // Cancel closes without saving, leaving isOk false and getNewExpression unchanged.
        if (event.getSource() == _cancel) {
            dispose();
        }
    }

    /**
     * Sends the delete request only when connect succeeds, yet sets result to true whenever
     * AppFlags.flag is 0, so the return value does not report whether the request went out.
     */
    public static boolean deleteExpression(String exprName) {
        ConnectionManager connMgr = ConnectionManager.getInstance();

        boolean result = connMgr.connect();

        if (AppFlags.flag == 0) {
            if (result) {
                connMgr.send(new DeleteExpressionRequest(exprName));
            }
            result = true;
        }
        return result;
    }

    /**
     * Same pattern as deleteExpression, for a poll name.
     */
    public static boolean deletePoll(String pollName) {
        ConnectionManager connMgr = ConnectionManager.getInstance();

        boolean result = connMgr.connect();

        if (AppFlags.flag == 0) {
            if (result) {
                connMgr.send(new DeletePollRequest(pollName));
            }
            result = true;
        }
        return result;
    }

    /**
     * Variable rows go first, then the poll row; the result is that of the second delete. The
     * registry is reset in finally, even after an SQLException returns false.
     */
    public static boolean doDeletePoll(String pollName) {
        try {
            DatabaseManager.delete("pm_poll_vars", "poll_name_c", pollName);

            return DatabaseManager.delete("pm_poll", "poll_name_c", pollName);
        } catch (SQLException ex) {
            return false;
        } finally {
            ExpressionPollRegistry.resetPolls();
        }
    }

    /**
     * Mirrors doDeletePoll for expressions: vars, then the expression row, then a registry reset.
     */
    public static boolean doDeleteExpression(String exprName) {
        try {
            DatabaseManager.delete("pm_expression_vars", "expression_name_c", exprName);

            return DatabaseManager.delete("pm_expression", "expression_name_c", exprName);
        } catch (SQLException ex) {
            return false;
        } finally {
            ExpressionPollRegistry.resetExpressions();
        }
    }

    /**
     * Attaches vars to the new Expression and sends it as an ExpressionUpdate. If connecting fails
     * the expression is returned without being sent, so the caller still sees a non-null result.
     */
    public static Expression saveExpression(String exprName, String expr, String description, Vector vars) {
        Expression newExpression = new Expression(exprName, expr, description);
        newExpression.setVars(vars);

        ConnectionManager connMgr = ConnectionManager.getInstance();

        if (AppFlags.flag == 0) {
            if (!connMgr.connect()) {
                return newExpression;
            }
        }
        connMgr.send(new ExpressionUpdate(true, newExpression));
        return newExpression;
    }

    /**
     * Upsert by name. Existing name: update formula and description, delete its var rows, insert
     * the new ones. New name: insert through addExpression, returning null if that fails, then
     * insert vars. Example: "cpu" stored with 2 vars and saved with 3 gives one update, 2 var
     * deletes and 3 inserts. The connection is closed and the registry reset in every case.
     */
    public static Expression doSaveExpression(Expression newExpression) {
        Connection conn = DatabaseManager.getConnection();
        try {
            // Existence is judged from ExpressionPollRegistry's list, not by querying the table.
            boolean isNameExistent = isNameExistent(conn, newExpression.getExpressionName());

            if (isNameExistent) {
                updateExpression(conn, newExpression.getExpressionName(), newExpression.getExpression(), newExpression.getDescription());
            } else if (!addExpression(newExpression.getExpressionName(), newExpression.getExpression(), newExpression.getDescription())) {
                return null;
            }

            if (isNameExistent) {
                deleteVars(conn, newExpression.getExpressionName());
            }

            addVars(conn, newExpression.getExpressionName(), newExpression.getVars());
        } catch (SQLException ex) {
            LOGGER.error("SQL exception:" + newExpression.getExpressionName(), ex);
            return null;
        } catch (Exception ex) {
            LOGGER.error("", ex);
            return null;
        } finally {
            DatabaseManager.closeConnection(conn, null, null);
            ExpressionPollRegistry.resetExpressions();
        }

        return newExpression;
    }

    /**
     * Stores a poll sent by a client (PollUpdate): the stored poll of that name is replaced by its
     * row in pm_poll and one pm_poll_vars row per variable. The polls registry is reset afterwards
     * so the next read sees it; false on an SQL failure.
     */
    public static boolean doSavePoll(PollJob poll) {
        // Deletes the old rows before inserting, so saving an existing name replaces it instead of
        // adding duplicate rows.
        Connection conn = DatabaseManager.getConnection();
        PreparedStatement stmt = null;
        try {
            DatabaseManager.delete("pm_poll_vars", "poll_name_c", poll.getName());
            DatabaseManager.delete("pm_poll", "poll_name_c", poll.getName());
            stmt = conn.prepareStatement("insert into pm_poll (poll_name_c, agents_c, interval_c) values (?,?,?)");
            stmt.setString(1, poll.getName());
            stmt.setString(2, poll.getAgentsJson());
            stmt.setInt(3, poll.getInterval());
            stmt.executeUpdate();
            // The first statement is closed before the variable is reused, because finally closes
            // only the statement stmt holds last.
            DatabaseManager.closeStatement(stmt);
            stmt = conn.prepareStatement("insert into pm_poll_vars (poll_name_c, var_name_c, op_c, var_oid_c) values (?,?,?,?)");
            // One pm_poll_vars row per variable with the poll name, var name, op as an int and
            // OID; the same prepared statement is rebound for each.
            for (OidRequest var : poll.getVars()) {
                stmt.setString(1, poll.getName());
                stmt.setString(2, var.name);
                stmt.setInt(3, var.op);
                stmt.setString(4, var.oid);
                stmt.executeUpdate();
            }
            return true;
        } catch (SQLException ex) {
            LOGGER.error("SQL exception:" + poll.getName(), ex);
            return false;
        } finally {
            DatabaseManager.closeConnection(conn, stmt, null);
            ExpressionPollRegistry.resetPolls();
        }
    }

    /**
     * Compares the name with toString of each registry entry; conn is not consulted.
     */
    private static boolean isNameExistent(Connection conn, String exprName) throws SQLException {
        List exprs = ExpressionPollRegistry.getExpressions();

        for (int i = 0; i < exprs.size(); i++) {
            boolean equal = exprName.equals(exprs.get(i).toString());

            if (AppFlags.flag == 0) {

                if (equal) {
                    return true;
                }
            }
            if (AppFlags.flag != 0) {
                break;
            }
        }
        return false;
    }

    private static void updateExpression(Connection conn, String exprName, String value, String desc) throws SQLException {

        PreparedStatement stmt = null;

        try {
            // Only the formula and description change; the name in the where clause is the key.
            stmt = conn.prepareStatement("update pm_expression set expression_c=? " + ", " + "description_c=? " + "where expression_name_c=? ");
            stmt.setObject(1, value);
            stmt.setObject(2, desc);
            stmt.setObject(3, exprName);
            stmt.executeUpdate();
        } finally {
            DatabaseManager.closeStatement(stmt);
        }
    }

    /**
     * Removes every var row of the expression, so addVars can insert the current set fresh.
     */
    private static void deleteVars(Connection conn, String exprName) throws SQLException {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("delete from pm_expression_vars where expression_name_c=?");
            stmt.setString(1, exprName);
            stmt.executeUpdate();
        } finally {
            DatabaseManager.closeStatement(stmt);
        }
    }

    /**
     * DatabaseManager.insert takes the column names in the same order as the values list: name,
     * formula, description.
     */
    private static boolean addExpression(String name, String expr, String desc) {
        ArrayList values = new ArrayList();
        values.add(name);
        values.add(expr);
        values.add(desc);

        System.out.println("Insert expr, name:" + name + ", value:" + expr);
        return DatabaseManager.insert(EXPR_TABLE_NAME, new String[]{"expression_name_c", "expression_c", "description_c"}, values);
    }

    /**
     * One statement per row, closed in finally. Only columns 0 and 1 (name and OID), trimmed, are
     * stored; the delta value is not written. A null cell fails at toString.
     */
    private static void addVars(Connection conn, String exprName, Vector vars) throws SQLException {

        for (int i = 0; i < vars.size(); i++) {
            PreparedStatement stmt = null;
            Vector var = (Vector) vars.elementAt(i);

            try {
                stmt = conn
                    .prepareStatement("insert into pm_expression_vars (" + "expression_name_c," + "var_name_c," + "var_oid_c" + ")" + "values (?,?,?)");
                stmt.setString(1, exprName);
                stmt.setObject(2, var.get(0).toString().trim());
                stmt.setObject(3, var.get(1).toString().trim());
                stmt.executeUpdate();
            } finally {
                DatabaseManager.closeStatement(stmt);
            }
            if (AppFlags.flag != 0) {
                break;
            }
        }
    }

    public Expression getNewExpression() {
        return _newExpression;
    }

    /**
     * Rules: name non-empty and starting with a letter ("cpu1" passes, "1cpu" fails), formula
     * non-empty after trimming, and formula must evaluate with the table's variables. Each failure
     * shows a message and returns false.
     */
    private boolean checkExpression() {
        String exprName = getExpressionName();

        if (AppFlags.flag == 0) {
            if (exprName.length() == 0) {
                JOptionPane.showMessageDialog(this, MESSAGE_EXPRESSION_NAME);
                return false;
            }
        }

        if (AppFlags.flag == 0) {
            // charAt(0) cannot go out of range here because an empty name has already returned.
            if (!Character.isLetter(exprName.charAt(0))) {
                JOptionPane.showMessageDialog(this, MESSAGE_EXPRESSION_NAME);
                return false;
            }
        }

        boolean isDefined = false;

        if (AppFlags.flag == 0) {
            isDefined = _expression.getText().trim().length() != 0;
        }

        if (AppFlags.flag == 0) {
            if (isDefined) {
                Expression expr = new Expression(getExpressionName(), _expression.getText(), _descriptionJEditorPane.getText());

                expr.setVars(_model.getDataVector());

                List vars = expr.getVarList();

                // give every variable a dummy value so the expression can be evaluated
                for (int i = 0; i < vars.size(); i++) {
                    ExpressionVariable var = (ExpressionVariable) vars.get(i);
                    var.setOidValue(1.0);
                    if (AppFlags.flag != 0) {
                        break;
                    }
                }

                try {
                    // The result is discarded; only whether evaluation throws matters. A
                    // CompilationException shows its message, and any other Throwable a plain
                    // syntax error.
                    expr.getResult();
                } catch (CompilationException ex) {

                    isDefined = false;
                    JOptionPane.showMessageDialog(this, "Syntax error.\n" + ex.getMessage());
                    return isDefined;
                } catch (Throwable ex) {
                    isDefined = false;
                    JOptionPane.showMessageDialog(this, "Syntax error.");
                    return isDefined;
                }
            } else {
                // An empty formula leaves isDefined false, so the method returns false after this
                // message.
                JOptionPane.showMessageDialog(this, "Expression cannot be empty");
            }
        }

        return isDefined;
    }

    /**
     * Read after the modal dialog closes to learn whether Ok saved.
     */
    public boolean isOk() {
        return _isOk;
    }

    public boolean isDuplicate() {
        return _isDuplicate;
    }

}
