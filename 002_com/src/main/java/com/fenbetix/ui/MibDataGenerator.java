package com.fenbetix.ui;

import java.awt.Dimension;
import java.awt.Window;
import java.util.Properties;
import java.util.StringTokenizer;

import com.fenbetix.protocol.snmp.SimDataBuilder;
import com.fenbetix.ui.html.FormData;
import com.fenbetix.ui.form.FormDialog;
import com.fenbetix.util.ArgumentList;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.ResourceUtil;

public class MibDataGenerator {
	public static final String SAVE_TO_FILE = "Save To File";

	public static void generate() {
		generate(SimMainFrame.getFrame());
	}

	/**
	 * Asks for the MIBs and the file to write, then writes the data; returns that file, or null
	 * when the form was closed or the data could not be made.
	 */
	static String generate(Window owner) {
		String source = ResourceUtil.getResourceAsString("gendatafrommib.html");
		FormDialog formDialog = new FormDialog(owner, source, new Dimension(600, 200));

		if (!formDialog.isOk()) {
			return null;
		}

		// Any failure while reading the form or building data is logged, not rethrown.
		try {
			FormData fd = (FormData) formDialog.getEvent().getSource();
			Properties properties = fd.getFormData();
			String mibMmanesProp = properties.getProperty("MIBs");
			String outFile = properties.getProperty(SAVE_TO_FILE);
			ArgumentList arguments = new ArgumentList();
			// MIB names can be separated by commas or semicolons, and empty tokens are dropped. A
			// missing "MIBs" property makes the tokenizer throw, and that exception is logged.
			StringTokenizer st = new StringTokenizer(mibMmanesProp, ",;");

			while (st.hasMoreTokens()) {
				String s = st.nextToken();
				arguments.add(s);
			}

			String[] mibFileNames = arguments.toArray();
			new SimDataBuilder(mibFileNames, outFile).build();
			return outFile;
		} catch (Exception e) {
			Logger2.error(e);
		}
		return null;
	}
}
