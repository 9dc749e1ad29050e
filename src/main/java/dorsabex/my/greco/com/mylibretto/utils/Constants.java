/*
 * An empty final class that declares no members and cannot be subclassed.
 */
package dorsabex.my.greco.com.mylibretto.utils;

public final class Constants {
}
