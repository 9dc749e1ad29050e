/*
 * RecyclerView adapter that lists Course records, each with a name, a professor and a color strip,
 * and opens an edit/delete bottom sheet for a course on long press. The list is shared by
 * reference. add and remove change it in place and send item-level notifications, while
 * updateExams swaps in another list and redraws everything. The CoursesActivity passed in is
 * handed to each bottom sheet together with the pressed course.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.main_views.calendario.CoursesActivity;
import dorsabex.my.greco.com.mylibretto.models.Course;
import dorsabex.my.greco.com.mylibretto.ui_elements.EditDeleteBottomSheet;

public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Course> allCourses;
    private Context mContext;
    CoursesActivity coursesActivity;

    public CourseAdapter(Context mContext, List<Course> dataSet, CoursesActivity coursesActivity) {
        this.allCourses = dataSet;
        this.mContext = mContext;
        this.coursesActivity = coursesActivity;
    }

    /**
     * index must lie between 0 and size, as List.add requires. The new row and every row after it
     * move down one place.
     */
    public void add(Course item, int index) {
        allCourses.add(index, item);
        notifyItemInserted(index);
    }


    @Override
    public int getItemCount() {
        return allCourses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only CourseVH holders, whatever the
        // view type.
        CourseVH itemHolder = (CourseVH) holder;
        Course course_item = allCourses.get(position);
        itemHolder.nameTV.setText(course_item.getName());
        itemHolder.profTV.setText(course_item.getProfessor());
        // Color.parseColor throws IllegalArgumentException on a value it cannot parse, for example
        // "00FF00" without its leading #.
        itemHolder.colorFL.setBackgroundColor(Color.parseColor(course_item.getColorHex()));
        // Same parity rule as the backup list: odd positions use background 1 and even positions
        // use background 2.
        if (position % 2 == 1)
            itemHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.cell_background_1_color));
        else
            itemHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.cell_background_2_color));
        // A new listener is attached on every bind, so it captures the course now shown at this
        // position, not one from a recycled row.
        itemHolder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EditDeleteBottomSheet bottomSheetDialog = new EditDeleteBottomSheet(mContext, R.style.full_screen_dialog);
                bottomSheetDialog.setCourse(course_item, coursesActivity);
                bottomSheetDialog.show();
                bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                // Returning false leaves the long press marked as not consumed.
                return false;
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_listview_item, parent, false);
        return new CourseVH(view);
    }

    /**
     * position must be a valid index, or List.remove throws. Only that row is animated out.
     */
    public void remove(int position) {
        allCourses.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Replaces the list by reference and rebinds every row.
     */
    public void updateExams(List<Course> exams) {
        this.allCourses = exams;
        notifyDataSetChanged();
    }


    class CourseVH extends RecyclerView.ViewHolder {
        public TextView nameTV, profTV;
        FrameLayout colorFL;
        LinearLayout mainLayout;


        /**
         * Looks up the four row views once, so binding does not search the layout again.
         */
        public CourseVH(View v) {
            super(v);
            nameTV = v.findViewById(R.id.nomeMateriaTV);
            profTV = v.findViewById(R.id.professorMateriaTV);
            colorFL = v.findViewById(R.id.coloreMateriaFL);
            mainLayout = v.findViewById(R.id.main);
        }
    }
}
