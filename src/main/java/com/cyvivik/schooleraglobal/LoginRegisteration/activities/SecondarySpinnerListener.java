/*
 * Selection handler that keeps the fragment's highestQualificationId and highestEduText in step
 * with the spinner. Position 0 resets the id to "0"; any other position copies the chosen
 * HigQuaList's id and name.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.view.View;
import android.widget.AdapterView;

import com.cyvivik.schooleraglobal.LoginRegisteration.models.HigQuaList;

class SecondarySpinnerListener implements AdapterView.OnItemSelectedListener {
    final DocsUploadFragment parent;

    SecondarySpinnerListener(DocsUploadFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 means no choice, so highestEduText keeps its previous value.
        if(position == 0)
            this.parent.highestQualificationId = "0";
        else {
            HigQuaList higQuaList = (HigQuaList) parent.getItemAtPosition(position);
            if(higQuaList != null)  {
                // The case-insensitive compare skips the update when the same id is chosen again;
                // highestQualificationId must be non-null here.
                if(!this.parent.highestQualificationId.equalsIgnoreCase(higQuaList.getId())) {
                    this.parent.highestQualificationId = higQuaList.getId();
                    this.parent.highestEduText.setText(higQuaList.getName());
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
