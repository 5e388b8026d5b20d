/*
 * Handles the result of a Facebook profile request for LoginSignupDialogActivity. On completion it
 * parses the JSON body and writes name, id, a photo URL derived from the id, and email into the
 * activity's fields. It then sets the login mode to "2" and starts the user-existence check with
 * that email. Each failure callback, and any exception in the completion path, only removes the
 * activity's progress dialog.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.dialogs;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

class FacebookProfileRequestListener implements RequestListener {
	final LoginSignupDialogActivity activity;
	  private String responseBody;
	  
	  
	FacebookProfileRequestListener(
			LoginSignupDialogActivity loginSignupDialogActivity) {
		this.activity=loginSignupDialogActivity;
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e,
			Object state) {
		activity.removeProgressDialog();
	}

	@Override
	public void onFacebookError(FacebookError e, Object state) {
		activity.removeProgressDialog();
	}

	@Override
	public void onComplete(String response, Object state) {
		 this.responseBody= response;
         JSONObject resultObj = null; 
         
         try {
        	 resultObj = new JSONObject(this.responseBody);
        	  activity.name=resultObj.getString("name");
    			 activity.fbUserid = resultObj.getString("id");
    			 // The photo URL is built only from the id read just above, asking for a 60 by 60
    			 // picture, so it must come after the id assignment.
    			 activity.personPhotoUrl="https://graph.facebook.com/"+ activity.fbUserid+"/picture?width=60&height=60";
    			 // getString throws if "email" is absent, so the existence check is skipped and the
    			 // catch takes the loading dialog down. Name, id and photo URL already written stay set.
    			 activity.email = resultObj.getString("email");
    			 
    			 // The same mode value stored on the activity is also passed to isUserExist
    			 // together with the email.
    			 activity.loginMode="2";
 				activity.isUserExist(activity.email,"2");
         }
         
         catch (Exception exc) {
        	 // JSON parse errors and anything thrown by isUserExist both land here, and removing
        	 // the progress dialog keeps the screen from staying blocked.
        	 exc.printStackTrace();
        	 activity.removeProgressDialog();
         }
		
	}

	@Override
	public void onIOException(IOException e, Object state) {
		activity.removeProgressDialog();
	}

	@Override
	public void onMalformedURLException(MalformedURLException e,
			Object state) {
		activity.removeProgressDialog();
	}

}
