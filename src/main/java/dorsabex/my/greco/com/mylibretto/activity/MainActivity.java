/*
 * Runs the app's main screen: a navigation drawer whose selections either swap a fragment into the
 * content container or open separate activities and pro-upgrade dialogs. At creation it sets up
 * the ad banner and the drawer header (average, profile photo with blurred backdrop, editable name
 * and student id), shows a timed splash or progress overlay, subscribes to a notification topic
 * and starts a remote-config check that leads to an update gate and then a terms-and-privacy
 * check. Drawer taps flow through onNavigationItemSelected, which records the chosen id via
 * checkItem and posts navigate after a short delay. Image editing spans two calls: a header click
 * sets mainImageView and editedImage, and onActivityResult later reads both to route the crop and
 * store the result.
 */
package dorsabex.my.greco.com.mylibretto.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.orangegangsters.lollipin.lib.managers.SettingsPasscode;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.File;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.cropper_image.CropperActivity;
import dorsabex.my.greco.com.mylibretto.main_views.PrevisionsFragment;
import dorsabex.my.greco.com.mylibretto.main_views.UniWebSiteFragment;
import dorsabex.my.greco.com.mylibretto.main_views.backup.BackupActivity;
import dorsabex.my.greco.com.mylibretto.main_views.calendario.CalendarFragment;
import dorsabex.my.greco.com.mylibretto.main_views.grafici.PlotMainFragment;
import dorsabex.my.greco.com.mylibretto.main_views.home.HomeFragment;
import dorsabex.my.greco.com.mylibretto.main_views.info.InfoActivity;
import dorsabex.my.greco.com.mylibretto.main_views.dorsabex.DorsabexFragment;
import dorsabex.my.greco.com.mylibretto.main_views.eventi.EventiFragment;
import dorsabex.my.greco.com.mylibretto.main_views.news.MainNewsFragment;
import dorsabex.my.greco.com.mylibretto.main_views.news.NewsCategoriesFragment;
import dorsabex.my.greco.com.mylibretto.main_views.passcode.PasscodeActivity;
import dorsabex.my.greco.com.mylibretto.main_views.prossimi_esami.NextExamsFragment;
import dorsabex.my.greco.com.mylibretto.main_views.questions.ExamsQuestionFragment;
import dorsabex.my.greco.com.mylibretto.main_views.rewards.ProVersionActivity;
import dorsabex.my.greco.com.mylibretto.main_views.tasse.TaxesFragment;
import dorsabex.my.greco.com.mylibretto.main_views.themes.ThemesActivity;
import dorsabex.my.greco.com.mylibretto.main_views.widget.WidgetActivity;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.ui_elements.CustomAdsConsentView;
import dorsabex.my.greco.com.mylibretto.ui_elements.EasyRatingDialog;
import dorsabex.my.greco.com.mylibretto.ui_elements.MyAdbanner;
import dorsabex.my.greco.com.mylibretto.ui_elements.NameInputDialogBuilder;
import dorsabex.my.greco.com.mylibretto.utils.AnalyticsManager;
import dorsabex.my.greco.com.mylibretto.utils.ConsensusUtils;
import dorsabex.my.greco.com.mylibretto.utils.ExamStats;
import dorsabex.my.greco.com.mylibretto.utils.ImagePickerUtils;
import dorsabex.my.greco.com.mylibretto.utils.LinkUrls;
import dorsabex.my.greco.com.mylibretto.utils.ThemeManager;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.back_listener.BackPressedListener;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AnalyticsTracker;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;
import dorsabex.my.greco.com.mylibretto.utils.rewards.ProStatus;

import org.joda.time.DateTime;
import org.joda.time.Weeks;

/**
 * Acts as its own drawer item listener, so selections made by tap and by performIdentifierAction
 * calls on the drawer menu all reach onNavigationItemSelected.
 */
