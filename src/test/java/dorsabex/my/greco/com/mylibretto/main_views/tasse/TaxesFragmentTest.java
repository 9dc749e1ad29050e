/*
 * Tests of the taxes fragment's two tabs, one for fees to pay and one for paid fees, with each
 * tab's list and total. Fees are added either through the UI (addFee, which goes through the
 * floating button and NewTaxActivity) or by saving Tax records before the fragment opens. The
 * helpers page, rowViews, names and total read a tab by clicking it and taking its fragment from
 * the pager adapter. They need openFees to have set taxes and main first.
 */
package dorsabex.my.greco.com.mylibretto.main_views.tasse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.models.Tax;
import dorsabex.my.greco.com.mylibretto.ui_elements.TaxBottomSheet;

import static dorsabex.my.greco.com.mylibretto.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaxesFragmentTest {

    /**
     * Tab indices, used both as the tab-strip child that gets clicked and as the pager adapter
     * position.
     */
    private static final int TO_PAY = 0, PAID = 1;

    private TaxesFragment taxes;
    private Activity main;

    @Test
    public void twoFeesToPayAndOnePaidShowInTheirTabsWithTheirTotals() {
        openFees();
        addFee("Prima rata", "150", 30, false);
        addFee("Seconda rata", "250", 60, false);
        // A deadline 10 days in the past on a fee already marked paid; it lands only in the paid
        // tab.
        addFee("Tassa regionale", "140", -10, true);

        assertEquals(Arrays.asList("Prima rata", "Seconda rata"), names(TO_PAY));
        // Sum of the to-pay amounts: 150 + 250 = 400.
        assertEquals("€ 400", total(TO_PAY));
        assertEquals(Collections.singletonList("Tassa regionale"), names(PAID));
        assertEquals("€ 140", total(PAID));
    }

    @Test
    public void anOverdueFeeIsFlaggedHasNoReminderAndMarkingOnePaidMovesIt() {
        // The fourth argument decides the tab: 0 puts a fee in to-pay and 1 in paid, as the
        // assertions below show.
        new Tax("Prima rata", deadline(-10), "150", 0).save();
        new Tax("Seconda rata", deadline(30), "250", 0).save();
        new Tax("Tassa regionale", deadline(-40), "140", 1).save();
        openFees();

        List<View> toPay = rowViews(TO_PAY);
        // Row 0 is Prima rata, 10 days overdue, so its overdue label shows; Seconda rata, due in
        // 30 days, has none.
        assertEquals(View.VISIBLE, toPay.get(0).findViewById(R.id.scadutaTV).getVisibility());
        assertEquals(View.GONE, toPay.get(1).findViewById(R.id.scadutaTV).getVisibility());

        // An overdue fee's sheet hides the reminder option. The sheet is dismissed so that the
        // next getLatestDialog returns the new sheet.
        assertEquals(View.GONE, longPress(toPay.get(0)).findViewById(R.id.promemoriaLL).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();
        longPress(toPay.get(1)).findViewById(R.id.promemoriaLL).performClick();
        Intent reminder = Shadows.shadowOf(main).getNextStartedActivity();
        // The reminder is a calendar edit intent for an all-day event. The month is compared with
        // the Joda month minus one because Calendar months start at 0.
        assertEquals(Intent.ACTION_EDIT, reminder.getAction());
        assertTrue(reminder.getBooleanExtra("allDay", false));
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(reminder.getLongExtra("beginTime", 0));
        DateTime due = new DateTime(Long.parseLong(deadline(30)));
        assertEquals(Arrays.asList(due.getYear(), due.getMonthOfYear() - 1, due.getDayOfMonth()),
                Arrays.asList(begin.get(Calendar.YEAR), begin.get(Calendar.MONTH), begin.get(Calendar.DAY_OF_MONTH)));
        idle(1000);

        // Rows are read again before marking Prima rata paid. Afterwards to-pay holds 250 and paid
        // holds 140 + 150 = 290, with the newly paid fee listed after Tassa regionale.
        longPress(rowViews(TO_PAY).get(0)).findViewById(R.id.pagataLL).performClick();
        idle(1000);
        assertEquals(Collections.singletonList("Seconda rata"), names(TO_PAY));
        assertEquals("€ 250", total(TO_PAY));
        assertEquals(Arrays.asList("Tassa regionale", "Prima rata"), names(PAID));
        assertEquals("€ 290", total(PAID));
    }

    private void openFees() {
        taxes = (TaxesFragment) tapDrawerItem(openMain(), R.id.tasse);
        main = taxes.getActivity();
    }

    /**
     * Drives NewTaxActivity as a user would. Save stays disabled after name and amount alone and
     * is enabled only once a date is picked. The picker's month is 0-based, hence the minus one.
     * The finished screen's result is then handed back to main.
     */
    private void addFee(String name, String amount, int daysFromNow, boolean paid) {
        taxes.mainView.findViewById(R.id.fab).performClick();
        NewTaxActivity screen = startNext(main, NewTaxActivity.class);
        typeInto(screen.nomeLL.getMainEditText(), name);
        pickNumber(screen, screen.importoLL, amount);
        assertEquals(amount, screen.importoLL.getMainEditText().getText().toString());
        assertFalse(screen.saveBtn.isEnabled());

        DateTime day = DateTime.now().plusDays(daysFromNow);
        pickDate(screen, screen.dataLL, day.getDayOfMonth(), day.getMonthOfYear() - 1, day.getYear());
        if (paid) {
            screen.pagataCB.performClick();
        }
        assertTrue(screen.saveBtn.isEnabled());
        screen.saveBtn.performClick();
        returnResult(main, screen);
    }

    /**
     * Start of the day in the default time zone, as a millisecond string. For example, deadline(0)
     * is today's midnight.
     */
    private static String deadline(int daysFromNow) {
        return String.valueOf(DateTime.now().plusDays(daysFromNow).withTimeAtStartOfDay().getMillis());
    }

    /**
     * The cast fails if the long press opened a dialog other than TaxBottomSheet.
     */
    private TaxBottomSheet longPress(View row) {
        row.performLongClick();
        idle(100);
        return (TaxBottomSheet) ShadowDialog.getLatestDialog();
    }

    /** Taps the tab and returns the page it shows. */
    private TaxesTypeFragment page(int tab) {
        // The tab strip's first child holds one view per tab, in tab order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) taxes.mainView.findViewById(R.id.material_tabs)).getChildAt(0);
        tabs.getChildAt(tab).performClick();
        idle(100);
        return ((TabsTaxesPagerAdapter) taxes.pager.getAdapter()).getFragment(tab);
    }

    private List<View> rowViews(int tab) {
        RecyclerView list = page(tab).mRecyclerView;
        List<View> rows = new ArrayList<>();
        // A hidden list yields no rows, so an empty tab reads as an empty list. Only rows
        // currently laid out as children are collected.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private List<String> names(int tab) {
        List<String> names = new ArrayList<>();
        for (View row : rowViews(tab)) {
            names.add(((TextView) row.findViewById(R.id.nomeTassaTV)).getText().toString());
        }
        return names;
    }

    /**
     * Returns the total exactly as displayed, for example "€ 400".
     */
    private String total(int tab) {
        return page(tab).importoTotaleTV.getText().toString();
    }
}
