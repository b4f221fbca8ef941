package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibNode;

/**
 * A node of the MIB tree for an SNMPv1 TRAP-TYPE definition, or a folder that holds them.
 */
class TrapNode extends MibNode
{
    private boolean _isFolder;
    private String _enterprise;
    private int _generic;
    private long _specific;

    /**
     * Folder constructor: the enterprise stays null and the generic and specific types stay 0.
     */
    TrapNode(String name, boolean isFolder)
    {
        super(name);
        _isFolder = isFolder;
    }

    /**
     * Trap constructor: _isFolder stays false.
     */
    TrapNode(String name, String enterprise, int generic, long specific, String description, String[] variables)
    {
        super(name);
        _enterprise = enterprise;
        _generic = generic;
        _specific = specific;
        setObjects(variables);
        setDescription(description);
    }

    boolean isFolder()
    {
        return _isFolder;
    }

    String getEnterprise()
    {
        return _enterprise;
    }

    int getGeneric()
    {
        return _generic;
    }

    long getSpecific()
    {
        return _specific;
    }
}
