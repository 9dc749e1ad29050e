package dorsabex.my.greco.com.mylibretto.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Intents that let the user pick an image. The picked image comes back as the result's Uri
 * (data.getData()), which MainActivity hands to the cropper.
 */
public class ImagePickerUtils {

    /**
     * Any app that can return an openable image may answer, e.g. the gallery or a file manager.
     */
    public static Intent createPickIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    public static Intent getPickImageIntent(Context context) {
        return createPickIntent(context);
    }
}
