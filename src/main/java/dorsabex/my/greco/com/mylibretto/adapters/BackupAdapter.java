/*
 * RecyclerView adapter that shows Backup records, one item_backup row each, and forwards taps and
 * long presses to an optional BackupListener. ButterKnife binds each holder when it is created.
 * setItem reads the row from the adapter's current dataset, so updateItems only needs to swap the
 * list and notify. Rows alternate between two color pairs by position parity.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import java.util.Base64;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.models.Backup;
import dorsabex.my.greco.com.mylibretto.ui_elements.AutoResizeTextView;

public class BackupAdapter extends RecyclerView.Adapter<BackupAdapter.ViewHolder>{
    List<Backup> dataset;
    BackupListener listener;

    public BackupAdapter(List<Backup> dataset) {
        this.dataset = dataset;
    }

    public BackupAdapter(List<Backup> dataset, BackupListener listener) {
        this.dataset = dataset;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BackupAdapter.ViewHolder holder, int position) {
        holder.setItem(position);
    }

    @NonNull
    @Override
    public BackupAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_backup, parent, false);
        return new ViewHolder(v, listener);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.day_tv)
        TextView dayTv;

        @BindView(R.id.month_year_tv)
        TextView monthYearTv;

        @BindView(R.id.color_ll)
        LinearLayout colorLl;

        @BindColor(R.color.tax_green_dark)
        int darkGreenColor;

        @BindColor(R.color.tax_green)
        int normalGreenColor;

        @BindColor(R.color.cell_background_1_color)
        int background1Color;

        @BindColor(R.color.cell_background_2_color)
        int background2Color;

        @BindView(R.id.main_ll)
        LinearLayout mainLl;

        @BindView(R.id.backup_name_tv)
        AutoResizeTextView backupNameTv;

        @BindView(R.id.key_tv)
        TextView keyTv;

        BackupListener listener;

        /**
         * The Backup shown in this row. It is replaced on every bind, so the handlers report the
         * item currently displayed.
         */
        Backup backupObj;

        /**
         * The one-argument constructor gives no listener; its rows then ignore taps.
         */
        @OnClick(R.id.root_ll)
        void onClick(){
            if (listener != null) {
                listener.onBackupClickListener(backupObj);
            }
        }

        @OnLongClick(R.id.root_ll)
        boolean onLongClick(){
            if (listener != null) {
                listener.onBackupLongClickListener(backupObj);
            }
            // Returns true even without a listener, so the long press counts as consumed and no
            // click follows it.
            return true;
        }

        public ViewHolder(View itemView, BackupListener listener) {
            super(itemView);
            // Binding goes through the generated ViewHolder_ViewBinding, which also fills the
            // color fields.
            ButterKnife.bind(this, itemView);
            this.listener = listener;
        }

        public void setItem(int position){
            // As an inner class, the holder reads the adapter's dataset field at bind time.
            backupObj = dataset.get(position);
            backupNameTv.setText(backupObj.getName());
            // The key is shown as the Base64 encoding of its bytes in the default charset. For
            // example, a key of "ab" shows as YWI=.
            keyTv.setText(Base64.getEncoder().encodeToString(backupObj.getKey().getBytes()));
            dayTv.setText(backupObj.getDay());
            monthYearTv.setText(backupObj.getMonthAndYear());
            // Odd positions get the dark green strip and background 1; even positions get the
            // normal green strip and background 2. Position 3 is dark, position 4 normal.
            if (position % 2 == 1) {
                colorLl.setBackgroundColor(darkGreenColor);
                mainLl.setBackgroundColor(background1Color);
            } else {
                colorLl.setBackgroundColor(normalGreenColor);
                mainLl.setBackgroundColor(background2Color);
            }
        }
    }

    /**
     * Replaces the list reference without copying it and redraws every row.
     */
    public void updateItems(List<Backup> items){
        this.dataset = items;
        notifyDataSetChanged();
    }

    public interface BackupListener{
        void onBackupClickListener(Backup backup);
        void onBackupLongClickListener(Backup backup);
    }
}
