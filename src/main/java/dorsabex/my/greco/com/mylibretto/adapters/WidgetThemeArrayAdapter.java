/*
 * Lists widget themes in a RecyclerView, pairing each name from the given list with the preview
 * drawable at the same position. Taps are reported to the listener by position. The item count
 * follows the names list, while previews are indexed by that same position. The names list
 * therefore must not have more entries than the three previews.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;

public class WidgetThemeArrayAdapter
        extends RecyclerView.Adapter<WidgetThemeArrayAdapter.ViewHolder>
{

    /**
     * Entry i is the preview shown beside entry i of the theme names.
     */
    List<Integer> themePreviewImages = Arrays.asList(R.drawable.widget_material_preview, R.drawable.widget_timeline_preview, R.drawable.widget_minimal_preview);




    /**
     * This empty list is replaced by the constructor's themeNames.
     */
    List<String> items = new ArrayList<>();




    protected Context mContext;

    private LayoutInflater mInflater;

    /**
     * Called from every row's click handler; a null listener makes a tap throw
     * NullPointerException.
     */
    OnThemeClickListener listener;


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {



        holder.themeImageIV.setImageDrawable(ContextCompat.getDrawable(mContext, themePreviewImages.get(position)));
        holder.themeNameTv.setText(items.get(position));

        // The handler goes on the child with id main rather than on itemView, and each bind
        // replaces the previous handler.
        holder.itemView.findViewById(R.id.main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This passes the position captured when the row was bound.
                listener.onThemeClick(position);
            }
        });


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the view itself; passing parent lets
        // layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget_theme, parent, false);
        return new ViewHolder(view);
    }

    public WidgetThemeArrayAdapter(Context context, List<String> themeNames, OnThemeClickListener listener) {
        mContext = context;
        this.mInflater = LayoutInflater.from(context);

        this.listener = listener;

        // The caller's list is stored as given, so getItemCount and binding read it directly.
        this.items = themeNames;


    }



    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Looks up the preview image and name views once, when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView themeImageIV;
        TextView themeNameTv;

        public ViewHolder(View itemView) {
            super(itemView);


            themeImageIV = (ImageView) itemView.findViewById(R.id.theme_image_IV);
            themeNameTv = (TextView) itemView.findViewById(R.id.theme_name_tv);
        }
    }

    /**
     * Receives the adapter position of the tapped theme.
     */
    public interface OnThemeClickListener {
        void onThemeClick(int position);

    }
}
