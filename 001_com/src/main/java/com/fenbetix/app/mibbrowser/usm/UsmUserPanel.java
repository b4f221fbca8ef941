/*
 * Shows the SNMPv3 USM users of one agent in a sortable table and lets the user clone, activate,
 * deactivate or delete a user, or change a user's passwords. Toolbar buttons and a right-click
 * menu hand this panel to listener objects, which call back through the static bridge methods at
 * the end of the class. Each action reads the selected row and builds its instance index suffix.
 * It then asks for confirmation or input, sends one SET through the shared session and reloads the
 * list. initTable turns fetched table data into the displayed table through processModel, which
 * keeps five columns and turns protocol OIDs and codes into text labels that the actions later
 * match as text.
 */
package com.fenbetix.app.mibbrowser.usm;

import com.grid.ButtonPart;
import com.grid.SortableTable;
import com.grid.DockToolBar;
import com.fenbetix.app.mibbrowser.BaseTablePanel;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.TableView;
import com.fenbetix.app.mibbrowser.chart2.SessionEnder;
import com.fenbetix.protocol.snmp.SnmpOctetString;
import com.fenbetix.protocol.snmp.SnmpInt;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpEngine;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.CloseOperationListener;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class UsmUserPanel extends BaseTablePanel implements SessionEnder {
   /**
    * Columns of the USM user table and its spin lock scalar. A row's instance OID is a column OID
    * with the row's index suffix appended; cloneUser builds that suffix as the encoded engine ID
    * followed by the encoded user name.
    */
   public static final SnmpOID ROW_STATUS_OID = new SnmpOID(".1.3.6.1.6.3.15.1.2.2.1.13");
   public static final SnmpOID CLONE_FROM_OID = new SnmpOID(".1.3.6.1.6.3.15.1.2.2.1.4");
   public static final SnmpOID SPIN_LOCK_OID = new SnmpOID(".1.3.6.1.6.3.15.1.2.1.0");
   public static final SnmpOID USER_NAME_OID = new SnmpOID(".1.3.6.1.6.3.15.1.2.2.1.3");
   /**
    * Session used by every GET and SET in this panel; endAllSessions closes it.
    */
   SnmpSession _session;
   Frame _frame;
   SnmpTableModel _model;
   SortableTable _table;
   JScrollPane _scroll1;
   /**
    * Agent settings handed to each PasswordDialog and replaced by whatever that dialog returns, so
    * the next dialog starts from the updated values.
    */
   AgentProperties _agentProp;
   /**
    * Privacy protocol OIDs matched by translatePriv. Each _2 variant maps to the same label as its
    * standard counterpart, so both show up as, for example, AES128.
    */
   public static final SnmpOID NO_PRIV_OID = new SnmpOID(".1.3.6.1.6.3.10.1.2.1");
   public static final SnmpOID DES_PRIV_OID = new SnmpOID(".1.3.6.1.6.3.10.1.2.2");
   public static final SnmpOID TRIPLE_DES_PRIV_OID = new SnmpOID(".1.3.6.1.6.3.10.1.2.3");
   public static final SnmpOID TRIPLE_DES_PRIV_OID_2 = new SnmpOID(".1.3.6.1.4.1.14832.1.1");
   public static final SnmpOID AES128_PRIV_OID = new SnmpOID(".1.3.6.1.6.3.10.1.2.4");
   public static final SnmpOID AES128_PRIV_OID_2 = new SnmpOID(".1.3.6.1.4.1.14832.1.2");
   public static final SnmpOID AES192_PRIV_OID = new SnmpOID(".1.3.6.1.6.3.10.1.2.20");
   public static final SnmpOID AES192_PRIV_OID_2 = new SnmpOID(".1.3.6.1.4.1.14832.1.3");
   public static final SnmpOID AES256_PRIV_OID = new SnmpOID(".1.3.6.1.6.3.10.1.2.21");
   public static final SnmpOID AES256_PRIV_OID_2 = new SnmpOID(".1.3.6.1.4.1.14832.1.4");
   /**
    * Authentication protocol OIDs that translateAuth turns into labels such as HMAC-SHA-1; any
    * other value is shown as Unknown.
    */
   public static final SnmpOID NO_AUTH_OID = new SnmpOID(".1.3.6.1.6.3.10.1.1.1");
   public static final SnmpOID MD5_AUTH_OID = new SnmpOID(".1.3.6.1.6.3.10.1.1.2");
   public static final SnmpOID SHA_AUTH_OID = new SnmpOID(".1.3.6.1.6.3.10.1.1.3");
   public static final SnmpOID SHA256_AUTH_OID = new SnmpOID(".1.3.6.1.6.3.10.1.1.5");
   public static final SnmpOID SHA512_AUTH_OID = new SnmpOID(".1.3.6.1.6.3.10.1.1.7");
   public static final SnmpOID SHA224_AUTH_OID = new SnmpOID(".1.3.6.1.6.3.10.1.1.4");
   public static final SnmpOID SHA384_AUTH_OID = new SnmpOID(".1.3.6.1.6.3.10.1.1.6");
   /**
    * These equal the text translatePriv writes into the Priv Protocol column; changePassword
    * matches the same literals to choose a privacy index.
    */
   public static final String TRIPLE_DES = "3DES-EDE";
   public static final String DES = "DES";
   public static final String AES = "AES128";
   public static final String AES192 = "AES192";
   public static final String AES256 = "AES256";
   // Checked by the methods below to choose between alternate code paths.
   public static boolean guardFlag;

   /**
    * Keeps the session, owner frame and agent settings before init builds the toolbar and starts
    * the first load.
    */
   public UsmUserPanel(SnmpSession session, Frame frame, AgentProperties properties) {
      this._session = session;
      this._agentProp = properties;
      this._frame = frame;
      this.init();
   }

   public String getTitle() {
      return "USM Users";
   }

   /**
    * Each listener is given this panel so it can call back into it when its button is pressed.
    */
   private void init() {
      this.setLayout(new BorderLayout());
      DockToolBar toolBar = new DockToolBar();
      toolBar.setFloatable(false);
      ButtonPart cloneButton = new ButtonPart(MibBrowserUtil.getString("cloneUser", "Clone"));
      cloneButton.setToolTipText(MibBrowserUtil.getString("snmpCloneUserTip", "Clone the selected user"));
      cloneButton.addActionListener(new CloneUserListener(this));
      toolBar.add(cloneButton);
      ButtonPart enableButton = new ButtonPart(MibBrowserUtil.getString("enableUser", "Activate"));
      enableButton.setToolTipText(MibBrowserUtil.getString("snmpCreateUserTip", "Activate the selected User"));
      enableButton.addActionListener(new EnableUserListener(this));
      toolBar.add(enableButton);
      ButtonPart passwordButton = new ButtonPart(MibBrowserUtil.getString("changeUserPassword", "Password"));
      passwordButton.setToolTipText(MibBrowserUtil.getString("snmpCreateUserTip", "Change password of the selected user"));
      passwordButton.addActionListener(new ChangePasswordListener(this));
      toolBar.add(passwordButton);
      ButtonPart disableButton = new ButtonPart(MibBrowserUtil.getString("disableUser", "Deactivate"));
      disableButton.setToolTipText(MibBrowserUtil.getString("snmpCreateUserTip", "Deactivate the selected User"));
      disableButton.addActionListener(new DisableUserListener(this));
      toolBar.add(disableButton);
      ButtonPart deleteButton = new ButtonPart(MibBrowserUtil.getString("deleteUser", "Delete"));
      deleteButton.setToolTipText(MibBrowserUtil.getString("snmpDeleteUserTip", "Delete the selected user"));
      deleteButton.addActionListener(new DeleteUserListener(this));
      // Starts the first load of the user list while the toolbar is still being built; the load
      // runs as a started task, so adding the remaining buttons does not wait for it.
      this.refresh();
      toolBar.add(deleteButton);
      ButtonPart refreshButton = new ButtonPart(MibBrowserUtil.getString("refresh", "Refresh"), MibBrowserUtil.getImage("refresh.gif"));
      refreshButton.setToolTipText(MibBrowserUtil.getString("reloadUser", "Reload user list"));
      refreshButton.addActionListener(new RefreshListener(this));
      toolBar.add(refreshButton);
      this.add(toolBar, "North");
   }

   /**
    * Old rows are removed first, so a reload never mixes users from the previous fetch with new
    * ones. _model can still be null before the first table exists, hence the check.
    */
   private void refresh() {
      // The refresh task gets a DEFAULT_CURSOR to restore when it finishes.
      this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      if (!guardFlag) {
         if (this._model != null) {
            this._model.removeAll();
         }

         (new RefreshTask(this, new Cursor(Cursor.DEFAULT_CURSOR))).start();
      }

   }

   /**
    * Active (1). action skips the request without asking when the Status column already starts
    * with "active".
    */
   private void enableUser() {
      this.action("enable", 1);
   }

   /**
    * NotInService (2). action returns silently when the status already starts with "not in".
    */
   private void disableUser() {
      this.action("disable", 2);
   }

   /**
    * Destroy (6) has no status pre-check, so for delete the confirmation follows directly once a
    * row is selected.
    */
   private void deleteUser() {
      this.action("delete", 6);
   }

   // Sets the RowStatus of the selected user: active (1), notInService (2) or destroy (6).
   private void action(String verb, int rowStatus) {
      // Takes the status from model column 4 and the name from column 0, then decides whether a
      // request is needed. Trace for disable on a row reading "active (1)": result=2 equals
      // expected 2, the status does not start with "not in", so result becomes 0 and then 2 again.
      // expected becomes 1, 2≠1, and the confirmation is shown. For enable on the same row,
      // result=1≠2 and expected=1; the status starts with "active", so result=1 and the method
      // returns without a dialog.
      boolean guard = guardFlag;
      // Null means no row is selected; getSuffix has already told the user.
      String suffix = this.getSuffix();
      if (suffix != null) {
         SnmpTableModel model = (SnmpTableModel)this._table.getModel();
         int selectedRow = this._table.getSelectedRow();
         // The prefix tests below depend on the exact text translateStatus writes into the Status
         // column.
         String status = model.getValueAt(selectedRow, 4).toString();
         String userName = this._table.getValueAt(selectedRow, 0).toString();
         int result = rowStatus;
         int expected = 2;
         confirm: {
            if (!guard) {
               if (result == expected) {
                  // a user that is not in service is not deactivated again
                  result = status.startsWith("not in") ? 1 : 0;
                  if (!guard) {
                     if (result != 0) {
                        return;
                     }

                     result = rowStatus;
                  }
               } else {
                  result = rowStatus;
               }

               if (guard) {
                  break confirm;
               }

               expected = 1;
            }

            if (result == expected) {
               // an active user is not activated again
               result = status.startsWith("active") ? 1 : 0;
               if (guard) {
                  break confirm;
               }

               if (result != 0) {
                  return;
               }
            }

            // The result 0 is YES_OPTION. Any other answer, including closing the dialog, stops the
            // action in the check below.
            result = JOptionPane.showConfirmDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Do you want to " + verb + " user " + userName + "?"), "Confirm", JOptionPane.YES_NO_OPTION);
         }

         int answer = result;
         if (answer != 0) {
            return;
         }

         // SET request
         SnmpPdu request = new SnmpPdu(-93);
         // Sets the RowStatus code passed in on the selected user's instance of the RowStatus
         // column.
         request.addVarBind(new SnmpVarBind(new SnmpOID(ROW_STATUS_OID).append(suffix), new SnmpInt(rowStatus)));

         try {
            UsmUserPanel panel = this;
            if (!guard) {
               SnmpPdu response = panel._session.snmpSetRequest(request);
               AppLogger2.debug("PDU:\n" + response);
               // A non-zero error status means the agent refused the SET; the list is not reloaded
               // in that case.
               if (response.getErrorStatus() != 0) {
                  JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Failed to " + verb + " user. Error status code: " + response.getErrorStatus()), "Error", JOptionPane.ERROR_MESSAGE);
                  if (!guard) {
                     return;
                  }
               }

               panel = this;
            }

            // Reloads after a successful SET, so the Status column shows the agent's new state and
            // a deleted user drops out.
            panel.refresh();
         } catch (Exception e) {
            JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Failed to " + verb + " user " + userName + "."), "Error", JOptionPane.ERROR_MESSAGE);
         }

      }
   }

   /**
    * Creates a new user on the agent as a copy of the selected one. The dialog must be confirmed
    * and must return a name that is not blank after trimming. The dialog's mode becomes the
    * RowStatus value of the new row.
    */
   private void cloneUser() {
      boolean guard = guardFlag;
      String suffix = this.getSuffix();
      if (suffix != null) {
         NewUserDialog dialog = new NewUserDialog(MainFrame.getFrame());
         dialog.setVisible(true);
         NewUserDialog shownDialog = dialog;
         if (!guard) {
            if (!shownDialog.isOk()) {
               return;
            }

            shownDialog = dialog;
         }

         String user = shownDialog.getUser();
         String trimmedUser = user;
         if (!guard) {
            if (user == null) {
               return;
            }

            trimmedUser = user.trim();
         }

         // The trimmed length only rejects blank names; the index below uses the name exactly as
         // the dialog returned it.
         int mode = trimmedUser.length();
         if (!guard) {
            if (mode == 0) {
               return;
            }

            // mode is reused: after the blank check it holds the dialog's mode, which is sent
            // below as the new row's RowStatus.
            mode = dialog.getMode();
         }

         String engineIdString = "";
         SnmpVarBind spinLock = null;

         try {
            // The spin lock is read before the SET, and its varbind is sent back unchanged as the
            // first binding. Under the USM rules the agent then rejects the SET if another manager
            // changed the lock in between.
            SnmpPdu spinLockResponse = this._session.snmpGetRequest(SPIN_LOCK_OID);
            SnmpPdu response = spinLockResponse;
            if (!guard) {
               // If the GET reports an error, spinLock stays null and the SET goes out without it.
               if (response.getErrorStatus() == 0) {
                  response = spinLockResponse;
                  spinLock = response.getFirstVarBind();
               }
            } else {
               spinLock = response.getFirstVarBind();
            }

            // The engine ID is needed for the new row's index. If the session has no engine yet,
            // discovery runs once and the engine is fetched again.
            SnmpEngine engine = this._session.getSnmpV3Engine();
            if (!guard) {
               if (engine == null) {
                  SnmpSession.getSnmpV3EngineByDiscovery(this._session);
               }

               engine = this._session.getSnmpV3Engine();
            }

            SnmpEngine currentEngine;
            if (!guard) {
               if (engine == null) {
                  JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("SNMP Agent is not an SNMPv3 agent."), "Error", JOptionPane.ERROR_MESSAGE);
                  return;
               }

               currentEngine = this._session.getSnmpV3Engine();
            } else {
               currentEngine = engine;
            }

            byte[] engineId = currentEngine.getEngineID();
            // ISO-8859-1 maps each byte to one char of equal value, so the engine ID bytes pass
            // unchanged into the OctetString index encoding.
            engineIdString = new String(engineId, 0, engineId.length, "ISO-8859-1");
            if (guard) {
               JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("SNMP Agent is not an SNMPv3 agent."), "Error", JOptionPane.ERROR_MESSAGE);
               return;
            }
         } catch (Exception e) {
            AppLogger2.info("Error:" + e);
         }

         // Both parts go through the same OctetString index encoding, engine ID first and then
         // user name. The result is appended to each column OID used for the new row.
         String engineIndex = TableView.getIndexString(engineIdString, "OctetString", false, null);
         String newUserSuffix = engineIndex + TableView.getIndexString(user, "OctetString", false, null);
         SnmpOID rowStatusOid = new SnmpOID(ROW_STATUS_OID).append(newUserSuffix);
         // SET request
         SnmpPdu request = new SnmpPdu(-93);
         SnmpVarBind rowStatusBind = spinLock;
         if (!guard) {
            if (spinLock != null) {
               request.addVarBind(spinLock);
            }

            rowStatusBind = new SnmpVarBind(rowStatusOid, new SnmpInt(mode));
         }

         request.addVarBind(rowStatusBind);
         // The CloneFrom value is a pointer: the name-column instance of the selected user,
         // USER_NAME_OID plus the selected row's suffix. It tells the agent which existing user to
         // copy.
         request.addVarBind(new SnmpVarBind(new SnmpOID(CLONE_FROM_OID).append(newUserSuffix), new SnmpOID(USER_NAME_OID).append(suffix)));

         try {
            // All bindings travel in one SET, so the agent applies the lock check, row creation
            // and clone source together or rejects them together.
            SnmpPdu response = this._session.snmpSetRequest(request);
            AppLogger2.debug("PDU:\n" + response);
            if (!guard) {
               if (response.getErrorStatus() != 0) {
                  JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Failed to clone user. Error status code: " + response.getErrorStatus()), "Error", JOptionPane.ERROR_MESSAGE);
                  if (!guard) {
                     return;
                  }
               }

               this.refresh();
            }

            // Reached after the reload has been started, so the message can appear before the list
            // is filled again.
            JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("User has been created."), "Info", JOptionPane.INFORMATION_MESSAGE);
         } catch (Exception e) {
            JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Failed to clone user."), "Error", JOptionPane.ERROR_MESSAGE);
         }

      }
   }

   /**
    * Maps the Priv Protocol label of the selected row to a privacy index: DES 0, AES128 1, AES192
    * 2, AES256 3, 3DES-EDE 4, while No Priv or Unknown leave -1. For example, a row showing AES192
    * fails the DES and AES128 tests and stops at index 2. That index goes to PasswordDialog with
    * the auth label, suffix, user name and passwordType.
    */
   private void changePassword(int passwordType) {
      boolean guard = guardFlag;
      String suffix = this.getSuffix();
      if (suffix != null) {
         int selectedRow = this._table.getSelectedRow();
         SnmpTableModel model = (SnmpTableModel)this._table.getModel();
         String authProtocol = model.getValueAt(selectedRow, 1).toString();
         String privProtocol = model.getValueAt(selectedRow, 2).toString();
         int privIndex = -1;
         boolean matches = privProtocol.equals("DES");
         String userName;
         lookup: {
            privacy: {
               if (!guard) {
                  if (matches) {
                     privIndex = 0;
                     if (!guard) {
                        break privacy;
                     }
                  }

                  matches = privProtocol.equals("AES128");
               }

               if (!guard) {
                  if (matches) {
                     privIndex = 1;
                     if (!guard) {
                        break privacy;
                     }
                  }

                  matches = privProtocol.equals("AES192");
               }

               if (!guard) {
                  if (matches) {
                     privIndex = 2;
                     if (!guard) {
                        break privacy;
                     }
                  }

                  matches = privProtocol.equals("AES256");
               }

               if (!guard) {
                  if (matches) {
                     privIndex = 3;
                     if (!guard) {
                        break privacy;
                     }
                  }

                  userName = privProtocol;
                  if (guard) {
                     break lookup;
                  }

                  matches = userName.equals("3DES-EDE");
               }

               if (matches) {
                  privIndex = 4;
               }
            }

            AppLogger2.debug("user auth:" + authProtocol + "; priv: " + privIndex + "; agent auth:" + this._agentProp.getAuth());
            userName = model.getValueAt(selectedRow, 0).toString();
         }

         String selectedUser = userName;
         PasswordDialog dialog = new PasswordDialog(MainFrame.getFrame(), suffix, authProtocol, privIndex, passwordType, selectedUser, this._agentProp);
         dialog.setVisible(true);
         // The dialog may hand back changed agent settings; keeping them means the next dialog
         // opens with them.
         this._agentProp = dialog.getAgentProperties();
      }
   }

   /**
    * Returns the selected row's instance index suffix, or null after showing an error when nothing
    * is selected. Each action stops on null, so no request is built without a selection.
    */
   private String getSuffix() {
      int selectedRow = this._table.getSelectedRow();
      if (!guardFlag) {
         if (selectedRow >= 0) {
            return TableView.getIndexSuffix(this._model, selectedRow);
         }

         JOptionPane.showMessageDialog(this._frame, MibBrowserUtil.getString("A row must be selected first."), "Error", JOptionPane.ERROR_MESSAGE);
      }

      return null;
   }

   /**
    * Closes the shared session unless it is absent or its state is already 3.
    */
   @Override
   public void endAllSessions() {
      boolean guard = guardFlag;
      SnmpSession session = this._session;
      if (!guard) {
         if (session == null) {
            return;
         }

         session = this._session;
      }

      if (!guard) {
         if (session.getState() == 3) {
            return;
         }

         session = this._session;
      }

      session.close();
   }

   @Override
   public CloseOperationListener getCloseListener() {
      return new CloseListener(this);
   }

   /**
    * Builds the five-column display model from the raw rows: source indexes 2, 4, 7, 11 and 12
    * become name, auth, priv, storage and status. The column order matters, because action reads
    * status at 4 and name at 0, and changePassword reads auth at 1 and priv at 2. An empty source
    * gives an empty model that still has its headers.
    */
   private SnmpTableModel processModel(SnmpTableModel source) {
      boolean guard = guardFlag;
      SnmpTableModel result = new UserTableModel(this);
      result.setColumnName(0, "User Name");
      result.setColumnName(1, "Auth Protocol");
      result.setColumnName(2, "Priv Protocol");
      result.setColumnName(3, "Storage");
      result.setColumnName(4, "Status");
      int rowCount = source.getRowCount();
      int rowIndex = 0;

      SnmpTableModel table;
      while(true) {
         if (rowIndex < rowCount) {
            SnmpVarBind[] row = source.getRow(rowIndex);
            SnmpVarBind[] cells = new SnmpVarBind[5];
            cells[0] = row[2];
            cells[1] = this.translateAuth(row[4]);
            cells[2] = this.translatePriv(row[7]);
            cells[3] = this.translateStorage(row[11]);
            cells[4] = this.translateStatus(row[12]);
            table = result;
            if (!guard) {
               result.addRow(cells);
               ++rowIndex;
               if (!guard) {
                  continue;
               }
            }
         }

         table = result;
         break;
      }

      return table;
   }

   /**
    * Compares the cell value with each known auth OID in turn and returns a new varbind under the
    * same name, carrying a text label instead of the OID.
    */
   private SnmpVarBind translateAuth(SnmpVarBind binding) {
      boolean guard = guardFlag;
      boolean matches = NO_AUTH_OID.equals(binding.getValue());
      if (!guard) {
         if (matches) {
            return new SnmpVarBind(binding.getName(), new SnmpOctetString("No Auth"));
         }

         matches = MD5_AUTH_OID.equals(binding.getValue());
      }

      if (!guard) {
         if (matches) {
            return new SnmpVarBind(binding.getName(), new SnmpOctetString("HMAC-MD5"));
         }

         matches = SHA_AUTH_OID.equals(binding.getValue());
      }

      if (!guard) {
         if (matches) {
            return new SnmpVarBind(binding.getName(), new SnmpOctetString("HMAC-SHA-1"));
         }

         matches = SHA256_AUTH_OID.equals(binding.getValue());
      }

      if (!guard) {
         if (matches) {
            return new SnmpVarBind(binding.getName(), new SnmpOctetString("SHA-256"));
         }

         matches = SHA224_AUTH_OID.equals(binding.getValue());
      }

      if (!guard) {
         if (matches) {
            return new SnmpVarBind(binding.getName(), new SnmpOctetString("SHA-224"));
         }

         matches = SHA384_AUTH_OID.equals(binding.getValue());
      }

      if (!guard) {
         if (matches) {
            return new SnmpVarBind(binding.getName(), new SnmpOctetString("SHA-384"));
         }

         matches = SHA512_AUTH_OID.equals(binding.getValue());
      }

      if (matches) {
         return new SnmpVarBind(binding.getName(), new SnmpOctetString("SHA-512"));
      } else {
         return new SnmpVarBind(binding.getName(), new SnmpOctetString("Unknown"));
      }
   }

   /**
    * Same scheme for privacy protocols. The standard OID and the _2 OID for 3DES and for each AES
    * size give one shared label, which changePassword later matches.
    */
   private SnmpVarBind translatePriv(SnmpVarBind binding) {
      boolean guard = guardFlag;
      SnmpDataType value = binding.getValue();
      boolean matches = NO_PRIV_OID.equals(value);
      if (!guard) {
         if (matches) {
            return new SnmpVarBind(binding.getName(), new SnmpOctetString("No Priv"));
         }

         matches = DES_PRIV_OID.equals(value);
      }

      if (!guard) {
         if (matches) {
            return new SnmpVarBind(binding.getName(), new SnmpOctetString("DES"));
         }

         matches = TRIPLE_DES_PRIV_OID.equals(value);
      }

      if (!guard) {
         if (matches) {
            return new SnmpVarBind(binding.getName(), new SnmpOctetString("3DES-EDE"));
         }

         matches = TRIPLE_DES_PRIV_OID_2.equals(value);
      }

      if (!guard) {
         if (matches) {
            return new SnmpVarBind(binding.getName(), new SnmpOctetString("3DES-EDE"));
         }

         matches = AES128_PRIV_OID.equals(value);
      }

      if (!guard) {
         if (matches) {
            return new SnmpVarBind(binding.getName(), new SnmpOctetString("AES128"));
         }

         matches = AES128_PRIV_OID_2.equals(value);
      }

      if (!guard) {
         if (matches) {
            return new SnmpVarBind(binding.getName(), new SnmpOctetString("AES128"));
         }

         matches = AES192_PRIV_OID.equals(value);
      }

      if (!guard) {
         if (matches) {
            return new SnmpVarBind(binding.getName(), new SnmpOctetString("AES192"));
         }

         matches = AES192_PRIV_OID_2.equals(value);
      }

      if (!guard) {
         if (matches) {
            return new SnmpVarBind(binding.getName(), new SnmpOctetString("AES192"));
         }

         matches = AES256_PRIV_OID.equals(value);
      }

      if (!guard) {
         if (matches) {
            return new SnmpVarBind(binding.getName(), new SnmpOctetString("AES256"));
         }

         matches = AES256_PRIV_OID_2.equals(value);
      }

      if (matches) {
         return new SnmpVarBind(binding.getName(), new SnmpOctetString("AES256"));
      } else {
         return new SnmpVarBind(binding.getName(), new SnmpOctetString("Unknown"));
      }
   }

   /**
    * Parses the RowStatus value as a decimal int, so a non-numeric value throws
    * NumberFormatException. Only 1, 2 and 3 get labels and other values show "unknown"; the
    * "active" and "not in" prefixes are what action tests.
    */
   private SnmpVarBind translateStatus(SnmpVarBind binding) {
      boolean guard = guardFlag;
      int status = Integer.parseInt(binding.getValue().toString());
      int current = status;
      if (!guard) {
         if (current == 1) {
            return new SnmpVarBind(binding.getName(), new SnmpOctetString("active (1)"));
         }

         current = status;
      }

      if (!guard) {
         if (current == 2) {
            return new SnmpVarBind(binding.getName(), new SnmpOctetString("not in service (2)"));
         }

         current = status;
      }

      return current == 3 ? new SnmpVarBind(binding.getName(), new SnmpOctetString("not ready (3)")) : new SnmpVarBind(binding.getName(), new SnmpOctetString("unknown"));
   }

   /**
    * Matches the string form of the storage value against "1" to "5", so a value of 3 shows as
    * "nonVolatile (3)"; anything else shows "unknown".
    */
   private SnmpVarBind translateStorage(SnmpVarBind binding) {
      boolean guard = guardFlag;
      String value = binding.getValue().toString();
      boolean matches = "1".equals(value);
      if (!guard) {
         if (matches) {
            return new SnmpVarBind(binding.getName(), new SnmpOctetString("other (1)"));
         }

         matches = "2".equals(value);
      }

      if (!guard) {
         if (matches) {
            return new SnmpVarBind(binding.getName(), new SnmpOctetString("volatile (2)"));
         }

         matches = "3".equals(value);
      }

      if (!guard) {
         if (matches) {
            return new SnmpVarBind(binding.getName(), new SnmpOctetString("nonVolatile (3)"));
         }

         matches = "4".equals(value);
      }

      if (!guard) {
         if (matches) {
            return new SnmpVarBind(binding.getName(), new SnmpOctetString("permanent (4)"));
         }

         matches = "5".equals(value);
      }

      if (matches) {
         return new SnmpVarBind(binding.getName(), new SnmpOctetString("readOnly (5)"));
      } else {
         return new SnmpVarBind(binding.getName(), new SnmpOctetString("unknown"));
      }
   }

   /**
    * Wraps the display model in a sortable, single-selection table with one row header per row.
    */
   private SortableTable initTable(SnmpTableModel source) {
      boolean guard = guardFlag;
      SnmpTableModel model = this.processModel(source);
      SortableTable table = new SortableTable(model);
      table.addMouseListener(new PopupMouseListener(this));
      table.setCellSelectionEnabled(false);
      // Every action works on exactly one selected row.
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      table.setRowSelectionAllowed(true);
      ArrayList rowHeaders = new ArrayList();
      table.setColumnPreferredWidth(125);
      table.setRowHeaderEnabled(true);
      table.setRowHeight(MainFrame.getConfig().getTableRowHeight());

      int row = 0;
      // Row headers are 1-based. A row with a non-empty suffix gets a tooltip part: row 0 with
      // suffix s gives "1<TIP>Row's Index Suffix: s", while an empty suffix gives just "1".
      while (row < model.getRowCount()) {
         String indexSuffix = TableView.getIndexSuffix(model, row);
         if (guard) {
            return table;
         }

         int length = indexSuffix.length();
         header: {
            if (!guard) {
               if (length > 0) {
                  rowHeaders.add("" + (row + 1) + "<TIP>Row's Index Suffix: " + indexSuffix);
                  if (!guard) {
                     break header;
                  }
               }

               rowHeaders.add("" + (row + 1));
            }
         }

         ++row;
         if (guard) {
            break;
         }
      }

      // Header values are set once after the loop, so their count matches the model's row count.
      table.setRowHeaderValues(rowHeaders);
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      // Rows alternate between white and light grey.
      table.setAlternate(Color.white, new Color(233, 233, 233), true);
      return table;
   }

   /**
    * isPopupTrigger tells whether this event opens a context menu on the current platform; other
    * mouse events are ignored.
    */
   private void showPopupMenu(MouseEvent event) {
      if (event.isPopupTrigger()) {
         this.getPopupMenu().show(event.getComponent(), event.getX(), event.getY());
      }

   }

   /**
    * Builds a new menu on each call, with the toolbar's actions but separate items for the
    * authentication and privacy passwords.
    */
   public JPopupMenu getPopupMenu() {
      JPopupMenu menu = new JPopupMenu();
      JMenuItem cloneItem = new JMenuItem(MibBrowserUtil.getString("Clone User"));
      cloneItem.addActionListener(new CloneMenuListener(this));
      menu.add(cloneItem);
      JMenuItem activateItem = new JMenuItem(MibBrowserUtil.getString("Activate User"));
      activateItem.addActionListener(new ActivateMenuListener(this));
      menu.add(activateItem);
      menu.addSeparator();
      JMenuItem authPasswordItem = new JMenuItem(MibBrowserUtil.getString("Change Authentication Password"));
      authPasswordItem.addActionListener(new AuthPasswordMenuListener(this));
      menu.add(authPasswordItem);
      JMenuItem privPasswordItem = new JMenuItem(MibBrowserUtil.getString("Change Privacy Password"));
      privPasswordItem.addActionListener(new PrivPasswordMenuListener(this));
      menu.add(privPasswordItem);
      menu.addSeparator();
      JMenuItem deactivateItem = new JMenuItem(MibBrowserUtil.getString("Deactivate User"));
      deactivateItem.addActionListener(new DeactivateMenuListener(this));
      menu.add(deactivateItem);
      JMenuItem deleteItem = new JMenuItem(MibBrowserUtil.getString("Delete User"));
      deleteItem.addActionListener(new DeleteMenuListener(this));
      menu.add(deleteItem);
      return menu;
   }

   /**
    * Package-level entry points through which listener objects that hold this panel reach its
    * private methods.
    */
   static void cloneUser(UsmUserPanel panel) {
      panel.cloneUser();
   }

   static void enableUser(UsmUserPanel panel) {
      panel.enableUser();
   }

   static void changePassword(UsmUserPanel panel, int passwordType) {
      panel.changePassword(passwordType);
   }

   static void disableUser(UsmUserPanel panel) {
      panel.disableUser();
   }

   static void deleteUser(UsmUserPanel panel) {
      panel.deleteUser();
   }

   static void refresh(UsmUserPanel panel) {
      panel.refresh();
   }

   /**
    * Lets callers outside the class turn fetched table data into the displayed table.
    */
   static SortableTable initTable(UsmUserPanel panel, SnmpTableModel source) {
      return panel.initTable(source);
   }

   static void showPopupMenu(UsmUserPanel panel, MouseEvent event) {
      panel.showPopupMenu(event);
   }
}
