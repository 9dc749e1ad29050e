/*
 * Robolectric tests of the university website page opened from the drawer after
 * HomeFragmentTest.setupUser. The WebView loads the stored address over https. The add_website
 * menu dialog rejects malformed input by setting an error, and otherwise saves the address to
 * UniversityManager and reloads the page. The share button hands on the current address.
 */
package dorsabex.my.greco.com.mylibretto.main_views;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.UserSteps;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.main_views.home.HomeFragmentTest;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UniWebSiteFragmentTest {

    @Test
    public void theSiteLoadsOverHttpsAndANewAddressIsSavedLoadedAndShared() {
        HomeFragmentTest.setupUser();
        MainActivity activity = UserSteps.startMain();
        View page = UserSteps.tapDrawerItem(activity, R.id.sito_uni).getView();
        WebView webView = page.findViewById(R.id.webView);
        // The stored address uses http, as the later check of getWebsite shows, yet the WebView
        // gets it with https.
        assertEquals("https://www.unipi.it", shadowOf(webView).getLastLoadedUrl());

        shadowOf(activity).clickMenuItem(R.id.add_website);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("not an address");
        // Malformed text sets an error on the input and leaves the stored address as it was.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertNotNull(dialog.getInputEditText().getError());
        assertEquals("http://www.unipi.it", UniversityManager.getInstance().getWebsite());

        dialog.getInputEditText().setText("https://www.ing.unipi.it");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The reload is posted, so the looper must run before the WebView shows the new address.
        ShadowLooper.idleMainLooper();
        assertEquals("https://www.ing.unipi.it", UniversityManager.getInstance().getWebsite());
        assertEquals("https://www.ing.unipi.it", shadowOf(webView).getLastLoadedUrl());

        page.findViewById(R.id.shareIV).performClick();
        // Sharing goes through a chooser, whose EXTRA_INTENT holds the actual send intent carrying
        // the address.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.ing.unipi.it", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anAddressWithoutSchemeIsSavedAndLoadedOverHttps() {
        HomeFragmentTest.setupUser();
        MainActivity activity = UserSteps.startMain();
        View page = UserSteps.tapDrawerItem(activity, R.id.sito_uni).getView();
        WebView webView = page.findViewById(R.id.webView);

        shadowOf(activity).clickMenuItem(R.id.add_website);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("www.ing.unipi.it");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // An address typed without a scheme is saved with https in front, and that form is loaded.
        assertEquals("https://www.ing.unipi.it", UniversityManager.getInstance().getWebsite());
        assertEquals("https://www.ing.unipi.it", shadowOf(webView).getLastLoadedUrl());
    }
}
