/*
 * Shows a RecyclerView list of Question objects, one row each with its text, its professor and an
 * upvote count. onCreateViewHolder inflates item_question_layout, and the holder binds the row's
 * views through ButterKnife. onBindViewHolder passes the question at that position to the holder,
 * which fills the views and keeps the question. A tap on the main view then hands that question to
 * the OnQuestionItemListener given at construction.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.models.questions.Question;

public class QuestionAdapter  extends RecyclerView.Adapter<QuestionAdapter.ViewHolder>{

    /**
     * Read by reference on every bind, and the holder also searches it to decide whether to show
     * the separator.
     */
    List<Question> dataset;
    OnQuestionItemListener listener;


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.setQuestionObj(dataset.get(i));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_question_layout, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public QuestionAdapter(List<Question> dataset, OnQuestionItemListener listener) {
        this.dataset = dataset;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    public interface OnQuestionItemListener {

        void onQuestionClick(Question question);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.professor_tv)
        TextView professorTv;
        @BindView(R.id.upvote_tv)
        TextView upvoteTv;
        @BindView(R.id.separator)
        FrameLayout separator;

        Question questionObj;


        public ViewHolder(View v) {

            super(v);
            ButterKnife.bind(this, v);
        }

        public void setQuestionObj(Question questionObj) {
            this.questionObj = questionObj;
            nameTv.setText(questionObj.getQuestion());
            professorTv.setText(questionObj.getProfessor());
            // The star count appears only for a non-null, positive upvote total, so 3 shows as "3
            // ★". Null or zero hides the view with GONE, so it takes no space.
            if (questionObj.getUpvoted() != null  && questionObj.getUpvoted() > 0) {
                upvoteTv.setVisibility(View.VISIBLE);
                upvoteTv.setText(questionObj.getUpvoted().toString() + " " + "\u2605");
            } else {
                upvoteTv.setVisibility(View.GONE);
            }
            // indexOf matches by equals from the start of the list, so the separator is hidden
            // only when this question's first occurrence is the last row. If an equal question
            // also appears earlier, its earlier index is used and the last row keeps its
            // separator.
            int index = dataset.indexOf(questionObj);
            if (index == dataset.size() -1) {
                separator.setVisibility(View.GONE);
            } else {
                separator.setVisibility(View.VISIBLE);

            }
        }

        /**
         * Passes the question from the latest bind, so the listener receives whatever this
         * recycled row currently shows.
         */
        @OnClick(R.id.main)
        public void onMainClick() {
            listener.onQuestionClick(questionObj);
        }
    }

    @OnClick(R.id.main)
    public void onClick() {
    }
}
