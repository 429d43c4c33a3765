/*
 * Builds a vertical layout in code from styled attributes: an EditText that takes the spare height
 * and a right-aligned label below it. The class watches its own EditText, and after each edit it
 * rewrites the label with the limit minus the current length. The length filter caps the text at
 * that limit, so the remaining count does not drop below zero.
 */
package com.syrolia.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolia.market.R;

/**
 * Multi-line input limited to input_max_count characters, with a label under it telling how many
 * are left.
 */
public class InputCountter extends LinearLayout implements TextWatcher {
	private final EditText editText;
	private final TextView labelView;
	private final int maxCount;

	public InputCountter(Context context) {
		this(context, null);
	}

	public InputCountter(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputCountter);
		// Without the attribute, the limit is 200 characters.
		maxCount = a.getInt(R.styleable.InputCountter_input_max_count, 200);
		int padding = a.getDimensionPixelSize(R.styleable.InputCountter_input_padding, 0);
		setPadding(padding, padding, padding, padding);
		// A background resource wins over a background colour; the colour applies only when no
		// resource is given.
		if (a.hasValue(R.styleable.InputCountter_input_background)) {
			setBackgroundResource(a.getResourceId(R.styleable.InputCountter_input_background, 0));
		} else {
			setBackgroundColor(a.getColor(R.styleable.InputCountter_input_background_color,
					getResources().getColor(R.color.view_input_bg)));
		}
		editText = new EditText(context);
		// The EditText's own background is removed so the container's background shows behind the
		// text.
		editText.setBackgroundDrawable(null);
		editText.setGravity(Gravity.TOP | Gravity.LEFT);
		editText.setMinLines(4);
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCount) });
		// Sizes are read as pixel dimensions and set with COMPLEX_UNIT_PX so they are not scaled
		// again. Without the attribute, the view keeps its default size.
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.InputCountter_edit_text_size,
				editText.getTextSize()));
		editText.setTextColor(a.getColor(R.styleable.InputCountter_edit_text_color,
				getResources().getColor(R.color.view_text_dark)));
		editText.setHint(a.getString(R.styleable.InputCountter_edit_hint));
		labelView = new TextView(context);
		labelView.setGravity(Gravity.RIGHT);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.InputCountter_lable_text_size,
				labelView.getTextSize()));
		labelView.setTextColor(a.getColor(R.styleable.InputCountter_lable_text_color,
				getResources().getColor(R.color.view_text_gray)));
		// The TypedArray is recycled only after the last attribute read, since it must not be used
		// afterwards.
		a.recycle();
		// Height 0 with weight 1 lets the edit field take all the height the label leaves.
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(labelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		editText.addTextChangedListener(this);
		// Called once by hand so the label shows the full count, such as 200, before the first
		// edit.
		afterTextChanged(editText.getText());
	}

	public Editable getText() {
		return editText.getText();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// With a limit of 200 and 37 characters typed, the label gets 163 through the
		// view_input_remain format.
		labelView.setText(getContext().getString(R.string.view_input_remain, maxCount - s.length()));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
