/*
 * Common parent type for the help fragments; it adds nothing to BaseFragment.
 */
package com.cyvivik.schooleraglobal.help.fragments;

import com.cyvivik.base.ui.BaseFragment;

public class HelpBaseFragment extends BaseFragment {

}
