/*
 * Callback with one no-argument action, run through execute; ErrorTaskRunner implements it.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

public abstract interface ActionCallback
{
  public abstract void execute();
}
