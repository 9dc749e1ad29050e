/*
 * Configures a credits picker dialog on top of CreditPickerDialog: the constructor calls setup,
 * which sets the title and a prompt chosen by nextExam, then fills the inherited picker with 120
 * labels that alternate half and whole credit values.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;

public class CreditsPickerDialog extends CreditPickerDialog {


	public CreditsPickerDialog(Context context , Boolean nextExam) {
		super(context);
		setup(nextExam);

	}

	private void setup(Boolean nextExam) {
		setTitle(getContext().getString(R.string.credits));
		if (nextExam){
			titleView.setText(getContext().getString(R.string.pick_next_exam_credits));
		}else {
			titleView.setText("Seleziona il numero di crediti del tuo esame.");
		}

		// For i = 1 the loop adds the formatGrade label for 0.5 and then "1"; for i = 60 it adds
		// the label for 59.5 and then "60", so the list holds 120 entries at indexes 0 to 119.
		List<String> val = new ArrayList<>();
		for (int i = 1; i <= 60; i++) {
			val.add(UiUtils.formatGrade((float) (i - 0.5)));
			val.add(String.format("%d", i));
		}
		values = val.toArray(new String[0]);
		creditsPicker.setDisplayedValues(values);
		// 119 is the last index of those 120 displayed labels, and with wrapping off the wheel
		// stops at both ends instead of cycling.
		creditsPicker.setMaxValue(119);
		creditsPicker.setWrapSelectorWheel(false);
	}
}
