/*
 * Preconfigures a MaterialDialog builder with one shared look for text input dialogs, so callers
 * only chain a title, content and actions.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;
import android.text.InputType;

import com.afollestad.materialdialogs.MaterialDialog;

import dorsabex.my.greco.com.mylibretto.R;

public class NameInputDialogBuilder extends MaterialDialog.Builder {

    public NameInputDialogBuilder(Context context) {
        super(context);

        setupBuilder(context);
    }

    // Applies the shared input range, input type, colors and cancel button
    private void setupBuilder(Context ctx){
        // Limits input to 2 to 50 characters, using the colour resource when the length is out of
        // range. It also asks for plain text with sentence capitals and no suggestions.
        this.inputRangeRes(2, 50, R.color.light_grey_text_color)
                .inputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                        InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                .widgetColor(ctx.getResources().getColor(R.color.color_accent_dark))
                .positiveColor(ctx.getResources().getColor(R.color.color_accent_dark))
                .negativeColor(ctx.getResources().getColor(R.color.color_accent_dark))
                .neutralColor(ctx.getResources().getColor(R.color.color_accent_dark))
                .negativeText(R.string.cancel);
    }
}
