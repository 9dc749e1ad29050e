/*
 * Displays a list of strings in a RecyclerView, one row per string, with a separator under every
 * row but the last. Each holder binds nameTv and separator through ButterKnife when created and
 * receives its string in onBindViewHolder. It reports that string to the OnStringItemListener when
 * the main view is tapped.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;

public class SimpleStringAdapter extends RecyclerView.Adapter<SimpleStringAdapter.ViewHolder>{

    /**
     * Held by reference; its size drives both getItemCount and the separator test.
     */
    List<String> dataset;
    OnStringItemListener listener;


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.setStringObj(dataset.get(i));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_simple_string_layout, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public SimpleStringAdapter(List<String> dataset, OnStringItemListener listener) {
        this.dataset = dataset;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    public interface OnStringItemListener {
        void onStringClick(String obj);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        // each data item is just a string in this case
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.separator)
        FrameLayout separator;

        String stringObj;

        public ViewHolder(View v) {

            super(v);
            ButterKnife.bind(this, v);
        }

        public void setStringObj(String stringObj) {
            this.stringObj = stringObj;
            nameTv.setText(stringObj);
            // The separator is hidden only on the last entry, found by the position being bound.
            int index = getBindingAdapterPosition();
            // With five strings, index 4 hides the separator and indexes 0 to 3 show it.
            // Visibility is set on every bind because a recycled row keeps its last setting.
            if (index == dataset.size() -1) {
                separator.setVisibility(View.GONE);
            } else {
                separator.setVisibility(View.VISIBLE);

            }
        }

        @OnClick(R.id.main)
        public void onMainClick() {
            // Reports the string from the latest bind, since a recycled holder is rebound to other
            // positions.
            listener.onStringClick(stringObj);
        }
    }
}
