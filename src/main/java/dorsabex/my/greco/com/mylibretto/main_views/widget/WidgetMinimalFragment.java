/*
 * Lets the user edit the colors of the minimal widget: eleven preview swatches show the colors
 * stored in WidgetMinimalSettingsPrefs, and tapping one opens a color-picker dialog loaded with
 * that setting's current value. The tap handler builds a save action that writes the picked color
 * back to the matching preference. The dialog's OK button runs that action and repaints every
 * swatch. A restore button, after confirmation, writes every default from WidgetMinimalSettings
 * and repaints. The picker dialog is built once and reused, so the pending save action is kept in
 * a field that each tap replaces before the dialog opens.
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
import dorsabex.my.greco.com.mylibretto.widget.settings.WidgetMinimalSettings;
import dorsabex.my.greco.com.mylibretto.widget.settings.WidgetMinimalSettingsPrefs;

public class WidgetMinimalFragment extends Fragment {

    /**
     * Built on the first showColorPicker call and reused for every later tap; null until then.
     */
    MaterialDialog colorPicker;
    /**
     * Picker inside colorPicker's custom layout, looked up together with colorPicker, so it is
     * also null until the first showColorPicker call.
     */
    ColorPickerView colorPickerView;

    /**
     * One swatch per widget color setting; each previews the stored color and also acts as the
     * button that opens the picker for that setting.
     */
    ColorPreviewer colorDayTitleIv, colorSeparatorIv, arrowsIv, refreshIconIv, mainBackgroundIv, courseIv, startTimeIv, endTimeIv, classroomIv, noLessonsTextIv, noLessonsIconIv;
    /**
     * Save action for the swatch that last opened the dialog, overwritten on each showColorPicker
     * call so the single reused OK callback writes to the right preference.
     */
    Runnable onSaveRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_widget_minimal, container, false);

        colorDayTitleIv = rootView.findViewById(R.id.color_day_title_iv);
        colorSeparatorIv = rootView.findViewById(R.id.color_separator_iv);
        arrowsIv = rootView.findViewById(R.id.arrows_iv);
        refreshIconIv = rootView.findViewById(R.id.refresh_icon_iv);
        mainBackgroundIv = rootView.findViewById(R.id.main_background_iv);
        courseIv = rootView.findViewById(R.id.course_iv);
        startTimeIv = rootView.findViewById(R.id.start_time_iv);
        endTimeIv = rootView.findViewById(R.id.end_time_iv);
        classroomIv = rootView.findViewById(R.id.classroom_iv);
        noLessonsTextIv = rootView.findViewById(R.id.no_lesson_text_iv);
        noLessonsIconIv = rootView.findViewById(R.id.no_lesson_icon_iv);

        // Asks for confirmation first; only the positive button resets the colors, and cancel just
        // closes the dialog.
        rootView.findViewById(R.id.restore_default_btn).setOnClickListener(new View.OnClickListener() {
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
                        })
                        .show();
            }
        });
        // One listener shared by all eleven swatches, which tells them apart by comparing the
        // tapped view with each swatch field in turn.
        View.OnClickListener onClickListener = (View v) -> {

            // If the view matches no swatch, these keep their initial values: -1 as an ARGB int,
            // which is opaque white (0xFFFFFFFF), and a null save action.
            int colorCurrent = -1;
            // This local shadows the field of the same name; showColorPicker copies it into the
            // field.
            Runnable onSaveRunnable = null;

            if (colorDayTitleIv.equals(v)) {
                colorCurrent = WidgetMinimalSettingsPrefs.create(getActivity()).getTitleColor();
                // The lambda reads colorPickerView only when it runs, on OK, so it saves the color
                // chosen in the dialog rather than the color shown when the swatch was tapped.
                onSaveRunnable = () -> WidgetMinimalSettingsPrefs.create(getActivity()).setTitleColor(colorPickerView.getColor());
            } else if (colorSeparatorIv.equals(v)) {
                colorCurrent = WidgetMinimalSettingsPrefs.create(getActivity()).getSeparatorColor();
                onSaveRunnable = () -> WidgetMinimalSettingsPrefs.create(getActivity()).setSeparatorColor(colorPickerView.getColor());
            } else if (arrowsIv.equals(v)) {
                colorCurrent = WidgetMinimalSettingsPrefs.create(getActivity()).getArrowsColor();
                onSaveRunnable = () -> WidgetMinimalSettingsPrefs.create(getActivity()).setArrowsColor(colorPickerView.getColor());
            } else if (refreshIconIv.equals(v)) {
                colorCurrent = WidgetMinimalSettingsPrefs.create(getActivity()).getRefreshIconColor();
                onSaveRunnable = () -> WidgetMinimalSettingsPrefs.create(getActivity()).setRefreshIconColor(colorPickerView.getColor());
            } else if (mainBackgroundIv.equals(v)) {
                colorCurrent = WidgetMinimalSettingsPrefs.create(getActivity()).getBackgroundItemColor();
                onSaveRunnable = () -> WidgetMinimalSettingsPrefs.create(getActivity()).setBackgroundItemColor(colorPickerView.getColor());
            } else if (courseIv.equals(v)) {
                colorCurrent = WidgetMinimalSettingsPrefs.create(getActivity()).getCourseColor();
                onSaveRunnable = () -> WidgetMinimalSettingsPrefs.create(getActivity()).setCourseColor(colorPickerView.getColor());
            } else if (startTimeIv.equals(v)) {
                colorCurrent = WidgetMinimalSettingsPrefs.create(getActivity()).getStartTimeColor();
                onSaveRunnable = () -> WidgetMinimalSettingsPrefs.create(getActivity()).setStartTimeColor(colorPickerView.getColor());
            } else if (endTimeIv.equals(v)) {
                colorCurrent = WidgetMinimalSettingsPrefs.create(getActivity()).getEndTimeColor();
                onSaveRunnable = () -> WidgetMinimalSettingsPrefs.create(getActivity()).setEndTimeColor(colorPickerView.getColor());
            } else if (classroomIv.equals(v)) {
                colorCurrent = WidgetMinimalSettingsPrefs.create(getActivity()).getClassColor();
                onSaveRunnable = () -> WidgetMinimalSettingsPrefs.create(getActivity()).setClassColor(colorPickerView.getColor());
            } else if (noLessonsTextIv.equals(v)) {
                colorCurrent = WidgetMinimalSettingsPrefs.create(getActivity()).getEmptyTextColor();
                onSaveRunnable = () -> WidgetMinimalSettingsPrefs.create(getActivity()).setEmptyTextColor(colorPickerView.getColor());
            } else if (noLessonsIconIv.equals(v)) {
                colorCurrent = WidgetMinimalSettingsPrefs.create(getActivity()).getEmptyIconColor();
                onSaveRunnable = () -> WidgetMinimalSettingsPrefs.create(getActivity()).setEmptyIconColor(colorPickerView.getColor());
            }
            // Runs for every tap, including one that matched no swatch.
            showColorPicker(colorCurrent, onSaveRunnable);
        };

        colorDayTitleIv.setOnClickListener(onClickListener);
        colorSeparatorIv.setOnClickListener(onClickListener);
        arrowsIv.setOnClickListener(onClickListener);
        refreshIconIv.setOnClickListener(onClickListener);
        mainBackgroundIv.setOnClickListener(onClickListener);
        courseIv.setOnClickListener(onClickListener);
        startTimeIv.setOnClickListener(onClickListener);
        endTimeIv.setOnClickListener(onClickListener);
        classroomIv.setOnClickListener(onClickListener);
        noLessonsTextIv.setOnClickListener(onClickListener);
        noLessonsIconIv.setOnClickListener(onClickListener);

        // Paints the swatches with the stored colors before the view is shown, so they match the
        // preferences from the start.
        refreshPreviews();
        return rootView;
    }

    /**
     * Reads each of the eleven stored colors and paints its swatch. It runs after the view is
     * created, after a color is saved and after the defaults are restored, so the swatches follow
     * the preferences.
     */
    void refreshPreviews() {
        colorDayTitleIv.setColor(WidgetMinimalSettingsPrefs.create(getActivity()).getTitleColor());
        colorSeparatorIv.setColor(WidgetMinimalSettingsPrefs.create(getActivity()).getSeparatorColor());
        arrowsIv.setColor(WidgetMinimalSettingsPrefs.create(getActivity()).getArrowsColor());
        refreshIconIv.setColor(WidgetMinimalSettingsPrefs.create(getActivity()).getRefreshIconColor());
        mainBackgroundIv.setColor(WidgetMinimalSettingsPrefs.create(getActivity()).getBackgroundItemColor());
        courseIv.setColor(WidgetMinimalSettingsPrefs.create(getActivity()).getCourseColor());
        startTimeIv.setColor(WidgetMinimalSettingsPrefs.create(getActivity()).getStartTimeColor());
        endTimeIv.setColor(WidgetMinimalSettingsPrefs.create(getActivity()).getEndTimeColor());
        classroomIv.setColor(WidgetMinimalSettingsPrefs.create(getActivity()).getClassColor());
        noLessonsTextIv.setColor(WidgetMinimalSettingsPrefs.create(getActivity()).getEmptyTextColor());
        noLessonsIconIv.setColor(WidgetMinimalSettingsPrefs.create(getActivity()).getEmptyIconColor());
    }

    /**
     * Writes the default of every color setting and then repaints, so the swatches show the
     * defaults at once without reopening the screen.
     */
    public void restoreDefaultValues() {
        WidgetMinimalSettingsPrefs.create(getActivity()).setRefreshIconColor(WidgetMinimalSettings.DEFAULT_REFRESH_ICON_COLOR);
        WidgetMinimalSettingsPrefs.create(getActivity()).setTitleColor(WidgetMinimalSettings.DEFAULT_TITLE_COLOR);
        WidgetMinimalSettingsPrefs.create(getActivity()).setArrowsColor(WidgetMinimalSettings.DEFAULT_ARROWS_COLOR);
        WidgetMinimalSettingsPrefs.create(getActivity()).setSeparatorColor(WidgetMinimalSettings.DEFAULT_SEPARATOR_COLOR);
        WidgetMinimalSettingsPrefs.create(getActivity()).setBackgroundItemColor(WidgetMinimalSettings.DEFAULT_BACKGROUND_COLOR);
        WidgetMinimalSettingsPrefs.create(getActivity()).setCourseColor(WidgetMinimalSettings.DEFAULT_COURSE_COLOR);
        WidgetMinimalSettingsPrefs.create(getActivity()).setStartTimeColor(WidgetMinimalSettings.DEFAULT_START_TIME_COLOR);
        WidgetMinimalSettingsPrefs.create(getActivity()).setEndTimeColor(WidgetMinimalSettings.DEFAULT_END_TIME_COLOR);
        WidgetMinimalSettingsPrefs.create(getActivity()).setClassColor(WidgetMinimalSettings.DEFAULT_CLASS_COLOR);
        WidgetMinimalSettingsPrefs.create(getActivity()).setEmptyTextColor(WidgetMinimalSettings.DEFAULT_EMPTY_TEXT_COLOR);
        WidgetMinimalSettingsPrefs.create(getActivity()).setEmptyIconColor(WidgetMinimalSettings.DEFAULT_EMPTY_ICON_COLOR);

        refreshPreviews();
    }

    /**
     * Stores the save action, builds the dialog on the first call only, loads the picker with the
     * current color and shows it.
     */
    void showColorPicker(final int colorCurrent, Runnable onSaveRunnable) {
        // The OK callback below is created only once, on the first call. It reads this field
        // instead of capturing the parameter, because a captured parameter would keep running the
        // first tap's save action for every later dialog.
        this.onSaveRunnable = onSaveRunnable;
        if (colorPicker == null) {
            colorPicker = new MaterialDialog.Builder(getActivity())
                    .title(R.string.pick_a_color)
                    .positiveText(android.R.string.ok)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Runs the save action chosen by the most recent tap, which writes the
                            // picked color to its preference.
                            WidgetMinimalFragment.this.onSaveRunnable.run();
                            // Repaints after saving so the tapped swatch shows the new color.
                            refreshPreviews();
                        }
                    })
                    .customView(R.layout.color_picker, false)
                    .build();

            // The picker view is looked up once, together with the dialog, and kept in the field
            // that the save actions read.
            View customPickerView = colorPicker.getCustomView();
            colorPickerView = customPickerView.findViewById(R.id.colorPicker);
            // The alpha slider is shown, so a saved color can include transparency; the hex text
            // field is hidden.
            colorPickerView.showAlpha(true);
            colorPickerView.showHex(false);
        }
        // Loaded on every call so the picker starts from this setting's stored color rather than
        // the color picked last time.
        colorPickerView.setColor(colorCurrent);
        colorPicker.show();
    }
}
