package com.fenbetix.app.mibbrowser;

import au.com.bytecode.opencsv.CSVWriter;
import com.fenbetix.util.AppLogger2;

import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * Helper that writes rows to CSV files.
 */
public class CsvUtil {
	
	/**
	 * Exports data into a CSV file.
	 * @param filename 
	 * @param listData
	 * @return true if export successfully
	 */
	public static boolean writeCSV(String filename, List listData){
		boolean bFlag = true;
		FileWriter fw;
		CSVWriter writer;
		try {
			// An existing file is truncated. Only IOException yields false; other exceptions reach
			// the caller.
			fw = new FileWriter(filename);
			writer = new CSVWriter(fw);
			// Each list element is one row, a String array, written with the library's default
			// comma separator and quoting.
			writer.writeAll(listData);
			writer.close();
			
		} catch (IOException e) {
			AppLogger2.error("Cannot create CSV",e);
			bFlag = false;
		}	
		return bFlag;
	}
}
