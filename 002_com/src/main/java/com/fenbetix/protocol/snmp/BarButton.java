/*
 * Holds a group name and a VacmGroup access entry on top of SecurityLevels, with plain getters and
 * setters for both.
 */
package com.fenbetix.protocol.snmp;

class BarButton extends SecurityLevels {
   protected String _groupName;
   protected VacmGroup _access;

   public BarButton() {
   }

   public String getGroupName() {
      return this._groupName;
   }

   public void setGroupName(String groupName) {
      this._groupName = groupName;
   }

   public VacmGroup getVacmAcessEntry() {
      return this._access;
   }

   public void setVacmAccessEntry(VacmGroup access) {
      this._access = access;
   }
}
