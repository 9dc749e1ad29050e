/*
 * Shows an upcoming exam with day and month-year labels, the subject name and a countdown in days.
 * An exam with a blank date shows a calendar icon and a "date not available" message instead.
 * Otherwise the stored date is read as epoch milliseconds and compared by calendar day with today,
 * using the default time zone.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.models.Exam;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;

public class HomeExamItem extends LinearLayout {

    @BindView(R.id.giornoTV)
    TextView giornoTV;
    @BindView(R.id.meseAnnoTV)
    TextView meseAnnoTV;
    @BindView(R.id.calendarIV)
    ImageView calendarIV;
    @BindView(R.id.leftTV)
    TextView leftTV;
    @BindView(R.id.countDownLL)
    LinearLayout countDownLL;
    @BindView(R.id.nomeMateriaTV)
    AutoResizeTextView nomeMateriaTV;

    public HomeExamItem(Context context) {
        super(context);
        init(null, 0);
    }

    public HomeExamItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public HomeExamItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {

        View.inflate(getContext(), R.layout.view_item_next_exam, this);
        ButterKnife.bind(this);

    }

    public void setExam(Exam exam) {
        // Only "" and a single space count as no date; any other text must parse as a long.
        if (exam.getDate().equals("") || exam.getDate().equals(" ")) {
            countDownLL.setVisibility(VISIBLE);
            calendarIV.setVisibility(VISIBLE);
            giornoTV.setVisibility(INVISIBLE);
            meseAnnoTV.setVisibility(INVISIBLE);
            leftTV.setText(getContext().getString(R.string.date_not_available));
        } else {
            calendarIV.setVisibility(INVISIBLE);
            giornoTV.setVisibility(VISIBLE);
            meseAnnoTV.setVisibility(VISIBLE);

            giornoTV.setText(exam.getDay());
            meseAnnoTV.setText(exam.getMonthAndYear());

            // Long.valueOf throws NumberFormatException for non-numeric text.
            DateTime exDate = new DateTime(Long.valueOf(exam.getDate()), DateTimeZone.getDefault());
            // Counts whole calendar days between local dates and ignores the time of day: an exam
            // at 08:00 tomorrow, checked at 23:00 today, gives 1.
            int days = Days.daysBetween(new DateTime().toLocalDate(), exDate.toLocalDate()).getDays();

            // One day uses its own string; more than one formats the count into the plural string;
            // zero and negatives fall to the last branch.
            if (days == 1) {
                leftTV.setText(getContext().getString(R.string.left_days_single));
            } else if (days > 1) {
                leftTV.setText(String.format(getContext().getString(R.string.left_days_multiple_format), days));
            } else {
                leftTV.setText(getContext().getString(R.string.today_exam_message));
            }
            // Past exams (days below 0) hide the countdown, so the today message is seen only when
            // days is 0.
            countDownLL.setVisibility((days >= 0) ? VISIBLE : GONE);
        }
        nomeMateriaTV.setText(exam.getName());
    }
}
