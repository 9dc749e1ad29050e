/*
 * Turns the inherited credit picker into a letter-grade chooser whose title and hint come from
 * string resources, and lets a caller preselect a grade by its label.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;

import dorsabex.my.greco.com.mylibretto.R;

public class GradeDialog extends CreditPickerDialog {

    public GradeDialog(Context context) {
        super(context);
        initPicker();
    }

    private void initPicker() {

        setTitle(getContext().getString(R.string.grade));
        titleView.setText(getContext().getString(R.string.grade_hint));

        // The range 0..12 gives thirteen positions, one per label below, so picker value equals
        // array index: "A+" is 0 and "F" is 12.
        creditsPicker.setMaxValue(12);
        creditsPicker.setMinValue(0);
        values = new String[]{"A+","A","A-","B+","B","B-","C+","C","C-","D+","D","D-","F"};
        creditsPicker.setDisplayedValues(values);
        creditsPicker.setWrapSelectorWheel(false);

    }

    /**
     * A null or unmatched label leaves the picker unchanged; the first match wins.
     */
    @Override
    public void selectValue(String value) {
        if(value != null) {
            for(int i=0; i< values.length;i++) {
                if(values[i].equals(value)) {
                    creditsPicker.setValue(i);
                    return;
                }
            }
        }
    }
}
