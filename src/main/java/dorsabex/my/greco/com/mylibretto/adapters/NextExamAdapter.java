/*
 * Shows the upcoming exams as rows that display either the exam's day and month-year or, when it
 * has no date, a calendar icon, with colours alternating by position. Tapping a row opens
 * ExamDetailActivity for the exam's id through the fragment, and a long press opens
 * NextExamBottomSheet for it. The list can be swapped whole with updateExams or edited in place
 * with add and remove, each followed by the matching notify call so RecyclerView stays in step.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.ExamDetailActivity;
import dorsabex.my.greco.com.mylibretto.main_views.prossimi_esami.NextExamsFragment;
import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.ui_elements.NextExamBottomSheet;

public class NextExamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows map one-to-one to this list. add and remove change it in place, so it must be a list
     * that supports insertion and removal.
     */
    List<Exam> allExams;
    NextExamsFragment nextExamsFragment;

    public NextExamAdapter(Context context, List<Exam> exams, NextExamsFragment nextExamsFragment) {
        this.allExams = exams;
        this.mContext = context;
        this.nextExamsFragment = nextExamsFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.next_exam_item_layout, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new NextExamVH(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NextExamVH vh = (NextExamVH) holder;
        final Exam examItem = allExams.get(position);
        // An empty date string means the exam is not scheduled yet, and getDate must not return
        // null here. INVISIBLE rather than GONE keeps the hidden views' space, so the row layout
        // does not shift.
        if (!examItem.getDate().equals("")) {
            vh.calendarIV.setVisibility(View.INVISIBLE);
            vh.dayTV.setVisibility(View.VISIBLE);
            vh.monthYearTV.setVisibility(View.VISIBLE);
            vh.dayTV.setText(examItem.getDay());
            vh.monthYearTV.setText(examItem.getMonthAndYear());
        } else {
            vh.calendarIV.setVisibility(View.VISIBLE);
            vh.dayTV.setVisibility(View.INVISIBLE);
            vh.monthYearTV.setVisibility(View.INVISIBLE);
        }
        vh.courseNameTV.setText(examItem.getName());
        // The credits text is the exam's credit string, a space, then the localized credits label.
        vh.cfuTV.setText(String.format("%s %s", examItem.getCfuString(), mContext.getString(R.string.credits)));
        // Odd positions get the darker green stripe and the first cell colour, even ones the
        // lighter green and the second colour. For example, position 3 is odd and position 4 is
        // even.
        if (position % 2 == 1) {
            vh.colorLayout.setBackgroundColor(mContext.getResources().getColor(R.color.tax_green_dark));
            vh.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.cell_background_1_color));
        } else {
            vh.colorLayout.setBackgroundColor(mContext.getResources().getColor(R.color.tax_green));
            vh.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.cell_background_2_color));
        }

        // Listeners are set again on each bind so they capture this row's examItem, not the one a
        // recycled view showed before.
        vh.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ExamDetailActivity.class);
                intent.putExtra(ExamDetailActivity.ID_SELECTED_EXAM, examItem.getId());
                // Started from the fragment so the result, request code ADD_NEXT_EXAM, reaches the
                // fragment's onActivityResult.
                nextExamsFragment.startActivityForResult(intent, NextExamsFragment.ADD_NEXT_EXAM);
            }
        });

        vh.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NextExamBottomSheet nextExamBottomSheet = new NextExamBottomSheet(mContext, R.style.full_screen_dialog);
                nextExamBottomSheet.setExam(examItem, nextExamsFragment);
                nextExamBottomSheet.show();
                nextExamBottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });

                // Returning true consumes the long press, so the row's plain click does not also
                // fire.
                return true;
            }
        });


    }

    @Override
    public int getItemCount() {
        return allExams.size();
    }

    public void updateExams(List<Exam> exams) {
        allExams = exams;
        notifyDataSetChanged();
    }

    /**
     * position must lie between 0 and the list size inclusive, or the list throws before the
     * notify call.
     */
    public void add(Exam exam, int position) {
        allExams.add(position, exam);
        notifyItemInserted(position);
    }

    /**
     * Removes by index, which is valid from 0 to size minus one.
     */
    public void remove(int position) {
        allExams.remove(position);
        notifyItemRemoved(position);
    }

    class NextExamVH extends RecyclerView.ViewHolder {

        TextView dayTV, monthYearTV, courseNameTV, cfuTV;
        LinearLayout colorLayout, mainLayout;
        ImageView calendarIV;

        public NextExamVH(View itemView) {
            super(itemView);
            dayTV = (TextView) itemView.findViewById(R.id.giornoTV);
            monthYearTV = (TextView) itemView.findViewById(R.id.meseAnnoTV);
            courseNameTV = (TextView) itemView.findViewById(R.id.nomeMateriaTV);
            cfuTV = (TextView) itemView.findViewById(R.id.cfuTV);
            colorLayout = (LinearLayout)
                    itemView.findViewById(R.id.colorLL);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.mainLL);
            calendarIV = (ImageView) itemView.findViewById(R.id.calendarIV);
        }
    }

    /**
     * Context used for strings, colours, the detail intent and the bottom sheet.
     */
    private Context mContext;
}
