/*
 * Declares an empty final class with no members in the cropper package.
 */
package dorsabex.my.greco.com.mylibretto.cropper_image;

public final class CropperPlaceholder {
}
