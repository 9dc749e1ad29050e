package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * TextView whose text shrinks to fit its bounds, so long exam, tax, university or backup names are
 * shown whole. The size set in the layout is the largest used; the text never goes below
 * MIN_TEXT_SIZE_SP.
 */
public class AutoResizeTextView extends AppCompatTextView {

    private static final float MIN_TEXT_SIZE_SP = 10;

    public AutoResizeTextView(Context context) {
        super(context);
        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Uniform auto-sizing steps the size down 1 px at a time until the text fits. When the layout
     * size is already at or below the minimum there is nothing to shrink, and it stays as set.
     */
    private void init() {
        int maxSizePx = Math.round(getTextSize());
        int minSizePx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics()));
        if (maxSizePx > minSizePx) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this,
                    minSizePx, maxSizePx, 1, TypedValue.COMPLEX_UNIT_PX);
        }
    }
}
