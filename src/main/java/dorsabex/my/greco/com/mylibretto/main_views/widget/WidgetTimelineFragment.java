/*
 * Lets the user recolor parts of a timeline widget: ten ColorPreviewer swatches each show one
 * stored color read through WidgetTimelineSettingsPrefs, and tapping a swatch opens a shared
 * color-picker dialog preloaded with that color. A single click listener pairs the tapped swatch
 * with a Runnable that writes the picker's color back to the matching setting; the dialog's OK
 * button runs it and then repaints every swatch from storage. A restore button, after
 * confirmation, writes each setting's default from WidgetTimelineSettings and repaints the same
 * way. The picker dialog is built on first use and reused, so its picker view and the pending save
 * action are kept in fields.
 */
package dorsabex.my.greco.com.mylibretto.main_views.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rarepebble.colorpicker.ColorPickerView;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.ui_elements.ColorPreviewer;
import dorsabex.my.greco.com.mylibretto.widget.settings.WidgetTimelineSettings;
import dorsabex.my.greco.com.mylibretto.widget.settings.WidgetTimelineSettingsPrefs;

public class WidgetTimelineFragment extends Fragment {

    /**
     * Null until the first swatch tap; showColorPicker builds it then and reuses it for every
     * later tap, whichever swatch it is.
     */
    MaterialDialog colorPicker;

    /**
     * Picker inside the dialog's custom view. The save runnables read its color only when OK is
     * pressed, so they see the user's final choice.
     */
    ColorPickerView colorPickerView;

    /**
     * Each swatch both displays one stored color and acts as the click target for editing that
     * color.
     */
    ColorPreviewer colorDayTitleIv;
    ColorPreviewer colorTimelineIv;
    ColorPreviewer arrowsIv;
    ColorPreviewer refreshIconIv;
    ColorPreviewer mainBackgroundIv;
    ColorPreviewer courseIv;
    ColorPreviewer timeIv;
    ColorPreviewer classroomIv;
    ColorPreviewer noLessonsTextIv;
    ColorPreviewer noLessonsIconIv;

    /**
     * Save action of the swatch tapped most recently. It is replaced on every showColorPicker
     * call, and the OK callback runs whatever it holds at that moment.
     */
    Runnable onSaveRunnable;

