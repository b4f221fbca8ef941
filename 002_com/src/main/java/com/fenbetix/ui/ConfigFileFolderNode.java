/*
 * Tree folder node for an agent's config file: adding a file creates a ConfigFileNode child and
 * records the name as the agent's config file.
 */
package com.fenbetix.ui;

class ConfigFileFolderNode extends FileFolderNode
{
    public ConfigFileFolderNode(SimulatedAgent owner)
    {
        super(SimMainFrame.getString("Config file"),
                SimMainFrame.getString("Simulator's config file"),
                owner,
                1);
    }

    @Override
    public void addFile(String file)
    {
        ConfigFileNode cn = new ConfigFileNode(file, owner);
        // Each call replaces owner.configFileName, so the agent holds the name of the last file
        // added.
        owner.configFileName = file;

        this.add(cn);
    }
}
