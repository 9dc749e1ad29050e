/*
 * PIN entry screen built on the lollipin AppLockActivity base. It fills the base's step prompts
 * from app resources, each formatted with the PIN length, then runs the base setup and hides the
 * action bar. The forgot, failure and success callbacks do nothing here.
 */
package dorsabex.my.greco.com.mylibretto.main_views.passcode;

import android.os.Bundle;

import com.github.orangegangsters.lollipin.lib.managers.AppLockActivity;

import dorsabex.my.greco.com.mylibretto.R;

public class CustomPinActivity extends AppLockActivity {
    @Override
    public void showForgotDialog() {

    }

    @Override
    public void onPinFailure(int attempts) {

    }

    @Override
    public void onPinSuccess(int attempts) {

    }

    @Override
    public int getPinLength() {
        return super.getPinLength();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These prompts are assigned before super.onCreate, so they already hold the app's text
        // when the base setup runs.
        disablePinLock            = getString(R.string.pin_code_step_disable, getPinLength());
        enablePinLock             = getString(R.string.pin_code_step_create, getPinLength());
        changePin                 = getString(R.string.pin_code_step_change, getPinLength());
        unlockPin                 = getString(R.string.pin_code_step_unlock, getPinLength());
        confirmPin                = getString(R.string.pin_code_step_enable_confirm, getPinLength());
        forgotPin                 = getString(R.string.pin_code_forgot_text);

        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
    }
}
