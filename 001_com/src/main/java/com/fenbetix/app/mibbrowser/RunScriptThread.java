/*
 * Runs one script, given by its directory and name, through a new ScriptRunner in the thread's run
 * method, so the script executes on this thread rather than on the one that starts it.
 */
package com.fenbetix.app.mibbrowser;

class RunScriptThread extends Thread {
    final RunScriptListener owner;
    final String dir;
    final String name;

    RunScriptThread(RunScriptListener owner, String dirPar, String namePar) {
        this.owner = owner;
        dir = dirPar;
        name = namePar;
    }

    @Override
    public void run() {
        new ScriptRunner().runScript(dir, name);
    }
}
