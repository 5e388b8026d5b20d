package com.selsalor.resources;

/** Class for containing application resources identifiers */
final public class TagItemIds {
  public static final int tv_tag_item_contain = 0x7f0f07fd;
  public static final int tv_tag_item_delete = 0x7f0f07fe;
}
