/*
 * Lets a host activity receive the applied filter intent along with a flag.
 */
package com.cyvivik.schooleraglobal.search.results;

import android.content.Intent;

public interface FilterDataReceiver {
	public void setFilterData(Intent intent, boolean b);
}
