/*
 * Backs a ListView of exam names, striping rows by position and reusing recycled row views through
 * a holder kept in each view's tag.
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
import dorsabex.my.greco.com.mylibretto.models.Exam;

public class Plot2ExamAdapter extends BaseAdapter {

    List<Exam> data;
    Context global_context;

    public Plot2ExamAdapter(Context context, List<Exam> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        global_context = context;
    }

    @Override
    public Exam getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        // A fresh row is inflated and its views are looked up once. A recycled row returns the
        // holder stored in its tag, which skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.exam_plot2_item, parent, false);
            holder.text = (TextView) rowView.findViewById(R.id.examPlot2DetailTV);
            holder.mainLayout = (LinearLayout) rowView.findViewById(R.id.plot2ItemLayout);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();

        }
        Exam item = data.get(position);
        holder.text.setText(item.getName());
        // Even positions use backgroundColor and odd ones cell_background_1_color. For example,
        // rows 0, 1 and 2 get backgroundColor, then the cell colour, then backgroundColor.
        if (position % 2 == 0 ) {//change item background
            holder.mainLayout.setBackgroundColor(global_context.getResources().getColor(R.color.backgroundColor));
        } else {
            holder.mainLayout.setBackgroundColor(global_context.getResources().getColor(R.color.cell_background_1_color));
        }
        return rowView;

    }

    class ViewHolder {
        TextView text;
        LinearLayout mainLayout;
    }

    /**
     * Created once in the constructor from the given context.
     */
    private LayoutInflater inflater;

}
