package com.fenbetix.app.mibbrowser;

/**
 * Runs one script on its own thread so the caller is not blocked.
 */
class DoItThread extends Thread {
    final RunScriptListener owner;
    final String dir;
    final String name;

    DoItThread(RunScriptListener owner, String dirPar, String namePar) {
        this.owner = owner;
        dir = dirPar;
        name = namePar;
    }

    @Override
    public void run() {
        new ScriptRunner().doIt(dir, name);
    }
}
