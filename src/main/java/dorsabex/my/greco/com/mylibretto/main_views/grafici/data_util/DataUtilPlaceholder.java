/*
 * Declares an empty final class with no fields or methods.
 */
package dorsabex.my.greco.com.mylibretto.main_views.grafici.data_util;

public final class DataUtilPlaceholder {
}
