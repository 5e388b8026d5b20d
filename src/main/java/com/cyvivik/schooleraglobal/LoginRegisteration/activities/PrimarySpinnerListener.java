/*
 * Selection handler that keeps the fragment's idProofTypeId and idProofText in step with the
 * spinner. Position 0 resets the id to "0"; any other position copies the chosen CommonModel's id
 * and name.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.view.View;
import android.widget.AdapterView;

import com.cyvivik.schooleraglobal.LoginRegisteration.models.CommonModel;

class PrimarySpinnerListener implements AdapterView.OnItemSelectedListener{
    final DocsUploadFragment parent;

    PrimarySpinnerListener(DocsUploadFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 means no choice, so idProofText keeps whatever it last showed.
        if(position == 0)
            this.parent.idProofTypeId = "0";
        else {
            CommonModel commonModel = (CommonModel) parent.getItemAtPosition(position);
            if(commonModel != null)  {
                // The case-insensitive compare skips the update when the same id is chosen again;
                // idProofTypeId must be non-null here.
                if(!this.parent.idProofTypeId.equalsIgnoreCase(commonModel.getId())) {
                    this.parent.idProofTypeId = commonModel.getId();
                    this.parent.idProofText.setText(commonModel.getName());
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
