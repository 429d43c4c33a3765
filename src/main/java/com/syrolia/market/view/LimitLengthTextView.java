package com.syrolia.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that cuts a text longer than a given number of characters and ends it with "...".
 */
public class LimitLengthTextView extends TextView {

	public LimitLengthTextView(Context context) {
		super(context);
	}

	public LimitLengthTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setText(String text, int maxChars) {
		if (text != null && text.length() > maxChars) {
			text = text.substring(0, maxChars) + "...";
		}
		setText(text);
	}
}
