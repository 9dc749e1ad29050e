/*
 * Shows the interests screen in its own activity, which MainNewsFragment opens for a result. It
 * inflates activity_interests and sets a toolbar titled with the interests string and a back
 * arrow.
 */
package dorsabex.my.greco.com.mylibretto.main_views.news;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.NavigationActivity;

public class InterestsActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interests);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbarWithTitle(toolbar, getString(R.string.interests));
        showBackArrow();
    }
}
