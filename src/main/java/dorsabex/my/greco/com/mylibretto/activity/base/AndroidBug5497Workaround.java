package dorsabex.my.greco.com.mylibretto.activity.base;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Workaround for Android issue 5497: with a full-screen (or translucent status bar) window,
 * adjustResize does not shrink the content when the keyboard opens. This listens to layout changes
 * and sizes the content's first child to the part of the window the keyboard leaves visible.
 */
public class AndroidBug5497Workaround {

    private final View content;
    private final View child;
    private int lastVisibleBottom = -1;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        content = activity.findViewById(android.R.id.content);
        child = ((FrameLayout) content).getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChild();
            }
        });
    }

    /**
     * The keyboard is taken as open when it hides more than a quarter of the window height. The
     * child then ends at the visible bottom; otherwise it fills the content again.
     */
    private void resizeChild() {
        Rect visible = new Rect();
        child.getWindowVisibleDisplayFrame(visible);
        if (visible.bottom == lastVisibleBottom) return;
        lastVisibleBottom = visible.bottom;

        int windowHeight = child.getRootView().getHeight();
        int[] contentOnScreen = new int[2];
        content.getLocationOnScreen(contentOnScreen);

        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (windowHeight - visible.bottom > windowHeight / 4) {
            params.height = visible.bottom - contentOnScreen[1];
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        child.requestLayout();
    }
}
