package com.selsalor.resources;

/** Class for containing application resources identifiers */
final public class LayoutIds {
  public static final int tagview_item = 0x7f0401be;
}
