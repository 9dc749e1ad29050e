/*
 * Shows an app information screen: it inserts its layout into the navigation activity, sets the
 * toolbar title with a back arrow, and fills a label with the installed version name.
 */
package dorsabex.my.greco.com.mylibretto.main_views.info;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.NavigationActivity;

import pocketknife.PocketKnife;

public class InfoActivity extends NavigationActivity {

    /*
    // ON CREATE
    */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be added before any findViewById call, because the toolbar and the
        // version label only exist once this layout is in place.
        addMainContent(R.layout.activity_info);
        PocketKnife.bindExtras(this);

        Toolbar mainToolbar = findViewById(R.id.toolbar);
        setToolbarWithTitle(mainToolbar, getString(R.string.app_info));

        showBackArrow();
        initUI();
    }

    /*
    // INIT UI
    */

    private void initUI(){
        // The version name is read from the package manager for this app's own package and passed
        // through the version_format string.
        TextView versionTV = (TextView) findViewById(R.id.versionTV);
        PackageManager pkg = getPackageManager();
        String versionName = null;
        try {
            versionName = pkg.getPackageInfo(getPackageName(), 0).versionName;
            versionTV.setText(String.format(getString(R.string.version_format), versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
