/*
 * Callback that receives the integer rating when the user submits it.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements.five_star_rating;

public interface OnRatingSubmitListener {
    public void onRatingSubmitted(int rating);
}
