/*
 * A dropdown adapter for text suggestions that keeps the caller's full list plus a filtered view,
 * and shows one row per string in the filtered view. The Filter from getFilter scans the full list
 * on Android's filter worker thread for case-insensitive substring matches. It then publishes the
 * match list and the lowercased query on the UI thread. getView reuses only tagged rows, and
 * updateView re-highlights the query inside each item in green. The last ListView bound is
 * remembered so each publish scrolls back to the top. An optional listener gets the plain item
 * string on click.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import dorsabex.my.greco.com.mylibretto.R;

public class SuggestionAdapter extends BaseAdapter implements Filterable {

    private Filter mFilter;
    private List<String> mItems = new ArrayList<>();
    /**
     * Starts as the very list object passed in, so rows come from the caller's list until the
     * first publish swaps in a fresh list.
     */
    private List<String> mItemsFiltered;
    private final Context mContext;
    private ListView listView;
    /**
     * Written by publishResults and read by every later updateView, so rows bound after a filter
     * carry its highlight.
     */
    String textToBeColored = "";
    OnSuggestionItemListener listener;
    /**
     * Set to false only through the third constructor; each row bound then has its icon hidden.
     */
    boolean showIcon = true;

    public SuggestionAdapter(List<String> items, Context context) {
        super();

        mItems = items;
        mItemsFiltered = mItems;
        mContext = context;
    }

    public SuggestionAdapter(List<String> items, Context context, OnSuggestionItemListener listener) {
        super();

        mItems = items;
        mItemsFiltered = mItems;
        mContext = context;
        this.listener = listener;
    }

    public SuggestionAdapter(List<String> items, Context context, boolean showIcon) {
        super();

        mItems = items;
        mItemsFiltered = mItems;
        mContext = context;
        this.showIcon = showIcon;
    }

    @Override
    public int getCount() {
        return mItemsFiltered.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemsFiltered.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String item = mItemsFiltered.get(position);

        View view;
        // updateView tags every row with its item, so a view this adapter built always qualifies
        // for reuse; an untagged view is discarded and a new one is inflated.
        if (convertView != null && convertView.getTag() != null) {
            view = convertView;
        } else {
            view = createView();
        }

        // The parent is cast to ListView, so this adapter works only under a ListView.
        updateView(view, (ListView) parent, item, position);

        return view;
    }

    private View createView() {

        return LayoutInflater.from(mContext).inflate(R.layout.suggestion_item, null);
    }

    private void updateView(View view, ListView parent, final String item, int position) {

        // Kept so publishResults can reset the selection of the list that last drew rows.
        listView = parent;

        view.setVisibility(View.VISIBLE);
        view.setTag(item);

        // The row tag holds the item string, so a holder and its view lookups are rebuilt on every
        // bind.
        ItemViewHolder holder = new ItemViewHolder(view);
        // Highlight every case-insensitive occurrence of the filter text, keeping the item's own
        // letters
        String textReplaced = item.replaceAll("(?i)" + Pattern.quote(textToBeColored), "<font color='#29c566'>$0</font>");
        // Html.fromHtml turns the font tags into coloured spans, e.g. query "ro" on "Roma" renders
        // "Ro" in green followed by plain "ma".
        holder.nameTV.setText(Html.fromHtml(textReplaced));
        if (!showIcon)
            holder.imageView.setVisibility(View.GONE);

        // Only the second constructor sets a listener; without one, rows get no click handler.
        if (listener != null)
            view
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onSuggestionClick(item);
                        }
                    });
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused, so every caller shares one filter.
        if (mFilter == null) {
            mFilter = new ItemFilter();
        }

        return mFilter;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Both sides are lowercased, so "ro" matches "Roma" and "Verona" alike.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            List<String> nlist = new ArrayList<>();

            // Matching always runs over the full list, not the current matches, so deleting
            // characters widens the results again.
            for (String item : mItems) {
                if (item.toLowerCase().contains(filterString)) {
                    nlist.add(item);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because performFiltering always stores an ArrayList.
            mItemsFiltered = (ArrayList<String>) results.values;

            if (mItemsFiltered == null)
                mItemsFiltered = new ArrayList<>();
            // Stored here on the UI thread, with the rows it highlights, for updateView. A cleared
            // field filters by null and publishes no rows.
            if (constraint != null)
                textToBeColored = constraint.toString().toLowerCase();

            // Both the new rows and the new highlight text are in place before the list redraws.
            notifyDataSetChanged();

            // listView stays null until some row has been bound, so the first publish may skip the
            // scroll.
            if (listView != null)
                listView.setSelection(0);
        }
    }

    private class ItemViewHolder {
        public TextView nameTV;
        ImageView imageView;

        public ItemViewHolder(View view) {
            nameTV = (TextView) view.findViewById(R.id.suggestion_text);
            imageView = (ImageView) view.findViewById(R.id.suggestion_icon);
            // The grey tint is reapplied each time a holder is built, that is on every bind.
            imageView.setColorFilter(ContextCompat.getColor(mContext, R.color.light_grey_text_color), PorterDuff.Mode.SRC_IN);
        }
    }

    public interface OnSuggestionItemListener {
        void onSuggestionClick(String suggestionText);
    }
}
