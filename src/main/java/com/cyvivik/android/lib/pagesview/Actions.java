package com.cyvivik.android.lib.pagesview;

/**
 * Maps input keys of the page view to the actions they run: a tap on the top half of the screen
 * scrolls one screen up, a tap on the bottom half one screen down.
 */
public class Actions {

	public static final int TOP_TAP = 1000004;
	public static final int BOTTOM_TAP = 1000005;

	public static final int ACTION_NONE = 0;
	public static final int ACTION_SCREEN_UP = 1;
	public static final int ACTION_SCREEN_DOWN = 2;

	public int getAction(int key) {
		switch (key) {
		case TOP_TAP:
			return ACTION_SCREEN_UP;
		case BOTTOM_TAP:
			return ACTION_SCREEN_DOWN;
		default:
			return ACTION_NONE;
		}
	}
}
