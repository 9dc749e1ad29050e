package dorsabex.my.greco.com.mylibretto.utils;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import dorsabex.my.greco.com.mylibretto.models.Settings;

import org.joda.time.DateTime;

public class ConsensusUtils {
    public static String ACCEPTED_VERSION_PATH = "consensus/accepted_version_on_start_android";

    public static void saveAcceptedVersion(int newValue, Context context) {
        Map<String, Object> values = new HashMap<>();
        values.put("timestamp", String.valueOf(DateTime.now().getMillis()));
        values.put("version", String.valueOf(newValue));
        values.put("platform", "Android");

        // Outside the European list the accepted version is saved only locally. Inside it, the
        // record goes to consensus/users/<uid> and is saved locally only once the write succeeds.
        // A signed-in user is needed for the uid.
        if (UiUtils.isEuropeanCountry(context)) {
            FirebaseDatabase.getInstance().getReference("consensus/users")
                    .child(FirebaseAuth.getInstance().getUid()).setValue(values, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    if (databaseError == null) {
                        Settings.setLastPrivacyAccepted(newValue, context);
                    }
                }
            });
        } else {
            Settings.setLastPrivacyAccepted(newValue, context);
        }
    }

}
