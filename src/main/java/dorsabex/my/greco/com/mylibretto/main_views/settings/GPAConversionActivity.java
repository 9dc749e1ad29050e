/*
 * Shows one GPAValueItem row for each grade in Exam.afGrades under a toolbar with a back arrow,
 * and offers a reset action in the menu. onCreate places the layout inside the navigation shell,
 * binds the views, then fills the rows. The reset action asks for confirmation and, on the
 * positive button, stores GPAValueItem.gradePoints as the GPA conversion setting and then rebuilds
 * the rows.
 */
package dorsabex.my.greco.com.mylibretto.main_views.settings;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.NavigationActivity;
import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.ui_elements.GPAValueItem;

public class GPAConversionActivity extends NavigationActivity {

    private static final String TAG = "GPAConversionActivity";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mainLL)
    LinearLayout mainLL;

    /**
     * Clearing first makes the method repeatable: calling it again, as after a reset, replaces the
     * rows instead of appending a second set.
     */
    private void addValues() {
        mainLL.removeAllViews();
        for (String grade : Exam.afGrades) {
            // Each row is handed its grade through setGrade; what it then displays is decided
            // inside GPAValueItem.
            GPAValueItem val = new GPAValueItem(this);
            val.setGrade(grade);
            mainLL.addView(val);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addMainContent(R.layout.activity_gpaconversion);
        // Binding must follow addMainContent, because toolbar and mainLL exist only once that
        // layout is added.
        ButterKnife.bind(this);
        setToolbarWithTitle(toolbar, getString(R.string.gpa_conversion));
        showBackArrow();
        addValues();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.reset_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the reset item is handled here; any other item, such as the back arrow, goes to the
        // parent class.
        if (id == R.id.reset) {
            new MaterialDialog.Builder(this)
                    .title(R.string.reset)
                    .content(R.string.reset_message)
                    .positiveText(R.string.reset)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Saves the GPAValueItem.gradePoints table as the conversion, then
                            // rebuilds the rows so fresh items are created after the setting
                            // changes.
                            Settings.setGpaConversion(GPAValueItem.gradePoints,
                                    GPAConversionActivity.this);
                            addValues();
                        }
                    }).show();
            // The dialog runs asynchronously, so the item is reported as consumed at once, before
            // the user picks a button.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
