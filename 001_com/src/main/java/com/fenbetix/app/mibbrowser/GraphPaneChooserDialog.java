/*
 * Modal-capable dialog that lets the user open the given OIDs either in a new graph pane or in one
 * of the panes already listed by GraphDialogOpener. The radio buttons, combo box and buttons are
 * built first and then laid out. The OK, Cancel and radio actions are handled by separate listener
 * classes, which reach this dialog's private state through the static accessors at the end of the
 * file. The OID list and agent properties are only stored here and handed to those listeners.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class GraphPaneChooserDialog extends JDialog
{
    /**
     * Holds one entry per existing graph pane, in the order GraphDialogOpener.getGraphPanes
     * returned them when the dialog was built. Index i in the combo therefore matches index i in
     * that list at construction time.
     */
    private JComboBox _graphPaneCombo;
    private JRadioButton _newPaneRadio;
    private JRadioButton _selectPaneRadio;
    private JButton _okBtn;
    private JButton _cancelBtn;
    /**
     * The OIDs to graph and the agent they belong to. Nothing in this class reads them except the
     * static getters.
     */
    private List _oids;
    private AgentProperties _agentProp;

    public GraphPaneChooserDialog(Frame owner, boolean modal, AgentProperties agentProp, List oids)
    {
        super(owner, modal);
        _agentProp = agentProp;
        _oids = oids;
        setTitle(MibBrowserUtil.getString("Choose one type"));
        // The fixed 500x200 size is set before the components are added.
        setSize(500,200);

        // initComponents must run before layoutComps, because the layout adds the fields it
        // creates.
        initComponents();
        layoutComps();
    }

    private void initComponents()
    {
        _graphPaneCombo = new JComboBox();
        _graphPaneCombo.setEnabled(false);
        _newPaneRadio = new JRadioButton(MibBrowserUtil.getString("Open a new graph pane"));
        _selectPaneRadio = new JRadioButton(MibBrowserUtil.getString("Open in"));

        // Grouping the two radios makes them mutually exclusive, so exactly one mode is chosen
        // once the default is set.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(_newPaneRadio);
        buttonGroup.add(_selectPaneRadio);
        buttonGroup.setSelected(_newPaneRadio.getModel(),true);

        _okBtn = new JButton(MibBrowserUtil.getString("OK"));
        _cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));

        List graphPaneList = GraphDialogOpener.getGraphPanes();
        // The size is read once. With no existing panes the combo stays empty.
        for(int i=0,size = graphPaneList.size();i<size;i++)
        {
            GraphPane gp = (GraphPane)graphPaneList.get(i);
            _graphPaneCombo.addItem(gp.getPaneName());
        }

        _selectPaneRadio.addActionListener(new EnableToggleListener(this));
        _newPaneRadio.addActionListener(new EnableOnCheckListener(this));
        _okBtn.addActionListener(new ConnectActionListener(this));
        _cancelBtn.addActionListener(new GraphPaneChooserCancelListener(this));
    }



    private void layoutComps()
    {
        Container pane = getContentPane();

        // Three columns: a 16px indent, a default-width column, and a 100px column. Rows 1, 3 and
        // 5 hold components, with a 5px gap at row 2; row 4 stays empty.
        FormLayout layout = new FormLayout(
                "FILL:16PX:NONE,FILL:DEFAULT:NONE,FILL:100PX:NONE",
		"CENTER:DEFAULT:NONE,CENTER:5PX:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");

        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();
        // The radios span all three columns, while the combo sits in column 2 at row 5, so it
        // appears indented under "Open in".
        builder.add(_newPaneRadio, cc.xywh(1,1,3,1));
        builder.add(_selectPaneRadio, cc.xywh(1,3,3,1));
        builder.add(_graphPaneCombo, cc.xy(2,5));

        JPanel btnPanel = new JPanel();
        btnPanel.add(_okBtn);
        btnPanel.add(_cancelBtn);

        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(_okBtn);
        pane.add(builder.getPanel(), BorderLayout.CENTER);
        pane.add(btnPanel, BorderLayout.SOUTH);
    }

    /**
     * @return the _selectPaneRadio
     */
    static JRadioButton getSelectPaneRadio(GraphPaneChooserDialog graphPaneChooserDialog)
    {
        return graphPaneChooserDialog._selectPaneRadio;
    }


    /**
     * @return the _graphPaneCombo
     */
    static JComboBox getGraphPaneCombo(GraphPaneChooserDialog graphPaneChooserDialog)
    {
        return graphPaneChooserDialog._graphPaneCombo;
    }


    /**
     * @return the _newPaneRadio
     */
    static JRadioButton getNewPaneRadio(GraphPaneChooserDialog graphPaneChooserDialog)
    {
        return graphPaneChooserDialog._newPaneRadio;
    }


    /**
     * @return the _agentProp
     */
    static AgentProperties getAgentProp(GraphPaneChooserDialog graphPaneChooserDialog)
    {
        return graphPaneChooserDialog._agentProp;
    }


    /**
     * @return the _oids
     */
    static List getOids(GraphPaneChooserDialog graphPaneChooserDialog)
    {
        return graphPaneChooserDialog._oids;
    }

}
