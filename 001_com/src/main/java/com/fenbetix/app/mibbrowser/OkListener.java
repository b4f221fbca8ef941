/*
 * Applies the options dialog's inputs when its action fires: it reads the fields, applies and
 * saves the general settings, then the MIB list, the agent list and the SMTP settings, and finally
 * closes the dialog. All integer parsing happens while the arguments for setGeneral are evaluated,
 * before anything is saved. So text that is not an integer raises NumberFormatException, leaves
 * the settings untouched and keeps the dialog open. When AppFlags.flag is nonzero, only the MIB
 * and agent tables are saved.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

class OkListener implements ActionListener {
	final OptionsDialog dialog;
	OkListener(OptionsDialog dialog) {
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent e) {
		boolean flag = AppFlags.flag != 0;
		try {
			String loglevel = OptionsDialog.getLoggingLevelBox(dialog).getSelectedItem().toString();
			int charset = OptionsDialog.getCharsetBox(dialog).getSelectedIndex();
			int fontname = OptionsDialog.getFontsBox(dialog).getSelectedIndex();
			int fontsize = OptionsDialog.getFontSizesBox(dialog).getSelectedIndex();
			String minimizeToSystray = "false";
			// The do/while(false) only provides an early break: with flag 0, minimizeToSystray
			// becomes "true" just when the tray checkbox is selected.
			do {
				if (!flag) {
					if (!OptionsDialog.getMinimizeToSystemTrapBox(dialog).isSelected()) {
						break;
					}
					minimizeToSystray = "true";
				}
				if (!flag) {
					break;
				}
			} while (false);
			String playSound = "false";
			if (!flag) {
				// The play-sound box may be absent, in which case playSound stays "false".
				if (OptionsDialog.getPlaySoundBox(dialog) != null) {
					playSound = OptionsDialog.getPlaySoundBox(dialog).isSelected() ? "true" : "false";
				}
				// The value setGeneral returns is recorded as the dialog's changed flag, which
				// decides below whether saveGeneral and the log level update run. Only the two
				// max-repetitions fields are trimmed before parsing, so surrounding spaces in any
				// other numeric field trigger the input error.
				OptionsDialog.setChanged(
						dialog,
						OptionsDialog.getConfig().setGeneral(Integer.parseInt(OptionsDialog.getSnmpRetriesField(dialog).getText()),
								Integer.parseInt(OptionsDialog.getSnmpTimeoutField(dialog).getText()),
								OptionsDialog.getLenientParsingBox(dialog).isSelected(), loglevel,
								Integer.parseInt(OptionsDialog.getTrapPortField(dialog).getText()),
								Integer.parseInt(OptionsDialog.getTrapOidDisplayField(dialog).getText()),
								OptionsDialog.getSingleTreeRootBox(dialog).isSelected(), -1, charset,
								Integer.parseInt(OptionsDialog.getMaxSeriesItemField(dialog).getText()),
								Integer.parseInt(OptionsDialog.getNonRepeatersField(dialog).getText()),
								Integer.parseInt(OptionsDialog.getMaxRepetitionsField(dialog).getText().trim()),
								Integer.parseInt(OptionsDialog.getMaxRepetitionsWalkField(dialog).getText().trim()), minimizeToSystray,
								playSound, fontname, fontsize));
			}
			if (!flag) {
				// Only a changed general config is written and the logger level updated, while
				// invokeSaveAgentDp runs regardless.
				if (OptionsDialog.isChanged(dialog)) {
					OptionsDialog.getConfig().saveGeneral(false);
					AppLogger2.setLevel(loglevel);
				}
				OptionsDialog.invokeSaveAgentDp(dialog);
			}

			// save mibs after other configurations
			DefaultTableModel mibModel = (DefaultTableModel) OptionsDialog.getMibTable(dialog).getModel();
			// The comparison against the current table model must happen before saveMibs writes
			// that model.
			boolean mibChanged = OptionsDialog.getConfig().isMibsChanged(mibModel);
			BrowserConfig config = OptionsDialog.getConfig();
			if (!flag) {
				// removeOthers receives the comparison result either way; with flag 0 the MIBs are
				// saved only when the table differs, and otherwise they are saved unconditionally.
				config.removeOthers(mibChanged);
				if (mibChanged) {
					OptionsDialog.getConfig().saveMibs(mibModel);
				}
			} else {
				config.saveMibs(mibModel);
			}

			DefaultTableModel permanentAgentModel = (DefaultTableModel) OptionsDialog.getAgentTable(dialog).getModel();
			AgentRegistry.getInstance().saveAgents(permanentAgentModel);

			// The SMTP pane may be absent, and the full configuration save comes after all the
			// partial saves.
			if (!flag) {
				// smtp
				if (OptionsDialog.getSmtpPane(dialog) != null) {
					OptionsDialog.getSmtpPane(dialog).saveIfChanged();
				}
				// save the whole configuration last
				OptionsDialog.getConfig().save(true);
			}
		} catch (NumberFormatException ne) {
			// Shown for any field that fails integer parsing; the early return skips dispose so
			// the user can correct the input.
			JOptionPane.showMessageDialog(dialog, MibBrowserUtil.getString("Input Error!\nOnly accept integer in some text fields."), "Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		dialog.dispose();
	}
}
