/*
 * Builds the home screen: a header with the university logo, cover photo and names, a dismissible
 * welcome card, an optional native ad, and cards for today's lessons, the next exam, unpaid taxes
 * and news. onCreateView inflates and binds the layout with ButterKnife, then onViewCreated runs
 * the setup methods, each filling its section from the Sugar ORM database, stored settings or the
 * network. News arrives asynchronously per interest; the counters requestsToDo and requestsDone
 * with the shared allNews list let checkAndShowNews build the list only when the last callback
 * arrives. A scroll listener fades the host activity's toolbar around a density-based break point,
 * and the image dialog hands picking to MainActivity.
 */
package dorsabex.my.greco.com.mylibretto.main_views.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.orm.SugarRecord;
import com.thefinestartist.finestwebview.FinestWebView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.ImpostazioniActivity;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.adapters.NearbyEventAdapter;
import dorsabex.my.greco.com.mylibretto.adapters.NewsAdapter;
import dorsabex.my.greco.com.mylibretto.main_views.calendario.CalendarFragment;
import dorsabex.my.greco.com.mylibretto.main_views.news.NewsManager;
import dorsabex.my.greco.com.mylibretto.main_views.news.rss_lib.RssItem;
import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.models.Lesson;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.models.Tax;
import dorsabex.my.greco.com.mylibretto.models.UniversityModel;
import dorsabex.my.greco.com.mylibretto.models.events.ShortListEvent;
import dorsabex.my.greco.com.mylibretto.ui_elements.ExtendedScrollview;
import dorsabex.my.greco.com.mylibretto.ui_elements.HomeExamItem;
import dorsabex.my.greco.com.mylibretto.ui_elements.HomeLessonItem;
import dorsabex.my.greco.com.mylibretto.ui_elements.HomeTaxItem;
import dorsabex.my.greco.com.mylibretto.utils.HomeCardManager;
import dorsabex.my.greco.com.mylibretto.utils.HorizontalSnapHelper;
import dorsabex.my.greco.com.mylibretto.utils.ImagePickerUtils;
import dorsabex.my.greco.com.mylibretto.utils.NetworkUtils;
import dorsabex.my.greco.com.mylibretto.utils.ThemeManager;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.rewards.ProStatus;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AnalyticsTracker;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Questo fragment gestisce la pagina iniziale.
 */

public class HomeFragment extends Fragment {

    private static final String TAG = "HomeFragment";

    /**
     * Scroll offset in pixels up to which the toolbar stays faded out. It starts at 350 until
     * setupToolbar replaces it with 70dp scaled by density; being static, every instance shares
     * the latest value.
     */
    private static int TOOLBAR_VISIBILITY_BREAK_POINT = 350;

    @BindColor(R.color.color_accent_dark)
    int accentDarkColor;
    @BindView(R.id.uniMainLogo)
    CircularImageView logoUni;
    @BindView(R.id.facoltaTV)
    TextView nomeFacTV;
    @BindView(R.id.nomeUniTV)
    TextView nomeUniTV;
    @BindColor(R.color.dark_primary_color)
    int primaryDarkColor;

    // app card views
    @BindView(R.id.noLessonsLL)
    LinearLayout noLessonsLL;
    @BindView(R.id.lessonsLL)
    LinearLayout lessonsLL;
    @BindView(R.id.lessonsCard)
    CardView lessonsCard;

    @BindView(R.id.taxesCard)
    CardView taxesCard;
    @BindView(R.id.taxesLL)
    LinearLayout taxesLL;

    @BindView(R.id.nextExamLL)
    LinearLayout nextExamLL;
    @BindView(R.id.nextExamsCard)
    CardView nextExamsCard;

    @BindView(R.id.header_content_view)
    LinearLayout headerContentView;
    @BindView(R.id.header_view)
    RelativeLayout headerView;
    @BindView(R.id.mainToolbar)
    LinearLayout mainToolbar;

    // top elements
    @BindView(R.id.coverIV)
    ImageView coverIV;
    @BindView(R.id.close_welcome_IV)
    ImageView closeWelcomeIV;
    @BindView(R.id.welcome_card)
    CardView welcomeCard;

    @BindView(R.id.nativeAdCardHome)
    CardView nativeAdCard;

    @BindView(R.id.main_cards_container)
    LinearLayout mainCardsContainer;

    @BindView(R.id.nativeAdTemplateViewHome)
    TemplateView nativeAdTemplateView;

    @BindView(R.id.scroll_view)
    ExtendedScrollview scrollView;

