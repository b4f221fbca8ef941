package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import org.netbeans.swing.outline.RowModel;

/**
 * Row model describing the interface columns of the outline.
 */
class InterfaceRowModel implements RowModel
{
    /**
     * Divides the raw interface speed to get Mbps. For example, 100000000 becomes "100".
     */
    private static final int ONE_MILLION = 1000000;
    protected static final String[] COLUMN_NAMES = {
        MibBrowserUtil.getString("Name"), MibBrowserUtil.getString("Speed(Mbps)"), //$NON-NLS-1$ //$NON-NLS-2$
        MibBrowserUtil.getString("Type"), MibBrowserUtil.getString("Status"), MibBrowserUtil.getString("Connected MAC"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        MibBrowserUtil.getString("Connected IP"), MibBrowserUtil.getString("Host Name"), MibBrowserUtil.getString("VLAN") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    };
    
    /**
     * Must have as many entries as COLUMN_NAMES, which is eight.
     */
    protected static final Class[] COLUMN_TYPES = {
       String.class, String.class, String.class,
       String.class, String.class, String.class,
       String.class, String.class 
    };
    
    /**
     * Constructor for <code>InterfaceRowModel</code>.
     */
    public InterfaceRowModel()
    {
        // Nothing to do
    }

    /** (non-Javadoc)
     * @see org.netbeans.swing.outline.RowModel#getColumnName(int)
     */
    public String getColumnName(int column)
    {
        return COLUMN_NAMES[column];
    }

    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }

    public Class getColumnClass(int column)
    {
        // All the columns of this table are of String type.
        return COLUMN_TYPES[column];
    }
    
    /**
     * Handles two kinds of node. An InterfaceIndexEntry falls through to the SwitchPortGroup check
     * if the column is out of range. Any other node gives null.
     */
    public Object getValueFor(Object node, int column)
    {
        boolean isInterfaceIndexEntry = node instanceof InterfaceIndexEntry;
        if(isInterfaceIndexEntry)
        {
            InterfaceIndexEntry ifEntry = (InterfaceIndexEntry) node;
            InterfaceLink link = ifEntry.getLink();
            // A link with no source interface shows an empty row.
            if(link.getSourceInterface() == null)
            {
                return null;
            }
            switch(column)
            {
                case 0: //Name
                    return link.getIfName();
                case 1: //Speed
                    // Shows an empty cell if the speed is null or not an integer. Integer
                    // division drops the remainder, so 1500000 shows as "1".
                    return toMbps(link.getIfSpeed()); // In Mbps
                case 2: //Type
                    return link.getIfType();
                case 3: //Status
                    return link.getIfOperStatus();
                case 4: //Physical details
                    return link.getPhysAddress();
                case 5: //IP Address
                    return link.getIP();
                case 6: //Host Name
                    return link.getHostName();
                case 7: //VLAN
                    return link.getVlanID();
                default:
                    break;
            }
        }
        if(!(node instanceof SwitchPortGroup)) return null;
        InterfaceLink epn = ((SwitchPortGroup)node).getSwitchPortNode();
        switch(column)
        {
        case 0: //Name
            return epn.getIfName();
        case 1: //Speed
            return toMbps(epn.getIfSpeed()); // In Mbps
        case 2: //Type
            return epn.getIfType();
        case 3: //Status
            return  epn.getIfOperStatus();
        // Switch port rows have no MAC, IP or host name.
        case 4: //Physical details
            return null;
        case 5: //IP Address
            return null;
        case 6: //Host Name
            return null;
        case 7: //VLAN
            return epn.getVlanID();
        default:
            break;
        }
        return null;
    }

    public boolean isCellEditable(Object node, int column)
    {
        return false;
    }

    public void setValueFor(Object node, int column, Object value)
    {
        // Do nothing;
    }

    private static String toMbps(String speed)
    {
        try
        {
            return String.valueOf(Long.parseLong(speed)/ONE_MILLION);
        }
        catch(NumberFormatException e)
        {
            return null;
        }
    }
}
