package com.fenbetix.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtil {
    /**
     * Gets all files under a given path.
     * 
     * @param path
     *            the path that's a directory or a given file.
     * @param fullPath
     *            If true returns the full path, including file path and names;
     *            otherwise only returns file names without path.
     * @return the file names; null if the path isn't a directory or a
     *         regular file.
     */
    public static String[] getFileNames(String path, boolean fullPath) {
        File f = new File(path);

        // list files in the path
        if (f.isDirectory() == false) {
            if (f.isFile()) {
                return new String[] { path };
            } else {
                return null;
            }
        }
        // Null on an I/O error or when access is denied. The loop below would then throw
        // NullPointerException.
        File[] names = f.listFiles();

        ArgumentList list = new ArgumentList();
        // Subdirectories are skipped. Only direct children are listed, without recursion.
        for (int i = 0; i < names.length; i++)
            if (!names[i].isDirectory())
                if (fullPath)
                    list.add(names[i].getAbsolutePath());
                else
                    list.add(names[i].getName());
        return list.toArray();
    }

    /**
     * Creates a directory. Throws an IOException if the directory can't be
     * created.
     */
    public static void createDirectory(String path) throws IOException {
        File file = new File(path);
        // An existing path counts as success even if it is a regular file and not a directory.
        boolean exists = file.exists();
        if (exists == false) {
            exists = file.mkdirs();
        }
        if (exists == false)
            throw new IOException("Can't create directory.");
    }

    /**
     * Visits every subdirectory recursively but does nothing at each one. Unreadable directories
     * are skipped.
     */
    public static void walk(File f) {
        if (!f.isDirectory())
            return;

        File[] children = f.listFiles();
        if (children == null)
            return;

        for (int i = 0; i < children.length; i++) {
            walk(children[i]);
        }
    }

    public static void main(String[] args) {
        String dir = "d:/temp/api";
        String[] names = FileUtil.getFileNames(dir, true);
        for (int i = 0; i < names.length; i++) {
        }
    }

    /**
     * Get text file contents.
     * 
     * @param file
     *            file path.
     */
    public static String readFile(String file) {
        StringBuffer sb = new StringBuffer();
        try {
            FileInputStream fis = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fis);
            byte[] buff = new byte[1024 * 16];
            int len;
            while ((len = bis.read(buff, 0, buff.length)) >= 0) {
                for (int i = 0; i < len; i++) {
                    // Each byte becomes one char, so only single-byte text round-trips. Multi-byte
                    // UTF-8 comes out garbled.
                    sb.append((char) (buff[i] & 0xFF));
                }
            }
            bis.close();
        } catch (IOException e) {
            // Every read failure, including a missing file, returns null. The stream stays open if
            // read throws.
            return null;
        }
        return sb.toString();
    }

    /**
     * Write text to the file.
     */
    public static void writeFile(String file, String str) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        // The stream is not closed if write throws.
        bos.write(StringUtil.toBytes(str));
        bos.close();
    }

    /**
     * Get full path.
     * @param path full path to a directory
     *            
     * @param file  file name (without path)
     */
    public static String getFullPath(String path, String file) {
        // Avoids a doubled separator. For example, "a/" plus "b" gives "a/b", and "a" plus "b"
        // gives "a" + separator + "b".
        if (path.endsWith(File.separator)) {
            return path + file;
        } else {
            return path + File.separator + file;
        }

    }

    /**
     * Recursively deletes a directory.
     * 
     * @param directory
     *            Directory to delete
     * @throws IOException
     *             in case deletion is unsuccessful
     */
    public static void deleteDirectory(File directory) throws IOException {
        // A missing directory is not an error here.
        if (!directory.exists()) {
            return;
        }

        // make sure the directory is empty before removing it
        deleteChildren(directory);

        // Only reached once deleteChildren has emptied the directory, because delete fails on a
        // non-empty one.
        if (!directory.delete()) {
            String message = "Unable to delete directory " + directory + ".";
            throw new IOException(message);
        }
    }

    /**
     * Deletes all children of the given directory. If an I/O error occurred
     * when deleting an entry, the exception of the last problematic file is
     * rethrown.
     * 
     * @param directory
     *            Directory to delete all children from
     * @throws java.io.IOException
     *             in case deletion is unsuccessful
     */
    private static void deleteChildren(File directory) throws IOException {
        if (!directory.exists()) {
            String message = directory + " does not exist";
            throw new IllegalArgumentException(message);
        }

        if (!directory.isDirectory()) {
            String message = directory + " is not a directory";
            throw new IllegalArgumentException(message);
        }

        // hold on to exception from delete, so we can rethrow last problem
        IOException exception = null;

        File[] files = directory.listFiles();
        // listFiles returns null on an I/O error, so this is reported instead of being treated as
        // empty.
        if (files == null) {
            throw new IOException("Failed to list contents of " + directory);
        }
        // Keeps deleting after a failure. Only the last exception is thrown, and earlier ones are
        // lost.
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            try {
                deleteEntry(file);
            } catch (IOException ioe) {
                // saves ioe, and continues with other files
                exception = ioe;
            }
        }

        if (null != exception) {
            throw exception;
        }
    }

    /**
     * Deletes one entry. If the entry is a directory, then the entry is deleted
     * recursively; a symbolic link is deleted itself and not followed.
     * 
     * @param file
     *            file or directory to delete
     * @throws IOException
     *             in case deletion is unsuccessful
     */
    private static void deleteEntry(File file) throws IOException {
        if (file.isDirectory() && !Files.isSymbolicLink(file.toPath())) {
            deleteDirectory(file);
        } else {
            // Checked before delete so a missing file can be reported as FileNotFoundException.
            boolean filePresent = file.exists();
            if (!file.delete()) {
                if (!filePresent) {
                    throw new FileNotFoundException("File does not exist: " + file);
                }
                String message = "Unable to delete file: " + file;
                throw new IOException(message);
            }
        }
    }

}
