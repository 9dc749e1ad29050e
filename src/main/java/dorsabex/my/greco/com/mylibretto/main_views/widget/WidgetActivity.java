/*
 * Runs the widget settings screen, which shows the stored widget theme's name and places the
 * matching settings fragment in the container. If no theme is stored yet, the screen shows "-" and
 * opens the theme picker at once instead of loading a fragment. Picking a theme stores it, logs an
 * analytics event and calls loadFragment again, which reads the new theme back from Settings. The
 * names in the picker list must be spelled exactly as loadFragment compares them, or no fragment
 * is chosen.
 */
package dorsabex.my.greco.com.mylibretto.main_views.widget;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Arrays;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.NavigationActivity;
import dorsabex.my.greco.com.mylibretto.adapters.WidgetThemeArrayAdapter;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AnalyticsTracker;

public class WidgetActivity extends NavigationActivity  {


    private final static String TAG = "WidgetActivity";


    @BindView(R.id.theme_tv)
    TextView themeTv;

    @BindView(R.id.toolbar)
    Toolbar toolbar;


    MaterialDialog themeDialog;

    /**
     * Chooses the fragment for the stored theme and puts it in frag_container; it is called on
     * start and again after each pick.
     */
    void loadFragment() {
        Fragment fragment =null;
        FragmentTransaction ft;
        // Each of the three names offered in the picker maps to one fragment class.
        if (Settings.getWidgetTheme(this).equals("Material")) {
            fragment = new WidgetMaterialFragment();

        } else  if (Settings.getWidgetTheme(this).equals("Timeline")) {
            fragment = new WidgetTimelineFragment();

        } else if (Settings.getWidgetTheme(this).equals("Minimal")) {
            fragment = new WidgetMinimalFragment();
        }

        ft = getSupportFragmentManager().beginTransaction();

        // replace removes whatever fragment the container already holds, so picking themes several
        // times leaves only the latest fragment; the tag is "fragment" followed by the class name.
        ft.replace(R.id.frag_container, fragment , "fragment" + fragment.getClass().getName() );
        ft.commit();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addMainContent(R.layout.activity_widget);
        ButterKnife.bind(this);
        setToolbarWithTitle(toolbar, getString(R.string.widget_settings));
        showBackArrow();


        String theme = Settings.getWidgetTheme(this);
        // An empty stored value is taken to mean no theme has been chosen yet, so the picker opens
        // before any fragment is loaded.
        if(theme.equals("")) {
            themeTv.setText("-");
            onThemeLLClick();
        } else {
            themeTv.setText(theme);
            loadFragment();

        }
    }



    @OnClick(R.id.theme_ll)
    void onThemeLLClick() {
        // The order matters: the adapter reports a tapped row as an index into this list.
        final List<String> themeNames = Arrays.asList("Material", "Timeline", "Minimal");
        themeDialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.pick_widget_theme))
                .adapter(new WidgetThemeArrayAdapter(this, themeNames, new WidgetThemeArrayAdapter.OnThemeClickListener() {
                    @Override
                    public void onThemeClick(int pos) {

                        Log.d(TAG, "onThemeClick: " + pos);

                        // themeDialog is read only when a row is tapped, which happens after
                        // build() below has assigned it.
                        themeDialog.dismiss();

                        themeTv.setText(themeNames.get(pos));
                        // The theme is saved before loadFragment because loadFragment reads it
                        // from Settings rather than taking it as an argument.
                        Settings.setWidgetTheme(themeNames.get(pos),WidgetActivity.this);

                        AnalyticsTracker.getInstance().logEvent(getString(R.string.google_an_widget),themeNames.get(pos) , null );
                        loadFragment();
                    }
                }), null )
                .positiveText(R.string.cancel)
                .build() ;
        themeDialog.show();
    }

}
