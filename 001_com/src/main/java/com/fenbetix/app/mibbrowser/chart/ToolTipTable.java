package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.protocol.snmp.SnmpOID;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Table that is never editable and shows each cell's full text as its tooltip.
 */
public class ToolTipTable extends JTable {

	/**
	 * On QHD screens the row height is taken from config so rows are not too short.
	 */
	public ToolTipTable(SortedTableModel dm) {
		super(dm);
		if(MainFrame.IS_QHD_RESOLUTION) {
			this.setRowHeight(MainFrame.getConfig().getTableRowHeight());
		}
	}

	public ToolTipTable(int numRows, int numColumns) {
		super(numRows, numColumns);
		if(MainFrame.IS_QHD_RESOLUTION) {
			this.setRowHeight(MainFrame.getConfig().getTableRowHeight());
		}
	}

	public ToolTipTable() {
		super();
	}

	/**
	 * <P>This method is used to display tooltip information about
	 * a particular cell in this table.
	 *
	 * @param e the mouse event.
     * @return the text displayed in the tool tip of the specified location 
	 */
	@Override
	public String getToolTipText(MouseEvent e) {
		try{
			Point p=e.getPoint();
			int rowid=this.rowAtPoint(p);
			int collid=this.columnAtPoint(p);
			TableModel tm=this.getModel();
			Object fullDataObj=null;

			if (ContentPanel.flag != 0) {
				return tm.toString();
			}
			if (tm instanceof OidTableModel) {
				if (collid==0) {
					OidTableModel oidModel=(OidTableModel)tm;
					SnmpOID oid=oidModel.getRow(rowid).getOid();
					if (oid!=null) {
						return oid.toString();
					}
				}
			}
			fullDataObj=tm.getValueAt(rowid, collid);
			return fullDataObj.toString();
		}catch(Exception ex){
			//do nothing
		}
		return null;
	}

	@Override
	public boolean isCellEditable(int rowid,int collid){
		return false; 
	}
}
