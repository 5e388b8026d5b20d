/*
 * Re-exports drawable ids from the generated R.drawable class as public constants of one class,
 * each under its file's name.
 */
package com.calrador.android;

/**
 * Drawable resource ids from R.drawable, under the names of their files.
 */
public final class DrawableIds {

	public final static int drawer_shadow = com.calrador.android.R.drawable.drawer_shadow;
	public final static int ic_card = com.calrador.android.R.drawable.ic_card;
	/**
	 * Each value is read from R.drawable, so renaming or removing one of these resources stops
	 * this class from compiling.
	 */
	public final static int visa = com.calrador.android.R.drawable.visa;
	public final static int master = com.calrador.android.R.drawable.master;
	public final static int maestro = com.calrador.android.R.drawable.maestro;
	public final static int discover = com.calrador.android.R.drawable.discover;
	public final static int diners = com.calrador.android.R.drawable.diners;
	public final static int amex = com.calrador.android.R.drawable.amex;
	public final static int ic_craditcard = com.calrador.android.R.drawable.ic_craditcard;
	public final static int ic_netbanking = com.calrador.android.R.drawable.ic_netbanking;
	public final static int ic_wallet = com.calrador.android.R.drawable.ic_wallet;
}
