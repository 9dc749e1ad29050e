/*
 * Shows Lesson records in a RecyclerView, one row per lesson, built from lesson_item_layout.
 * onCreateViewHolder inflates a row and LessonVH caches its views. onBindViewHolder fills in the
 * times, course name, professor and classroom, and colors a side strip with the course's color. A
 * long press opens an EditDeleteBottomSheet for that lesson, tied to the CalendarFragment. add,
 * remove and updateExams change the held list and notify the RecyclerView.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.main_views.calendario.CalendarFragment;
import dorsabex.my.greco.com.mylibretto.models.Lesson;
import dorsabex.my.greco.com.mylibretto.ui_elements.EditDeleteBottomSheet;

public class LessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    /**
     * Held by reference; rows are read from the caller's list itself.
     */
    List<Lesson> allLessons;
    CalendarFragment calendarFragment;

    public LessonAdapter(Context context, List<Lesson> allLessons, CalendarFragment calendarFragment) {
        this.allLessons = allLessons;
        mContext = context;
        this.calendarFragment = calendarFragment;
    }

    /**
     * position must be in 0..size or List.add throws.
     */
    public void add(Lesson item, int position) {
        allLessons.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        return allLessons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         // No view type override exists, so every holder comes from onCreateViewHolder as a
         // LessonVH and the cast holds.
         LessonVH itemHolder = (LessonVH) holder;

         final Lesson lessonItem = allLessons.get(position);
         itemHolder.startTimeTV.setText(lessonItem.getStartTime());
         itemHolder.endTimeTV.setText(lessonItem.getEndTime());
         // getCourse() must not be null for any lesson, since three reads here go through it.
         itemHolder.courseNameTV.setText(lessonItem.getCourse().getName());
         itemHolder.profTV.setText(lessonItem.getCourse().getProfessor());
         itemHolder.classroomTV.setText(lessonItem.getClassroom());
         // getColorHex() must be a string Color.parseColor accepts, such as #RRGGBB; otherwise it
         // throws IllegalArgumentException while binding.
         itemHolder.colorLayout.setBackgroundColor(Color.parseColor(lessonItem.getCourse().getColorHex()));

        // Alternating stripes: odd positions get cell_background_1_color and even ones
        // cell_background_2_color.
        if (position % 2 == 1) {
            itemHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.cell_background_1_color));
        }
        else {
            itemHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.cell_background_2_color));
        }

        itemHolder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                EditDeleteBottomSheet dialog = new EditDeleteBottomSheet(mContext, R.style.full_screen_dialog);
                dialog.setLesson(lessonItem, calendarFragment);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    }
                });

                // Returning false leaves the long press unconsumed; no tap listener is set on this
                // row.
                return false;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lesson_item_layout, parent, false);
        return new LessonVH(itemLayoutView);
    }

    /**
     * position must be in 0..size-1.
     */
    public void remove(int position) {
        allLessons.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Replaces the whole lesson list and redraws every row.
     */
    public void updateExams(List<Lesson> allNewLessons) {
        allLessons = allNewLessons;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views once per holder so binds skip findViewById.
     */
    class LessonVH extends RecyclerView.ViewHolder {
        TextView startTimeTV;
        TextView endTimeTV;
        TextView courseNameTV;
        TextView profTV;
        TextView classroomTV;

        LinearLayout colorLayout;
        LinearLayout mainLayout;

        public LessonVH(View itemView) {
            super(itemView);
            this.startTimeTV = itemView.findViewById(R.id.oraInizioTV);
            this.endTimeTV = itemView.findViewById(R.id.oraFineTV);
            this.courseNameTV = itemView.findViewById(R.id.nomeMateriaTV);
            this.profTV = itemView.findViewById(R.id.nomeProfTV);
            this.classroomTV = itemView.findViewById(R.id.aulaTV);
            this.colorLayout = itemView.findViewById(R.id.colorLL);
            this.mainLayout = itemView.findViewById(R.id.mainLL);
        }
    }
}
