/*
 * Fills a Swing menu on its own thread with one item per expression from ExpressionPollRegistry,
 * each wired to an ExpressionAction, then stores that list in BrowserMenus._currentExpressions.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

final class ExpressionMenuLoader extends Thread {

    final JMenu menu;

    ExpressionMenuLoader(JMenu menu) {
        super();
        this.menu = menu;
    }
    @Override
	public void run() {
		List exprs = ExpressionPollRegistry.getExpressions();
		for (int i = 0, n = exprs.size(); i < n; i++) {
			Expression expr = (Expression) exprs.get(i);
			JMenuItem exprMenu = BrowserMenus.createMenuItem(menu, MibBrowserUtil
					.getString(expr.getExpressionName()), null);
			exprMenu.addActionListener(new ExpressionAction(expr));
			if (AppFlags.flag!=0)return;
		}
		// Stored only after every item has been added; a return from inside the loop leaves the
		// earlier list in place.
		BrowserMenus._currentExpressions = exprs;
	}
}
