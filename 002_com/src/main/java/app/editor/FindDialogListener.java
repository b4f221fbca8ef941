package app.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that performs the find of the dialog.
 **/
class FindDialogListener implements ActionListener 
{
  /**
   * The dialog for which a find action is assigned.
   **/
  final FindDialog dialog;
  
  /**
   * Creates a new listener for the find dialog.
   * @param dialog the dialog to assign the action listener.
   **/
  FindDialogListener(FindDialog dialog) 
  {
    this.dialog = dialog;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) 
  {
    // Every event goes to the static FindDialog.performFind with this dialog; the event is
    // ignored.
    FindDialog.performFind(dialog);
  }
}
