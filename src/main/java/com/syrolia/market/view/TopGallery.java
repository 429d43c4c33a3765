package com.syrolia.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Title strip over the category pager. Its adapter repeats the titles, so positions run on past
 * the title count and the strip loops; the pager moves it with setSelection and onKeyDown.
 */
@SuppressWarnings("deprecation")
public class TopGallery extends Gallery {

	public TopGallery(Context context) {
		super(context);
	}

	public TopGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
