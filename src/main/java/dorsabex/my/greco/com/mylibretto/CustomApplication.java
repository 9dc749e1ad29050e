/*
 * Sets up app-wide services when the process starts. attachBaseContext installs multidex first.
 * onCreate then brings up ads, Sugar ORM, locale and analytics, Firebase with App Check, Joda
 * time, the PIN lock, the theme, university, rewards and purchase managers, and the default font.
 * It also starts two asynchronous fetches. One reloads the universities table to fill in a missing
 * province id. The other caches the news categories from Firebase Realtime Database when none are
 * cached yet. The class registers itself for activity lifecycle callbacks, which only log, and it
 * runs version migration last.
 */
package dorsabex.my.greco.com.mylibretto;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.multidex.MultiDex;

import com.github.orangegangsters.lollipin.lib.managers.LockManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.orm.SugarApp;
import com.orm.SugarContext;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.main_views.passcode.CustomPinActivity;
import dorsabex.my.greco.com.mylibretto.models.NewsCategory;
import dorsabex.my.greco.com.mylibretto.models.RssSourceFireModel;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.models.University;
import dorsabex.my.greco.com.mylibretto.utils.AnalyticsManager;
import dorsabex.my.greco.com.mylibretto.utils.UniversityFixer;
import dorsabex.my.greco.com.mylibretto.utils.ThemeManager;
import dorsabex.my.greco.com.mylibretto.utils.UniversityLoader;
import dorsabex.my.greco.com.mylibretto.utils.purchases.PurchaseManager;
import dorsabex.my.greco.com.mylibretto.utils.rewards.RewardsManager;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;
import dorsabex.my.greco.com.mylibretto.utils.prefs.LocaleHelper;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AnalyticsTracker;
import dorsabex.my.greco.com.mylibretto.utils.prefs.VersionMigrator;

import net.danlew.android.joda.JodaTimeAndroid;

public class CustomApplication extends SugarApp implements Application.ActivityLifecycleCallbacks {

