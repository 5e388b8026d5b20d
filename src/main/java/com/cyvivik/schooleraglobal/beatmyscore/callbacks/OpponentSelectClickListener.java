/*
 * Confirms the opponent on the pager's current page and moves the setup flow to step 2. If that
 * page has no user, it shows a toast asking for a selection instead.
 */
package com.cyvivik.schooleraglobal.beatmyscore.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

class OpponentSelectClickListener implements View.OnClickListener{
    final BmsSetupFragment target;
    OpponentSelectClickListener(BmsSetupFragment target){this.target=target;}
    @Override
    public void onClick(View v) {
        Log.d("getCurrentItem",""+target.opponentPager.getCurrentItem());
        target.selectedOpponent = target.opponentPagerAdapter.getUser(target.opponentPager.getCurrentItem());
        if(target.selectedOpponent == null){
            Toast.makeText(target.activity,"Please Select Opponent",Toast.LENGTH_SHORT).show();
        }else{
            // currentStep is set before showStep, so that back handling such as
            // ConditionalReloadClickListener sees step 2.
            target.currentStep = 2;
            target.showStep(2);

        }
    }
}
