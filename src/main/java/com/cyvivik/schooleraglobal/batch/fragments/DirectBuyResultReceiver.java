/*
 * Broadcast receiver that ends the host activity after a direct purchase: when the intent carries
 * a true key_for_direct_buy flag, it sets an OK result holding that flag and an empty bundle, then
 * finishes the activity; any other broadcast is ignored.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class DirectBuyResultReceiver
  extends BroadcastReceiver
{
  final CourseBatchFragment fragment;
  
  DirectBuyResultReceiver(CourseBatchFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    // A missing extra reads as false, so the activity stays open.
    if (intent.getBooleanExtra("key_for_direct_buy", false))
    {
      Bundle bundle = new Bundle();
      Intent resultIntent = new Intent();
      resultIntent.putExtra("finish_bundle_all_cyvivikCartFrgrament", bundle);
      resultIntent.putExtra("key_for_direct_buy", true);
      // The empty bundle and the flag travel back to the caller, and then the host activity closes.
      this.fragment.getActivity().setResult(Activity.RESULT_OK, resultIntent);
      this.fragment.getActivity().finish();
    }
  }
}
