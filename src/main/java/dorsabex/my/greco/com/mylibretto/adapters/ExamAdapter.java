/*
 * Shows a list of Exam records in a RecyclerView, one row per exam, built from the
 * exam_listview_item layout. onCreateViewHolder inflates a row and VHItem looks up its views once.
 * onBindViewHolder fills them from the exam at that position, picks the grade text and side color,
 * and wires a tap to ExamDetailActivity and a long press to an EditDeleteBottomSheet tied to the
 * DorsabexFragment. The adapter keeps the list it is given, so add, remove and updateExams change
 * that list and then tell the RecyclerView which rows to redraw.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.ExamDetailActivity;
import dorsabex.my.greco.com.mylibretto.main_views.dorsabex.DorsabexFragment;
import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.ui_elements.EditDeleteBottomSheet;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

public class ExamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied. Rows are read from it at bind time, so it must match what the
     * RecyclerView was last notified of.
     */
    List<Exam> allExams;
    /**
     * Passed on to the bottom sheet on a long press.
     */
    DorsabexFragment dorsabexFragment;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private Context mContext;

    public ExamAdapter(Context context, List<Exam> exams, DorsabexFragment fragm) {
        allExams = exams;
        mContext = context;
        dorsabexFragment = fragm;
    }

    /**
     * position must be in 0..size or List.add throws IndexOutOfBoundsException; only the inserted
     * row is announced.
     */
    public void add(Exam item, int position) {
        allExams.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        return allExams.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, so onCreateViewHolder ignores viewType and
        // onBindViewHolder can cast to VHItem without a check.
        return TYPE_ITEM;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VHItem itemHolder = (VHItem) holder;

        final Exam examItem = allExams.get(position);
        itemHolder.nameTV.setText(examItem.getName());
        itemHolder.cfuTV.setText(
                String.format(
                        "%s %s", examItem.getCfuString(), mContext.getString(R.string.credits)
                )
        );
        itemHolder.dateTV.setText(examItem.getLocaleDate());

        // In thirty-point mode the numeric score picks both the text and the side color. A score
        // of 31 shows as "30" with the lode label, and 0 shows as "Id". Example: 31 gives "30" and
        // green, 28 green, 24 yellow, 18 red.
        if (UniversityManager.getInstance().isThirtyPointItaly()) {
            float voto = examItem.getScoreNumericValue();
            if (voto == 31) {
                itemHolder.votoTV.setText("30");
                itemHolder.lodeTV.setVisibility(View.VISIBLE);
            }
            else {
                if (voto == 0) {
                    itemHolder.votoTV.setText("Id");
                } else {
                    itemHolder.votoTV.setText(examItem.getResultString());
                }
                // Reset on every other score because a recycled holder may still show the label
                // from an earlier 31.
                itemHolder.lodeTV.setVisibility(View.GONE);
            }

            if (voto >= 27 || voto == 0) {
                itemHolder.colorOnLeft.setBackgroundColor(mContext.getResources().getColor(R.color.green_cell_color));
            } else if (voto >= 23 && voto <= 26) {
                itemHolder.colorOnLeft.setBackgroundColor(mContext.getResources().getColor(R.color.yellow_cell_color));
            } else if (voto <= 22) {
                itemHolder.colorOnLeft.setBackgroundColor(mContext.getResources().getColor(R.color.red_cell_color));
            }
        }
        else {
            // Same reset for the other grading mode, which shows the result string as it is.
            itemHolder.lodeTV.setVisibility(View.GONE);

            itemHolder.votoTV.setText(examItem.getResultString());
        }

        // Rows alternate backgrounds: positions 0, 2, 4 use cell_background_2_color and 1, 3, 5
        // use cell_background_1_color.
        if (position % 2 == 1) {
            itemHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.cell_background_1_color));
        }
        else {
            itemHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.cell_background_2_color));
        }

        // Listeners are set again on each bind and capture examItem, so a recycled row acts on the
        // exam it now shows.
        itemHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exam id is passed, under ID_SELECTED_EXAM.
                Intent intent = new Intent(mContext, ExamDetailActivity.class);
                intent.putExtra(ExamDetailActivity.ID_SELECTED_EXAM, examItem.getId());
                mContext.startActivity(intent);
            }
        });
        itemHolder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                EditDeleteBottomSheet dialog = new EditDeleteBottomSheet(mContext, R.style.full_screen_dialog);
                dialog.setExam(examItem, dorsabexFragment);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    }
                });

                // Returning true consumes the long press, so the tap listener does not also fire
                // on release.
                return true;
            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the XML layout params apply.
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exam_listview_item, parent, false);
        return new VHItem(itemLayoutView);
    }

    /**
     * position must be in 0..size-1.
     */
    public void remove(int position) {
        allExams.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Swaps in a new list and redraws every row, since no per-row change is known.
     */
    public void updateExams(List<Exam> allNewExams) {
        allExams = allNewExams;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views so each bind avoids repeated findViewById lookups.
     */
    class VHItem extends RecyclerView.ViewHolder {
        public TextView nameTV;
        public TextView cfuTV;
        public TextView dateTV;
        public TextView votoTV;
        public TextView lodeTV;

        FrameLayout colorOnLeft;

        LinearLayout mainLayout;

        public VHItem(View itemView) {
            super(itemView);
            this.nameTV = itemView.findViewById(R.id.nomeEsameTV);
            this.cfuTV = itemView.findViewById(R.id.cfuCellTV);
            this.dateTV = itemView.findViewById(R.id.dateCellTV);
            this.votoTV = itemView.findViewById(R.id.votoCellTV);
            this.lodeTV = itemView.findViewById(R.id.lodeCellTV);
            this.colorOnLeft = itemView.findViewById(R.id.colorCell);
            this.mainLayout = itemView.findViewById(R.id.mainCellLayout);
        }
    }
}
