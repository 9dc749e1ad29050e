/*
 * Turns the inherited credit picker into an exam-grade chooser with fifteen labelled positions,
 * and lets a caller preselect a position by its label.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;

public class ExamGradeDialog extends CreditPickerDialog {

    public ExamGradeDialog(Context context) {
        super(context);
        initPicker();
    }

    private void initPicker() {

        setTitle("VOTO");
        titleView.setText("Seleziona il voto del tuo esame.");

        // The range 17..31 gives fifteen positions, one per label below, so picker value minus 17
        // is the array index: "Idoneità" is 17, "18" is 18, "30 e lode" is 31.
        creditsPicker.setMaxValue(31);
        creditsPicker.setMinValue(17);
        values = new String[]{"Idoneit\u00e0","18","19","20","21","22","23","24","25","26","27","28","29","30","30 e lode"};
        creditsPicker.setDisplayedValues(values);
        creditsPicker.setWrapSelectorWheel(false);

    }

    /**
     * A null or unmatched label leaves the picker unchanged; the first matching label wins.
     */
    @Override
    public void selectValue(String value) {
        if(value != null) {
            for(int i=0; i< values.length;i++) {
                if(values[i].equals(value)) {
                    // picker values start at 17
                    creditsPicker.setValue(i+17);
                    return;
                }
            }
        }
    }
}
