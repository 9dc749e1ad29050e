/*
 * A form screen that creates a new Tax or edits a stored one, with fields for name, amount and
 * date and a paid checkbox. onCreate finds the fields, sets up a disabled save button, attaches
 * watchers that enable it only while all three text fields are non-empty, and finally, when the
 * intent carries extras, loads the tax whose id is under ID_TAX_TO_EDIT and fills the form. Saving
 * inserts or updates the record through SugarRecord, logs an analytics event for new taxes only,
 * returns RESULT_OK with the original intent and finishes.
 */
package dorsabex.my.greco.com.mylibretto.main_views.tasse;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.NavigationActivity;
import dorsabex.my.greco.com.mylibretto.models.Tax;
import dorsabex.my.greco.com.mylibretto.ui_elements.MyCustomEditText;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AnalyticsTracker;

public class NewTaxActivity extends NavigationActivity implements
  NumberPickerDialogFragment.NumberPickerDialogHandler {
  /**
   * Extra key for the id of the tax to edit; any extras on the intent switch the screen to edit
   * mode, and the id is read under this key.
   */
  public static final String ID_TAX_TO_EDIT = "id_exam_to_edit";
  MyCustomEditText
    nomeLL, importoLL, dataLL;
  CheckBox pagataCB;
  Button saveBtn;
  /**
   * Null in create mode; set by initTaxToEdit in edit mode, and it decides whether saving inserts
   * or updates.
   */
  Tax taxToEdit = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addMainContent(R.layout.activity_new_tax);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setToolbarWithTitle(toolbar, getString(R.string.new_tax));
    showBackArrow();
    // Order matters: fields are found before the button, watchers and edit data use them, and the
    // save button exists before the watchers enable it. Because initTaxToEdit fills the fields
    // after the watchers are attached, an edited tax with all three fields filled starts with save
    // enabled.
    initTextFields();
    initSaveButton();
    initTextWatchers();
    initTaxToEdit();
  }

  private void initSaveButton() {
    saveBtn = findViewById(R.id.saveButton);
    // Starts disabled; only the text watcher turns it on.
    saveBtn.setEnabled(false);
    saveBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String name = nomeLL.getMainEditText().getText().toString();
        // The field holds a display-format date; it is converted to a millisecond string for
        // storage.
        String date = UiUtils.mediumDateToMillis(dataLL.getMainEditText().getText().toString());
        String price = importoLL.getMainEditText().getText().toString();
        // Stored as the integer 1 or 0 rather than a boolean; initTaxToEdit reads it back with a
        // != 0 test.
        Integer isPaid = pagataCB.isChecked() ? 1 : 0;
        if (taxToEdit == null) {
          Tax tax = new Tax(name, date, price, isPaid);
          tax.save();
          // New taxes log one of two events, depending on whether they were entered as already
          // paid; edits log nothing.
          if (isPaid == 1) {
            AnalyticsTracker.getInstance().logEvent(
              getString(R.string.google_an_taxes),
              getString(R.string.google_an_new_paid_tax),
              null
            );
          } else {
            AnalyticsTracker.getInstance().logEvent(
              getString(R.string.google_an_taxes),
              getString(R.string.google_an_new_tax_to_pay),
              null
            );
          }
          Log.d("SALVATA TASSA", tax.getLogDescription());
        } else {
          taxToEdit.setName(name);
          taxToEdit.setDate(date);
          taxToEdit.setAmount(price);
          taxToEdit.setIsPaid(isPaid);
          taxToEdit.save();
          Log.d("MODIFICATA TASSA", taxToEdit.getLogDescription());
        }
        // RESULT_OK lets a caller such as TaxesFragment, which starts this screen with
        // EDIT_NEW_TAX, refresh its pages.
        setResult(RESULT_OK, getIntent());
        finish();
      }
    });
  }

  private void initTaxToEdit() {
    if (getIntent().getExtras() != null) {
      // Bundle.getLong returns 0 when the key is absent.
      long id = getIntent().getExtras().getLong(ID_TAX_TO_EDIT);
      taxToEdit = SugarRecord.findById(Tax.class, id);
      setUppercaseTitle(getString(R.string.edit_tax));
      ((TextView) findViewById(R.id.descriptionTitleTV)).setText(R.string.edit_tax_message);

      nomeLL.getMainEditText().setText(taxToEdit.getName());
      importoLL.getMainEditText().setText(taxToEdit.getAmount());
      // The stored date is shown in locale form via getLocaleDate; on save the displayed text goes
      // back through mediumDateToMillis.
      dataLL.getMainEditText().setText(taxToEdit.getLocaleDate());
      pagataCB.setChecked(taxToEdit.getIsPaid() != 0);
    }
  }

  private void initTextFields() {
    nomeLL = findViewById(R.id.nomeLayout);
    importoLL = findViewById(R.id.importoLayout);
    dataLL = findViewById(R.id.dataLayout);
    pagataCB = findViewById(R.id.pagataCB);
  }

  private void initTextWatchers() {
    // Final so the watcher can read it; the checkbox is left out, so save readiness ignores the
    // paid state.
    final List<EditText> list = new ArrayList<>();
    list.add(nomeLL.getMainEditText());
    list.add(importoLL.getMainEditText());
    list.add(dataLL.getMainEditText());
    // One watcher is shared by all three fields, and each change rechecks every field, not only
    // the one edited.
    TextWatcher tw = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        boolean isReadyToSave = true;
        for (EditText ll : list) {
          // Only an empty field blocks saving, so a single space counts as text. Example: name
          // "a", amount "", date "x" gives false and save stays disabled.
          if (ll.getText().length() == 0) {
            isReadyToSave = false;
            break;
          }
        }
        saveBtn.setEnabled(isReadyToSave);
      }
    };
    for (EditText editText : list) {
      editText.addTextChangedListener(tw);
    }
  }

  @Override
  public void onDialogNumberSet(int reference, int number, double decimal,
                                boolean isNegative, double fullNumber) {
    // Number picker callback: the integer and decimal parts are formatted with formatGradeStandard
    // and written to the amount field, which also triggers the save-readiness check.
    String out = UiUtils.formatGradeStandard(number, decimal);
    importoLL.getMainEditText().setText(out);
  }
}
