/*
 * LinearSnapHelper first asks findSnapView for the child to snap to, then asks
 * calculateDistanceToFinalSnap for the scroll that moves it into place. findSnapView picks the
 * laid-out child whose decorated start is closest to the padded start edge. The distance it
 * returns puts that child's start exactly on that edge.
 */
package dorsabex.my.greco.com.mylibretto.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snap helper for a horizontal list: when scrolling stops, the card nearest to the list's start
 * edge is aligned with it, so the list moves one card at a time like a pager.
 */
public class HorizontalSnapHelper extends LinearSnapHelper {

    /**
     * Cached between calls and rebuilt only when a different layout manager is passed in.
     */
    private OrientationHelper helper;

    private OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
        if (helper == null || helper.getLayoutManager() != layoutManager) {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return helper;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        OrientationHelper orientationHelper = getHelper(layoutManager);
        // Example: with 16 px start padding and a child starting at 40 px, the list scrolls 24 px
        // so the child starts at 16; y stays 0 because only horizontal snapping is done.
        return new int[]{orientationHelper.getDecoratedStart(targetView) - orientationHelper.getStartAfterPadding(), 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper orientationHelper = getHelper(layoutManager);
        int start = orientationHelper.getStartAfterPadding();
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // The absolute value lets a card already partly scrolled past the edge, with a
            // negative offset, still be chosen when it is nearest.
            int distance = Math.abs(orientationHelper.getDecoratedStart(child) - start);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        // Null when no children are laid out, and then no snap happens.
        return closest;
    }
}
