/*
 * Callback applied to each node. Scalar and table-column nodes get their syntax completed from a
 * base syntax looked up by name, and may be flagged implied. Other nodes pass their augments or
 * index list up to the parent node. A parse failure is stored in parseEx and rethrown as a
 * RuntimeException, so the caller can read the original exception after catching it.
 */
package com.fenbetix.util;

import java.util.Hashtable;

class NodeHandler implements we
{
    /**
     * Holds the checked exception from syntax resolution, since handleNode cannot throw it
     * directly.
     */
    mf parseEx;
    final md outer;

    public void handleNode(gb node)
    {
        hb node2 = (hb) node;
        if (node2.isScalarNode() || node2.isTableColumnNode())
        {
            // Syntax resolution runs only when the static _resolveSyntax flag is set. The implied
            // check further down runs either way, unless the SYNTAX warning returns early.
            if (md._resolveSyntax)
            {
                try
                {
                    // Resolve SYNTAX name
                    String syntax = node2.getSyntaxType();
                    if (syntax == null)
                    {
                        xc.warn("SYNTAX property is required for MIB node: " + node2.getName());
                        // A missing SYNTAX only logs a warning, which also skips the implied check
                        // for this node.
                        return;
                    }
                    node2._realSyntaxType = md.a(outer, syntax.toUpperCase(), syntax, node2.getName().
                        toString());
                    ee baseSyntax = outer.getSyntaxFromMap(syntax);
                    // Copies fields from the base only where the node's own syntax left them null,
                    // so explicit values win. The values map goes into a new Hashtable, so later
                    // changes to the node's map leave the base map untouched.
                    if (baseSyntax != null)
                    {
                        ee newSyntax = node2.getSyntax();
                        if (newSyntax != null)
                        {
                            if (newSyntax._size == null)
                            {
                                newSyntax._size = baseSyntax._size;
                            }
                            if (newSyntax._syntaxString == null)
                            {
                                newSyntax._syntaxString = baseSyntax._syntaxString;
                            }
                            if (newSyntax._displayHint == null)
                            {
                                newSyntax._displayHint = baseSyntax._displayHint;
                            }
                            if (newSyntax._valuesMap == null && baseSyntax._valuesMap != null)
                            {
                                newSyntax._valuesMap = new Hashtable(baseSyntax._valuesMap);
                            }
                        }
                    }
                }
                catch (mf ex)
                {
                    parseEx = ex;
                    throw new RuntimeException("MibParseException occurs");
                }
            }

            // Without a lookup map no node is ever marked implied.
            if (md.a(outer) == null)
            {
                return;
            }

            String implied = (String) md.a(outer).get(node2.getName());
            // Marks the node implied only when the map entry for its name equals its parent's
            // name.
            if (implied != null && node2.getParent().getName().equals(implied))
            {
                node2.setImplied(true);
            }
            return;
        }

        // Augments take precedence: a node with augments never passes its index list to the
        // parent.
        if (node2.getAugments() != null)
        {
            ((hb) node2.getParent()).setAugmentsTable(node2.getAugments());
            return;
        }

        if (node2.getIndice() == null)
        {
            return;
        }
        ((hb) node2.getParent()).setTableIndice(node2.getIndice());
    }

    NodeHandler(md mdx)
    {
        outer = mdx;
    }
}
