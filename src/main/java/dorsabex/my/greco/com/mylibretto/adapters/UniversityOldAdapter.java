/*
 * Backs a sticky-header list of universities. getHeaderId groups rows by each university's region
 * identifier, and getHeaderView labels each group with the region name. getView fills each row
 * with the university's name, logo, an alternating tint and the university's own color. Tapping a
 * row finishes the hosting activity with the chosen identifier as its result. Identifier "0"
 * instead opens a name-input dialog and also returns the typed name. Because the click handlers
 * cast the constructor's context to AppCompatActivity, that context must be an activity.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.models.University;
import dorsabex.my.greco.com.mylibretto.ui_elements.AutoResizeTextView;
import dorsabex.my.greco.com.mylibretto.ui_elements.NameInputDialogBuilder;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class UniversityOldAdapter extends BaseAdapter implements StickyListHeadersAdapter {


    /**
     * The constructor stores the caller's list as given, so every position reads that list
     * directly.
     */
    List<University> data;
    /**
     * Used for resource lookups and the package name, and cast to AppCompatActivity when a row is
     * tapped.
     */
    Context global_context;
    private LayoutInflater inflater;


    public UniversityOldAdapter(final Context context, List<University> universities) {
        inflater = LayoutInflater.from(context);
        this.data = universities;
        global_context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public University getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        //return the region identifier as ID because this is what headers are based upon
        return Long.valueOf(data.get(position).getRegionIdentifier());
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.section_view, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.listTextView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        //set header text as the region name
        String headerString = "" + data.get(position).getRegion();
        holder.text.setText(headerString);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.university_list_layout, parent, false);
            holder.text = (AutoResizeTextView) convertView.findViewById(R.id.example_text_view);
            holder.logoView = (CircularImageView) convertView.findViewById(R.id.logoImageView);
            holder.taglioIV =  convertView.findViewById(R.id.taglioIV);
            holder.gapView =  convertView.findViewById(R.id.gapCutView);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //set name and logo of the university
        final University uniItem = data.get(position);

        holder.text.setText(uniItem.getName());
        // getIdentifier looks up a drawable by its resource name in this package, so the logo
        // resource must be a drawable name without a path or extension. If no drawable matches,
        // the lookup yields 0.
        holder.logoView.setImageResource(global_context.getResources().getIdentifier(
                uniItem.getLogoResource(), "drawable", global_context.getPackageName()));


        Integer backgroundColor;
        // alternate the color of the rows
        if(position % 2 == 0)
            backgroundColor = ContextCompat.getColor(global_context, R.color.uni_cell_background_1_color);
        else
            backgroundColor  = ContextCompat.getColor(global_context, R.color.uni_cell_background_2_color);

        // SRC_IN keeps the image's shape but paints it entirely in the row color. For example,
        // positions 0 and 2 use background color 1 and positions 1 and 3 use color 2. The cut
        // image and the gap view then match the alternating pattern.
        holder.taglioIV.setColorFilter(backgroundColor, android.graphics.PorterDuff.Mode.SRC_IN);
        holder.gapView.setBackgroundColor(backgroundColor);

        // The university's color is hex text without "#", so "1A2B3C" becomes "#1A2B3C". Text that
        // parseColor cannot read makes it throw IllegalArgumentException.
        holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.wholeCell);
        holder.relativeLayout.setBackgroundColor(Color.parseColor("#" + uniItem.getColor()));



        //set on click listener on the item
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A real university reuses the activity's own launching intent as the result. It
                // puts the identifier under "id_uni_key", then sets RESULT_OK and finishes.
                if(!uniItem.getIdentifier().equals("0")) {
                    Intent myReturnIntent = ((AppCompatActivity)global_context).getIntent();
                    myReturnIntent.putExtra("id_uni_key", uniItem.getIdentifier());
                    // Only this branch adds FLAG_ACTIVITY_CLEAR_TOP to the returned intent; the
                    // typed-name branch below does not.
                    myReturnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ((AppCompatActivity)global_context).setResult(Activity.RESULT_OK, myReturnIntent);
                    ((AppCompatActivity)global_context).finish();

                } else {
                    // Identifier "0" stands for a university not in the list, so the user types
                    // its name in a dialog instead.
                    new NameInputDialogBuilder(global_context)
                            .title("Inserisci la tua universit\u00e0")
                            .content("Universit\u00e0:")
                            .input("Es: Universit\u00e0 del Salento", null, new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    // The result is set only when the check returns true;
                                    // otherwise the callback ends and the activity stays open.
                                    if(UiUtils.validateNonEmptyWithDialog(input.toString(), global_context)) {
                                        Intent myReturnIntent = ((AppCompatActivity)global_context).getIntent();
                                        // This puts "0" under "id_uni_key" and the typed name
                                        // under "nome_uni_key", so the receiver gets both values.
                                        myReturnIntent.putExtra("id_uni_key", uniItem.getIdentifier());
                                        myReturnIntent.putExtra("nome_uni_key", input.toString());
                                        ((AppCompatActivity)global_context).setResult(Activity.RESULT_OK, myReturnIntent);
                                        ((AppCompatActivity)global_context).finish();
                                    }
                                }
                            }).show();
                }
            }
        });


        return convertView;

    }


    /**
     * Cached in the header view's tag so recycled headers skip findViewById.
     */
    class HeaderViewHolder {
        TextView text;
    }


    /**
     * Cached in the row's tag; relativeLayout is looked up again on every bind rather than at
     * creation.
     */
    class ViewHolder {
        AutoResizeTextView text;
        RelativeLayout relativeLayout;
        CircularImageView logoView;
        ImageView taglioIV;
        View gapView;
    }
}
