package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

/**
 * Find in MIB Tree: the first node, depth first, whose name matches the text as a whole name or
 * as a part of it, with or without regard to case.
 */
class FindDialogTest {

    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode("MIB Tree");
    private final DefaultMutableTreeNode system = new DefaultMutableTreeNode("system");
    private final DefaultMutableTreeNode sysDescr = new DefaultMutableTreeNode("sysDescr");
    private final DefaultMutableTreeNode ifTable = new DefaultMutableTreeNode("ifTable");

    FindDialogTest() {
        root.add(system);
        system.add(sysDescr);
        root.add(ifTable);
    }

    @Test
    void aWholeNameIsFoundWhateverItsCase() {
        // The third argument asks for a whole name and the fourth for matching case. "SYSDESCR"
        // finds sysDescr when case is ignored.
        assertSame(sysDescr, FindDialog.traverse(root, "SYSDESCR", true, false, true));
        assertSame(ifTable, FindDialog.traverse(root, "ifTable", true, true, true));
    }

    @Test
    void aPartOfANameFindsTheFirstNodeDepthFirst() {
        // Depth first, system comes before sysDescr, so the part "sys" finds system. As a whole
        // name, "sys" matches no node.
        assertSame(system, FindDialog.traverse(root, "sys", false, false, true));
        assertNull(FindDialog.traverse(root, "sys", true, false, true));
    }

    @Test
    void withCaseTheTextMustMatchExactly() {
        assertNull(FindDialog.traverse(root, "sysdescr", true, true, true));
    }
}
