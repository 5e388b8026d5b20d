package com.cyvivik.schooleraglobal.beatmyscore;

import com.cyvivik.base.ui.CyvivikBaseActivity;

/**
 * Adds nothing of its own; all behaviour comes from CyvivikBaseActivity.
 */
public class BeatMyScoreActivity extends CyvivikBaseActivity {
}
