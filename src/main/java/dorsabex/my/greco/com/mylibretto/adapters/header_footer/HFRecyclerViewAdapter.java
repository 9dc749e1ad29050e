package dorsabex.my.greco.com.mylibretto.adapters.header_footer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with an optional header view before the data rows and an optional footer
 * view after them. Subclasses create and bind the data rows only; their positions start at 0
 * whether or not a header is shown.
 */
public abstract class HFRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    protected Context mContext;
    private List<T> data = new ArrayList<>();
    private View headerView;
    private View footerView;

    public HFRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract VH onCreateDataItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindDataItemViewHolder(VH holder, int position);

    /**
     * Called each time the footer is bound, that is when it scrolls into view.
     */
    public abstract void footerOnVisibleItem();

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    /**
     * The header may come from the screen's own layout (PointsActivity binds it there), so it is
     * taken out of that parent before the list adopts it.
     */
    public void setHeaderView(View headerView) {
        if (headerView.getParent() != null) {
            ((ViewGroup) headerView.getParent()).removeView(headerView);
        }
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public void removeFooter() {
        if (footerView != null) {
            footerView = null;
            notifyDataSetChanged();
        }
    }

    private int headerCount() {
        return headerView != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        int footerCount = footerView != null ? 1 : 0;
        return headerCount() + data.size() + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(headerView) { };
        }
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(footerView) { };
        }
        return onCreateDataItemViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_FOOTER) {
            footerOnVisibleItem();
        } else if (viewType != TYPE_HEADER) {
            onBindDataItemViewHolder((VH) holder, position - headerCount());
        }
    }
}
