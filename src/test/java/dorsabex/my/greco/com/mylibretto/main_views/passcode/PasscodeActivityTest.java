/*
 * Robolectric tests of the passcode screen together with lollipin's PIN keyboard
 * (CustomPinActivity): enabling a PIN, re-locking after the timeout, a wrong confirmation and
 * disabling. Each PIN screen is built from the intent the passcode screen started and is driven by
 * tapping its digit buttons. Its RESULT_OK is then handed back by hand with receiveResult.
 * lollipin holds its lock in static state, so forgetLock after every test is what keeps the tests
 * independent of one another.
 */
package dorsabex.my.greco.com.mylibretto.main_views.passcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.github.orangegangsters.lollipin.lib.PinActivity;
import com.github.orangegangsters.lollipin.lib.managers.AppLockImpl;
import com.github.orangegangsters.lollipin.lib.managers.LockManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.UserSteps;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.main_views.themes.ThemesActivity;

import static dorsabex.my.greco.com.mylibretto.UserSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PasscodeActivityTest {

    /**
     * Robolectric's application context, used only to resolve the string resources each screen is
     * expected to show.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** lollipin keeps its lock in static singletons: drop them, so the PIN set here does not leak. */
    @After
    public void forgetLock() throws Exception {
        // Both fields are static, so null is passed as the receiver, and setAccessible lets the
        // reflective write through whatever the field's visibility.
        for (Field field : new Field[]{AppLockImpl.class.getDeclaredField("mInstance"),
                LockManager.class.getDeclaredField("mAppLocker")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        // Clears the listeners PinActivity holds statically, the other piece of lollipin state
        // that outlives a single test.
        PinActivity.clearListeners();
    }

    @Test
    public void enablingWithAPinEnteredTwiceLocksScreensAfterTheTimeoutAndThePinLetsThrough() throws Exception {
        // Reaches the passcode screen the way a user does, through the drawer, and builds it from
        // the intent MainActivity actually started.
        MainActivity main = UserSteps.openMain();
        UserSteps.tapDrawerItem(main, R.id.accesso_sicuro);
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        ActivityController<PasscodeActivity> controller = Robolectric.buildActivity(PasscodeActivity.class, open).setup();
        PasscodeActivity passcode = controller.get();
        assertEquals(context.getString(R.string.lock_disabled).toUpperCase(), text(passcode, R.id.statoCorrenteTV));

        enable(controller, "1234");

        assertTrue(LockManager.getInstance().getAppLock().isPasscodeSet());
        assertEquals(context.getString(R.string.lock_enabled).toUpperCase(), text(passcode, R.id.statoCorrenteTV));
        // Right after enabling, the timeout label shows the single-minute text.
        assertEquals(context.getString(R.string.lock_time_single_minute), text(passcode, R.id.timeoutTV));

        // Re-lock at once: 0 minutes on the number picker.
        UserSteps.pickNumber(passcode, (View) passcode.findViewById(R.id.timeoutTV), "0");
        assertEquals(context.getString(R.string.lock_time_not_set), text(passcode, R.id.timeoutTV));
        // Picking 0 sets the label to its not-set text, while the lock's stored timeout is 1000 ms
        // rather than zero.
        assertEquals(1000, LockManager.getInstance().getAppLock().getTimeout());

        // Stopping the passcode screen and sleeping 1200 ms of real time, past the 1000 ms
        // timeout, makes the next activity to start count as a return after the timeout;
        // ThemesActivity serves as any app screen.
        controller.pause().stop();
        Thread.sleep(1200);
        Robolectric.buildActivity(ThemesActivity.class).setup();

        // The lock screen is started from the application, so its intent is read off the
        // application's shadow, not an activity's, and it carries type 4.
        Intent lock = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CustomPinActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(4, lock.getIntExtra("type", -1));
        CustomPinActivity unlock = Robolectric.buildActivity(CustomPinActivity.class, lock).setup().get();
        assertEquals(context.getString(R.string.pin_code_step_unlock, 4), text(unlock, R.id.pin_code_step_textview));
        // A wrong PIN leaves the lock screen open; only the PIN set in enable finishes it.
        type(unlock, "1111");
        assertFalse(unlock.isFinishing());
        type(unlock, "1234");
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void aWrongConfirmationStartsOverAndDisablingNeedsThePin() {
        // Built without an intent, so it starts with no PIN set and the button leads to the create
        // step.
        ActivityController<PasscodeActivity> controller = Robolectric.buildActivity(PasscodeActivity.class).setup();
        PasscodeActivity passcode = controller.get();
        passcode.findViewById(R.id.changeBtn).performClick();
        ShadowActivity.IntentForResult request = Shadows.shadowOf(passcode).getNextStartedActivityForResult();
        CustomPinActivity pin = Robolectric.buildActivity(CustomPinActivity.class, request.intent).setup().get();
        assertEquals(context.getString(R.string.pin_code_step_create, 4), text(pin, R.id.pin_code_step_textview));
        type(pin, "1234");
        assertEquals(context.getString(R.string.pin_code_step_enable_confirm, 4), text(pin, R.id.pin_code_step_textview));
        // 4321 does not match the 1234 just entered, so nothing is stored and the keyboard returns
        // to the create step instead of finishing.
        type(pin, "4321");

        assertFalse(pin.isFinishing());
        assertFalse(LockManager.getInstance().getAppLock().isPasscodeSet());
        assertEquals(context.getString(R.string.pin_code_step_create, 4), text(pin, R.id.pin_code_step_textview));

        type(pin, "1234");
        type(pin, "1234");
        assertTrue(pin.isFinishing());
        // Hands RESULT_OK back to the passcode screen, as the finished PIN screen would.
        Shadows.shadowOf(passcode).receiveResult(request.intent, Activity.RESULT_OK, null);

        passcode.findViewById(R.id.changeBtn).performClick();
        request = Shadows.shadowOf(passcode).getNextStartedActivityForResult();
        // With a PIN set, the same button now sends type 1 instead of the type 0 used for
        // enabling.
        assertEquals(1, request.intent.getIntExtra("type", -1));
        pin = Robolectric.buildActivity(CustomPinActivity.class, request.intent).setup().get();
        // A wrong PIN does not clear the lock.
        type(pin, "9999");
        assertTrue(LockManager.getInstance().getAppLock().isPasscodeSet());
        type(pin, "1234");
        assertTrue(pin.isFinishing());
        Shadows.shadowOf(passcode).receiveResult(request.intent, Activity.RESULT_OK, null);

        // Only the correct PIN, followed by its result, removes the lock and brings the status
        // back to disabled.
        assertFalse(LockManager.getInstance().getAppLock().isPasscodeSet());
        assertEquals(context.getString(R.string.lock_disabled).toUpperCase(), text(passcode, R.id.statoCorrenteTV));
    }

    /** The enable button, then the PIN on lollipin's keyboard twice, then back to the screen. */
    private void enable(ActivityController<PasscodeActivity> controller, String pin) {
        // Type 0 is the create request. Pausing first puts the passcode screen behind the PIN
        // screen as on a device, and resuming after the result brings it back to the foreground
        // for the caller's checks.
        PasscodeActivity passcode = controller.get();
        passcode.findViewById(R.id.changeBtn).performClick();
        ShadowActivity.IntentForResult request = Shadows.shadowOf(passcode).getNextStartedActivityForResult();
        assertEquals(0, request.intent.getIntExtra("type", -1));
        controller.pause();
        CustomPinActivity pinScreen = Robolectric.buildActivity(CustomPinActivity.class, request.intent).setup().get();
        type(pinScreen, pin);
        type(pinScreen, pin);
        assertTrue(pinScreen.isFinishing());
        Shadows.shadowOf(passcode).receiveResult(request.intent, Activity.RESULT_OK, null);
        controller.resume();
    }

    private static void type(Activity pinScreen, String digits) {
        for (char digit : digits.toCharArray()) {
            // Each digit is turned into the id named pin_code_button_<digit> and looked up by name
            // at run time, so "1234" taps buttons 1, 2, 3 and 4 in that order.
            int id = pinScreen.getResources().getIdentifier("pin_code_button_" + digit, "id", pinScreen.getPackageName());
            UserSteps.tap(pinScreen.findViewById(id));
        }
    }
}
