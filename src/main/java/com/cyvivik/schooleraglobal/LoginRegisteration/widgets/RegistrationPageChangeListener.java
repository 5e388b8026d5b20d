/*
 * Adds nothing to ViewPager.OnPageChangeListener, so implementers still supply its three
 * callbacks.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.widgets;

import android.support.v4.view.ViewPager;

public interface RegistrationPageChangeListener extends ViewPager.OnPageChangeListener {

}
