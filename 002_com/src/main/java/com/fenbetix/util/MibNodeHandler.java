/*
 * Tree callback that post-processes parsed MIB nodes using the registry it is given. Scalar and
 * table column nodes have their syntax resolved, fill unset descriptor fields from the registry's
 * named syntax, and may be marked implied; other nodes pass their AUGMENTS or index list up to the
 * parent. A parse failure is kept in parseError and rethrown unchecked, so the caller can stop the
 * traversal and still read the cause.
 */
package com.fenbetix.util;

import java.util.Hashtable;

class MibNodeHandler implements NodeHandler
{
    MibParseException parseError;
    final DisplayHintRegistry parser;

    MibNodeHandler(DisplayHintRegistry pi)
    {
        this.parser = pi;
    }

    @Override
    public void handleNode(CTreeNode aNode)
    {
        MibNode treeNode = (MibNode)aNode;
        if ((treeNode.isScalarNode()) || (treeNode.isTableColumnNode())) {
            // Resolution runs only when the static resolveSyntax flag is set; the implied-index
            // check below runs either way.
            if (DisplayHintRegistry.resolveSyntax) {
                try
                {
                    String syntaxType = treeNode.getSyntaxType();
                    if (syntaxType == null)
                    {
                        Logger2.warn("SYNTAX property is required for MIB node: " + treeNode.getName());
                        return;
                    }

                    treeNode.realSyntaxType = DisplayHintRegistry.resolveSyntaxTypeOf(this.parser, syntaxType.toUpperCase(), syntaxType, treeNode.getName().toString());

                    SyntaxDescriptor syntaxFromMap = this.parser.getSyntaxFromMap(syntaxType);
                    if (syntaxFromMap != null) {
                        SyntaxDescriptor ownSynDesc = treeNode.getSyntax();
                        if (ownSynDesc != null) {
                            // fill in whatever the node's own syntax leaves unset
                            if (ownSynDesc.size == null) {
                                ownSynDesc.size = syntaxFromMap.size;
                            }
                            if (ownSynDesc.syntaxString == null) {
                                ownSynDesc.syntaxString = syntaxFromMap.syntaxString;
                            }
                            if (ownSynDesc.displayHint == null) {
                                ownSynDesc.displayHint = syntaxFromMap.displayHint;
                            }
                            // The map is copied, so later changes to this node's map leave the
                            // registry entry untouched.
                            if ((ownSynDesc.syntaxMap == null) && (syntaxFromMap.syntaxMap != null))
                                ownSynDesc.syntaxMap = new Hashtable(syntaxFromMap.syntaxMap);
                        }
                    }
                } catch (MibParseException ex) {
                    // This override declares no checked exceptions, so the cause is saved here
                    // before the unchecked one is thrown.
                    this.parseError = ex;
                    throw new RuntimeException("MibParseException occurs");
                }
            }

            if (DisplayHintRegistry.indexImpliedOf(this.parser) == null) return;
            String s = (String)DisplayHintRegistry.indexImpliedOf(this.parser).get(treeNode.getName());
            // The node is implied only when the recorded name equals its parent's name.
            if ((s != null) && (treeNode.getParent().getName().equals(s)))
                treeNode.setImplied(true);
            return;
        }

        // AUGMENTS takes precedence: when present, any index list on the node is not passed up.
        if (treeNode.getAugments() != null)
        {
            ((MibNode)treeNode.getParent()).setAugmentsTable(treeNode.getAugments());
            return;
        }
        if (treeNode.getIndice() == null) return;

        ((MibNode)treeNode.getParent()).setTableIndice(treeNode.getIndice());
    }
}
