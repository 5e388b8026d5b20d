/*
 * Gets the Facebook user once the login's "me" request returns one.
 */
package com.cyvivik.base.facebook;

import com.facebook.model.GraphUser;

public interface FacebookUserListener {

	public void getFacebookUser(GraphUser user);

}
