/*
 * Lists ShortListEvent items as item_event rows showing image, name, place and date, on top of
 * HFRecyclerViewAdapter, which holds the data through setData and getData.
 * onCreateDataItemViewHolder builds a ViewHolder whose views ButterKnife binds.
 * onBindDataItemViewHolder hands the position to setItem, which reads that event and fills the
 * row. A click on the row's main layout reports the bound event to the OnEventListener given at
 * construction. With fixedHeight set, each new holder sets its info block to 50 dp.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;

import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.adapters.header_footer.HFRecyclerViewAdapter;
import dorsabex.my.greco.com.mylibretto.models.events.ShortListEvent;

public class NearbyEventAdapter extends HFRecyclerViewAdapter<ShortListEvent, NearbyEventAdapter.ViewHolder> {
    /**
     * Read in each ViewHolder constructor, so it only affects holders created after it is set; the
     * four-argument constructor sets it before setData.
     */
    boolean fixedHeight = false;

    public interface OnEventListener {
        void onEventClick(ShortListEvent event);
    }

    /**
     * Must be non-null once rows can be clicked, since onMainClick calls it without a check.
     */
    OnEventListener listener;

    public NearbyEventAdapter(Context context, List<ShortListEvent> events, OnEventListener listener) {
        super(context);
        this.listener = listener;
        setData(events);
    }

    public NearbyEventAdapter(Context context, List<ShortListEvent> events, OnEventListener listener, boolean fixedSizes) {
        super(context);
        this.listener = listener;
        this.fixedHeight = fixedSizes;
        setData(events);
    }

    /**
     * Replaces the shown events through the same setData the constructors use.
     */
    public void updateWithData(List<ShortListEvent> events) {
        setData(events);
    }

    @Override
    public void onBindDataItemViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.setItem(position);
    }

    @Override
    public ViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_event, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void footerOnVisibleItem() {

    }

    /**
     * An inner, non-static class, so each holder reads the adapter's fixedHeight, listener and
     * data.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ShortListEvent eventObj;

        @BindView(R.id.event_image_iv)
        SelectableRoundedImageView eventImageIv;
        @BindView(R.id.event_name_tv)
        TextView eventNameTv;
        @BindView(R.id.place_name_tv)
        TextView placeNameTv;
        @BindView(R.id.mainInfoLL)
        LinearLayout mainInfoLL;

        // Day and month values
        @BindView(R.id.day_tv)
        TextView dayTv;
        @BindView(R.id.month_year_tv)
        TextView monthYearTv;

        @BindView(R.id.main_ll)
        LinearLayout mainLl;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding must come first because the height change below uses mainInfoLL.
            ButterKnife.bind(this, itemView);

            if (fixedHeight) {
                int heightInDp = 50;
                // Convert height dp -> px
                int heightInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,heightInDp,
                        itemView.getContext().getResources().getDisplayMetrics());
                // Example: at density 2.0, 50 dp becomes 100 px, and the int cast drops any
                // fraction. Changing the params alone does not relayout, hence requestLayout.
                mainInfoLL.getLayoutParams().height = heightInPixels;
                mainInfoLL.requestLayout();
            }
        }

        @OnClick(R.id.main_ll)
        void onMainClick() {
            // Passes the event from this holder's last setItem call.
            listener.onEventClick(eventObj);
        }

        public void setItem(int position) {
            // Stored so a later click reports this event.
            eventObj = getData().get(position);

            // A null cover skips the Glide load and clears the image a recycled row may still
            // show.
            if (eventObj.getCover() != null) {
                Glide.with(itemView.getContext()).load(eventObj.getCover()).into(eventImageIv);
            } else {
                Glide.clear(eventImageIv);
            }
            eventNameTv.setText(eventObj.getFormattedName());
            // Visibility is set both ways because a recycled holder may have hidden the place line
            // for an earlier event.
            if (eventObj.getFormattedPlaceName() != null) {
                placeNameTv.setVisibility(View.VISIBLE);
                placeNameTv.setText(eventObj.getFormattedPlaceName());
            } else {
                placeNameTv.setVisibility(View.GONE);
            }
            // getMonthAndYear() must not return null, as the statement below calls isEmpty on it.
            dayTv.setText(eventObj.getDay());

            // Upper-cases only the first character, so "x yz" becomes "X yz". An empty value (an
            // event without a readable time) stays empty.
            String monthAndYear = eventObj.getMonthAndYear().isEmpty() ? "" : Character.toUpperCase(eventObj.getMonthAndYear().charAt(0)) + eventObj.getMonthAndYear().substring(1);
            monthYearTv.setText(monthAndYear);
        }
    }
}
