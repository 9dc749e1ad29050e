/*
 * Settings screen for the app lock held by the lollipin LockManager singleton. updateUI reads
 * whether a passcode is set and switches the screen to one of two states. Each state wires the
 * single button to launch CustomPinActivity in enable or disable mode with its own request code.
 * onActivityResult refreshes the state when that activity returns, and on the enable path it first
 * sets a one-minute timeout. Tapping the timeout label opens a number picker, and
 * onDialogNumberSet converts the chosen minutes to milliseconds and stores them in the AppLock.
 */
package dorsabex.my.greco.com.mylibretto.main_views.passcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.github.orangegangsters.lollipin.lib.managers.AppLock;
import com.github.orangegangsters.lollipin.lib.managers.LockManager;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.NavigationActivity;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AnalyticsTracker;

public class PasscodeActivity extends NavigationActivity implements NumberPickerDialogFragment.NumberPickerDialogHandler {

    /**
     * Request codes that tell onActivityResult which PIN flow has returned.
     */
    private static final int REQUEST_CODE_ENABLE  = 11;
    private static final int REQUEST_CODE_DISABLE = 12;

    Button cambiaStatoBtn;
    ImageView logoIV;
    TextView statoCorrenteTV;
    TextView timeoutTV;
    LinearLayout timeoutLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addMainContent(R.layout.activity_passcode);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbarWithTitle(toolbar, getString(R.string.passcode));
        showBackArrow();

        initUI();
        updateUI();
    }

    /**
     * Must run before updateUI, which writes into these views. The picker reports its value back
     * through onDialogNumberSet, since this activity implements the picker's handler interface.
     */
    private void initUI() {
        logoIV = (ImageView) findViewById(R.id.logoIV);
        statoCorrenteTV = (TextView) findViewById(R.id.statoCorrenteTV);
        timeoutTV = (TextView) findViewById(R.id.timeoutTV);
        timeoutLayout = (LinearLayout) findViewById(R.id.timeoutLayout);
        cambiaStatoBtn = (Button) findViewById(R.id.changeBtn);

        timeoutTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NumberPickerBuilder npb = new NumberPickerBuilder()
                        .setFragmentManager(getSupportFragmentManager())
                        .setStyleResId(R.style.MyCustomBetterPickerTheme);
                // Hides the sign and decimal controls so only a whole, non-negative minute count
                // can be entered.
                npb.setPlusMinusVisibility(View.GONE);
                npb.setDecimalVisibility(View.GONE);
                npb.setDescriptionText(PasscodeActivity.this.getString(R.string.lock_interval_message));
                npb.show();
            }
        });
    }

    /**
     * Red unlocked state: the timeout row is hidden because no lock is active, and the button
     * starts the enable flow.
     */
    private void passcodeDisabledUI() {
        logoIV.setImageResource(R.drawable.red_unlock);
        statoCorrenteTV.setText(getString(R.string.lock_disabled).toUpperCase());
        statoCorrenteTV.setTextColor(ContextCompat.getColor(this, R.color.cancel_red_color));
        timeoutLayout.setVisibility(View.GONE);
        cambiaStatoBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.save_btn_background));
        cambiaStatoBtn.setText(getString(R.string.lock_enable).toUpperCase());
        cambiaStatoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().logEvent(PasscodeActivity.this.getString(R.string.google_an_passcode), PasscodeActivity.this.getString(R.string.google_an_passcode_enabled), null);
                Intent numberPinIntent = new Intent(PasscodeActivity.this, CustomPinActivity.class);
                // The type extra is ENABLE_PINLOCK on the enable path and DISABLE_PINLOCK on the
                // disable path.
                numberPinIntent.putExtra(AppLock.EXTRA_TYPE, AppLock.ENABLE_PINLOCK);
                PasscodeActivity.this.startActivityForResult(numberPinIntent, REQUEST_CODE_ENABLE);
            }
        });
    }

    /**
     * Green locked state: shows the current timeout, read in milliseconds from the AppLock, and
     * turns the button into the disable flow.
     */
    private void passcodeEnabledUI() {
        logoIV.setImageResource(R.drawable.green_locked);
        statoCorrenteTV.setText(getString(R.string.lock_enabled).toUpperCase());
        statoCorrenteTV.setTextColor(ContextCompat.getColor(this, R.color.ok_green_color));
        timeoutLayout.setVisibility(View.VISIBLE);

        long timeout = LockManager.getInstance().getAppLock().getTimeout();
        setTimeoutLabelText(timeout);

        cambiaStatoBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.save_btn_red_background));
        cambiaStatoBtn.setText(getString(R.string.lock_disable).toUpperCase());
        cambiaStatoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().logEvent(PasscodeActivity.this.getString(R.string.google_an_passcode), PasscodeActivity.this.getString(R.string.google_an_passcode_disabled), null);
                Intent numberPinIntent = new Intent(PasscodeActivity.this, CustomPinActivity.class);
                numberPinIntent.putExtra(AppLock.EXTRA_TYPE, AppLock.DISABLE_PINLOCK);
                PasscodeActivity.this.startActivityForResult(numberPinIntent, REQUEST_CODE_DISABLE);
            }
        });
    }

    /**
     * Maps a timeout in milliseconds to a label. Below 6000 it reads as not set, exactly 60000
     * reads as one minute, and anything else shows whole minutes by integer division. For example
     * 1000, which is how a zero-minute pick is stored, gives not set, and 300000 gives 5 minutes.
     */
    private void setTimeoutLabelText(long timeout) {
        if (timeout < 6000) {
            timeoutTV.setText(getString(R.string.lock_time_not_set));
        } else if (timeout == 60000) {
            timeoutTV.setText(getString(R.string.lock_time_single_minute));
        } else {
            timeoutTV.setText(String.format(getString(R.string.lock_time_multiple_minutes_format), timeout / 60000));
        }
    }

    /**
     * Chooses the state from the AppLock itself rather than from the last result, so the screen
     * matches the stored lock state however the PIN flow ended.
     */
    private void updateUI() {
        if (LockManager.getInstance().getAppLock().isPasscodeSet()) {
            passcodeEnabledUI();
        } else {
            passcodeDisabledUI();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches call updateUI, which re-reads isPasscodeSet; the result code is not
        // checked. On the enable path the timeout is set to 60000 ms, one minute, and the label is
        // set to match before the refresh.
        switch (requestCode) {
            case REQUEST_CODE_ENABLE:
                LockManager.getInstance().getAppLock().setTimeout(60000);
                timeoutTV.setText(getString(R.string.lock_time_single_minute));
                updateUI();
                break;
            case REQUEST_CODE_DISABLE:
                updateUI();
                break;
        }
    }

    /**
     * Receives the picker's whole-number value, which is treated as minutes.
     */
    @Override
    public void onDialogNumberSet(int reference, int minute, double decimal, boolean isNegative, double fullNumber) {
        // The product is computed in long, so 5 minutes gives 300000 and 35792 minutes or more
        // does not overflow.
        long millis = (long) minute * 60 * 1000;
        // The label is set from the picked value before zero is replaced. Picking 0 therefore
        // shows not set, while 1000 ms, one second, is what gets stored.
        setTimeoutLabelText(millis);
        if (millis == 0) {
            millis = 1000;
        }
        LockManager.getInstance().getAppLock().setTimeout(millis);
    }
}
