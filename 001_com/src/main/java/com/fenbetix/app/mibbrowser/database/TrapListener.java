/*
 * Callback contract receiving a trap context together with a table id.
 */
package com.fenbetix.app.mibbrowser.database;

import com.fenbetix.app.mibbrowser.TrapContext;

public interface TrapListener
{
   public void handleTrap( TrapContext ctx, long tableId );
}
