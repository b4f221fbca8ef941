/*
 * A unit of work that exposes initial data through getInitData and runs through runIt with an
 * Object array.
 */
package com.fenbetix.core.threadpool;

public interface Task {
   Object[] getInitData();

   void runIt(Object[] initData);
}