    @BindView(R.id.newsRecyclerView)
    RecyclerView newsRecyclerView;
    @BindView(R.id.newsSpinner)
    ProgressBar newsSpinner;
    @BindView(R.id.newsLL)
    LinearLayout newsLL;

    @BindView(R.id.eventsRecyclerView)
    RecyclerView eventsRecyclerView;
    @BindView(R.id.eventsLL)
    LinearLayout eventsLL;

    /**
     * Read by the scroll listener on every scroll event.
     */
    static int getToolbarVisibilityBreakPoint() {
        return TOOLBAR_VISIBILITY_BREAK_POINT;
    }

    /**
     * Requests an ad only when the no-ads reward is not unlocked. The ad card is made visible and
     * filled only once an ad arrives; a failed load is just logged.
     */
    private void initNativeAds() {
        if (!ProStatus.isNoAdsUnlocked()) {
            AdLoader adLoader = new AdLoader.Builder(getActivity(), getString(R.string.native_ad_unit_id))
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd ad) {
                            nativeAdCard.setVisibility(View.VISIBLE);
                            nativeAdTemplateView.setNativeAd(ad);
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            Log.d("DashboardFragment", "Error when loading native ad");
                        }
                    }).build();
            adLoader.loadAd(UiUtils.buildAdRequest(getActivity()));
        }
    }

    /**
     * Called once per finished news request, success or failure. The pre-increment means only the
     * call that makes requestsDone reach requestsToDo does the work. Example: with 3 interests,
     * the first two calls return at once and the third sorts allNews by RssItem's natural order,
     * reverses it to descending, and shows at most 20 items.
     */
    void checkAndShowNews() {
        if (++requestsDone == requestsToDo) {
            // With no news from any interest the section goes, spinner included.
            if (allNews.isEmpty()) {
                newsLL.setVisibility(View.GONE);
                return;
            }
            Collections.sort(allNews);
            Collections.reverse(allNews);
            // Math.min keeps subList in range when fewer than 20 items arrived; the adapter gets a
            // view of allNews.
            newsAdapter = new NewsAdapter(allNews.subList(0, Math.min(allNews.size(), 20)), new NewsAdapter.NewsItemListener() {
                @Override
                public void onNewsClickListener(int position) {
                    String url;

                    // For links containing "feedproxy" the item's guid is opened instead of its
                    // link.
                    if (newsAdapter.getDataset().get(position).getLink().contains("feedproxy"))
                        url = newsAdapter.getDataset().get(position).getGuid();
                    else
                        url = newsAdapter.getDataset().get(position).getLink();

                    // Opens the article in an in-app browser tinted with the current theme color,
                    // closed by the back key.
                    new FinestWebView.Builder(getActivity()).statusBarColor(ThemeManager.getInstance().currentPrimaryColor())
                            .backPressToClose(true).progressBarColor(accentDarkColor).showSwipeRefreshLayout(false).show(url);
                }
            }, true);

            // lays out the news horizontally
            newsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            newsRecyclerView.setAdapter(newsAdapter);

            //adds the "pager" to the recyclerview of the generic news
            HorizontalSnapHelper horizontalRecyclerViewSnapHelper = new HorizontalSnapHelper();
            // The snap helper makes the horizontal list stop on items like a pager.
            horizontalRecyclerViewSnapHelper.attachToRecyclerView(newsRecyclerView);

            // The list is ready, so the section shows and the loading spinner is hidden.
            newsLL.setVisibility(View.VISIBLE);
            newsSpinner.setVisibility(View.GONE);

        }
    }

    @OnClick({R.id.settingsIV, R.id.settings_btn})
    public void goToSettings() {
        // Opens ImpostazioniActivity with the is_from_app extra set to true.
        Intent intent = new Intent(getActivity(), ImpostazioniActivity.class);
        intent.putExtra("is_from_app", true);
        startActivity(intent);
    }

    /**
     * The logo is taken from the first source that has one: the logo saved in Settings, then the
     * university's stored bitmap, then a Firebase Storage download. The cover photo falls back to
     * the bundled drawable. Restore defaults in showEditImageAlert also calls this, to redraw the
     * header.
     */
    void initHeader() {
        // set default university info inside views
        final UniversityModel selectedUni = UniversityManager.getInstance().getMainUniversity();

        Bitmap bm = Settings.getUniLogo(getActivity());
        if (bm == null) {
            Bitmap bitmapLogo = selectedUni.getBitmapLogo();
            if (bitmapLogo != null) {
                logoUni.setImageBitmap(bitmapLogo);
            } else {
                // The download URL is fetched from the university's storage path, then Glide loads
                // it as a bitmap.
                FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
                StorageReference storage = firebaseStorage.getReference();
                StorageReference imageStorageRef = storage.child(selectedUni.getImageStorageRef());
                imageStorageRef.getDownloadUrl()
                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri imageURI) {
                                // The user may have left the home screen before the URL came.
                                if (!isAdded()) return;
                                Glide.with(getActivity()).load(imageURI).asBitmap().into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                                        logoUni.setImageBitmap(bitmap);
                                        // Storing the encoded bitmap in the saved university lets
                                        // later calls take the stored-bitmap branch without
                                        // downloading again.
                                        selectedUni.setEncodedLogo(Settings.encodeBitmap(bitmap));
                                        UniversityManager.getInstance().saveMainUniversity(selectedUni);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                            }
                        });
            }
        } else {
            logoUni.setImageBitmap(bm);
        }

        // cover photo
        Bitmap coverPhoto = Settings.getCoverImage(getActivity());
        if (coverPhoto == null) {
            coverIV.setImageResource(R.drawable.cover_photo);
        } else {
            coverIV.setImageBitmap(coverPhoto);
        }

        // University and faculty names are set on every call, whichever logo branch ran.
        nomeUniTV.setText(selectedUni.getName());
        nomeFacTV.setText(selectedUni.getFaculty());
    }

    @OnClick(R.id.close_welcome_IV)
    public void onCloseWelcomeCardAction() {
        // Height and alpha both go to 0 over 300 ms; the card becomes GONE only when the animation
        // stops, so the layout collapses smoothly.
        ViewAnimator.animate(welcomeCard)
                .height(welcomeCard.getHeight(), 0)
                .startDelay(0)
                .alpha(1, 0)
                .duration(300)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        welcomeCard.setVisibility(View.GONE);
                    }
                })
                .decelerate()
                .start();
        // The dismissal is saved at once, not after the animation, so setupWelcomeCard keeps the
        // card hidden next time.
        Settings.setWelcomeCardDismissed(true, getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        final View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding here makes every @BindView field usable in onViewCreated and the setup methods.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        // Runs after onCreateView, so every bound view exists. setupToolbar sets the scroll break
        // point and listener, and each later step fills its own section.
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        initHeader();
        setupWelcomeCard();
        initNativeAds();
        setupCards();
        setupLessons();
        setupNextExam();
        setupTaxes();
        setupNews();
    }

    void setupCards() {
        // HomeCardManager decides which cards in the container are shown.
        HomeCardManager homeCardManager = new HomeCardManager(getActivity(), mainCardsContainer);
        homeCardManager.showVisibleCards();
    }

    void setupLessons() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK) - 2; // weekdays are [1, 7] and they start from Sunday; subtracting 2 makes Monday 0 and Sunday negative
        // Sunday gives -1 and shows the no-lessons placeholder without a query.
        if (day < 0) noLessonsLL.setVisibility(View.VISIBLE);
        else {
            // The shifted day indexes CalendarFragment.Day.values(); getDayFromEnum turns that
            // value into the string matched against the WEEKDAY column.
            String dayOfWeek = CalendarFragment.getDayFromEnum(CalendarFragment.Day.values()[day]);
            // Today's lessons come back by start time, and each becomes a HomeLessonItem appended
            // to lessonsLL in that order.
            List<Lesson> lessons = SugarRecord.findWithQuery(Lesson.class, "SELECT * FROM LESSON WHERE WEEKDAY = ? ORDER BY START_TIME ASC", dayOfWeek);

            if (lessons.isEmpty()) noLessonsLL.setVisibility(View.VISIBLE);
            else {
                noLessonsLL.setVisibility(View.GONE);
                for (Lesson lesson : lessons) {
                    HomeLessonItem lessonItem = new HomeLessonItem(getContext());
                    lessonItem.setLesson(lesson);
                    lessonsLL.addView(lessonItem);
                }
            }
        }
    }

    /**
     * Bookkeeping for checkAndShowNews: requestsToDo is set in setupNews and requestsDone counts
     * callbacks. allNews collects the items from every interest. setupNews starts both again, so a
     * recreated view shows its news too.
     */
    int requestsToDo = 0;
    int requestsDone = 0;
    List<RssItem> allNews = new ArrayList<>();

    /**
     * News is fetched only for Italian universities. The section is hidden first, and the counters
     * and list are reset. It is shown with its spinner only when there are interests and a
     * connection. requestsToDo is the number of interests, so checkAndShowNews waits for one
     * callback each.
     */
    void setupNews() {
        newsLL.setVisibility(View.GONE);
        requestsDone = 0;
        allNews = new ArrayList<>();
        if (UniversityManager.getInstance().isItalianUniversity()) {
            List<String> interests = Settings.getInterests(getContext());
            // With no stored interests the method returns before any request, and the section
            // stays hidden.
            if (interests == null) return;
            // An empty list gives requestsToDo 0 and starts no request, so checkAndShowNews never
            // runs and the section stays hidden.
            requestsToDo = interests.size();
            if (!interests.isEmpty() && NetworkUtils.isConnected(getActivity()))
                newsLL.setVisibility(View.VISIBLE);

            // Each interest gets its own NewsManager, and every callback appends to the shared
            // allNews list.
            for (final String interest : interests) {
                NewsManager newsManager = new NewsManager(interest, new NewsManager.NewsListener() {
                    @Override
                    public void onSuccess(List<RssItem> freshNews) {
                        allNews.addAll(freshNews);
                        // An empty success result hides the section; it still counts as a
                        // finished request, so a later interest's news can show.
                        if (allNews.isEmpty()) {
                            newsLL.setVisibility(View.GONE);
                            checkAndShowNews();
                        } else {
                            checkAndShowNews();
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A failed request still counts toward requestsToDo, so the others can
                        // still be shown.
                        checkAndShowNews();
                    }
                });
                newsManager.getNews(getActivity());
            }
        }
    }

    /**
     * Shows at most one exam: the first not-done exam, in order_date order, dated today or later.
     * Exams with an empty date go after all dated ones, and one with an empty or single-space date
     * is taken as soon as it is reached.
     */
    void setupNextExam() {
        nextExamsCard.setVisibility(View.GONE);

        List<Exam> exams = SugarRecord.find(Exam.class, "is_done = 0", null, null, "order_date ASC", null);
        List<Exam> finalExams = new ArrayList<>();

        // Dated exams first, keeping the query's ascending order_date order.
        for (Exam e : exams) {
            if (!e.getDate().equals("")) {
                finalExams.add(e);
            }
        }

        // Exams with an empty date are appended after all dated ones.
        for (Exam e : exams) {
            if (e.getDate().equals("")) {
                finalExams.add(e);
            }
        }

        for (Exam exam : finalExams) {
            boolean shouldContinue = false;
            // The date string holds epoch milliseconds and is read in the device's default time
            // zone.
            if (!exam.getDate().equals("") && !exam.getDate().equals(" ")) {
                final DateTime examDate = new DateTime(Long.valueOf(exam.getDate()), DateTimeZone.getDefault());
                final DateTime now = new DateTime();
                // Comparing start of day lets an exam earlier today still qualify. Example: exam
                // at 09:00, now 15:00, so isAfterNow is false but the days are equal.
                if (examDate.isAfterNow() || examDate.withTimeAtStartOfDay().isEqual(now.withTimeAtStartOfDay())) {
                    shouldContinue = true;
                }
            }

            // A dated exam that is neither upcoming nor today is skipped.
            if (!exam.getDate().equals("") && !exam.getDate().equals(" ") && !shouldContinue) {
                continue;
            }
            nextExamsCard.setVisibility(View.VISIBLE);
            final HomeExamItem examItem = new HomeExamItem(getContext());
            examItem.setExam(exam);
            nextExamLL.addView(examItem);
            // The first exam that qualifies is shown and the loop ends.
            break;
        }
    }

    /**
     * Unpaid taxes come back by order_date, and each becomes a HomeTaxItem. The card is hidden
     * when there are none.
     */
    void setupTaxes() {
        List<Tax> taxes = SugarRecord.findWithQuery(Tax.class, "SELECT * FROM TAX WHERE is_paid = 0 ORDER BY order_date ASC");
        if (taxes.isEmpty()) taxesCard.setVisibility(View.GONE);
        else {
            taxesCard.setVisibility(View.VISIBLE);
            for (Tax tax : taxes) {
                HomeTaxItem taxItem = new HomeTaxItem(getContext());
                taxItem.setTax(tax);
                // Every item except the one equal to the list's last element gets 8dp of bottom
                // padding, rounded to pixels by adding 0.5. Example: density 2.0 gives (int) 16.5
                // = 16 px; density 1.5 gives (int) 12.5 = 12 px.
                if (!tax.equals(taxes.get(taxes.size() - 1))) {
                    int marginPx = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
                    taxItem.setPadding(0, 0, 0, marginPx);
                }
                taxesLL.addView(taxItem);
            }
        }
    }

    /**
     * Created in checkAndShowNews; the click listener reads its dataset to find the tapped item.
     */
    NewsAdapter newsAdapter = null;

    List<ShortListEvent> events = new ArrayList<>();
    NearbyEventAdapter eventsAdapter = null;

    /**
     * Installs the layout's toolbar in the host activity, which must be a MainActivity, with the
     * home title, starting fully transparent along with its title background.
     */
    void setupToolbar() {
        final MainActivity parent = (MainActivity) getActivity();
        parent.setCustomToolbar((Toolbar) mainToolbar.findViewById(R.id.toolbar), getString(R.string.home));
        parent.setToolbarBackground(mainToolbar);
        parent.setToolbarBackgroundAlpha(0, mainToolbar);
        parent.setToolbarTitleBackgroundAlpha(0);

        // init scroll amount
        TOOLBAR_VISIBILITY_BREAK_POINT = (int) (70 * getResources().getDisplayMetrics().density);
        // The break point set just above is 70dp in pixels, e.g. 140 at density 2.0. At or below
        // it the toolbar fades out, past it the toolbar fades in.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int vOffset = scrollView.getScrollY();
                Log.d("V OFFSET", String.format("%d", scrollY));
                if (vOffset <= getToolbarVisibilityBreakPoint())
                    parent.fadeOutToolbar(mainToolbar);
                else
                    parent.fadeInToolbar(mainToolbar);
            }
        });
    }

    void setupWelcomeCard() {
        // The card stays hidden once the dismissal has been saved by onCloseWelcomeCardAction.
        welcomeCard.setVisibility(Settings.isWelcomeCardDismissed(getActivity()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Offers three options: a new logo, a new cover photo, or restoring defaults. For a new image,
     * MainActivity gets the target ImageView in mainImageView and a marker in editedImage. The
     * picker is then started from the activity with REQUEST_PICTURE, so the result goes to the
     * activity, not this fragment.
     */
    @OnClick({R.id.main_cards_container, R.id.editImageBtn})
    public void showEditImageAlert() {
        // media options
        final CharSequence[] mediaOptions = {getString(R.string.edit_uni_logo), getString(R.string.edit_cover_photo), getString(R.string.restore_default_images)};

        new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.customise_home_title))
                .content(getString(R.string.customise_home_message))
                .items(mediaOptions)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        String item_selected = "";
                        switch (which) {
                            case 0:
                                item_selected = getActivity().getString(R.string.google_an_new_uni_logo);
                                MainActivity mainActivity = (MainActivity) getActivity();
                                mainActivity.mainImageView = logoUni;
                                // 20 marks the university logo as the edited image
                                ((MainActivity) getActivity()).editedImage = MainActivity.CHANGE_LOGO_UNI;

                                Intent choosePictureIntent = ImagePickerUtils.getPickImageIntent(getActivity());
                                getActivity().startActivityForResult(choosePictureIntent, MainActivity.REQUEST_PICTURE);
                                break;
                            case 1:
                                item_selected = getActivity().getString(R.string.google_an_new_cover_photo);
                                MainActivity _mainActivity = (MainActivity) getActivity();
                                _mainActivity.mainImageView = coverIV;
                                // 21 marks the cover photo as the edited image
                                ((MainActivity) getActivity()).editedImage = MainActivity.CHANGE_COVER_IMAGE;

                                Intent _choosePictureIntent = ImagePickerUtils.getPickImageIntent(getActivity());
                                getActivity().startActivityForResult(_choosePictureIntent, MainActivity.REQUEST_PICTURE);
                                break;
                            case 2:
                                // Clears both saved images and reruns initHeader, so the header
                                // falls back to the university logo and bundled cover.
                                item_selected = getActivity().getString(R.string.google_an_restore_defaults);
                                Settings.setUniLogo(null, getActivity());
                                Settings.setCoverImage(null, getActivity());
                                initHeader();
                                break;
                        }
                        // Logged for every selection; item_selected stays empty for any index
                        // outside 0 to 2.
                        AnalyticsTracker.getInstance().logEvent(getString(R.string.google_an_customization), item_selected, null);
                    }
                }).itemsColorRes(R.color.color_accent_darker).negativeText(R.string.cancel).show();
    }
}
