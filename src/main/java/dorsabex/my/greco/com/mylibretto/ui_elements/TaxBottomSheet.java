/*
 * Shows a full-screen, transparent-window dialog whose action sheet for a single tax slides up
 * from the bottom. setData must be called before the dialog is shown, because onCreate reads the
 * tax for the title and setupOptions wires every action to both the tax and the fragment. The
 * reminder, pay and edit actions forward to the fragment and then close the sheet through
 * dismissWithAnimation. The delete action instead passes the sheet itself to the fragment. Tapping
 * the dark background also closes the sheet with the same fade-and-slide animation.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.main_views.tasse.TaxesFragment;
import dorsabex.my.greco.com.mylibretto.models.Tax;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;

import org.joda.time.DateTime;

public class TaxBottomSheet extends Dialog {

    LinearLayout bottomSheet;
    RelativeLayout backgroundView;
    TextView titleView;
    Context context;
    TaxesFragment taxesFragment;

    /**
     * Null until setData runs; onCreate and every option handler dereference it.
     */
    Tax tax;

    public TaxBottomSheet(Context context) {
        super(context);
    }

    /**
     * Only this constructor stores the context field.
     */
    public TaxBottomSheet(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected TaxBottomSheet(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private String getTaxName() {
        return tax.getName();
    }

    private void setupOptions() {

        // reminder
        LinearLayout remindLayout = findViewById(R.id.promemoriaLL);
        TextView remindText = remindLayout.findViewById(R.id.bs_list_title);
        ImageView remindImage = remindLayout.findViewById(R.id.bs_list_image);
        remindText.setText(getContext().getString(R.string.add_reminder));
        remindImage.setImageResource(R.drawable.clock_icon_dark);
        remindLayout.setOnClickListener((View v) -> {
            taxesFragment.addToCalendar(tax);
            dismissWithAnimation();
        });

        // paga
        LinearLayout payLayout = findViewById(R.id.pagataLL);
        TextView payText = payLayout.findViewById(R.id.bs_list_title);
        ImageView payImage = payLayout.findViewById(R.id.bs_list_image);
        payText.setText(getContext().getString(R.string.mark_as_paid));
        payImage.setImageResource(R.drawable.check_dark);
        payLayout.setOnClickListener((View v) -> {
            taxesFragment.markTaxAsPaid(tax);
            dismissWithAnimation();
        });

        // A paid tax offers neither "mark as paid" nor a reminder.
        if(tax.getIsPaid()==1){
            payLayout.setVisibility(View.GONE);
            remindLayout.setVisibility(View.GONE);
        }

        // The stored date is a millisecond timestamp held as a string; it is formatted as
        // dd/MM/yyyy for isPastDate, and the reminder is hidden when that day has passed. A
        // non-numeric date string makes Long.valueOf throw.
        if(UiUtils.isPastDate(new DateTime(Long.valueOf(tax.getDate())).toString("dd/MM/yyyy")))
            remindLayout.setVisibility(View.GONE);

        // modifica
        LinearLayout editLayout = findViewById(R.id.editLL);
        TextView editText = editLayout.findViewById(R.id.bs_list_title);
        ImageView editImage = editLayout.findViewById(R.id.bs_list_image);
        editText.setText(getContext().getString(R.string.edit));
        editImage.setImageResource(R.drawable.edit_button_icon);
        editLayout.setOnClickListener((View v) -> {
            taxesFragment.editTaxAction(tax);
            dismissWithAnimation();
        });

        // cancella
        LinearLayout deleteLayout = findViewById(R.id.deleteLL);
        TextView deleteText = deleteLayout.findViewById(R.id.bs_list_title);
        ImageView deleteImage = deleteLayout.findViewById(R.id.bs_list_image);
        deleteText.setText(getContext().getString(R.string.remove));
        deleteImage.setImageResource(R.drawable.bin);
        deleteLayout.setOnClickListener((View v) -> {
            // This handler does not dismiss the sheet; it hands the sheet to deleteTaxAction,
            // which decides whether and when it closes.
            taxesFragment.deleteTaxAction(tax, this);
        });

    }

    /**
     * Depends on onCreate having set backgroundView and bottomSheet. The 300 ms background fade
     * runs alongside the slide-down, and the dialog is dismissed only when the slide-down ends.
     */
    public void dismissWithAnimation() {

        YoYo.with(Techniques.FadeOut)
                .duration(300)
                .playOn(backgroundView);
        Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_down);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the sheet first keeps it from being drawn back in its resting place
                // before the dialog goes away.
                bottomSheet.setVisibility(View.GONE);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        bottomSheet.startAnimation(a);
    }

    /**
     * Must be called before the dialog is shown, since onCreate uses both values at once.
     */
    public void setData(Tax tax, TaxesFragment taxesFragment) {
        this.taxesFragment = taxesFragment;
        this.tax = tax;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call below.
        setContentView(R.layout.bottom_sheet_tax_main);
        // The window fills the screen with no background of its own, so the layout's black view
        // serves as the dimmed backdrop and as the tap-to-close area.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bottomSheet = findViewById(R.id.deleteColl);
        // The sheet stays invisible until the slide-up animation starts, so it never appears at
        // its final position before animating in.
        bottomSheet.setVisibility(View.INVISIBLE);
        Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_up);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bottomSheet.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomSheet.startAnimation(a);

        backgroundView = findViewById(R.id.blackView);
        backgroundView.setOnClickListener(v -> {
            dismissWithAnimation();
        });

        titleView = findViewById(R.id.bottom_sheet_title);
        // Needs tax from setData; a null tax throws here.
        titleView.setText(getTaxName());
        setupOptions();

    }
}
