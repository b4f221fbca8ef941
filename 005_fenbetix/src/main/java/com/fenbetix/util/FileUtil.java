/*
 * Static helpers for the local file system: listing the plain files of a directory, creating
 * directories, reading and writing whole files, joining paths and deleting a directory tree.
 * Deletion runs as mutual recursion: deleteDirectory empties a directory through deleteContents,
 * which hands each entry to deleteEntry, which goes back into deleteDirectory for subdirectories
 * before the emptied directory itself is removed. readFile turns each byte into one char and
 * returns null on any read failure rather than throwing.
 */
package com.fenbetix.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * Returns the names of entries that are not directories, as absolute paths when fullPath is
     * true; subdirectories are skipped, not descended into. A path naming a single file yields a
     * one-element array holding dir unchanged, and a path that is neither file nor directory
     * yields null.
     */
    public static String[] getFileNames(String dir, boolean fullPath) {
        File f = new File(dir);
        if (!f.isDirectory()) {
            if (f.isFile()) {
                return new String[]{dir};
            } else
                return null;
        }
        File[] files = f.listFiles();
        StringList list = new StringList();
        for (int i = 0; i < files.length; i++) {
            if (!files[i].isDirectory()) {
                if (fullPath)
                    list.add(files[i].getAbsolutePath());
                else
                    list.add(files[i].getName());
            }
        }
        return list.toArray();
    }


    /**
     * Creates dir along with any missing parents; an existing path, even a plain file, is left
     * alone without error, and a failed mkdirs raises IOException.
     */
    public static void createDirectory(String dir) throws IOException {
        File f = new File(dir);
        if (!f.exists()) {
            if (!f.mkdirs()) {
                throw new IOException("Can't create directory.");
            }
        }
    }


    public static void walk(File path) {
        if (path.isDirectory()) {
            File[] contents = path.listFiles();
            if (contents != null) {
                for (int i = 0; i < contents.length; i++) {
                    File f = contents[i];
                    walk(f);
                }
            }
        }
    }


    public static void main(String[] args) {
        String[] ss = getFileNames("d:/temp/api", true);
        for (int i = 0; i < ss.length; i++) {
        }
    }


    /**
     * Reads the whole file into a String in 16 KB chunks; any IOException, including a missing
     * file, makes it return null instead of throwing.
     */
    public static String readFile(String filename) {
        StringBuffer buff = new StringBuffer();
        try {
            FileInputStream is = new FileInputStream(filename);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] temp = new byte[16 * 1024];
            int len;
            while (true) {
                len = bis.read(temp, 0, temp.length);
                // read returns -1 at end of stream, which ends the loop; a count of 0 simply
                // appends nothing.
                if (len < 0)
                    break;
                // each byte is taken as one character
                for (int i = 0; i < len; i++) {
                    // The byte is masked before the cast, so a byte of 0xE9 becomes
                    // the char U+00E9.
                    buff.append((char) (temp[i] & 0xFF));
                }
            }
            bis.close();
        } catch (IOException e) {
            return null;
        }

        return buff.toString();
    }


    /**
     * Replaces the file's content with the bytes that StringUtils.toBytes produces;
     * FileOutputStream truncates an existing file first.
     */
    public static void writeFile(String filename, String content) throws IOException {
        FileOutputStream fos = new FileOutputStream(filename);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        byte[] buff = StringUtils.toBytes(content);
        bos.write(buff);
        bos.close();
    }


    /**
     * A separator is added only when dir lacks a trailing one, so with separator "/" both "a/" and
     * "a" joined with "b" give "a/b".
     */
    public static String getFullPath(String dir, String fileName) {
        if (dir.endsWith(File.separator)) {
            return dir + fileName;
        } else {
            return dir + File.separator + fileName;
        }
    }


    /**
     * A missing directory counts as already deleted. Its contents go first because File.delete
     * fails on a non-empty directory.
     */
    public static void deleteDirectory(File directory) throws IOException {
        if (!directory.exists()) {
            return;
        }

        deleteContents(directory);

        if (!directory.delete()) {
            String message =
                    "Unable to delete directory " + directory + ".";
            throw new IOException(message);
        }
    }


    private static void deleteContents(File directory) throws IOException {
        if (!directory.exists()) {
            String message = directory + " does not exist";
            throw new IllegalArgumentException(message);
        }

        if (!directory.isDirectory()) {
            String message = directory + " is not a directory";
            throw new IllegalArgumentException(message);
        }

        // listFiles returns null on an I/O error, which is reported rather than treated as an
        // empty directory.
        File[] files = directory.listFiles();
        if (files == null) {
            throw new IOException("Failed to list contents of " + directory);
        }

        // keep deleting the other entries; only the last failure is thrown
        IOException exception = null;
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            try {
                deleteEntry(file);
            } catch (IOException ioe) {
                exception = ioe;
            }
        }

        if (null != exception)
            throw exception;
    }


    private static void deleteEntry(File file) throws IOException {
        if (file.isDirectory()) {
            deleteDirectory(file);
        } else {
            // Existence is sampled before delete so a failed delete can tell a file that was
            // already gone (FileNotFoundException) from one that could not be removed
            // (IOException).
            boolean filePresent = file.exists();
            if (!file.delete()) {
                if (!filePresent) {
                    throw new FileNotFoundException("File does not exist: "
                            + file);
                }
                String message = "Unable to delete file: " + file;
                throw new IOException(message);
            }
        }
    }
}
