/*
 * Shows one letter grade beside its grade-point value and lets the user change that value through
 * a number picker dialog. Values come from the conversion map that Settings returns. A confirmed
 * pick is formatted to two decimals, written back into that map, saved through Settings and shown
 * in the row. The static gradePoints table holds a fixed letter-to-points set built at class load.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;

import java.util.HashMap;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.models.Settings;

public class GPAValueItem extends LinearLayout {

    @BindView(R.id.itemLabelTV)
    TextView itemLabelTV;
    @BindView(R.id.itemValueTV)
    TextView itemValueTV;
    @BindView(R.id.mainLL)
    LinearLayout mainLL;

    /**
     * Built once at class load and shared by every instance; setGrade reads from Settings, not
     * from this table.
     */
    public static HashMap<String, String> gradePoints = buildGradePoints();

    public GPAValueItem(Context context) {
        super(context);
        init(null, 0);
    }

    public GPAValueItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public GPAValueItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Values are strings, the same form the Settings conversion map holds and the pick handler
     * writes.
     */
    private static HashMap<String, String> buildGradePoints() {
        HashMap<String, String> map = new HashMap<>();

        map.put("A+", "4.00");
        map.put("A", "4.00");
        map.put("A-", "3.70");
        map.put("B+", "3.30");
        map.put("B", "3.00");
        map.put("B-", "2.70");
        map.put("C+", "2.30");
        map.put("C", "2.00");
        map.put("C-", "1.70");
        map.put("D+", "1.30");
        map.put("D", "1.00");
        map.put("D-", "0.70");
        map.put("F", "0.0");

        return  map;
    }


    /**
     * attrs and defStyle go unused; binding follows inflation so the bound ids exist.
     */
    private void init(AttributeSet attrs, int defStyle) {

        View.inflate(getContext(), R.layout.item_gpa_value_view, this);
        ButterKnife.bind(this);
    }

    /**
     * Expects the grade to be a key in the conversion map, since its value is shown here and
     * parsed when the row is tapped. The click listener is replaced on each call, so the last
     * grade set is the one edited.
     */
    public void setGrade(final String grade) {
        itemLabelTV.setText(grade);
        itemValueTV.setText(Settings.getGpaConversion(getContext()).get(grade));

        mainLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again on every tap; the pick handler edits this same map and saves it.
                final HashMap<String, String> map = Settings.getGpaConversion(getContext());


                // Casting the context requires the view to sit in an AppCompatActivity; any other
                // context makes the cast throw ClassCastException.
                final NumberPickerBuilder npb = new NumberPickerBuilder()
                        .setFragmentManager(((AppCompatActivity)getContext()).getSupportFragmentManager())
                        .setStyleResId(R.style.MyCustomBetterPickerTheme);

                // Picks are limited to 0 through 5, with decimals allowed and no sign toggle,
                // which covers values such as 3.70.
                npb.setMinNumber(0);
                npb.setMaxNumber(5);
                npb.setPlusMinusVisibility(View.GONE);
                npb.setDecimalVisibility(View.VISIBLE);
                npb.setDescriptionText(grade);
                // Stored values may use a comma as the decimal mark, because the formatting below
                // follows the default locale. For example, 3.7 under an Italian locale saves as
                // "3,70", and this replace turns it into "3.70" so Double.valueOf can parse it.
                npb.setCurrentNumber(Double.valueOf(Settings.getGpaConversion(getContext()).get(grade).replaceAll(",", ".")));


                npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                    @Override
                    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                        // %.2f rounds to two decimals in the default locale, so a pick of 3.7
                        // becomes "3.70" or "3,70".
                        String formattedValue = String.format("%.2f", fullNumber);
                        map.put(grade, formattedValue);
                        Settings.setGpaConversion(map, getContext());
                        itemValueTV.setText(formattedValue);
                    }
                });
                npb.show();
            }
        });
    }
}
