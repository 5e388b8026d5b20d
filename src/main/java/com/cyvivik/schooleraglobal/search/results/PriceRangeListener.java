/*
 * Keeps the fragment's price fields and "Rs" labels in step with the range seek bar and shows the
 * filter button. The interface callback only delegates to onPriceRangeChanged, which writes
 * minPrice and maxPrice for the filter button to read later.
 */
package com.cyvivik.schooleraglobal.search.results;

import android.view.View;

import com.cyvivik.schooleraglobal.rangeseekbar.widgets.RangeSeekBarChangeListener;
import com.cyvivik.schooleraglobal.rangeseekbar.widgets.RangeSeekBar;

class PriceRangeListener implements RangeSeekBarChangeListener<Integer> {

    final CourseFilterFragment fragment;

    PriceRangeListener(CourseFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
        onPriceRangeChanged(bar,minValue,maxValue);
    }

    public void onPriceRangeChanged(RangeSeekBar<?>bar, Integer minValue, Integer maxValue){
        fragment.minPrice = minValue;
        fragment.maxPrice = maxValue;
        fragment.minPriceText.setText("Rs" + (minValue));
        fragment.maxPriceText.setText("Rs" + (maxValue));
        fragment.filterButton.setVisibility(View.VISIBLE);
    }
}
