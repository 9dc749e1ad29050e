/*
 * Stand-in for betterpickers' NumberPickerBuilder in the form this app's code calls it (a description text,
 * plain number limits, an androidx FragmentManager), which no served version has. It shows the served
 * betterpickers 2.5.2 NumberPickerDialogFragment, which does the picking and calls the handlers.
 */
package com.codetroopers.betterpickers.numberpicker;

import androidx.fragment.app.FragmentManager;

import java.math.BigDecimal;
import java.util.Vector;

public class NumberPickerBuilder {
    private static final String DIALOG_TAG = "number_dialog";

    private FragmentManager manager;
    private int styleResId;
    private BigDecimal minNumber;
    private BigDecimal maxNumber;
    private Integer plusMinusVisibility;
    private Integer decimalVisibility;
    private String descriptionText;
    private Integer currentNumber;
    private Double currentDecimal;
    private final Vector<NumberPickerDialogFragment.NumberPickerDialogHandler> handlers = new Vector<>();

    public NumberPickerBuilder setFragmentManager(FragmentManager manager) {
        this.manager = manager;
        return this;
    }

    public NumberPickerBuilder setStyleResId(int styleResId) {
        this.styleResId = styleResId;
        return this;
    }

    public NumberPickerBuilder setMinNumber(double minNumber) {
        this.minNumber = BigDecimal.valueOf(minNumber);
        return this;
    }

    public NumberPickerBuilder setMaxNumber(double maxNumber) {
        this.maxNumber = BigDecimal.valueOf(maxNumber);
        return this;
    }

    public NumberPickerBuilder setPlusMinusVisibility(int visibility) {
        this.plusMinusVisibility = visibility;
        return this;
    }

    public NumberPickerBuilder setDecimalVisibility(int visibility) {
        this.decimalVisibility = visibility;
        return this;
    }

    public NumberPickerBuilder setDescriptionText(String text) {
        this.descriptionText = text;
        return this;
    }

    public NumberPickerBuilder setCurrentNumber(Double number) {
        this.currentNumber = (int) Math.floor(number);
        this.currentDecimal = number - Math.floor(number);
        return this;
    }

    public NumberPickerBuilder addNumberPickerDialogHandler(NumberPickerDialogFragment.NumberPickerDialogHandler handler) {
        handlers.add(handler);
        return this;
    }

    /**
     * Unlike the betterpickers builder, which logs and returns when no FragmentManager was set and
     * first removes an earlier dialog under the same tag, this stub shows a new fragment at once.
     */
    public void show() {
        NumberPickerDialogFragment fragment = NumberPickerDialogFragment.newInstance(0, styleResId, minNumber,
                maxNumber, plusMinusVisibility, decimalVisibility, descriptionText, currentNumber, currentDecimal, null);
        fragment.setNumberPickerDialogHandlers(handlers);
        fragment.show(manager, DIALOG_TAG);
    }
}
