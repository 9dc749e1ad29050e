/*
 * Lets the user choose colors for ten parts of the Material widget theme. Each of ten
 * ColorPreviewer views shows one stored color. Tapping a preview opens one shared color-picker
 * dialog preset to that color, and pressing OK saves the picked color through the setter matching
 * that preview, then redraws every preview. The restore button asks for confirmation, then writes
 * each default constant and redraws. The dialog and its picker view are built on first use and
 * reused. onSaveRunnable holds the save action for whichever preview was tapped last.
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
import dorsabex.my.greco.com.mylibretto.widget.settings.WidgetMaterialSettings;
import dorsabex.my.greco.com.mylibretto.widget.settings.WidgetMaterialSettingsPrefs;

public class WidgetMaterialFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View viewR = inflater.inflate(R.layout.fragment_widget_material, container, false);

        // These fields, declared at the end of the class, must be set here before the listeners
        // below and refreshPreviews use them.
        colorDayTitleIv = viewR.findViewById(R.id.color_day_title_iv);
        colorHeaderIv = viewR.findViewById(R.id.color_header_iv);
        arrowsIv = viewR.findViewById(R.id.arrows_iv);
        refreshIconIv = viewR.findViewById(R.id.refresh_icon_iv);
        mainBackgroundIv = viewR.findViewById(R.id.main_background_iv);
        courseIv = viewR.findViewById(R.id.course_iv);
        timeIv = viewR.findViewById(R.id.time_iv);
        classroomIv = viewR.findViewById(R.id.classroom_iv);
        noLessonsTextIv = viewR.findViewById(R.id.no_lesson_text_iv);
        noLessonsIconIv = viewR.findViewById(R.id.no_lesson_icon_iv);

        // Defaults are written only when the user confirms with the positive button; cancel
        // changes nothing.
        viewR.findViewById(R.id.restore_default_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                        }).show();
            }
        });

        // One listener serves all ten previews and picks the getter and setter pair by comparing
        // the tapped view with each field; for example, tapping timeIv presets the picker with
        // getTimesColor and saves through setTimesColor.
        View.OnClickListener onClickListener = view -> {

            // Every view given this listener matches one branch below, so both values are always
            // replaced before use.
            int color = -1;
            Runnable onSave = null;

            if (colorDayTitleIv.equals(view)) {
                color = WidgetMaterialSettingsPrefs.create(getActivity()).getTitleColor();
                // The lambda reads colorPickerView only when it runs at OK time; on the first tap
                // that field is still null here and is created inside showColorPicker.
                onSave = () -> WidgetMaterialSettingsPrefs.create(getActivity())
                        .setTitleColor(colorPickerView.getColor());
            } else if (colorHeaderIv.equals(view)) {
                color = WidgetMaterialSettingsPrefs.create(getActivity()).getHeaderColor();
                onSave = () -> WidgetMaterialSettingsPrefs.create(getActivity())
                        .setHeaderColor(colorPickerView.getColor());
            } else if (arrowsIv.equals(view)) {
                color = WidgetMaterialSettingsPrefs.create(getActivity()).getArrowsColor();
                onSave = () -> WidgetMaterialSettingsPrefs.create(getActivity())
                        .setArrowsColor(colorPickerView.getColor());
            } else if (refreshIconIv.equals(view)) {
                color = WidgetMaterialSettingsPrefs.create(getActivity()).getRefreshIconColor();
                onSave = () -> WidgetMaterialSettingsPrefs.create(getActivity())
                        .setRefreshIconColor(colorPickerView.getColor());
            } else if (mainBackgroundIv.equals(view)) {
                color = WidgetMaterialSettingsPrefs.create(getActivity()).getBackgroundItemColor();
                onSave = () -> WidgetMaterialSettingsPrefs.create(getActivity())
                        .setBackgroundItemColor(colorPickerView.getColor());
            } else if (courseIv.equals(view)) {
                color = WidgetMaterialSettingsPrefs.create(getActivity()).getCourseColor();
                onSave = () -> WidgetMaterialSettingsPrefs.create(getActivity())
                        .setCourseColor(colorPickerView.getColor());
            } else if (timeIv.equals(view)) {
                color = WidgetMaterialSettingsPrefs.create(getActivity()).getTimesColor();
                onSave = () -> WidgetMaterialSettingsPrefs.create(getActivity())
                        .setTimesColor(colorPickerView.getColor());
            } else if (classroomIv.equals(view)) {
                color = WidgetMaterialSettingsPrefs.create(getActivity()).getClassColor();
                onSave = () -> WidgetMaterialSettingsPrefs.create(getActivity())
                        .setClassColor(colorPickerView.getColor());
            } else if (noLessonsTextIv.equals(view)) {
                color = WidgetMaterialSettingsPrefs.create(getActivity()).getEmptyTextColor();
                onSave = () -> WidgetMaterialSettingsPrefs.create(getActivity())
                        .setEmptyTextColor(colorPickerView.getColor());
            } else if (noLessonsIconIv.equals(view)) {
                color = WidgetMaterialSettingsPrefs.create(getActivity()).getEmptyIconColor();
                onSave = () -> WidgetMaterialSettingsPrefs.create(getActivity())
                        .setEmptyIconColor(colorPickerView.getColor());
            }

            // Hands over the current color for presetting and the save action to run on OK.
            showColorPicker(color, onSave);
        };

        colorDayTitleIv.setOnClickListener(onClickListener);
        colorHeaderIv.setOnClickListener(onClickListener);
        arrowsIv.setOnClickListener(onClickListener);
        refreshIconIv.setOnClickListener(onClickListener);
        mainBackgroundIv.setOnClickListener(onClickListener);
        courseIv.setOnClickListener(onClickListener);
        timeIv.setOnClickListener(onClickListener);
        classroomIv.setOnClickListener(onClickListener);
        noLessonsTextIv.setOnClickListener(onClickListener);
        noLessonsIconIv.setOnClickListener(onClickListener);

        // Previews show the stored colors before the view is returned.
        refreshPreviews();

        return viewR;
    }

    /**
     * Sets each preview's swatch from the stored color, building a new prefs object for each read.
     */
    void refreshPreviews() {

        colorDayTitleIv.setColor(WidgetMaterialSettingsPrefs.create(getActivity()).getTitleColor());
        colorHeaderIv.setColor(WidgetMaterialSettingsPrefs.create(getActivity()).getHeaderColor());
        arrowsIv.setColor(WidgetMaterialSettingsPrefs.create(getActivity()).getArrowsColor());
        refreshIconIv.setColor(WidgetMaterialSettingsPrefs.create(getActivity()).getRefreshIconColor());
        mainBackgroundIv.setColor(WidgetMaterialSettingsPrefs.create(getActivity()).getBackgroundItemColor());
        courseIv.setColor(WidgetMaterialSettingsPrefs.create(getActivity()).getCourseColor());
        timeIv.setColor(WidgetMaterialSettingsPrefs.create(getActivity()).getTimesColor());
        classroomIv.setColor(WidgetMaterialSettingsPrefs.create(getActivity()).getClassColor());
        noLessonsTextIv.setColor(WidgetMaterialSettingsPrefs.create(getActivity()).getEmptyTextColor());
        noLessonsIconIv.setColor(WidgetMaterialSettingsPrefs.create(getActivity()).getEmptyIconColor());
    }

    /**
     * Writes the default constant for each of the ten colors and then redraws.
     */
    public void restoreDefaultValues() {
        WidgetMaterialSettingsPrefs.create(getActivity()).setRefreshIconColor(WidgetMaterialSettings.DEFAULT_REFRESH_ICON_COLOR);
        WidgetMaterialSettingsPrefs.create(getActivity()).setTitleColor(WidgetMaterialSettings.DEFAULT_TITLE_COLOR);
        WidgetMaterialSettingsPrefs.create(getActivity()).setArrowsColor(WidgetMaterialSettings.DEFAULT_ARROWS_COLOR);
        WidgetMaterialSettingsPrefs.create(getActivity()).setHeaderColor(WidgetMaterialSettings.DEFAULT_HEADER_COLOR);
        WidgetMaterialSettingsPrefs.create(getActivity()).setBackgroundItemColor(WidgetMaterialSettings.DEFAULT_BACKGROUND_COLOR);
        WidgetMaterialSettingsPrefs.create(getActivity()).setCourseColor(WidgetMaterialSettings.DEFAULT_COURSE_COLOR);
        WidgetMaterialSettingsPrefs.create(getActivity()).setTimesColor(WidgetMaterialSettings.DEFAULT_TIMES_COLOR);
        WidgetMaterialSettingsPrefs.create(getActivity()).setClassColor(WidgetMaterialSettings.DEFAULT_CLASS_COLOR);
        WidgetMaterialSettingsPrefs.create(getActivity()).setEmptyTextColor(WidgetMaterialSettings.DEFAULT_EMPTY_TEXT_COLOR);
        WidgetMaterialSettingsPrefs.create(getActivity()).setEmptyIconColor(WidgetMaterialSettings.DEFAULT_EMPTY_ICON_COLOR);

        // Without this call the previews would still show the old colors.
        refreshPreviews();
    }

    /**
     * Shows the shared picker preset to color and runs onPositive when the user presses OK.
     */
    void showColorPicker(int color, Runnable onPositive) {

        // The OK callback is built once, so it runs this field rather than a captured parameter;
        // each new tap replaces the field, and the same dialog then saves to the preview tapped
        // most recently.
        this.onSaveRunnable = onPositive;

        // The dialog and picker view are built on the first call only, and later calls reuse them.
        if (colorPicker == null) {
            colorPicker = new MaterialDialog.Builder(getActivity())
                    .title(R.string.pick_a_color)
                    .positiveText(android.R.string.ok)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            // Runs the saver from the most recent tap, which reads the picker's
                            // color at this moment.
                            onSaveRunnable.run();

                            // Redraws all ten previews, not only the one that changed.
                            refreshPreviews();
                        }
                    })
                    .customView(R.layout.color_picker, false)
                    .build();

            colorPickerView = (ColorPickerView) colorPicker.getCustomView().findViewById(R.id.colorPicker);
            // The alpha slider is shown, so saved colors may include transparency; the hex field
            // is hidden.
            colorPickerView.showAlpha(true);
            colorPickerView.showHex(false);
        }
        // The picker is reused, so it is preset on every call; otherwise it would keep the color
        // from the last time it was open.
        colorPickerView.setColor(color);

        colorPicker.show();
    }

    /**
     * One preview per stored color setting; each is set in onCreateView and receives the shared
     * click listener.
     */
    ColorPreviewer colorDayTitleIv, colorHeaderIv, arrowsIv, refreshIconIv, mainBackgroundIv, courseIv, timeIv, classroomIv, noLessonsTextIv, noLessonsIconIv;
    MaterialDialog colorPicker;
    ColorPickerView colorPickerView;
    /**
     * The pending save action that the OK callback runs, replaced on each preview tap.
     */
    Runnable onSaveRunnable;
}
