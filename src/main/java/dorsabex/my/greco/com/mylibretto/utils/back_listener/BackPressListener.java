/*
 * Adapts a BackCallback to the BackPressedListener interface by forwarding each doBack call to the
 * callback passed at construction.
 */
package dorsabex.my.greco.com.mylibretto.utils.back_listener;

import androidx.fragment.app.FragmentActivity;

public class BackPressListener implements BackPressedListener {

   private final FragmentActivity activity;
   BackCallback callback;

   public BackPressListener(FragmentActivity activity, BackCallback callback) {
      this.activity = activity;
      this.callback = callback;
   }

   @Override
   public void doBack() {
      // A null callback makes this call throw NullPointerException.
      callback.doBack();
   }


   public interface BackCallback {
      void doBack();
   }
}
