/*
 * Checks that a first launch lands on WelcomeActivity and that its terms text contains the terms
 * link string. The shown text is passed as the assertion message, so a failure prints it.
 */
package dorsabex.my.greco.com.mylibretto.main_views.welcome;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dorsabex.my.greco.com.mylibretto.AppHost;
import dorsabex.my.greco.com.mylibretto.R;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void theAppStartsOnTheWelcomeScreenWithItsTerms() {
        Activity activity = AppHost.launch();

        assertTrue(activity instanceof WelcomeActivity);
        String terms = ((TextView) activity.findViewById(R.id.termsPrivacyTV)).getText().toString();
        assertTrue(terms, terms.contains(activity.getString(R.string.terms_conds_link)));
    }
}
