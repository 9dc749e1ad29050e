/*
 * Helpers to show or hide the soft keyboard and to report when it opens or closes. Visibility is
 * inferred from layout changes: a global layout listener compares the window's visible height with
 * the root view's height. It calls the listener only when the inferred state flips.
 */
package dorsabex.my.greco.com.mylibretto.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Utility methods for dealing with the keyboard.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void observeKeyboardVisibility(final View view,
                                                 final KeyboardVisibilityListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    // The first measured gap is taken as the baseline, so fixed insets present
                    // from the start don't count as a keyboard.
                    private int baselineHeight = -1;
                    private boolean keyboardOpen;

                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        view.getWindowVisibleDisplayFrame(rect);
                        final int currentHeight = rect.bottom - rect.top;
                        final int rootViewHeight = view.getRootView().getHeight();
                        final int heightDiff = rootViewHeight - currentHeight;
                        if (baselineHeight == -1) {
                            baselineHeight = heightDiff;
                        }
                        final int currentHeightDiff = heightDiff - baselineHeight;
                        // Condition check heightDiff to avoid false alarm
                        if (currentHeightDiff > 100) {
                            if (!keyboardOpen) {
                                keyboardOpen = true;
                                listener.onKeyboardVisibilityChanged(true);
                            }
                        } else if (currentHeightDiff < 50) {
                            if (keyboardOpen) {
                                keyboardOpen = false;
                                listener.onKeyboardVisibilityChanged(false);
                            }
                        }
                    }
                }
        );
    }

    public static void hideKeyboard(Activity activity) {
        // getCurrentFocus may return null; it arrives as a one-element array, and hideKeyboardFrom
        // skips the null entry.
        hideKeyboardFrom(activity, activity.getCurrentFocus());
    }

    public static void hideKeyboardFrom(Context context, View... view) {
        if(view == null) return;
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        for(View v : view) {
            if(v == null) continue;
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            v.clearFocus();
        }
    }

    public static void showKeyboard(Context context, View view) {
        if(view == null) return;
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so the input method has a focused view to attach to.
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }

    public interface KeyboardVisibilityListener {

        void onKeyboardVisibilityChanged(boolean keyboardVisible);
    }
}
