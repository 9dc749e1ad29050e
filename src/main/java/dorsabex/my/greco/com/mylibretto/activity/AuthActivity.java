package dorsabex.my.greco.com.mylibretto.activity;

import com.google.firebase.auth.FirebaseAuth;

import dorsabex.my.greco.com.mylibretto.activity.base.TransparentStatusBarActivity;

/**
 * Base of the main screen. Keeps a Firebase user signed in: if none is (for example after the
 * session was cleared), it signs in anonymously again, as WelcomeActivity does on first run.
 */
public class AuthActivity extends TransparentStatusBarActivity {

    @Override
    protected void onStart() {
        super.onStart();

        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.getCurrentUser() == null) {
            auth.signInAnonymously();
        }
    }
}
