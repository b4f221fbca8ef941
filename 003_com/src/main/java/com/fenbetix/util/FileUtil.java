package com.fenbetix.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 *  <code>FileUtil</code> provides common file operations such as:
 *  <ul>
 *  <li>Get the names of all the files under a specified directory.
 *  <li>Create a specified directory.
 *  <li>Delete a directory or file.
 *  <li>Walk through all of the files under a specified directory.
 *  <li>Some other common file operations.
 *  </ul>
 *
 */
public class FileUtil {
  /**
   * Returns all file names under the specified directory. Sub-directories
   * are skipped. If the name denotes a file, it is returned alone; if it
   * denotes neither a file nor a directory, <code>null</code> is returned.
   *
   * @param dirName directory name.
   * @param isFullPath <code>true</code> returns full path of file name,
   * otherwise returns file name only.
   *
   * @return a String array of file names.
   */
  public static String[] getFileNames(String dirName, boolean isFullPath) {
    File dir = new File(dirName);
    // A plain file yields a one-element array holding dirName unchanged, ignoring isFullPath.
    if (!dir.isDirectory()) {
      if (dir.isFile()) {
        return new String[] {dirName};
      }
      return null;
    }

    // listFiles can return null on an I/O error, which would throw NullPointerException in the
    // loop below.
    File[] files = dir.listFiles();
    be temp = new be();
    for (int i = 0; i < files.length; i++) {
      if (files[i].isDirectory()) {
        continue;
      }
      if (isFullPath) {
        temp.add(files[i].getAbsolutePath());
      } else {
        temp.add(files[i].getName());
      }
    }
    return temp.toArray();
  }

  /**
   * Creates the directory named by this abstract pathname.
   *
   * @param path the specified path of the directory to be created.
   *
   * @throws IOException if the directory could not be created.
   */
  public static void createDirectory(String path) throws IOException {
    File file = new File(path);
    if (file.exists()) {
      return;
    }
    // mkdirs also creates missing parents; an existing path, even a regular file, returns early
    // without error.
    boolean succ = file.mkdirs();
    if (!succ) {
      throw new IOException("Can't create directory.");
    }
  }

  /**
   * Recursively walks through all of the files under the specified parent
   * directory.
   *
   * @param parentDir parent directory.
   */
  public static void walk(File parentDir) {
    // Visits every file and directory without acting on any of them; unreadable directories are
    // skipped.
    if (!parentDir.isDirectory()) {
      return;
    }

    File[] children = parentDir.listFiles();
    if (children == null) {
      return;
    }

    for (int i = 0; i < children.length; i++) {
      walk(children[i]);
    }
  }
  /**
   * Test method.
   * @param args args.
   */
  public static void main(String[] args) {
    String[] names = FileUtil.getFileNames("d:/temp/api", true);
    for (int i = 0; i < names.length; i++) {
    }
  }

  /**
   * Reads specified file content to string.
   *
   * @param fileName file name.
   *
   * @return file content, or <code>null</code> if reading fails.
   */
  public static String readFile(String fileName) {
    // Bytes are buffered in 16 KB reads.
    final int count = 16 * 1024;
    StringBuffer response = new StringBuffer();

    try {
      FileInputStream sisw = new FileInputStream(fileName);
      BufferedInputStream bis = new BufferedInputStream(sisw);
      int read = 0;
      byte[] buf = new byte[count];
      while (true) {
        read = bis.read(buf, 0, buf.length);
        if (read < 0) {
          break;
        }
        for (int i = 0; i < read; i++) {
          // Each byte becomes one char, so only single-byte text survives intact; multi-byte UTF-8
          // comes back garbled.
          response.append((char) (buf[i] & 0xFF));
        }
      }
      // The stream is closed only on success; an IOException mid-read returns null without closing
      // it.
      bis.close();
    } catch (IOException io) {
      return null;
    }

    return response.toString();
  }

  /**
   * Writes specified string to file.
   *
   * @param fileName file name.
   * @param str string.
   *
   * @exception IOException if fail to write to file.
   */
  public static void writeFile(String fileName, String str) throws IOException {
    FileOutputStream fosw = new FileOutputStream(fileName);
    BufferedOutputStream bos = new BufferedOutputStream(fosw);
    // The bytes come from ce.toBytes, so the encoding is whatever that method uses, not
    // necessarily the platform default.
    byte[] buf = ce.toBytes(str);
    bos.write(buf);
    bos.close();
  }

  /**
   * Returns a full path by combining the specified directory path and file
   * name.
   *
   * @param dirPath directory path.
   * @param fileName file name.
   *
   * @return a full path.
   */
  public static String getFullPath(String dirPath, String fileName) {
    // Avoids doubling the separator: "dir/" + "a.txt" gives "dir/a.txt", and "dir" + "a.txt" gives
    // "dir/a.txt" on a '/' platform.
    if (dirPath.endsWith(File.separator)) {
      return dirPath + fileName;
    } else {
      return dirPath + File.separator + fileName;
    }
  }

  /**
   * Deletes a directory recursively.
   *
   * @param directory  directory to delete
   * @throws IOException if any exception occurs
   */
  public static void deleteDirectory(File directory) throws IOException {
    if (!directory.exists()) {
      return;
    }

    // Contents must go first because File.delete fails on a non-empty directory.
    cleanDirectory(directory);
    if (!directory.delete()) {
      String m = "Unable to delete directory " + directory + ".";
      throw new IOException(m);
    }
  }

  private static void cleanDirectory(File directory) throws IOException {
    if (!directory.exists()) {
      String message = directory + " does not exist";
      throw new IllegalArgumentException(message);
    }

    if (!directory.isDirectory()) {
      String message = directory + " is not a directory";
      throw new IllegalArgumentException(message);
    }

    File[] files = directory.listFiles();
    if (files == null) { // null if the contents cannot be listed
      throw new IOException("Failed to list contents of " + directory);
    }

    // Deletion continues past failures so as much as possible is removed; only the last
    // IOException is rethrown.
    IOException exn = null;
    for (int i = 0; i < files.length; i++) {
      File file = files[i];
      try {
        forceDelete(file);
      } catch (IOException ioe) {
        exn = ioe;
      }
    }

    if (null != exn) {
      throw exn;
    }
  }

  private static void forceDelete(File file) throws IOException {
    if (file.isDirectory() && !Files.isSymbolicLink(file.toPath())) {
      deleteDirectory(file);
    } else {
      // Existence is checked before deleting so a failed delete can tell a missing file from one
      // that could not be removed.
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