    public WidgetTimelineFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_widget_timeline, container, false);

        // All ten swatch fields must be assigned here, before refreshPreviews at the end of this
        // method dereferences them.
        colorDayTitleIv = v.findViewById(R.id.color_day_title_iv);
        colorTimelineIv = v.findViewById(R.id.color_timeline_iv);
        arrowsIv = v.findViewById(R.id.arrows_iv);
        refreshIconIv = v.findViewById(R.id.refresh_icon_iv);
        mainBackgroundIv = v.findViewById(R.id.main_background_iv);
        courseIv = v.findViewById(R.id.course_iv);
        timeIv = v.findViewById(R.id.time_iv);
        classroomIv = v.findViewById(R.id.classroom_iv);
        noLessonsTextIv = v.findViewById(R.id.no_lesson_text_iv);
        noLessonsIconIv = v.findViewById(R.id.no_lesson_icon_iv);

        View restoreDefaultButton = v.findViewById(R.id.restore_default_btn);
        // Restoring asks for confirmation first; only the positive button resets the colors, and
        // cancel leaves storage untouched.
        restoreDefaultButton.setOnClickListener(view -> {
            new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.restore_defaults))
                    .content(getString(R.string.restore_defaults_message))
                    .positiveText(R.string.ok)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            restoreDefaultValues();
                        }
                    })
                    .show();
        });


        // One listener serves all ten swatches and tells them apart by comparing the clicked view
        // with each swatch field, choosing both the starting color and the matching setter.
        View.OnClickListener colorClickListener = (view) -> {
            // Placeholders only; every view this listener is attached to matches one branch below,
            // which overwrites both values.
            int exColor = -1;
            Runnable saveRunnable = null;
            if (colorDayTitleIv.equals(view)) {
                exColor = WidgetTimelineSettingsPrefs.create(getActivity()).getTitleColor();
                // The lambda defers reading colorPickerView until it runs, so it saves the color
                // selected when OK is pressed, not the one shown at tap time.
                saveRunnable = () -> WidgetTimelineSettingsPrefs.create(getActivity())
                        .setTitleColor(colorPickerView.getColor());
            }else if(colorTimelineIv.equals(view)){
                exColor = WidgetTimelineSettingsPrefs.create(getActivity()).getTimelineColor();
                saveRunnable = () -> WidgetTimelineSettingsPrefs.create(getActivity())
                        .setTimelineColor(colorPickerView.getColor());
            }else if(arrowsIv.equals(view)){
                exColor = WidgetTimelineSettingsPrefs.create(getActivity()).getArrowsColor();
                saveRunnable = () -> WidgetTimelineSettingsPrefs.create(getActivity())
                        .setArrowsColor(colorPickerView.getColor());
            }else if(refreshIconIv.equals(view)){
                exColor = WidgetTimelineSettingsPrefs.create(getActivity()).getRefreshIconColor();
                saveRunnable = () -> WidgetTimelineSettingsPrefs.create(getActivity())
                        .setRefreshIconColor(colorPickerView.getColor());
            }else if(mainBackgroundIv.equals(view)){
                exColor = WidgetTimelineSettingsPrefs.create(getActivity()).getBackgroundItemColor();
                saveRunnable = () -> WidgetTimelineSettingsPrefs.create(getActivity())
                        .setBackgroundItemColor(colorPickerView.getColor());
            }else if(courseIv.equals(view)){
                exColor = WidgetTimelineSettingsPrefs.create(getActivity()).getCourseColor();
                saveRunnable = () -> WidgetTimelineSettingsPrefs.create(getActivity())
                        .setCourseColor(colorPickerView.getColor());
            }else if(timeIv.equals(view)){
                exColor = WidgetTimelineSettingsPrefs.create(getActivity()).getTimesColor();
                saveRunnable = () -> WidgetTimelineSettingsPrefs.create(getActivity())
                        .setTimesColor(colorPickerView.getColor());
            }else if(classroomIv.equals(view)){
                exColor = WidgetTimelineSettingsPrefs.create(getActivity()).getClassColor();
                saveRunnable = () -> WidgetTimelineSettingsPrefs.create(getActivity())
                        .setClassColor(colorPickerView.getColor());
            }else if(noLessonsTextIv.equals(view)){
                exColor = WidgetTimelineSettingsPrefs.create(getActivity()).getEmptyTextColor();
                saveRunnable = () -> WidgetTimelineSettingsPrefs.create(getActivity())
                        .setEmptyTextColor(colorPickerView.getColor());
            }else if(noLessonsIconIv.equals(view)){
                exColor = WidgetTimelineSettingsPrefs.create(getActivity()).getEmptyIconColor();
                saveRunnable = () -> WidgetTimelineSettingsPrefs.create(getActivity())
                        .setEmptyIconColor(colorPickerView.getColor());
            }

            // Opens the picker on the swatch's currently stored color, for example the stored
            // title color when the title swatch is tapped.
            showColorPicker(exColor, saveRunnable);

        };

        colorDayTitleIv.setOnClickListener(colorClickListener);
        colorTimelineIv.setOnClickListener(colorClickListener);
        arrowsIv.setOnClickListener(colorClickListener);
        refreshIconIv.setOnClickListener(colorClickListener);
        mainBackgroundIv.setOnClickListener(colorClickListener);
        courseIv.setOnClickListener(colorClickListener);
        timeIv.setOnClickListener(colorClickListener);
        classroomIv.setOnClickListener(colorClickListener);
        noLessonsTextIv.setOnClickListener(colorClickListener);
        noLessonsIconIv.setOnClickListener(colorClickListener);


        // Paints the swatches from stored values each time the view is created, so they match
        // storage before any interaction.
        refreshPreviews();


        return v;
    }

    /**
     * Reads each of the ten stored colors and pushes it into its swatch. Called on view creation,
     * after a picker save and after a restore, keeping every swatch in step with storage.
     */
    void refreshPreviews(){
        colorDayTitleIv.setColor(WidgetTimelineSettingsPrefs.create(getActivity()).getTitleColor());
        colorTimelineIv.setColor(WidgetTimelineSettingsPrefs.create(getActivity()).getTimelineColor());
        arrowsIv.setColor(WidgetTimelineSettingsPrefs.create(getActivity()).getArrowsColor());
        refreshIconIv.setColor(WidgetTimelineSettingsPrefs.create(getActivity()).getRefreshIconColor());
        mainBackgroundIv.setColor(WidgetTimelineSettingsPrefs.create(getActivity()).getBackgroundItemColor());
        courseIv.setColor(WidgetTimelineSettingsPrefs.create(getActivity()).getCourseColor());
        timeIv.setColor(WidgetTimelineSettingsPrefs.create(getActivity()).getTimesColor());
        classroomIv.setColor(WidgetTimelineSettingsPrefs.create(getActivity()).getClassColor());
        noLessonsTextIv.setColor(WidgetTimelineSettingsPrefs.create(getActivity()).getEmptyTextColor());
        noLessonsIconIv.setColor(WidgetTimelineSettingsPrefs.create(getActivity()).getEmptyIconColor());
    }

    /**
     * Writes the default for each of the ten colors, one prefs object per write; the writes are
     * independent, so their order does not matter. The final repaint makes the swatches show the
     * defaults at once.
     */
    public void restoreDefaultValues(){
        WidgetTimelineSettingsPrefs.create(getActivity())
                .setRefreshIconColor(WidgetTimelineSettings.DEFAULT_REFRESH_ICON_COLOR);
        WidgetTimelineSettingsPrefs.create(getActivity())
                .setTitleColor(WidgetTimelineSettings.DEFAULT_TITLE_COLOR);
        WidgetTimelineSettingsPrefs.create(getActivity())
                .setArrowsColor(WidgetTimelineSettings.DEFAULT_ARROWS_COLOR);
        WidgetTimelineSettingsPrefs.create(getActivity())
                .setTimelineColor(WidgetTimelineSettings.DEFAULT_TIMELINE_COLOR);
        WidgetTimelineSettingsPrefs.create(getActivity())
                .setBackgroundItemColor(WidgetTimelineSettings.DEFAULT_BACKGROUND_COLOR);
        WidgetTimelineSettingsPrefs.create(getActivity())
                .setCourseColor(WidgetTimelineSettings.DEFAULT_COURSE_COLOR);
        WidgetTimelineSettingsPrefs.create(getActivity())
                .setTimesColor(WidgetTimelineSettings.DEFAULT_TIMES_COLOR);
        WidgetTimelineSettingsPrefs.create(getActivity())
                .setClassColor(WidgetTimelineSettings.DEFAULT_CLASS_COLOR);
        WidgetTimelineSettingsPrefs.create(getActivity())
                .setEmptyTextColor(WidgetTimelineSettings.DEFAULT_EMPTY_TEXT_COLOR);
        WidgetTimelineSettingsPrefs.create(getActivity())
                .setEmptyIconColor(WidgetTimelineSettings.DEFAULT_EMPTY_ICON_COLOR);

        refreshPreviews();
    }

    /**
     * The dialog's OK callback is created only once, so it cannot capture saveAction directly;
     * storing it in onSaveRunnable first lets that single callback save to the swatch tapped this
     * time rather than the first one.
     */
    void showColorPicker(int color, Runnable saveAction){
        onSaveRunnable = saveAction;
        // Only the first call builds the dialog and looks up the picker; later calls skip straight
        // to setting the color and showing.
        if(colorPicker == null){
            colorPicker = new MaterialDialog.Builder(getActivity())
                    .title(R.string.pick_a_color)
                    .positiveText(android.R.string.ok)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Saving comes before the repaint so the tapped swatch reflects the
                            // value just written.
                            onSaveRunnable.run();
                            refreshPreviews();
                        }
                    })
                    .customView(R.layout.color_picker, false)
                    .build();
            // The picker lives inside the R.layout.color_picker custom view, so it can only be
            // found after build() has inflated that layout.
            colorPickerView = (ColorPickerView) colorPicker
                    .getCustomView()
                    .findViewById(R.id.colorPicker);

            // Alpha is shown and hex entry hidden; set once here because the same picker instance
            // is reused for later taps.
            colorPickerView .showAlpha(true);
            colorPickerView .showHex(false);

        }
        // Reset on every call, since the reused picker would otherwise still show the color chosen
        // for the previous swatch.
        colorPickerView.setColor(color);

        colorPicker.show();
    }

}
