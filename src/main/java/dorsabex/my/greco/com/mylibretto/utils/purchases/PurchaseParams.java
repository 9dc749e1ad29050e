/*
 * Holds two private @NotNull key strings and declares no methods.
 */
package dorsabex.my.greco.com.mylibretto.utils.purchases;

import org.jetbrains.annotations.NotNull;

public final class PurchaseParams {

    @NotNull
    private static final String PARAM1_KEY = "param1";

    @NotNull
    private static final String PARAM2_KEY = "param2";

}
