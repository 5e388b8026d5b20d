/*
 * Response listener that hands the host activity, update listener and flag to
 * StringResponseListener and keeps a reference to the owning TestListingActivityNew.
 */
package com.cyvivik.schooleraglobal.taketest.activities;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class TestListingLoader extends StringResponseListener {

       final TestListingActivityNew listingActivity;

       TestListingLoader(TestListingActivityNew activity, Activity hostActivity, UpdateViewListener listener, int flag) {
           super(hostActivity, listener, flag);
           listingActivity = activity;
       }
   }
