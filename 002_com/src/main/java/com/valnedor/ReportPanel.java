/*
 * Wraps a GridTable in a bordered BorderLayout panel and revalidates the table each time the panel
 * is resized.
 */
package com.valnedor;

import java.awt.BorderLayout;

public class ReportPanel extends ContainerBase{
	
	GridTable reportController;
	
	public ReportPanel(){
		super();
		super.setBorder( SwingUtils.createLoweredBorder() );
		super.enableEvents( 101L );
		super.setLayout( new BorderLayout() );
	
		reportController = new GridTable( this );
	}
	
	
	public GridTable getReportCtrl(){
		return reportController;
	}
	
	
	@Override
	protected void onResize(){
		// Called by ContainerBase.processComponentEvent for each resize event.
		reportController.revalidate();
	}
}
