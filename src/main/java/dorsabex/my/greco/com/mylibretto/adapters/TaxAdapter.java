/*
 * A RecyclerView adapter that draws Tax rows from tax_item_layout. Each bind picks one of two
 * looks. An unpaid row shows day and month-year, a red stripe, and an expired label once the due
 * time is not in the future. A paid row shows a check icon and a green stripe. Both looks
 * alternate shades by row parity. A long press on a row opens a TaxBottomSheet for that tax, tied
 * to the owning TaxesFragment. The list belongs to the caller: add and remove change it in place
 * with per-item notifications, while updateTaxes swaps in another list and redraws all rows.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.main_views.tasse.TaxesFragment;
import dorsabex.my.greco.com.mylibretto.models.Tax;
import dorsabex.my.greco.com.mylibretto.ui_elements.TaxBottomSheet;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TaxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, used as given; any outside change to it needs a matching notify call.
     */
    List<Tax> allTaxes;
    private Context mContext;
    TaxesFragment taxesFragment;

    public TaxAdapter(Context mContext, List<Tax> taxes, TaxesFragment taxesFragment) {
        this.allTaxes = taxes;
        this.mContext = mContext;
        this.taxesFragment = taxesFragment;
    }

    /**
     * position must lie between 0 and the current size, or List.add throws
     * IndexOutOfBoundsException and nothing is notified.
     */
    public void add(Tax mItem, int position) {
        allTaxes.add(position, mItem);
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        return allTaxes.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        TaxVH vh = ((TaxVH) holder);

        final Tax taxItem = allTaxes.get(position);

        // Only 0 counts as unpaid; any other value takes the paid branch.
        if (taxItem.getIsPaid() == 0) {
            // Both branches set every one of these views, because recycled holders keep whatever
            // the previous row left; otherwise a paid row reused for an unpaid tax would keep its
            // check icon.
            vh.checkIV.setVisibility(View.INVISIBLE);
            vh.dayTV.setVisibility(View.VISIBLE);
            vh.monthYearTV.setVisibility(View.VISIBLE);
            vh.dayTV.setText(taxItem.getDay());
            vh.monthYearTV.setText(taxItem.getMonthAndYear());

            // Odd positions get tax_red with cell_background_1 and even ones tax_red_dark with
            // cell_background_2, e.g. position 3 gets tax_red; the paid branch swaps which shade
            // is dark.
            if (position % 2 == 1) {
                vh.colorLayout.setBackgroundColor(mContext.getResources().getColor(R.color.tax_red));
                vh.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.cell_background_1_color));
            } else {
                vh.colorLayout.setBackgroundColor(mContext.getResources().getColor(R.color.tax_red_dark));
                vh.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.cell_background_2_color));
            }

            // The stored date is taken as epoch milliseconds in the device's default zone; a due
            // time equal to now already counts as not after now, so the row shows as expired.
            DateTime taxDT = new DateTime(Long.valueOf(taxItem.getDate()), DateTimeZone.getDefault());
            if (!taxDT.isAfterNow())
                vh.expiredTV.setVisibility(View.VISIBLE);
            else
                vh.expiredTV.setVisibility(View.GONE);

        } else {
            vh.checkIV.setVisibility(View.VISIBLE);
            vh.dayTV.setVisibility(View.INVISIBLE);
            vh.monthYearTV.setVisibility(View.INVISIBLE);
            vh.expiredTV.setVisibility(View.GONE);
            if (position % 2 == 1) {
                vh.colorLayout.setBackgroundColor(mContext.getResources().getColor(R.color.tax_green_dark));
                vh.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.cell_background_1_color));
            } else {
                vh.colorLayout.setBackgroundColor(mContext.getResources().getColor(R.color.tax_green));
                vh.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.cell_background_2_color));
            }
        }

        vh.taxNameTV.setText(taxItem.getName());

        vh.amountTV.setText(taxItem.getFormattedAmount());


        // The listener is replaced on every bind, so it always opens the sheet for the tax
        // currently in this row.
        vh.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                TaxBottomSheet taxBottomSheet = new TaxBottomSheet(mContext, R.style.full_screen_dialog);
                taxBottomSheet.setData(taxItem, taxesFragment);
                taxBottomSheet.show();
                taxBottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });

                // Returning false leaves the long press unconsumed, so the view's normal click
                // handling still runs when the finger lifts.
                return false;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the RecyclerView's layout params
        // apply and the RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tax_item_layout, parent, false);

        return new TaxVH(v);
    }

    /**
     * position must be a valid index; the removal is notified per item so the row animates out.
     */
    public void remove(int position) {

        allTaxes.remove(position);
        notifyItemRemoved(position);

    }


    class TaxVH extends RecyclerView.ViewHolder {
        /**
         * Each holder looks up its views once when inflated, and binds reuse them.
         */
        TextView dayTV, monthYearTV, taxNameTV, amountTV, expiredTV;
        LinearLayout colorLayout, mainLayout;
        ImageView checkIV;

        public TaxVH(View v) {
            super(v);

            dayTV = (TextView) v.findViewById(R.id.giornoTV);
            monthYearTV = (TextView) v.findViewById(R.id.meseAnnoTV);
            taxNameTV = (TextView) v.findViewById(R.id.nomeTassaTV);
            amountTV = (TextView) v.findViewById(R.id.importoTV);
            expiredTV = (TextView) v.findViewById(R.id.scadutaTV);
            colorLayout = (LinearLayout) v.findViewById(R.id.colorLL);
            mainLayout = (LinearLayout) v.findViewById(R.id.mainLL);
            checkIV = (ImageView) v.findViewById(R.id.checkIV);
        }
    }

    /**
     * The new list replaces the reference and is not copied, and the whole list redraws with no
     * item animations.
     */
    public void updateTaxes(List<Tax> tax) {
        this.allTaxes = tax;
        notifyDataSetChanged();
    }
}
