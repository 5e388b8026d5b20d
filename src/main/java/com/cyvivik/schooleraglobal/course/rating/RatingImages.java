/*
 * Turns a rating given as text into one of five drawable resource ids. The text is parsed to a
 * whole number, and 1 to 5 map to their images; anything else, including unparseable text, gives
 * 0.
 */
package com.cyvivik.schooleraglobal.course.rating;

import com.ralbedor.iprofapp.R;

public class RatingImages {

	public static int drawableFromText(String text) {
		return drawableForRating(parseNumber(text));
	}

	public static int parseNumber(String text) {
		int r = 0;
		try {
			// The cast truncates, so "4.9" gives 4.
			r = (int) Float.parseFloat(text);
		} catch (Exception e) {
			try {
				r = Integer.parseInt(text);
			} catch (Exception ex) {

			}
		}
		return r;
	}

	public static int drawableForRating(int rating) {
		int drawable = 0;

		switch (rating) {
		case 1:
			drawable = R.drawable._1;
			break;
		case 2:
			drawable = R.drawable._2;
			break;
		case 3:
			drawable = R.drawable._3;
			break;
		case 4:
			drawable = R.drawable._4;
			break;
		case 5:
			drawable = R.drawable._5;
			break;
		default:
			break;
		}

		return drawable;
	}
}
