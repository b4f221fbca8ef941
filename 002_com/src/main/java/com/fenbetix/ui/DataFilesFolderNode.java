/*
 * Tree folder node listing an agent's SNMP walk data files: each added file becomes a DataFileNode
 * child and is also appended to the agent's dataFileNames list.
 */
package com.fenbetix.ui;

class DataFilesFolderNode extends FileFolderNode
{
    public DataFilesFolderNode(SimulatedAgent owner)
    {
        super(SimMainFrame.getString("Data files"),
                SimMainFrame.getString("Simulator's SNMP walk data file"),
                owner,
                0);
    }

    @Override
    public void addFile(String file)
    {
        DataFileNode ch = new DataFileNode(file, owner);
        this.add(ch);
        owner.dataFileNames.add(file);
    }
}
