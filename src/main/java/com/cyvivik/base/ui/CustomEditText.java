/*
 * Text field with the same font lookup as CustomButton: the first attribute of
 * R.styleable.CustomTextView names a file under assets/fonts that becomes its typeface. Without
 * the attribute the default typeface stays.
 */
package com.cyvivik.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ralbedor.iprofapp.R;

public class CustomEditText extends EditText {
	public CustomEditText(android.content.Context context, AttributeSet attrs) {
		super(context, attrs);
		applyCustomFont(attrs);
	}

	private void applyCustomFont(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
					R.styleable.CustomTextView);

			// A null value means the attribute is absent, and the typeface is left as it is.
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