public class MainActivity extends AuthActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = "MainActivity";

    /**
     * Navigation is posted this many milliseconds after closeDrawer is called, so the fragment
     * swap starts after the close animation has begun rather than alongside the tap.
     */
    private static final long DRAWER_CLOSE_DELAY_MS = 350;

    /**
     * Request code for the image picker; onActivityResult answers it by launching the cropper with
     * REQUEST_CROP_PICTURE.
     */
    public static int REQUEST_PICTURE = 110;

    public static int REQUEST_CROP_PICTURE = 111;

    /**
     * Intent extra key; when true, onCreate shows the progress overlay instead of the splash and
     * then sets the extra back to false so a recreation of the same intent falls back to the
     * normal start path.
     */
    public static final String IS_FROM_SETTINGS_KEY = "is_from_settings";

    /**
     * Bundle key that carries mNavItemId across a save and restore of instance state.
     */
    private static final String NAV_ITEM_ID = "navItemId";

    /**
     * The three CHANGE_ values are stored in editedImage so onActivityResult knows which image is
     * being replaced and which setting to persist it in.
     */
    public static final int CHANGE_LOGO_UNI = 20;

    public static final int CHANGE_COVER_IMAGE = 21;

    public static final int CHANGE_PROFILE_PHOTO = 22;

    /**
     * Milliseconds the splash stays up with touches blocked, before its 300 ms fade-out starts.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2000;

    /**
     * Same delay for the progress overlay used when returning from settings.
     */
    private final int PROGRESS_DISPLAY_LENGTH = 2000;

    private static int TAKE_PICTURE = 1;

    /**
     * Built when the activity is constructed on the main thread, so its delayed navigations run on
     * the main thread.
     */
    private final Handler mDrawerActionHandler = new Handler();

    public NavigationView navigationView;

    /**
     * Target view for the next cropped image; it must be set before the picker is launched, since
     * onActivityResult writes into it without a null check.
     */
    public ImageView mainImageView;

    ImageView blurView;

    /**
     * When set, it takes over the back key completely: neither the drawer nor the exit dialog is
     * considered.
     */
    protected BackPressedListener onBackPressedListener;

    TextView nomeTV;

    TextView matricolaTV;

    CircularImageView profilePhoto;

    /**
     * Last item marked checked, kept so it can be unchecked when another item is selected.
     */
    MenuItem mPreviousMenuItem = null;

    private DrawerLayout mDrawerLayout;

    /**
     * Id of the drawer item currently shown; selecting it again only closes the drawer. Restored
     * with getInt, which yields 0 if the key is absent.
     */
    private int mNavItemId;

    LinearLayout splashLL;

    LinearLayout progressLL;

    /**
     * Kept as a field because the delayed runnable reads it when it runs, not when it was posted;
     * a second selection within the delay therefore changes which destination the first runnable
     * opens.
     */
    int selectedId;

    private AdView adView;

    /**
     * Holds one of CHANGE_LOGO_UNI, CHANGE_COVER_IMAGE or CHANGE_PROFILE_PHOTO while the picker
     * and cropper are open.
     */
    public int editedImage;

    public TextView mediaHeaderTV;

    MyAdbanner adBanner;

    EasyRatingDialog easyRatingDialog;

    File outputImageFile;

    /**
     * True while the exit confirmation dialog is open, so further back presses do not stack
     * another dialog.
     */
    boolean shouldExit = false;

    LinearLayout proBanner;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Any exception from the superclass restore is printed and swallowed, so the saved drawer
        // id is still read afterwards.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception m) {
            System.out.println("Exce");
        }

        mNavItemId = savedInstanceState.getInt(NAV_ITEM_ID);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(NAV_ITEM_ID, mNavItemId);
    }

    /**
     * Blurs a copy of the bitmap with the RenderScript blur intrinsic into a new ARGB_8888 bitmap
     * of the same size; the source bitmap is left unchanged. The intrinsic accepts radii above 0
     * up to 25, and callers here pass 25, the strongest blur.
     */
    private Bitmap blur(Bitmap bkg, float radius) {
        Bitmap bmp = Bitmap.createBitmap(
                bkg.getWidth(),
                bkg.getHeight(),
                Bitmap.Config.ARGB_8888
        );

        RenderScript rs = RenderScript.create(this);

        Allocation input = Allocation.createFromBitmap(rs, bkg);
        Allocation output = Allocation.createFromBitmap(rs, bmp);

        // U8_4 is one unsigned byte per channel with four channels, matching the ARGB_8888 layout
        // of the output bitmap.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);
        script.setRadius(radius);
        script.forEach(output);

        // The blur writes into the output Allocation; this copy moves the result back into the
        // Java bitmap that is returned.
        output.copyTo(bmp);

        // Release script resources.
        rs.destroy();
        return bmp;
    }

    /**
     * Marks the new item checked before unchecking the previous one, then records its id as the
     * current destination, so reselecting it later short-circuits in onNavigationItemSelected.
     */
    private void checkItem(MenuItem menuItem) {
        menuItem.setCheckable(true);
        menuItem.setChecked(true);
        if (mPreviousMenuItem != null) {
            mPreviousMenuItem.setChecked(false);
        }
        mPreviousMenuItem = menuItem;

        mNavItemId = menuItem.getItemId();
    }

    /**
     * Reads the latest terms version once from the realtime database and compares it with the
     * locally accepted version. A dialog appears only when the local value is at least 0 and lower
     * than the remote one: local 2 and remote 3 shows it, local -1 never does.
     */
    private void checkLatestTandC() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference databaseReference = database.getReference(ConsensusUtils.ACCEPTED_VERSION_PATH);

        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Integer acceptedVersion = Settings.getLastPrivacyAccepted(MainActivity.this);
                Integer newVersion = Integer.valueOf(((Long) dataSnapshot.getValue()).intValue());

                // The dialog cannot be cancelled and has only an agree button, so the user must
                // accept before continuing.
                if (acceptedVersion >= 0 && acceptedVersion < newVersion) {
                    MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.this)
                            .title(R.string.new_terms_privacy_title)
                            .customView(R.layout.view_terms_update, false)
                            .positiveText(R.string.new_terms_privacy_agree)
                            .cancelable(false)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // When the stored version was exactly 0, accepting also turns
                                    // analytics collection on; then the remote version is saved as
                                    // the accepted one, so the same version is not asked for
                                    // again.
                                    if (acceptedVersion == 0) {
                                        AnalyticsManager.enableCollection(MainActivity.this);
                                    }

                                    ConsensusUtils.saveAcceptedVersion(newVersion, MainActivity.this);
                                }
                            })
                            .show();

                    TextView tv = (TextView) dialog.getCustomView().findViewById(R.id.termsPrivacyTV);
                    String termsPart = MainActivity.this.getResources().getString(R.string.terms_conds_link);
                    String privacyPart = MainActivity.this.getResources().getString(R.string.privacy_policy_link);
                    // The message template receives the two link labels as plain text;
                    // linkifyWithReplacement then turns each label into a link to its page, and
                    // the LinkMovementMethod set above is what lets those links react to taps.
                    String msg = String.format(MainActivity.this.getResources().getString(R.string.new_terms_privacy_message),
                            termsPart,
                            privacyPart);

                    tv.setText(msg);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());

                    UiUtils.linkifyWithReplacement(tv, termsPart, LinkUrls.termsAndConditionsUrl());
                    UiUtils.linkifyWithReplacement(tv, privacyPart, LinkUrls.privacyPolicyUrl());
                }
            }

            // On a read failure nothing is shown and the local accepted version stays unchanged.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Blocks all touches on the window, shows the progress overlay, and after
     * PROGRESS_DISPLAY_LENGTH lifts the block and fades the overlay out over 300 ms.
     */
    private void manageProgressLayout() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        progressLL.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                YoYo.with(Techniques.FadeOut)
                        .duration(300)
                        .playOn(progressLL);
            }
        }, PROGRESS_DISPLAY_LENGTH);
    }
    /**
     * Same timed overlay as manageProgressLayout, using the splash. When a university id other
     * than "-1" is stored, home is loaded under the splash at once; after the delay home is
     * selected again whatever the id, and the rating dialog may then appear.
     */
    private void manageSplashScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        splashLL.setVisibility(View.VISIBLE);

        if (!Settings.getUniId(this).equals("-1")) {
            navigationView.getMenu().performIdentifierAction(R.id.home, 0);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                YoYo.with(Techniques.FadeOut)
                        .duration(300)
                        .playOn(splashLL);

                // If home is already the current item by then, onNavigationItemSelected only
                // closes the drawer, so the fragment is not rebuilt.
                navigationView.getMenu().performIdentifierAction(R.id.home, 0);

                easyRatingDialog.maybeShow();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * Opens the destination for a drawer id. Fragment destinations replace the content container
     * under the tag "mainViewFragment" and reload the ad; activity destinations and pro-gated
     * dialogs return early, skipping both. Any id not listed falls to the home fragment.
     */
    private void navigate(final int itemId) {
        // Portrait is forced for every destination; only the charts case below lifts the lock, so
        // rotation stays possible only while charts are shown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        resetAnimationFlags();

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment;
        switch (itemId) {
            case R.id.home:
            default:
                fragment = new HomeFragment();
                break;
            case R.id.dorsabex:
                fragment = new DorsabexFragment();
                break;
            case R.id.tasse:
                fragment = new TaxesFragment();
                break;
            case R.id.news:
                // A stored interests value means categories were chosen already, so the feed
                // opens; otherwise the category picker opens first.
                if (Settings.getInterests(this) != null) {
                    fragment = new MainNewsFragment();
                } else {
                    fragment = new NewsCategoriesFragment();
                }
                break;
            case R.id.grafici:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                fragment = new PlotMainFragment();
                break;
            case R.id.sito_uni:
                fragment = new UniWebSiteFragment();
                break;
            case R.id.prossimi_esami:
                fragment = new NextExamsFragment();
                break;
            case R.id.theme:
                Intent intentTheme = new Intent(this, ThemesActivity.class);
                startActivity(intentTheme);
                return;
            case R.id.previsioni:
                fragment = new PrevisionsFragment();
                break;
            case R.id.questions:
                fragment = new ExamsQuestionFragment();
                break;
            case R.id.dailyLife:
                fragment = new EventiFragment();
                break;
            case R.id.orario:
                fragment = new CalendarFragment();
                break;
            case R.id.info_app:
                Intent intent = new Intent(this, InfoActivity.class);
                startActivity(intent);
                return;
            case R.id.accesso_sicuro:
                Intent intentAccesso = new Intent(this, PasscodeActivity.class);
                startActivity(intentAccesso);
                return;
            case R.id.impostazioni:
                Intent intentSettings = new Intent(this, ImpostazioniActivity.class);
                intentSettings.putExtra("is_from_app", true);
                startActivity(intentSettings);
                return;
            case R.id.backup:
                // Without the backup unlock, a dialog offers the pro version instead; its cancel
                // button just closes it.
                if (ProStatus.isBackupRestoreUnlocked()) {
                    Intent intentBackup = new Intent(this, BackupActivity.class);
                    startActivity(intentBackup);
                } else {
                    MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                            .title(R.string.backup_and_restore)
                            .customView(R.layout.dialog_backup_pro, false)
                            .positiveText(getString(R.string.get_pro))
                            .negativeText(getString(R.string.cancel))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Log.d(TAG, "onClick: passa a PRO!");
                                    Intent intent = new Intent(MainActivity.this, ProVersionActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .show();
                }
                return;
            case R.id.widget:
                if (ProStatus.isWidgetUnlocked()) {
                    Intent intentWidget = new Intent(this, WidgetActivity.class);
                    startActivity(intentWidget);
                } else {
                    MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                            .title(getString(R.string.class_schedules_Widget))
                            .customView(R.layout.dialog_widget_pro, false)
                            .positiveText(getString(R.string.get_pro))
                            .negativeText(getString(R.string.cancel))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Log.d(TAG, "onClick: passa a PRO!");
                                    Intent intent = new Intent(MainActivity.this, ProVersionActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .show();
                }
                return;
        }

        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, fragment, "mainViewFragment");
        // Allows the commit even if instance state has already been saved, which can happen
        // because this runs from a delayed runnable; without it such a commit would throw.
        ft.commitAllowingStateLoss();
        loadNewAd();
    }

    /**
     * Finds the banner and the AdView inside it. loadNewAd dereferences adView, so this must run
     * before any ad load; onCreate calls it first for that reason.
     */
    private void setupAd() {
        adBanner = (MyAdbanner) findViewById(R.id.adBanner);
        adView = (AdView) adBanner.findViewById(R.id.adView);

        if (ProStatus.isAdFree()) {
            adBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Binds and fills the drawer header and installs its click handlers. It can run more than once
     * (removing the photo calls it again), and each run replaces the listeners and re-reads every
     * value from Settings.
     */
    private void setupHeader() {
        View headerView = navigationView.getHeaderView(0);
        profilePhoto = (CircularImageView) headerView.findViewById(R.id.profilePhotoIV);
        blurView = (ImageView) headerView.findViewById(R.id.blurIV);
        nomeTV = (TextView) headerView.findViewById(R.id.nomeTV);
        matricolaTV = (TextView) headerView.findViewById(R.id.matricolaTV);

        mediaHeaderTV = (TextView) headerView.findViewById(R.id.mediaTV);

        proBanner = (LinearLayout) headerView.findViewById(R.id.proBanner);

        // Shown as "label: value", with the overall average passed through UiUtils.formatGrade.
        mediaHeaderTV.setText(String.format("%s: %s",
                getString(R.string.current_average),
                UiUtils.formatGrade(ExamStats.overallAverage(this))));

        if (ProStatus.isAdFree()) {
            proBanner.setVisibility(View.GONE);
        } else {
            proBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, ProVersionActivity.class);
                    startActivity(intent);
                }
            });
        }

        // With a stored photo, the header shows it and a blurred copy behind it; without one, a
        // default avatar is shown and the backdrop is cleared to a flat grey color.
        if (Settings.getUserImage(this) != null) {
            profilePhoto.setImageBitmap(Settings.getUserImage(this));
            blurView.setImageBitmap(blur(Settings.getUserImage(this), 25));
        } else {
            profilePhoto.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.default_user));
            blurView.setImageBitmap(null);
            blurView.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_grey_text_color));
        }

        matricolaTV.setText(Settings.getStudentId(this));

        final View.OnClickListener profilePhotoClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] items = {getString(R.string.change_profile_image), getString(R.string.remove_profile_image)};
                new MaterialDialog.Builder(MainActivity.this)
                        .title(R.string.customise_mylibretto)
                        .content(R.string.pick_your_photo)
                        .itemsColor(ContextCompat.getColor(MainActivity.this, R.color.color_accent_darker))
                        .items(items)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // Item 0 replaces the photo, item 1 removes it, matching the order
                                // of the items array.
                                switch (which) {
                                    case 0:
                                        // Ads are hidden while picking; the target view and
                                        // CHANGE_PROFILE_PHOTO are recorded before launching,
                                        // because onActivityResult relies on both.
                                        hideAds();
                                        mainImageView = profilePhoto;
                                        editedImage = CHANGE_PROFILE_PHOTO;
                                        startActivityForResult(ImagePickerUtils.createPickIntent(MainActivity.this), REQUEST_PICTURE);
                                        AnalyticsTracker.getInstance().logEvent(

                                                getString(R.string.google_an_customization),
                                                getString(R.string.google_an_new_profile_image),
                                                null);
                                        break;
                                    case 1:
                                        // Clears the stored photo and rebuilds the header, which
                                        // then takes the default-avatar branch.
                                        Settings.setUserImage(null, MainActivity.this);
                                        setupHeader();
                                        AnalyticsTracker.getInstance().logEvent(
                                                getString(R.string.google_an_customization),
                                                getString(R.string.google_an_remove_profile_image),
                                                null);
                                        break;
                                }
                            }
                        })
                        .negativeText(R.string.cancel)
                        .show();
            }
        };

        profilePhoto.setOnClickListener(profilePhotoClickListener);

        // Placeholder text shown when no name is stored; it is also used to tell a real name from
        // the placeholder when prefilling the dialog.
        final String nomeCognome = getString(R.string.fullname);
        if (Settings.getUserName(MainActivity.this) != null) {
            nomeTV.setText(Settings.getUserName(MainActivity.this));
        } else {
            nomeTV.setText(nomeCognome);
        }

        nomeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String prefill = null;
                // Prefill only when the field holds something other than the placeholder: with the
                // placeholder shown the dialog opens empty, with a saved name it opens holding
                // that name.
                if (nomeTV.getText().toString().length() > 0 && !(nomeTV.getText().toString().equals(nomeCognome))) {
                    prefill = nomeTV.getText().toString();
                }

                // Input is limited to 0 to 50 characters, with words capitalised and suggestions
                // turned off.
                new NameInputDialogBuilder(MainActivity.this)
                        .inputRangeRes(0, 50, R.color.light_grey_text_color)
                        .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                        .title(R.string.add_your_data)
                        .content(getString(R.string.fullname) + ":")
                        .input(getString(R.string.add_your_data_hint), prefill, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // A valid name is saved and shown; an invalid one leaves the
                                // stored name untouched and resets the label to the placeholder.
                                if (UiUtils.validateNonEmptyWithDialog(input.toString(), MainActivity.this)) {
                                    Settings.setUserName(input.toString(), MainActivity.this);
                                    nomeTV.setText(input.toString());
                                    // Log name entering event on analytics
                                    AnalyticsTracker.getInstance().logEvent(
                                            getString(R.string.google_an_customization),
                                            getString(R.string.google_an_added_name),
                                            null);
                                } else {
                                    // Log empty name event on analytics
                                    AnalyticsTracker.getInstance().logEvent(
                                            getString(R.string.google_an_customization),
                                            getString(R.string.google_an_no_name),
                                            null);
                                    nomeTV.setText(nomeCognome);
                                }

                            }
                        }).show();
            }
        });

        final String matricola = getString(R.string.student_id);

        // Clicks on this surrounding layout are forwarded to the student id label, so the whole
        // row opens the same dialog.
        View fakeMatLayout = headerView.findViewById(R.id.matFakeLayout);
        fakeMatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                matricolaTV.performClick();
            }
        });

        matricolaTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String prefill = null;
                // Same prefill rule as the name, using the student id placeholder.
                if (matricolaTV.getText().toString().length() > 0 && !(matricolaTV.getText().toString().equals(matricola))) {
                    prefill = matricolaTV.getText().toString();
                }

                // Up to 20 characters; unlike the name, no validation is applied before saving.
                new NameInputDialogBuilder(MainActivity.this)
                        .inputRangeRes(0, 20, R.color.light_grey_text_color)
                        .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                        .title(R.string.add_your_data)
                        .content(getString(R.string.student_id) + ":")
                        .input("", prefill, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // Saved even when empty; an empty id then triggers an explanatory
                                // dialog and an extra analytics event after the save.
                                Settings.setStudentId(input.toString(), MainActivity.this);
                                matricolaTV.setText(input.toString());
                                AnalyticsTracker.getInstance().logEvent(
                                        getString(R.string.google_an_customization),
                                        getString(R.string.google_an_new_student_id),
                                        null);

                                if (input.length() == 0) {
                                    new MaterialDialog.Builder(MainActivity.this)
                                            .title(R.string.no_student_id)
                                            .content(R.string.no_student_id_message)
                                            .positiveColor(ContextCompat.getColor(MainActivity.this, R.color.color_accent_dark))
                                            .positiveText(R.string.ok)

                                            .show();

                                    AnalyticsTracker.getInstance().logEvent(
                                            getString(R.string.google_an_customization),
                                            getString(R.string.google_an_no_student_id),
                                            null);
                                }
                            }
                        }).show();
            }
        });
    }

    /**
     * For users with ads, adds bottom padding to the drawer list, 90 dp on tablets or 50 dp on
     * phones; a 50 dp phone margin at density 2.0 gives 100 px. With clipping to padding off,
     * items still scroll into the padded area. The drawer's first child is cast to RecyclerView.
     */
    void addFooterToNavView() {
        if (!ProStatus.isAdFree()) {
            float density = this.getResources().getDisplayMetrics().density;
            float dp = UiUtils.isTablet(this) ? 90 : 50;
            int margin = (int) (dp * density);

            RecyclerView navList = (RecyclerView) navigationView.getChildAt(0);
            navList.setPadding(0, 0, 0, margin);
            navList.setClipToPadding(false);
            navList.setClipChildren(false);
        }
    }

    /**
     * Fetches remote config with a one-hour cache and activates it on success, then handles the
     * result whatever the outcome: loads or hides the ad, checks the minimum version, and only if
     * the app is new enough moves on to the terms check.
     */
    void checkRemoteConfigs() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(settings);

        long cacheExpiration = 3600; // -> 1 hour
        // The config is activated only after a successful fetch, and before the listener runs,
        // so getLong below reads the fetched values.
        mFirebaseRemoteConfig.fetch(cacheExpiration).onSuccessTask(unused -> mFirebaseRemoteConfig.activate()).addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                // Ads are still loaded, or hidden, whatever the outcome.
                if (!ProStatus.isAdFree()) {
                    loadNewAd();
                } else {
                    adBanner.setVisibility(View.GONE);
                }

                // A key missing from the config yields the default of 0, so no installed version
                // is ever below it and no update dialog appears.
                int minVersionCode = (int) mFirebaseRemoteConfig.getLong("android_min_version_code");
                Log.d(TAG, "android_min_version_code = " + minVersionCode);

                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    // An install below the minimum gets a non-cancellable dialog whose only button
                    // opens this app's store page and finishes the activity; the early return
                    // skips the terms check.
                    if (pInfo.versionCode < minVersionCode) {
                        new MaterialDialog.Builder(MainActivity.this)
                                .title(R.string.update_available)
                                .content(R.string.update_available_message)
                                .positiveText(R.string.ok)
                                .cancelable(false)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        final String appPackageName = getPackageName();
                                        String url = "https://play.google.com/store/apps/details?id=" + appPackageName;
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        // Started with a new-task flag so the store page opens in
                                        // its own task while this activity finishes.
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);

                                        finish();
                                    }
                                })
                                .show();
                        return;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                checkLatestTandC();
            }
        });
    }

    /**
     * Goes through the drawer menu, so onNavigationItemSelected applies its usual checks,
     * highlight and delay.
     */
    public void goToHome() {
        navigationView.getMenu().performIdentifierAction(R.id.home, 0);
    }

    /**
     * Same route as goToHome, selecting the dorsabex item.
     */
    public void goToTranscript() {
        navigationView.getMenu().performIdentifierAction(R.id.dorsabex, 0);
    }

    public void hideAds() {
        adBanner.setVisibility(View.GONE);
    }

    public void hideShadow() {
    }

    /**
     * Ad-free users get the banner hidden instead of a new request.
     */
    public void loadNewAd() {
        if (!ProStatus.isAdFree()) {
            AdRequest adRequest = UiUtils.buildAdRequest(this);

            adView.loadAd(adRequest);
        } else {
            hideAds();
        }
    }

    /**
     * Two-step image flow. A picker result starts the cropper with a square 400 by 400 ratio for
     * the logo or profile photo, and 720 by 512 for any other target; a crop result decodes
     * test.jpg from the app's files directory into mainImageView and stores it in the setting
     * chosen by editedImage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == REQUEST_PICTURE) && (resultCode == Activity.RESULT_OK)) {

            // Assumes a non-null intent whenever the result is OK.
            Uri uri = data.getData();
            SettingsPasscode.setByPassCode(true, this);
            if (editedImage == CHANGE_LOGO_UNI || editedImage == CHANGE_PROFILE_PHOTO) {

                Intent cropper = new Intent(this, CropperActivity.class);
                cropper.putExtra(CropperActivity.ASPECT_RATIO_X, 400);
                cropper.putExtra(CropperActivity.ASPECT_RATIO_Y, 400);
                cropper.putExtra(CropperActivity.IMAGE_URI, uri);
                startActivityForResult(cropper, REQUEST_CROP_PICTURE);
            } else {
                Intent cropper = new Intent(this, CropperActivity.class);
                cropper.putExtra(CropperActivity.ASPECT_RATIO_X, 720);
                cropper.putExtra(CropperActivity.ASPECT_RATIO_Y, 512);
                cropper.putExtra(CropperActivity.IMAGE_URI, uri);
                startActivityForResult(cropper, REQUEST_CROP_PICTURE);
            }
        } else if (requestCode == REQUEST_CROP_PICTURE && resultCode == Activity.RESULT_OK) {
            SettingsPasscode.setByPassCode(true, this);
            File outputImageFile = new File(this.getFilesDir(), "test" + ".jpg");
            Bitmap bitmapImage = BitmapFactory.decodeFile(outputImageFile.getAbsolutePath());
            mainImageView.setImageBitmap(bitmapImage);

            switch (editedImage) {
                case CHANGE_LOGO_UNI:
                    // The bitmap is read back from the view's drawable, which setImageBitmap above
                    // filled with a BitmapDrawable, so the cast holds.
                    Settings.setUniLogo(((BitmapDrawable) mainImageView.getDrawable()).getBitmap(), this);
                    break;
                case CHANGE_COVER_IMAGE:
                    Settings.setCoverImage(((BitmapDrawable) mainImageView.getDrawable()).getBitmap(), this);
                    break;
                case CHANGE_PROFILE_PHOTO:
                    Settings.setUserImage(((BitmapDrawable) mainImageView.getDrawable()).getBitmap(), this);
                    // For the profile photo, profilePhoto is the same view as mainImageView, so
                    // the backdrop is re-blurred from the newly set image.
                    blurView.setImageBitmap(blur(((BitmapDrawable) profilePhoto.getDrawable()).getBitmap(), 25));
                    break;
            }

        }
    }

    /**
     * Back is handled in priority order: an installed listener, then an open drawer, then a
     * confirmation dialog before leaving. With nothing else open, the first back shows the dialog
     * and a second back while it is up finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (onBackPressedListener != null) {
            onBackPressedListener.doBack();
        } else {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);

                // handle back/exit navigation
                shouldExit = false;
            } else {

                if (!shouldExit) {

                    // Ask for confirmation before exiting
                    shouldExit = true;

                    // The positive button carries the cancel label and only clears shouldExit; the
                    // negative label is empty, leaving cancel as the visible choice.
                    new MaterialDialog.Builder(this)
                            .title(R.string.close_application_title)
                            .content(R.string.close_application_message)
                            .positiveText(R.string.cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    shouldExit = false;
                                }
                            })
                            .negativeText("")
                            .keyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    // The dialog is not cancellable, so back does not dismiss it;
                                    // this key listener instead finishes the activity on back
                                    // key-up. Returning false leaves the event to the dialog as
                                    // well.
                                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                                        shouldExit = false;
                                        finish();
                                    }
                                    return false;
                                }
                            })
                            .cancelable(false)
                            .show();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters here: setupAd runs first because later paths load ads, and navigationView must
     * exist before the splash logic, setupHeader and theming use it. The rating dialog is created
     * after manageSplashScreen, but the splash only uses it after its 2000 ms delay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        setupAd();

        splashLL = (LinearLayout) findViewById(R.id.splash);
        progressLL = (LinearLayout) findViewById(R.id.progressLayout);
        splashLL.setVisibility(View.GONE);
        progressLL.setVisibility(View.GONE);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Set navigation view and add listeners
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        addFooterToNavView();

        // If entered with a fragment fragment it means it comes from orientation change so we avoid splash screen
        Fragment orientationFragment = getSupportFragmentManager().findFragmentById(R.id.content);

        // Coming from settings: home is selected, the shorter progress overlay is used instead of
        // the splash, and the flag is cleared.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean(IS_FROM_SETTINGS_KEY)) {
            navigationView.getMenu().performIdentifierAction(R.id.home, 0);
            manageProgressLayout();
            findViewById(R.id.splash).setVisibility(View.GONE);
            getIntent().putExtra(IS_FROM_SETTINGS_KEY, false);
        } else if (!(orientationFragment instanceof PlotMainFragment)) {
            manageSplashScreen();
        } else if (orientationFragment instanceof PlotMainFragment) {
            MenuItem menuItem = navigationView.getMenu().findItem(R.id.grafici);
            checkItem(menuItem);
            mNavItemId = menuItem.getItemId();
        }

        setupHeader();

        SharedPreferences.Editor prefsEditor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
        prefsEditor.putBoolean("disabled", false);
        prefsEditor.apply();

        // Must exist before onStart, which calls trackLaunch on it.
        easyRatingDialog = new EasyRatingDialog(this);

        checkRemoteConfigs();

        ThemeManager.getInstance().applyToNavigation(navigationView);

        // Show user consent dialog
        CustomAdsConsentView.showIfNeeded(this, false);

        // Runs from onCreate on purpose: the permission launcher it registers must be registered
        // before the activity reaches the started state.
        pushNotificationsSetup();
    }

    /**
     * Every path returns true, keeping the item selected. Reselecting the current item only closes
     * the drawer. Blocked cases show a dialog and return before the drawer closes, so it stays
     * open and nothing is checked.
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {
        if (mNavItemId == menuItem.getItemId()) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            selectedId = menuItem.getItemId();

            // Charts and predictions need at least one completed exam; with a count of 0 only the
            // alert is shown.
            if ((selectedId == R.id.grafici || selectedId == R.id.previsioni) &&
                    ExamStats.countDone() == 0) {
                new MaterialDialog.Builder(this)
                        .title(R.string.no_exams_alert_title)
                        .content(R.string.no_exams_alert_message)
                        .positiveText(R.string.ok)
                        .negativeText("")
                        .show();

                return true;
            }

            if (selectedId == R.id.questions) {
                // Questions are refused when the main university's id equals "0" (a custom one).
                // Nothing is checked and there is no navigation.
                if (UniversityManager.getInstance().getMainUniversity().getIdentifier().equals("0")) {
                    new MaterialDialog.Builder(this)
                            .title(R.string.feature_not_available_title)
                            .content(R.string.feature_not_available_message)
                            .positiveText(R.string.ok)
                            .negativeText("")
                            .show();

                    return true;
                }
            }

            // Items that open an activity or a pro dialog are not highlighted, so the highlight
            // and mNavItemId stay on the fragment still showing underneath.
            if (selectedId != R.id.impostazioni && selectedId != R.id.info_app &&
                    selectedId != R.id.accesso_sicuro && selectedId != R.id.backup &&
                    selectedId != R.id.widget && selectedId != R.id.theme) {
                checkItem(menuItem);
            }

            mDrawerLayout.closeDrawer(GravityCompat.START);

            // Navigate once the drawer close delay has passed
            mDrawerActionHandler.postDelayed(new Runnable() {
                public void run() {
                    navigate(selectedId);
                }
            }, DRAWER_CLOSE_DELAY_MS);

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes state that may have changed while the activity was away: ad status, toolbar
     * background, navigation theme, drawer lock, pro-only menu decorations and the daily life
     * item.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "onResume: ");

        if (!ProStatus.isAdFree()) {
            loadNewAd();
        } else {
            hideAds();
        }

        updateToolbarBackground();

        ThemeManager.getInstance().applyToNavigation(navigationView);

        Display display = getWindowManager().getDefaultDisplay();
        // In landscape rotations (90 or 270 degrees) the drawer is locked closed; since only
        // charts lift the portrait lock, this covers the charts screen turned sideways.
        if (display.getRotation() == Surface.ROTATION_90
                || display.getRotation() == Surface.ROTATION_270) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        if (navigationView != null) {

            // Options only for PRO users
            if (ProStatus.isAdFree()) {
                // For ad-free users the action views are removed from the theme, backup and widget
                // items, and the item listener is set again.
                final Menu menu = navigationView.getMenu();
                menu.findItem(R.id.theme).setActionView(null);
                menu.findItem(R.id.backup).setActionView(null);
                menu.findItem(R.id.widget).setActionView(null);
                navigationView.setNavigationItemSelectedListener(this);
            }
        }

        // The daily life item is hidden for universities outside Italy. Nothing here makes it
        // visible again, so it returns only if the menu is rebuilt.
        if (!UniversityManager.getInstance().isItalianUniversity()) {
            navigationView.getMenu().findItem(R.id.dailyLife).setVisible(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reports each start of the activity to the rating dialog helper.
        easyRatingDialog.trackLaunch();
    }

    /**
     * Subscribes users with ads to a per-country topic and unsubscribes ad-free users from it. On
     * first run it stores a date one week back and asks nothing; on Android 13 and later it asks
     * for the notification permission when the stored date is a week or more away, notifications
     * are off and no rationale is due.
     */
    void pushNotificationsSetup() {
        String topic = "ANDROID_NOT_PRO_TOPIC_" +
                UniversityManager.getInstance().getCountryCode();

        if (ProStatus.isAdFree()) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        } else {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        }

        // if last notification date is null
        DateTime lastNotificationDate = Settings.getLastNotificationDate(this);
        if (lastNotificationDate == null) {
            // set to one week before now
            Settings.setLastNotificationDate(DateTime.now().minusWeeks(1), this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // get weeks between last notification and now
            int weeks = Weeks.weeksBetween(lastNotificationDate, DateTime.now()).getWeeks();

            // get notifications are enabled
            boolean areNotificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();

            // get whether a permission rationale should be shown
            boolean shouldShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);

            // Math.abs also covers a stored date in the future: a date one week back gives 1 and a
            // date one week ahead gives -1, and both qualify. The stored date is not updated here,
            // and the permission result is ignored.
            if (Math.abs(weeks) >= 1 && !areNotificationsEnabled && !shouldShowRationale) {
                registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                }).launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * Same container and tag as navigate, but it leaves orientation, mNavItemId, the drawer
     * highlight and the ad untouched.
     */
    public void replaceFragment(Fragment frag) {
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, frag, "mainViewFragment");
        ft.commitAllowingStateLoss();
    }

    /**
     * Sets the toolbar with a title through the superclass, then adds a new drawer toggle;
     * syncState draws the toggle icon to match whether the drawer is open now. Each call adds
     * another toggle listener to the drawer.
     */
    public void setCustomToolbar(Toolbar toolbar, String title) {
        if (toolbar != null) {
            this.setToolbarWithTitle(toolbar, title);

            // Link the drawer toggle to the toolbar
            ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                    this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            mDrawerLayout.addDrawerListener(mDrawerToggle);
            mDrawerToggle.syncState();
        }
    }

    public void setOnBackPressedListener(BackPressedListener backPressedListener) {
        // Pass null to give back handling back to the drawer and the exit dialog.
        onBackPressedListener = backPressedListener;
    }

    /**
     * Like setCustomToolbar but only installs the toolbar as the action bar, without setting a
     * title.
     */
    public void setToolbar(Toolbar toolbar) {
        if (toolbar != null) {
            // Set as ActionBar
            this.setSupportActionBar(toolbar);


            // Link the drawer toggle to the toolbar
            ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                    this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            mDrawerLayout.addDrawerListener(mDrawerToggle);
            mDrawerToggle.syncState();
        }
    }
}
