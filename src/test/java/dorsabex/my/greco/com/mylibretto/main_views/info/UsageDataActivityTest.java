/*
 * Tests that UsageDataActivity keeps its send-data switch across a full destroy and recreate. It
 * also checks that the activity shows the Firebase user id and copies it to the clipboard on a
 * tap. The anonymous sign-in first gives FirebaseAuth a uid to show.
 */
package dorsabex.my.greco.com.mylibretto.main_views.info;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dorsabex.my.greco.com.mylibretto.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UsageDataActivityTest {

    @Test
    public void theSwitchIsKeptAcrossARestartAndTheUidIsCopiedOnTap() {
        FirebaseAuth.getInstance().signInAnonymously();
        ActivityController<UsageDataActivity> controller = Robolectric.buildActivity(UsageDataActivity.class).setup();
        SwitchCompat usageSwitch = controller.get().findViewById(R.id.sendDataSwitcher);
        // The switch starts off, so a checked switch on the new instance can only come from the
        // stored setting.
        assertFalse(usageSwitch.isChecked());
        usageSwitch.performClick();
        // Tears the first instance down completely before a second one is built.
        controller.pause().stop().destroy();

        UsageDataActivity restarted = Robolectric.buildActivity(UsageDataActivity.class).setup().get();
        assertTrue(((SwitchCompat) restarted.findViewById(R.id.sendDataSwitcher)).isChecked());
        TextView uid = restarted.findViewById(R.id.user_id_tv);
        assertEquals(FirebaseAuth.getInstance().getUid(), uid.getText().toString());
        uid.performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is read from the first item of the primary clip.
        assertEquals(FirebaseAuth.getInstance().getUid(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
