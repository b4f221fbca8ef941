package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Node;

/**
 * One row of the data file editor: the name and value type of an instance, and its value, which
 * can be edited and written back into the instance's Value element.
 */
class RowPanel extends JPanel {
	OidTreeNode node;
	final JLabel typeLabel = new JLabel();
	final JLabel nameLabel = new JLabel();
	final JTextField valueField = new JTextField();

	RowPanel() {
		super(new BorderLayout(5, 0));
		JPanel labels = new JPanel(new BorderLayout(5, 0));
		// Fixed widths keep the type and name columns aligned across rows.
		typeLabel.setPreferredSize(new Dimension(80, 22));
		nameLabel.setPreferredSize(new Dimension(200, 22));
		labels.add(typeLabel, BorderLayout.WEST);
		labels.add(nameLabel, BorderLayout.CENTER);
		add(labels, BorderLayout.WEST);
		add(valueField, BorderLayout.CENTER);
	}

	void setValue(OidTreeNode node) {
		this.node = node;
		typeLabel.setText(node.type);
		nameLabel.setText(node.name);
		// A null value shows as an empty field, and updateXml then stores an empty CDATA section.
		valueField.setText(node.value == null ? "" : node.value);
	}

	/**
	 * Puts the edited value, as CDATA, into the Value element of the instance.
	 */
	void updateXml() {
		// setValue must run first so node is set; the trim keeps outer spaces out of the file.
		Node value = node.element.getOwnerDocument().createCDATASection(valueField.getText().trim());
		for (Node child = node.element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if ("Value".equals(child.getNodeName())) {
				// Removes all the old content, text and any earlier CDATA alike, before the new
				// section goes in.
				child.setTextContent(null);
				child.appendChild(value);
				// Only the first Value child is rewritten.
				return;
			}
		}
		// With no Value child yet, a new one is appended at the end of the element.
		node.element.appendChild(node.element.getOwnerDocument().createElement("Value")).appendChild(value);
	}
}
