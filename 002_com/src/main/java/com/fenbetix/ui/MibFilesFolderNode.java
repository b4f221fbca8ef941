/*
 * Tree folder node for an agent's loaded MIB files: each added file becomes a MibFileNode child
 * and is also appended to the agent's mibFileNames list.
 */
package com.fenbetix.ui;

class MibFilesFolderNode extends FileFolderNode
{
    public MibFilesFolderNode(SimulatedAgent owner)
    {
        super(SimMainFrame.getString("MIB files"),
                SimMainFrame.getString("Simulator's loaded MIB files"),
                owner,
                0);
    }

    @Override
    public void addFile(String file)
    {
        MibFileNode cn = new MibFileNode(file, owner);
        this.add(cn);
        owner.mibFileNames.add(file);
    }

}
