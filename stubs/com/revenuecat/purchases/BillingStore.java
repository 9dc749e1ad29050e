// Stand-in for RevenueCat's backend and the Play store: what is for sale and what this user owns.
// Both start empty, so the billing stand-in answers UNPAID. The class and its fields are
// package-private: only com.revenuecat.purchases itself and a test placed in that package (under
// src/test/java) can fill them; nothing in the app can.
package com.revenuecat.purchases;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class BillingStore {

    /** Offering id to offering; a product can be bought only if some offering here holds it. */
    static final Map<String, Offering> offerings = new HashMap<>();

    /** Ids of the products this user has bought. */
    static final Set<String> ownedProductIds = new HashSet<>();

    private BillingStore() {
    }
}
