package com.selsalor.resources;

/** Class for containing the TagView attrs resources identifiers
  * and the indexes into the TagView attribute array.
  */
final public class TagViewStyleable {
  public static final int TagView_lineMargin = 0;
  public static final int TagView_tagMargin = 1;
  public static final int TagView_textPaddingBottom = 5;
  public static final int TagView_textPaddingLeft = 2;
  public static final int TagView_textPaddingRight = 3;
  public static final int TagView_textPaddingTop = 4;
  public static final int[] TagView = { 0x7f0100f4, 0x7f0100f5, 0x7f0100f6, 0x7f0100f7, 0x7f0100f8, 0x7f0100f9 };
}
