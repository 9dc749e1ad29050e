/*
 * Declares an empty final class with no fields or methods.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

public final class NoOpAdapterMarker {}
