package com.fenbetix.ui.form;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

import com.fenbetix.ui.html.HtmlForm;

/**
 * A modal dialog showing an HTML form; it closes when the form is submitted, and then tells
 * whether it was and with what.
 */
public class FormDialog extends JDialog implements ActionListener {
	private ActionEvent event;

	public FormDialog(Window owner, String html, Dimension size) {
		super(owner, ModalityType.APPLICATION_MODAL);
		HtmlForm form = new HtmlForm(html, this);
		if (form.getTitle() != null)
			setTitle(form.getTitle());
		getContentPane().add(new JScrollPane(form.getEditorPane()), BorderLayout.CENTER);
		setSize(size);
		setLocationRelativeTo(owner);
		// Being modal, the constructor returns only after submit or close, so isOk can be read
		// right after new.
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		// Stored before dispose so that isOk sees it once the constructor returns.
		event = e;
		dispose();
	}

	public boolean isOk() {
		// False when the dialog was closed without submitting.
		return event != null;
	}

	/**
	 * The submit event; its source is the FormData of the form.
	 */
	public ActionEvent getEvent() {
		return event;
	}
}
