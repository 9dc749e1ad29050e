/*
 * Shows a full-screen dialog that slides up a sheet of three actions for one upcoming exam: add it
 * to the transcript, edit it or remove it. setExam must be called before the dialog is shown,
 * because onCreate reads the exam for the title and the options call back into the stored
 * fragment. Add and edit call the fragment and then animate the sheet away. Remove passes the
 * sheet itself to the fragment and does not close it here. Opening slides the sheet up; closing
 * fades the backdrop and slides the sheet down.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import dorsabex.my.greco.com.mylibretto.main_views.prossimi_esami.NextExamsFragment;
import dorsabex.my.greco.com.mylibretto.models.Exam;

public class NextExamBottomSheet extends Dialog{

    /**
     * Set only by setExam; buildTitle and every option click read them.
     */
    NextExamsFragment fragment;
    Exam exam;


    Context context;

    TextView titleView;
    RelativeLayout backdropView;
    LinearLayout sheetView;

    /**
     * This class reads getContext() everywhere, so any constructor works.
     */
    public NextExamBottomSheet(Context context) {
        super(context);
    }

    public NextExamBottomSheet(Context context, int themeResId){
        super(context, themeResId);
        this.context = context;
    }

    protected NextExamBottomSheet(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The title is just the exam name, so exam must be non-null when onCreate runs.
     */
    private String buildTitle(){
        return exam.getName();
    }

    private void setupOptions(){
        // Add to dorsabex option
        LinearLayout dorsabexButton = (LinearLayout) findViewById(R.id.dorsabexLL);
        // The three rows share one layout, so each row's title and icon are looked up inside it by
        // the same ids.
        TextView dorsabexTitleView = (TextView) dorsabexButton.findViewById(R.id.bs_list_title);
        ImageView dorsabexImageView = (ImageView) dorsabexButton.findViewById(R.id.bs_list_image);
        dorsabexTitleView.setText(getContext().getString(R.string.add_to_transcript));
        dorsabexImageView.setImageResource(R.drawable.ic_menu_dorsabex_dark);
        dorsabexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment acts first, then the sheet closes with its animation.
                fragment.addExamAction(exam);
                dismissSheet();
            }
        });

        // Edit option
        LinearLayout editButton = (LinearLayout)findViewById(R.id.editLL);
        TextView titleEditView = (TextView) editButton.findViewById(R.id.bs_list_title);
        ImageView imageEditView = (ImageView) editButton.findViewById(R.id.bs_list_image);
        titleEditView.setText(getContext().getString(R.string.edit));
        imageEditView.setImageResource(R.drawable.edit_button_icon);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.editExamAction(exam);
                dismissSheet();
            }
        });

        // Remove option
        LinearLayout removeButton = (LinearLayout)findViewById(R.id.deleteLL);
        TextView titleRemoveView = (TextView) removeButton.findViewById(R.id.bs_list_title);
        ImageView imageRemoveView = (ImageView) removeButton.findViewById(R.id.bs_list_image);
        titleRemoveView.setText(getContext().getString(R.string.remove));
        imageRemoveView.setImageResource(R.drawable.bin);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two rows, there is no dismissSheet here; the fragment receives
                // the sheet along with the exam.
                fragment.deleteExamAction(exam, NextExamBottomSheet.this);
            }
        });
    }

    /**
     * The backdrop fades over 300 ms while the sheet slides down. dismiss() runs only once the
     * slide ends, and the sheet is hidden first so it does not reappear at rest. Relies on
     * onCreate having set both views.
     */
    public void dismissSheet(){
        YoYo.with(Techniques.FadeOut).duration(300).playOn(backdropView);
        Animation bottomDown = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_down);
        bottomDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sheetView.setVisibility(View.GONE);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        sheetView.startAnimation(bottomDown);
    }

    /**
     * Call before show(); a second call replaces both values.
     */
    public void setExam(Exam exam, NextExamsFragment fragment){
        this.fragment = fragment;
        this.exam = exam;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_sheet_next_exam_main);
        // A full-size transparent window lets the layout's backdrop cover the screen and catch
        // outside taps.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        sheetView = (LinearLayout) findViewById(R.id.deleteColl);
        // Starts invisible and is shown when the slide-up begins, so it is never seen at rest
        // before animating in.
        sheetView.setVisibility(View.INVISIBLE);
        Animation bottomUp = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_up);
        bottomUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                sheetView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        sheetView.startAnimation(bottomUp);

        backdropView = (RelativeLayout) findViewById(R.id.blackView);
        // Tapping outside the sheet takes the same animated close path.
        backdropView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });

        titleView = (TextView) findViewById(R.id.bottom_sheet_title);
        titleView.setText(buildTitle());

        // Runs after setContentView, since the option rows are found in the content view.
        setupOptions();
    }
}
