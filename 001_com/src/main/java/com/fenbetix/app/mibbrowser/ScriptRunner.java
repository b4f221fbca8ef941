package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AppLogger2;

import bsh.Interpreter;

import javax.swing.JOptionPane;

/**
 * Runs a BeanShell script file with its folder as the interpreter's working directory.
 */
class ScriptRunner
{
    void runScript(String dir, String name)
    {
        try
        {
            Interpreter interpreter = new Interpreter();
            // With no folder given, the interpreter keeps its default working directory.
            if (dir != null)
            {
                interpreter.set("bsh.cwd", dir);
            }
            interpreter.source(name);
        }
        catch (Exception ex)
        {
            // A script failure is logged and shown, not thrown, so the calling thread ends
            // normally.
            AppLogger2.error(ex);
            JOptionPane.showMessageDialog(MainFrame.getFrame(), ex.getMessage(), "Run Script", JOptionPane.ERROR_MESSAGE);
        }
    }
}
