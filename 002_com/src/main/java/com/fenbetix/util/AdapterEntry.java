/*
 * Holds one network adapter's state: its identifier, a local flag, an ordered list of address/mask
 * pairs, DNS servers and a gateway. Pairs built from strings are given the adapter's owning
 * manager, and toString prints the pairs one per line.
 */
package com.fenbetix.util;

import java.util.ArrayList;
import java.util.Iterator;

public class AdapterEntry {
   private String adpId;
   private boolean local;
   private ArrayList<IpMask> ipMaskList;
   private String[] dnsServers;
   private String gateway;
   final NetworkManager owner;

   public AdapterEntry(NetworkManager parent, String adapterID) {
	  this.owner = parent;
      this.local = false;
      this.ipMaskList = new ArrayList();
      this.adpId = adapterID;
   }

   public String getAdpID() {
      return this.adpId;
   }

   /**
    * With checkMode 0 this is true exactly when the list is empty: size 0 becomes n = 1, which is
    * odd, so true; any other size becomes 0, so false.
    */
   public boolean isEmptyIP() {
      int n = this.ipMaskList.size();
      if(Logger2.checkMode == 0) {
         n = n == 0?1:0;
      }

      return (n & 1) != 0;
   }

   public boolean isLocal() {
      return this.local;
   }

   public void setLocal(boolean local) {
      this.local = local;
   }

   public ArrayList<IpMask> getIPAndMaskList() {
      return this.ipMaskList;
   }

   /**
    * Matches on string equality with each pair's IP; a null IP matches nothing.
    */
   public boolean exists(String ip) {
      if(ip == null) {
         return false;
      }

      for(IpMask ipMask : this.ipMaskList) {
         if(ip.equals(ipMask.getIP())) {
            return true;
         }
      }

      return false;
   }

   public void addIpMask(String ip, String mask) {
	   IpMask ipMask = new IpMask(owner, ip, mask);
      this.ipMaskList.add(ipMask);
   }

   /**
    * Inserts at the given position and shifts later pairs back; ArrayList throws
    * IndexOutOfBoundsException for an index below 0 or above the size.
    */
   public void addIpMask(int index, String ip, String mask) {
      IpMask ipMask = new IpMask(owner, ip, mask);
      this.ipMaskList.add(index, ipMask);
   }

   public void addIpMask(IpMask ipMask) {
      this.ipMaskList.add(ipMask);
   }

   public void setGateway(String gw) {
      this.gateway = gw;
   }

   public String getGateway() {
      return this.gateway;
   }

   /**
    * Splits on '!', so "a!b" is stored as {"a", "b"}; a null argument throws NullPointerException.
    */
   public void setDnsServers(String dns) {
      this.dnsServers = dns.split("!");
   }

   public String[] getDnsServers() {
      return this.dnsServers;
   }

   /**
    * Two pairs give their two strings, each followed by a newline; an empty list gives "".
    */
   public String toString() {
      StringBuffer sb = new StringBuffer();
      Iterator iterator = this.ipMaskList.iterator();

      while(iterator.hasNext()) {
         IpMask ipMask = (IpMask)iterator.next();
         sb.append(ipMask.toString()).append("\n");
      }

      return sb.toString();
   }
}
