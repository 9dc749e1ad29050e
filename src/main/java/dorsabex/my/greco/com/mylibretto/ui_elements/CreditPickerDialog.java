/*
 * Builds an AlertDialog whose custom view holds a title text and a number picker, styled through
 * reflection on the platform NumberPicker. The constructor inflates the layout and wires the
 * picker and a cancel button straight away. Callers then fill titleView, the picker range and
 * values before showing it. selectValue maps a string back to a picker position by searching
 * values, so the caller has to assign that array first.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.lang.reflect.Field;

import dorsabex.my.greco.com.mylibretto.R;

public class CreditPickerDialog extends AlertDialog.Builder{

    /**
     * Public so the creator can set the heading directly; it lives inside the custom view, not in
     * the builder's own title.
     */
    public TextView titleView;
    public MyNumberPicker creditsPicker;

    // Values of the picker, compared with a given value to select it
    public String values[];

    public CreditPickerDialog(Context context) {
        super(context);

        initDialog(context);
    }

    private void initDialog(Context ctx){
        LayoutInflater inflater = (LayoutInflater)
                ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then handed to setView, so the builder places it in the
        // dialog body.
        View customView = inflater.inflate(R.layout.picker_dialog,null);
        this.setView(customView);

        titleView = (TextView) customView.findViewById(R.id.autoCompleteTextView1);

        creditsPicker = (MyNumberPicker) customView.findViewById(R.id.creditiPicker);
        creditsPicker.setFocusable(true);
        creditsPicker.setFocusableInTouchMode(true);
        setSelectorTextColor(creditsPicker, ctx.getResources().getColor(R.color.black));
        setDividerColor(creditsPicker, ctx.getResources().getColor(R.color.color_accent_dark));

        // The listener is empty because AlertDialog already dismisses on a button press; the
        // button only needs its label.
        this.setNegativeButton(ctx.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
    }

    // Used to change the color of the center default line in the picker
    private void setDividerColor(NumberPicker picker, int color) {

        // Scans the declared fields for the private selection-divider drawable and swaps in a
        // solid ColorDrawable; if no field has that name, the loop ends and nothing changes.
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    // Used to change the color of the central text in the picker
    private boolean setSelectorTextColor(NumberPicker numberPicker, int color)
    {
        // Acts only when the picker has an EditText child. It recolours the wheel paint and that
        // EditText (the centre value), then invalidates so the wheel redraws. It returns false
        // when no EditText exists or the reflection fails.
        final int count = numberPicker.getChildCount();
        for(int i = 0; i < count; i++){
            View child = numberPicker.getChildAt(i);
            if(child instanceof EditText){
                try{
                    Field selectorWheelPaintField = NumberPicker.class
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint)selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText)child).setTextColor(color);
                    numberPicker.invalidate();
                    return true;
                }
                catch(NoSuchFieldException e){}
                catch(IllegalAccessException e){}
                catch(IllegalArgumentException e){}
            }
        }
        return false;
    }

    public void selectValue(String value){
        if(value != null){
            // The index of the first equal entry becomes the picker value: with values
            // {"3","6","9"}, "6" gives setValue(1). A null or unmatched value leaves the selection
            // as it was.
            for(int i = 0; i < values.length; i++){
                if(values[i].equals(value)){
                    creditsPicker.setValue(i);
                    return;
                }
            }
        }
    }
}
