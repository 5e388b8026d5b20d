package com.cyvivik.schooleraglobal.rangeseekbar.widgets;

/**
 * Told the selected range each time the user moves a thumb of a RangeSeekBar.
 */
public interface RangeSeekBarChangeListener<T extends Number> {

    void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
}
