/*
 * Hands out Swing file choosers and AWT file dialogs that share one static default directory. The
 * package-private setter changes that directory for every chooser created later without an
 * explicit one. Dialogs turn on multiple selection and return their chosen files through
 * reflection, so a failure surfaces at run time as a logged exception rather than as a thrown
 * error. A package-private boolean flag is also kept here, with a getter and a setter.
 */
package com.fenbetix.util;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Method;

import javax.swing.JFileChooser;

public class ChooserState {

    public static final BlankIcon EMPTY_MENU_ICON = new BlankIcon(23, 22);

    private static boolean fileDialogFlag = false;

    private static String defaultDirectory;

    /**
     * With no default directory set, the chooser starts wherever SafeFileChooser's no-argument
     * constructor starts; otherwise it starts in the last directory given to setDefaultDirectory.
     */
    public static JFileChooser createJFileChooser() {
        if (defaultDirectory == null) {
            return new SafeFileChooser();
        } else {
            return new SafeFileChooser(defaultDirectory);
        }
    }

    /**
     * 创建自定义的file chooser。
     */
    public static JFileChooser createJFileChooser(String currentDirectory) {
        // Ignores the shared default directory and starts in the given one.
        return new SafeFileChooser2(currentDirectory);
    }

    /**
     * Asks for multiple selection by default, but a save dialog can return before that step runs.
     */
    public static FileDialog createFileChooser(Frame ancestor, boolean saveMode) {
        return createFileChooser(ancestor, saveMode, true);
    }

    /**
     * 第二个参数为true时返回保存模式的对话框；否则第三个参数为true时通过反射开启多选模式。
     */
    public static FileDialog createFileChooser(Frame ancestor, boolean saveMode, boolean multipleMode) {
        int k = Logger2.checkMode; 
        FileDialog fc;
        if (defaultDirectory == null) {
            fc = new AwtFileDialog(ancestor,null);
        } else {
            fc = new AwtFileDialog(ancestor,defaultDirectory);
        }

        // When checkMode is zero, a save dialog returns here, so it skips multiple selection even
        // when that was requested.
        if (saveMode) {
            fc.setMode(FileDialog.SAVE);
            if (k == 0) return fc;
        }

        if (multipleMode) {
            // setMultipleMode is looked up by reflection; if that fails, the exception is logged
            // and the dialog is still returned with single selection.
            try {
                Method m = FileDialog.class.getDeclaredMethod("setMultipleMode",new Class[]{boolean.class});
                m.invoke(fc, new Object[]{Boolean.TRUE});
            } catch (Exception ex) {
                Logger2.error(ex);
            }
        } 
        
        return fc;
    }

    /**
     * Returns the files chosen in the dialog through a reflective getFiles call, or null after
     * logging if the call fails, so callers must handle null.
     */
    public static File[] getSelectedFiles(FileDialog fileChooser) {
        try {
            Method m = FileDialog.class.getMethod("getFiles",new Class[0]);
            return (File[])m.invoke(fileChooser, new Object[0]);
        } catch (Exception ex) {
            Logger2.error(ex);
        }
        return null;
    }

    /**
     * Affects only choosers and dialogs created afterwards; null brings back the no-directory
     * constructors.
     */
    static String setDefaultDirectory(String dir) {
        ChooserState.defaultDirectory = dir;
        return dir;
    }

    static boolean getFileDialogFlag() {
        return fileDialogFlag;
    }

    static boolean setFileDialogFlag(boolean newFlag) {
        fileDialogFlag = newFlag;
        return newFlag;
    }
}
