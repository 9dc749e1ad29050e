/*
 * Shows one event. onCreate binds the views and the two required extras, fills the header from the
 * short event passed in, then reads the detailed event once from the realtime database and fills
 * the remaining cards when it arrives. Until then the details layout stays hidden and a spinner
 * shows. Scrolling fades the toolbar in and slides the cover image up. The click handlers read
 * whatever detailedEventObj holds at the moment of the click.
 */
package dorsabex.my.greco.com.mylibretto.main_views.eventi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.NavigationActivity;
import dorsabex.my.greco.com.mylibretto.models.events.DetailedListsEvent;
import dorsabex.my.greco.com.mylibretto.models.events.ShortListEvent;
import dorsabex.my.greco.com.mylibretto.ui_elements.ExtendedScrollview;

import pocketknife.BindExtra;
import pocketknife.PocketKnife;

public class EventDetailActivity extends NavigationActivity {

    /**
     * Intent extra keys; EventDetailActivity$$IntentAdapter reads the same literal strings, so
     * both must change together.
     */
    public static final String KEY_EVENT_OBJ = "EVENT_OBJ";
    public static final String KEY_PROV_ID = "PROV_ID";
    private static final String TAG = "EventDetailActivity";

    /**
     * Scroll distance in pixels over which the toolbar fades in; it is static, starts at 255, and
     * is replaced in setupToolbar by 70dp in pixels, e.g. 210 at density 3.
     */
    private static int TOOLBAR_VISIBILITY_BREAK_POINT = 255;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.scroll_view)
    ExtendedScrollview scrollView;

    @BindView(R.id.event_image_iv)
    ImageView eventImageIv;
    @BindView(R.id.event_name_tv)
    TextView eventNameTv;
    @BindView(R.id.event_place_tv)
    TextView eventPlaceTv;
    @BindView(R.id.attending_tv)
    TextView attendingTv;
    @BindView(R.id.interested_tv)
    TextView interestedTv;
    @BindView(R.id.event_description_tv)
    TextView eventDescriptionTv;
    @BindView(R.id.event_location_tv)
    TextView eventLocationTv;
    @BindView(R.id.event_time_tv)
    TextView eventTimeTv;
    @BindView(R.id.location_card)
    CardView locationCard;
    @BindView(R.id.description_card)
    CardView descriptionCard;
    @BindView(R.id.spinner)
    ProgressBar spinner;
    @BindView(R.id.details_ll)
    LinearLayout detailsLl;

    @BindExtra(KEY_EVENT_OBJ)
    ShortListEvent shortEventObj;
    @BindExtra(KEY_PROV_ID)
    String provinceId;

    String eventName = "";

    DetailedListsEvent detailedEventObj = new DetailedListsEvent();

    static int getToolbarVisibilityBreakPoint() {
        return TOOLBAR_VISIBILITY_BREAK_POINT;
    }

    void getEventDetails() {
        // The path is built from string resources as nearby events / provinceId / events /
        // detailed list / the short event's key, and is read once with a single-value listener, so
        // later database changes do not refresh the screen.
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference(getString(R.string.nearby_events_ref));
        databaseReference.child(provinceId).child(getString(R.string.events_ref)).child(getString(R.string.detailed_list_ref)).child(shortEventObj.getFirebaseKey()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Replaces the empty placeholder created with the field. Until this runs, the
                // click handlers see that placeholder. Without a detail node the placeholder stays,
                // the spinner goes and the details stay hidden.
                DetailedListsEvent event = dataSnapshot.getValue(DetailedListsEvent.class);
                if (event == null) {
                    spinner.setVisibility(View.GONE);
                    return;
                }
                detailedEventObj = event;

                setupDetailedEvent();
            }

            // On cancellation setupDetailedEvent is never called. The spinner goes and the
            // details stay hidden.
            @Override
            public void onCancelled(DatabaseError databaseError) {
                spinner.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be added before ButterKnife.bind looks up every @BindView id, and the
        // extras must be bound before shortEventObj is read on the next line.
        addMainContent(R.layout.activity_event_detail);
        ButterKnife.bind(this);
        PocketKnife.bindExtras(this);

        // Computed once and read by both setupToolbar and setupShortResource, so it must be set
        // before either runs.
        eventName = shortEventObj.getFormattedName();

        setupToolbar();
        setupShortResource();
        getEventDetails();
    }

    @OnClick(R.id.facebook_ll)
    public void onFacebookClick() {
        Log.d(TAG, "onFacebookClick: ");
        // Opens an external events page for the detailed event's id through ACTION_VIEW;
        // startActivity throws ActivityNotFoundException if no app can handle the URL.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/events/" + detailedEventObj.getId())));
    }

    @OnClick(R.id.open_maps_ll)
    public void onMapsClick() {
        Log.d(TAG, "onMapsClick: ");
        // Builds a geo URI whose query repeats the coordinates with the short event's name as a
        // label, e.g. "geo:LAT,LNG?q=LAT,LNG(Name)", so map apps show a labelled pin.
        String coordinates = detailedEventObj.getPlace().getLocation().getLatitude() + "," + detailedEventObj.getPlace().getLocation().getLongitude();
        Uri mapUri = Uri.parse("geo:" + coordinates + "?q=" + coordinates + "(" + shortEventObj.getName() + ")");
        startActivity(new Intent(Intent.ACTION_VIEW, mapUri));
    }

    void setupDetailedEvent() {
        // Reached only from onDataChange with a non-null result; it reveals the details and
        // removes the spinner shown by setupShortResource.
        detailsLl.setVisibility(View.VISIBLE);
        spinner.setVisibility(View.GONE);

        // A card with no data is set to GONE rather than left empty.
        if (detailedEventObj.getDescription() != null) {
            eventDescriptionTv.setText(detailedEventObj.getFormattedDescription());
            descriptionCard.setVisibility(View.VISIBLE);
        } else {
            descriptionCard.setVisibility(View.GONE);
        }

        if (detailedEventObj.getPlace() != null) {
            eventPlaceTv.setVisibility(View.VISIBLE);
            // The text still comes from the short event; the detailed place only decides whether
            // it shows.
            eventPlaceTv.setText(shortEventObj.getFormattedPlaceName());

            if (detailedEventObj.getPlace().getLocation() != null) {
                String eventLocation = detailedEventObj.getPlace().getLocation().getFullAddress();

                // Fallback order for the location text: the full address, else the short event's
                // place name, else a fixed message when both the address and the detailed place
                // name are empty.
                if (eventLocation.length() == 0 && detailedEventObj.getPlace().getName().length() == 0) {
                    eventLocation = "Descrizione del luogo non fornita.";
                } else {
                    if (eventLocation.length() == 0) {
                        eventLocation = shortEventObj.getFormattedPlaceName();
                    }
                }

                eventLocationTv.setText(eventLocation);

                locationCard.setVisibility(View.VISIBLE);
            } else {
                locationCard.setVisibility(View.GONE);
            }
        } else {
            locationCard.setVisibility(View.GONE);
            eventPlaceTv.setVisibility(View.GONE);
        }

        eventTimeTv.setText(detailedEventObj.getEventTimes());
        attendingTv.setText(String.format("%d", detailedEventObj.getAttendingCount()));
        interestedTv.setText(String.format("%d", detailedEventObj.getInterestedCount()));
    }

    void setupShortResource() {
        // Starting state before the database read: details hidden and spinner shown;
        // setupDetailedEvent reverses both.
        detailsLl.setVisibility(View.GONE);
        spinner.setVisibility(View.VISIBLE);
        // Without a cover, no image is requested and the ImageView keeps whatever its layout gives
        // it.
        if (shortEventObj.getCover() != null) {
            Glide.with(this).load(shortEventObj.getCover()).into(eventImageIv);
        }
        eventNameTv.setText(eventName);
        if (shortEventObj.getPlace() != null) {
            eventPlaceTv.setVisibility(View.VISIBLE);
            eventPlaceTv.setText(shortEventObj.getFormattedPlaceName());
        } else {
            eventPlaceTv.setVisibility(View.GONE);
        }

    }

    void setupToolbar() {
        setToolbarWithTitle(toolbar, eventName);
        showBackArrow();
        setToolbarBackgroundAlpha(0);
        setToolbarTitleBackgroundAlpha(0);
        // 70dp converted to pixels with the display density; the scroll listener reads it through
        // getToolbarVisibilityBreakPoint.
        TOOLBAR_VISIBILITY_BREAK_POINT = (int) (70 * getResources().getDisplayMetrics().density);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int vScroll = scrollView.getScrollY();
                Log.d("V OFFSET", String.format("%d", scrollY));
                // Up to the break point, the scroll offset is used directly as alpha, e.g. 100 px
                // gives alpha 100; past it, both backgrounds are fully opaque at 255. At density 3
                // the break point is 210, so alpha jumps from 210 to 255.
                if (vScroll <= getToolbarVisibilityBreakPoint()) {
                    setToolbarBackgroundAlpha(Math.abs(vScroll));
                    setToolbarTitleBackgroundAlpha(Math.abs(vScroll));
                } else {
                    setToolbarBackgroundAlpha(255);
                    setToolbarTitleBackgroundAlpha(255);
                }

                // maintain the canvas to use whole image
                ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(eventImageIv.getLayoutParams());
                // reduction index is set manually
                mlp.setMargins(0, (int) -(vScroll / 0.75), 0, 0);
                // The negative top margin moves the image up faster than the content, e.g. a
                // scroll of 150 gives -(150 / 0.75) = -200 px; the margins are copied into
                // RelativeLayout params before being applied.
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(mlp);
                eventImageIv.setLayoutParams(rlp);

            }
        });

    }
}