    protected void attachBaseContext(Context base) {
        // MultiDex.install runs right after the base context is attached, before onCreate. This
        // lets classes in the secondary dex files load later in startup.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    /**
     * The lifecycle callbacks below only write a log line with the activity's class name. They
     * fire only for events after registerActivityLifecycleCallbacks runs in onCreate.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Log.e("", "onActivityCreated:" + activity.getLocalClassName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.e("", "onActivityDestroyed:" + activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.e("", "onActivityPaused:" +activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.e("", "onActivityResumed:" + activity.getLocalClassName());

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Log.e("", "onActivitySaveInstanceState:" +  activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.e("", "onActivityStarted:" +  activity.getLocalClassName());

    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.e("", "onActivityStopped:" +  activity.getLocalClassName());

    }


    public void onCreate() {
        super.onCreate();
        // A replaced screen's view goes before the next one is made, so the activity-wide
        // toolbar lookups (BasicActivity.updateToolbarBackground) find the incoming screen's.
        FragmentManager.enableNewStateManager(false);

        Log.d("APPLICATION CREATED", "");

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The Sugar ORM context has to exist before the University find and delete calls further
        // down, which go through Sugar ORM.
        SugarContext.init(this);

        LocaleHelper.init(getApplicationContext());
        AnalyticsTracker.init(getApplicationContext());
        AnalyticsManager.applyCollectionSetting(getApplicationContext());

        // The default FirebaseApp is initialised before FirebaseAppCheck.getInstance and
        // FirebaseDatabase.getInstance, both of which use the default app.
        FirebaseApp.initializeApp(this);

        FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();
        // App Check is given the Play Integrity provider, so later Firebase requests get tokens
        // from that provider.
        firebaseAppCheck.installAppCheckProviderFactory(
                PlayIntegrityAppCheckProviderFactory.getInstance());

        JodaTimeAndroid.init(this);

        // The lock screen is CustomPinActivity, shown with the locker_icon logo. The timeout of
        // 1000 is in milliseconds, so it is one second.
        LockManager<CustomPinActivity> lockManager = LockManager.getInstance();
        lockManager.enableAppLock(this, CustomPinActivity.class);
        lockManager.getAppLock().setLogoId(R.drawable.locker_icon);
        lockManager.getAppLock().setTimeout(1000);

        // Registering here means the lifecycle log lines start with the first activity created
        // after this point.
        registerActivityLifecycleCallbacks(this);
        UniversityFixer fixer = new UniversityFixer(getApplicationContext());
        fixer.fix();

        ThemeManager.prepare(getApplicationContext());
        UniversityManager.prepare(getApplicationContext());
        RewardsManager.init(getApplicationContext());
        PurchaseManager.configure(this);
        // The reload runs only when the stored university id is not "-1" and no province id is
        // saved yet. When a province id exists, the universities table is left untouched.
        if (!Settings.getUniId(this).equals("-1")){
            if (Settings.getProvinceId(getApplicationContext())==null){
                //clear old university from database
                List<University> uniVector = University.find(University.class, "");
                for (University u : uniVector){
                    u.delete();
                }
                //downloading University db asynchronously and set province id
                UniversityLoader loader = new UniversityLoader(this, new UniversityLoader.OnCompletedListener() {
                    @Override
                    public void onCompleted() {
                        // The province is checked again on completion, so a province id already
                        // stored by then is not overwritten.
                        if (Settings.getProvinceId(getApplicationContext()) == null){
                            // The first row whose identifier matches the stored university id gives
                            // the province. With no such row it stays unset, so the next launch
                            // loads the table again.
                            List<University> matches = University.find(University.class,"identifier=?", Settings.getUniId(CustomApplication.this));
                            if (!matches.isEmpty()) {
                                University mainUni = matches.get(0);
                                Settings.setProvinceId(mainUni.getProvinceId(), CustomApplication.this);
                            }
                        }
                    }
                });
                loader.startLoading();
            }
        }

        // News categories are fetched only while no cached list exists. The single-value listener
        // reads the node once and does not keep listening. The node read is the child named by
        // news_ref under the top-level reference of the same name.
        if (Settings.getCachedCategories(getApplicationContext()) == null){
            DatabaseReference mRefNews = FirebaseDatabase.getInstance().getReference(getString(R.string.news_ref)).child(getString(R.string.news_ref));
            mRefNews.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    List<NewsCategory> categories = new ArrayList<>();
                    // Each child becomes one NewsCategory. Its key gives the name, and its value
                    // must be a list of maps, each map being one source. For example, a child
                    // "sport" holding two maps yields a category "sport" with two
                    // RssSourceFireModel sources.
                    for (DataSnapshot postSnapshot: snapshot.getChildren()) {
                        NewsCategory newsCategory = new NewsCategory();
                        List<RssSourceFireModel> fetchedSources = new ArrayList<>();
                        List<HashMap> nodeFetchedSources = (ArrayList<HashMap>)postSnapshot.getValue();
                        for (HashMap element: nodeFetchedSources
                        ) {
                            Gson gson = new Gson();
                            // Gson turns the map into JSON and back into RssSourceFireModel. This
                            // maps each key onto the model field of the same name.
                            RssSourceFireModel model = gson.fromJson(gson.toJson(element), RssSourceFireModel.class);
                            fetchedSources.add(model);
                        }

                        newsCategory.setNews(fetchedSources);
                        newsCategory.setName(postSnapshot.getKey());
                        categories.add(newsCategory);
                    }

                    // Once a non-null list is stored here, the check above skips the fetch on
                    // every later launch.
                    Settings.setCachedCategories(new ArrayList<>(categories), getApplicationContext());

                }

                // On cancellation nothing is cached, so the fetch runs again on the next launch.
                @Override
                public void onCancelled(DatabaseError error) {

                }

            });
        }



        // The Calligraphy interceptor gives inflated text views the default SourceSansPro font. A
        // view can set the fontPath attribute to override it.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        // prepare has to run before getInstance, since the migrator is used through that instance.
        VersionMigrator.prepare(getApplicationContext());
        VersionMigrator.getInstance().migrateIfNeeded(false);
    }
}
