package com.fenbetix.ui;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.grid.Flags;
import com.fenbetix.util.UiConstants;

/**
 * Rebuilds the editor's detail panel for the selected instance node. A Save button always appears,
 * and table nodes also get a Clone Table Row button.
 */
class ListSelectionDetailListener
    implements ListSelectionListener
{

    ListSelectionDetailListener(MibFileEditor mibfileeditor, JList jlist)
    {
        owner = mibfileeditor;
        list = jlist;
    }

    @Override
    public void valueChanged(ListSelectionEvent listselectionevent)
    {
        boolean flag = SimMainFrame.stubbed;
        Object obj = listselectionevent;
        if(!flag)
        {
            // This returns when getValueIsAdjusting is true, so the panel is rebuilt only on
            // the final, non-adjusting event.
            if(listselectionevent.getValueIsAdjusting())
                return;
            obj = list.getSelectedValue();
        }
        OidTreeNode instancenode1 = (OidTreeNode)obj;
        boolean flag1;
        // A node without config is shown as a single row, not as a table.
        if(!flag && instancenode1.config == null)
            flag1 = false;
        else
            flag1 = instancenode1.config.isTableNode();
        boolean flag3 = flag1;
        owner.listPanel.removeAll();
        owner.listPanel.setLayout(new BorderLayout());
        JPanel jpanel = new JPanel();
        jpanel.setLayout(new BorderLayout());
        JButton jbutton = new JButton("Clone Table Row");
        jbutton.setFont(UiConstants.BUTTON_FONT);
        JButton jbutton1 = new JButton("Save");
        jbutton1.setFont(UiConstants.BUTTON_FONT);
        jbutton1.addActionListener(new ReloadButtonListener(this, jbutton));
        JPanel jpanel1 = new JPanel();
        jpanel1.add(jbutton1);
        if(flag3)
        {
            jbutton.addActionListener(new HideButtonListener(this, jbutton));
            jpanel1.add(jbutton);
        }
        jpanel.add(jpanel1, "Center");
        jpanel.setBorder(Flags.createOneSidedBorder(new int[] {
            3
        }, 1));
        owner.listPanel.add(jpanel, "North");
        if(flag3)
        {
            JPanel jpanel2 = new JPanel();
            jpanel2.setLayout(new javax.swing.BoxLayout(jpanel2, javax.swing.BoxLayout.Y_AXIS));
            // Table nodes list each child in its own row, stacked inside a scroll pane.
            for(OidTreeNode instancenode : instancenode1.children)
            {
                RowPanel noderow = new RowPanel();
                noderow.setValue(instancenode);
                jpanel2.add(noderow);
            }

            JScrollPane jscrollpane = new JScrollPane(jpanel2);
            jscrollpane.setBorder(null);
            owner.listPanel.add(jscrollpane, "Center");
            if(!flag)
            {
                // Swing does not re-layout after removeAll and add on its own, so validate and
                // repaint show the new rows.
                owner.listPanel.validate();
                owner.listPanel.repaint();
            }
        } else
        {
            RowPanel noderow1 = new RowPanel();
            owner.listPanel.add(noderow1, "Center");
            noderow1.setValue(instancenode1);
            owner.listPanel.validate();
            owner.listPanel.repaint();
        }
    }

    final JList list;
    final MibFileEditor owner;
}
