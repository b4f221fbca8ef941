/*
 * Reads an entire CSV file into memory with opencsv's CSVReader, decoding it with the platform
 * default charset through a buffered reader.
 */
package com.fenbetix.app.mibbrowser;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class CsvFileReader {
    /**
     * Returns all rows from readAll, one element per row; open and read errors propagate as
     * IOException, and the reader is closed in the finally block whether or not reading succeeds.
     */
    public static List readFromCSVFile(String filePath) throws IOException {
        int flag = ControlFlags.flag;
        List rows = null;
        CSVReader reader = null;
        try {
            reader = new CSVReader(new BufferedReader(new InputStreamReader(new FileInputStream(new File(filePath)))));
            rows = reader.readAll();
        } finally {
            if (flag == 0)
                if (reader != null)
                    reader.close();
            if (flag != 0)
                reader.close();
        }
        return rows;
    }
}
