/*
 * Receives the file manager or camera result that DiscussionActivity forwards.
 */
package com.cyvivik.schooleraglobal.filechooser;

import android.content.Intent;

public interface FilePickerCallback {

	void onFilePicker(final int requestCode,final int resultCode,final Intent data);
}
