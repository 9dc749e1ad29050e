/*
 * Callback that receives the new integer rating each time the selected rating changes.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements.five_star_rating;

public interface OnRatingChangedListener {
    public void onRatingChanged(int rating);
}
