/*
 * An outer NestedScrollView that controls whether one inner NestedScrollView may scroll. The inner
 * view starts with nested scrolling off. After every scroll of the outer view, inner scrolling is
 * switched on only while the outer view sits exactly at its bottom. The inner view comes from the
 * first constructor or from setNestedScrollView; until one is set, scrolls are not passed on.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class ExtendedScrollview extends NestedScrollView {

    /**
     * Inner view whose nested scrolling is toggled; null means no toggling happens.
     */
    NestedScrollView nestedScrollView;

    /****
     Constructors
     ****/
    public ExtendedScrollview(Context context, NestedScrollView nestedScrollView) {
        super(context);
        this.nestedScrollView = nestedScrollView;
        init();
    }

    public ExtendedScrollview(Context context) {
        super(context);
        init();
    }

    public ExtendedScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExtendedScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // Only the first constructor sets the field before init, so only it reaches this branch.
        if (nestedScrollView != null)
            setNestedScrollView(nestedScrollView);
    }

    // Every scroll of this view is passed on, once an inner view has been set
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (nestedScrollView != null)
            onScrollChange(this, l, t, oldl, oldt);
    }

    // Inner view may scroll only once this view has reached its bottom
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Expects at least one child; the last child's bottom marks where the content ends.
        View view = getChildAt(getChildCount() - 1);

        // Example: child bottom 2000, height 800 and scrollY 1200 give 0, the bottom; scrollY 1100
        // gives 100.
        int diff = (view.getBottom() - (getHeight() + getScrollY()));

        // Needs an exact match: any remaining distance, even one pixel, keeps inner scrolling off.
        if (diff == 0) {
            Log.d("V OFFSET", "BOTTOM REACHED");
            nestedScrollView.setNestedScrollingEnabled(true);
        } else {
            nestedScrollView.setNestedScrollingEnabled(false);
        }
    }

    public NestedScrollView getNestedScrollView() {
        return nestedScrollView;
    }

    /**
     * Disables inner scrolling at once, so the inner view stays still until the outer view next
     * reports reaching its bottom; the argument must not be null.
     */
    public void setNestedScrollView(NestedScrollView nestedScrollView) {
        this.nestedScrollView = nestedScrollView;

        nestedScrollView.setNestedScrollingEnabled(false);
    }
}
