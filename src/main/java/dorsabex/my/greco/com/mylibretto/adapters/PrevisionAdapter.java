/*
 * Fills a non-clickable list in which each row shows one Prevision: its result, the new average
 * and a signed difference. getView inflates a row only when no recycled view is passed in. It
 * caches the row's four child views in a ViewHolder stored as the view's tag, then rewrites every
 * field from the item at that position, so a reused row keeps nothing from its previous item. Row
 * backgrounds alternate by position parity, and the sign of the difference picks its prefix and
 * colour.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.models.Prevision;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

public class PrevisionAdapter extends BaseAdapter{
    /**
     * Stored by reference without copying; getCount and getView read this same list each time they
     * run.
     */
    List<Prevision> data;
    private LayoutInflater inflater;
    Context global_context;

    public PrevisionAdapter(Context context, List<Prevision> data){
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.global_context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Prevision getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot, not the Prevision it
        // holds.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.prevision_listview_item, parent, false);

            holder.voto = (TextView) convertView.findViewById(R.id.newResultTV);
            holder.difference = (TextView) convertView.findViewById(R.id.differenceTV);
            holder.newAverage = (TextView) convertView.findViewById(R.id.newAverageTV);
            holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.mainPrevisionLayout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Prevision cur_prevision = data.get(position);

        holder.newAverage.setText(UiUtils.formatGrade(cur_prevision.newAverage));
        // On the thirty-point scale a result stored as "31" is shown as "30L". Any other result,
        // and every result on other scales, is shown exactly as stored.
        if(UniversityManager.getInstance().isThirtyPointItaly()) {
            //Set 30L grade if present
            if (cur_prevision.result.equals("31")) {
                holder.voto.setText("30L");
            } else {
                holder.voto.setText(cur_prevision.result);
            }
        } else {
            holder.voto.setText(cur_prevision.result);
        }
        holder.difference.setText(UiUtils.formatGrade(cur_prevision.differenceValue));

        // Odd positions take the second cell colour and even ones the first: position 0 gets
        // cell_background_1 and position 3 gets cell_background_2.
        if (position%2 == 1){
            holder.mainLayout.setBackgroundColor(global_context.getResources().getColor(R.color.cell_background_2_color));
        } else {
            holder.mainLayout.setBackgroundColor(global_context.getResources().getColor(R.color.cell_background_1_color));
        }

        // The sign is written as a separate prefix and the magnitude goes through formatGrade. For
        // example, -0.5 becomes "- " plus formatGrade(0.5) in the bad colour. Zero gets two spaces
        // in place of a sign and black text.
        if (cur_prevision.differenceValue > 0) {
            holder.difference.setText("+ " + UiUtils.formatGrade(cur_prevision.differenceValue));
            holder.difference.setTextColor(global_context.getResources().getColor(R.color.good_prevision_color));
        } else if (cur_prevision.differenceValue < 0) {
            holder.difference.setText("- " + UiUtils.formatGrade(Math.abs(cur_prevision.differenceValue)));
            holder.difference.setTextColor(global_context.getResources().getColor(R.color.bad_prevision_color));
        } else {
            holder.difference.setText("  " + UiUtils.formatGrade(Math.abs(cur_prevision.differenceValue)));
            holder.difference.setTextColor(global_context.getResources().getColor(android.R.color.black));
        }

        return convertView;
    }

    /**
     * This override and isEnabled return false for every row, so no row can be clicked or
     * selected.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Holds the four views found once at inflation, so rebinding a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder{
        TextView voto;
        TextView newAverage;
        TextView difference;
        LinearLayout mainLayout;
    }
}
