package dorsabex.my.greco.com.mylibretto.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.models.Settings;

public class SmsSender {

    private static final String TAG = "SMSSender";
    private static SmsSender instance;

    private static final String SENT_ACTION = "SENT";
    private static final String PHONE_NUMBER_EXTRA = "PHONE_NUMBER_KEY";
    private static final String APP_LINK = "https://invite.example/app";

    public interface CompletionListener {
        void onCompletion(List<String> sentNumbers, List<String> notSentNumbers, List<String> skippedNumbers);
    }

    /**
     * These lists grow across calls on the same instance; only prepare() starts fresh ones.
     */
    private List<String> phoneNumbers = new ArrayList<>();
    private List<String> sentNumbers = new ArrayList<>();
    private List<String> failedNumbers = new ArrayList<>();
    private List<String> skippedNumbers = new ArrayList<>();
    private CompletionListener callback;
    MaterialDialog progressDialog;

    Context context;

    private SmsSender(Context context) {
        this.context = context;
    }

    public void sendSms(List<String> phoneNumbers, CompletionListener callback) {
        this.callback = callback;
        this.phoneNumbers = phoneNumbers;

        progressDialog = new MaterialDialog.Builder(context)
                .content(R.string.sending_sms)
                .progress(true, 0)
                .show();

        for (String phoneNumber : phoneNumbers) {

            // remember the number as invited, or skip it (no SMS) as already invited before
            if (!Settings.getInvitedPhones(context).contains(phoneNumber)) {
                Settings.addInvitedPhone(phoneNumber, context);
            }
            else {
                skippedNumbers.add(phoneNumber);
                continue;
            }

            String smsText = context.getString(R.string.sms_text) + " " + APP_LINK;

            SmsManager smsManager = SmsManager.getDefault();

            // Each number has its own action, so its report makes its own pending intent and
            // reaches only its own receiver.
            Intent sentIntent = new Intent(SENT_ACTION + phoneNumber);
            sentIntent.putExtra(PHONE_NUMBER_EXTRA, phoneNumber);
            PendingIntent sendPI = PendingIntent.getBroadcast(context, 0,
                    sentIntent, PendingIntent.FLAG_IMMUTABLE);
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    context.unregisterReceiver(this);
                    String phoneNumber = intent.getStringExtra(PHONE_NUMBER_EXTRA);
                    // Any code other than RESULT_OK counts the number as failed.
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            sentNumbers.add(phoneNumber);
                            break;
                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                            failedNumbers.add(phoneNumber);
                            break;
                        case SmsManager.RESULT_ERROR_NULL_PDU:
                            failedNumbers.add(phoneNumber);
                            break;
                        case SmsManager.RESULT_ERROR_RADIO_OFF:
                            failedNumbers.add(phoneNumber);
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        default:
                            failedNumbers.add(phoneNumber);
                            break;
                    }

                    notifyIfDone();
                }
            }, new IntentFilter(SENT_ACTION + phoneNumber), Context.RECEIVER_NOT_EXPORTED);

            //send the sms
            smsManager.sendTextMessage(phoneNumber, null, smsText, sendPI, null);
        }
        notifyIfDone();
    }

    private void notifyIfDone() {
        int sendRequestedCount = phoneNumbers.size();
        // Completion needs every requested number in the sent, failed or skipped list. The
        // callback receives the live lists.
        if (sentNumbers.size() + failedNumbers.size() + skippedNumbers.size() == sendRequestedCount) {
            progressDialog.hide();

            if (callback != null) callback.onCompletion(sentNumbers, failedNumbers, skippedNumbers);
        }
    }

    public static SmsSender getInstance() {
        if (instance == null)
            throw new RuntimeException("Please call prepare() before getInstance()");
        return instance;
    }

    /**
     * Each call replaces the singleton, dropping earlier state. It must run before getInstance(),
     * which throws otherwise.
     */
    public static void prepare(Context context) {
        instance = new SmsSender(context);
    }
}
