/*
 * An ImageView whose height always equals its measured width.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context ctx) {
        super(ctx);
    }

    public SquareImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public SquareImageView(Context ctx, AttributeSet attrs, int defStyleAttr){
        super(ctx, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        super.onMeasure(wSpec, hSpec);
        // The normal measure runs first so the width follows the parent's spec, then the height
        // spec is ignored: a view measured 300 px wide becomes 300 by 300 even in a 100 px tall
        // slot.
        int width=getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
