/*
 * Restyles the text input of a NumberPicker: each addView overload passes the new child through
 * styleEditText, so whichever EditText the picker adds as a child gets 20 sp black text. The only
 * constructor needs an AttributeSet.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

public class MyNumberPicker extends NumberPicker {

	@Override
	public void addView(View child) {
		super.addView(child);
		styleEditText(child);
	}

	@Override
	public void addView(View child, int index,
						android.view.ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		styleEditText(child);
	}

	@Override
	public void addView(View child, android.view.ViewGroup.LayoutParams params) {
		super.addView(child, params);
		styleEditText(child);
	}

	public MyNumberPicker(final Context ctx, final AttributeSet attrs) {
		super(ctx, attrs);
	}

	/**
	 * Children of other types pass through unchanged, and for an EditText only the text size and
	 * colour are touched.
	 */
	private void styleEditText(View view) {
		if (view instanceof EditText) {
			EditText et = (EditText) view;
			et.setTextSize(20);
			et.setTextColor(Color.BLACK);
		}
	}
}
