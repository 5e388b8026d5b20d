/*
 * Button that, when inflated with attributes, reads a font file name from the first attribute of
 * R.styleable.CustomTextView and loads it from assets/fonts as its typeface. Without that
 * attribute the default typeface stays.
 */
package com.cyvivik.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.ralbedor.iprofapp.R;

public class CustomButton extends Button {
	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyCustomFont(attrs);
	}

	private void applyCustomFont(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
					R.styleable.CustomTextView);

			// Index 0 is the styleable's first attribute; a value "name.ttf" loads
			// "fonts/name.ttf".
			String fontName = typedArray
					.getString(0);

			if (fontName != null) {
				Typeface typeface = Typeface.createFromAsset(getContext()
						.getAssets(), "fonts/" + fontName);
				setTypeface(typeface);
			}

			// Recycled whether or not a font was found.
			typedArray.recycle();
		}
	}
}
