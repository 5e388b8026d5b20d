/*
 * Lookup tables that turn ListType and ContentType constants into the case numbers 1 to 3 for
 * switch statements; each table is indexed by the constant's ordinal and filled once in the static
 * block.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

class SwitchMapHolder
{
  /**
   * The table is sized from values(), so any constant not assigned below maps to 0, which matches
   * no case; for example, TestAttempted maps to 2.
   */
  static final int[] $SwitchMap$com$cyvivik$schooleraglobal$batch$fragments$ListType = new int[ListType.values().length];
  static final int[] $SwitchMap$com$cyvivik$schooleraglobal$batch$fragments$ContentType;
  
  static
  {
    // Each assignment is wrapped so that a constant absent at run time raises a NoSuchFieldError
    // that is caught, leaving its slot at 0 instead of failing class loading.
    try
    {
      $SwitchMap$com$cyvivik$schooleraglobal$batch$fragments$ListType[ListType.Content.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$cyvivik$schooleraglobal$batch$fragments$ListType[ListType.TestAttempted.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$cyvivik$schooleraglobal$batch$fragments$ListType[ListType.TestUnAttempted.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
    $SwitchMap$com$cyvivik$schooleraglobal$batch$fragments$ContentType = new int[ContentType.values().length];
    try
    {
      $SwitchMap$com$cyvivik$schooleraglobal$batch$fragments$ContentType[ContentType.All.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$cyvivik$schooleraglobal$batch$fragments$ContentType[ContentType.MultiMedia.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$cyvivik$schooleraglobal$batch$fragments$ContentType[ContentType.Notes.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
  }
}
