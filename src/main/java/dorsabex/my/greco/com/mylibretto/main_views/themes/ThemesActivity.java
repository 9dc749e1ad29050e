/*
 * Lists the available themes in a grid, highlights the stored one and lets the user switch theme
 * when ProStatus reports themes unlocked; otherwise it offers the pro version. onCreate adds the
 * layout, binds the views, sets up the toolbar, fills the grid in showData and then, through
 * checkIfPro, shows the pro dialog right away if themes are locked. A click on a theme saves its
 * id in Settings and refreshes the toolbar, and onPause logs the name of the selected theme to
 * analytics.
 */
package dorsabex.my.greco.com.mylibretto.main_views.themes;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.NavigationActivity;
import dorsabex.my.greco.com.mylibretto.adapters.ThemeAdapter;
import dorsabex.my.greco.com.mylibretto.main_views.rewards.ProVersionActivity;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.models.Theme;
import dorsabex.my.greco.com.mylibretto.utils.ThemeManager;
import dorsabex.my.greco.com.mylibretto.utils.rewards.ProStatus;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AnalyticsTracker;

public class ThemesActivity extends NavigationActivity {

    private static final String TAG = "ThemesActivity";

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    /**
     * Theme shown as current: set from the stored id in showData, replaced on each accepted click,
     * and read in onPause for the analytics event.
     */
    Theme selectedTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addMainContent(R.layout.activity_themes);

        // Binding must follow addMainContent so the toolbar and recycler view exist, and precede
        // showData, which uses recyclerView.
        ButterKnife.bind(this);

        setToolbarWithTitle(toolbar, getString(R.string.themes));
        showBackArrow();
        showData();
        // Runs after showData, so a locked user sees the dialog on top of the already filled grid.
        checkIfPro();
    }

    void checkIfPro() {
        if (!ProStatus.isThemesUnlocked()) {
            showProAlert();
        }
    }

    @Override
    protected void onPause() {
        // Logged only when unlocked, and it reports the selected theme even if the user did not
        // change it during this visit.
        if (ProStatus.isThemesUnlocked()) {
            AnalyticsTracker.getInstance().logEvent
                    (getString(R.string.google_an_themes),
                            selectedTheme.getName(), null);
        }

        super.onPause();
    }

    void showData() {
        List<Theme> themes = ThemeManager.getInstance().themes;
        // The stored theme id is used directly as a list index, so an id only round-trips if each
        // theme's getId equals its position in ThemeManager's list; e.g. id 3 picks the fourth
        // theme.
        selectedTheme = themes.get(Settings.getThemeId(this));

        // Tablets get 3 columns, phones 2.
        int numOfColumns = getResources().getBoolean(R.bool.isTablet) ? 3 : 2;
        recyclerView.setLayoutManager(new GridLayoutManager(this, numOfColumns));

        recyclerView.setAdapter(new ThemeAdapter(themes, selectedTheme, this, new ThemeAdapter.ThemeListener() {
            @Override public void onThemeClick(Theme theme) {
                // The lock is checked again on every click, so a locked user gets the dialog and
                // the stored theme stays unchanged.
                if (!ProStatus.isThemesUnlocked()) {
                    showProAlert();
                } else {
                    selectedTheme = theme;
                    // The choice is saved before the toolbar update, so it persists even if the
                    // user leaves right away.
                    Settings.setThemeId(theme.getId(), ThemesActivity.this);

                    updateToolbarBackground();
                }
            }
        }));
    }

    /**
     * Only the positive button has a callback, opening ProVersionActivity; cancel just closes the
     * dialog.
     */
    void showProAlert() {
        new MaterialDialog.Builder(this)
                .title(getString(R.string.themes))
                .content(getString(R.string.themes_only_pro))
                .positiveText(getString(R.string.get_pro))
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Log.d(TAG, "onClick: passa a PRO!");
                        Intent intent = new Intent(ThemesActivity.this, ProVersionActivity.class);
                        startActivity(intent);
                    }
                })
                .show();
    }
}
