/*
 * Declares a single doBack callback, which BackPressListener implements by delegation.
 */
package dorsabex.my.greco.com.mylibretto.utils.back_listener;

public interface BackPressedListener {
   void doBack();
}
