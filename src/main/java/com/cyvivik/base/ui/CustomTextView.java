/*
 * TextView that, when inflated with attributes, takes the font file named by the first attribute
 * of R.styleable.CustomTextView from assets/fonts and uses it as its typeface. Without that
 * attribute nothing changes.
 */
package com.cyvivik.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

public class CustomTextView extends TextView {
	public CustomTextView(Context context, AttributeSet attrs) {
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
