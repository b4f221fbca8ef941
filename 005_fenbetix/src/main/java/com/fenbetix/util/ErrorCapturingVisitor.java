package com.fenbetix.util;

import java.util.Hashtable;

/**
 * Fills in derived syntax details for scalar and table column nodes, and copies AUGMENTS or INDEX
 * clauses from table entry nodes up to their parent table node. A parse error stops the traversal
 * with a RuntimeException and is kept in exception.
 */
class ErrorCapturingVisitor implements NodeHandler
{
	MibParseException exception;
	final MibParser parser;

	ErrorCapturingVisitor(MibParser parser)
	{
		this.parser = parser;
	}

	public void handleNode(CTreeNode aNode)
	{
		MibTreeNode node = (MibTreeNode) aNode;
		if (node.isScalarNode() || node.isTableColumnNode()) {
			if (MibParser.resolveSyntax) {
				try {
					String syntaxType = node.getSyntaxType();
					if (syntaxType == null) {
						Logger.warn("SYNTAX property is required for MIB node: " + node.getName());
						// Returning here also skips the IMPLIED check below for this node.
						return;
					}
					node.setRealSyntaxType(MibParser.typeCodeOf(parser, syntaxType, syntaxType, node.getName().toString()));

					SyntaxDescriptor fromMap = parser.getSyntaxFromMap(syntaxType);
					SyntaxDescriptor own = node.getSyntax();
					if (fromMap != null && own != null) {
						// Only fields the node leaves null are taken from the map entry; values
						// the node sets itself are kept.
						if (own.size == null) {
							own.size = fromMap.size;
						}
						if (own.syntaxString == null) {
							own.syntaxString = fromMap.syntaxString;
						}
						if (own.displayHint == null) {
							own.displayHint = fromMap.displayHint;
						}
						if (own.syntaxMap == null && fromMap.syntaxMap != null) {
							// A copy, so later changes to this node's map leave the map entry's
							// own table untouched.
							own.syntaxMap = new Hashtable(fromMap.syntaxMap);
						}
					}
				} catch (MibParseException ex) {
					exception = ex;
					// handleNode declares no checked exceptions, so the parse error is kept in
					// exception and an unchecked one ends the traversal.
					throw new RuntimeException("MibParseException occurs");
				}
			}

			if (MibParser.getIndexAugments(parser) == null) {
				return;
			}
			String entryName = (String) MibParser.getIndexAugments(parser).get(node.getName());
			// IMPLIED is set only when the node's parent is the entry the index-augments map names
			// for this node.
			if (entryName != null && node.getParent().getName().equals(entryName)) {
				node.setImplied(true);
			}
			return;
		}

		// A node with both AUGMENTS and INDEX passes only its AUGMENTS up to the parent.
		if (node.getAugments() != null) {
			((MibTreeNode) node.getParent()).setAugmentsTable(node.getAugments());
			return;
		}
		if (node.getIndice() == null) {
			return;
		}
		((MibTreeNode) node.getParent()).setTableIndice(node.getIndice());
	}
}
