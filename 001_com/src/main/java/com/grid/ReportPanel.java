/*
 * Holds a ColumnGrid built with this panel as its argument, inside a lowered border and a
 * BorderLayout, and revalidates the grid on each resize.
 */
package com.grid;

import java.awt.BorderLayout;

public class ReportPanel extends GradientPanel {

	ColumnGrid _listReportCtrl;
	
	public ReportPanel() {
		super();
        
		setBorder(Flags.createLoweredBorder());
		enableEvents(101L);
		setLayout(new BorderLayout());
		
	    _listReportCtrl = new ColumnGrid(this);
	}
	
	public ColumnGrid getReportCtrl() {
		return _listReportCtrl;
	}
	
	/**
	 * GradientPanel calls this after passing a COMPONENT_RESIZED event to its superclass.
	 */
	protected void onResize(){
		_listReportCtrl.revalidate();
	}
}
