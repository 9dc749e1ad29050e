package com.revenuecat.purchases;

import com.revenuecat.purchases.models.Price;
import com.revenuecat.purchases.models.StoreProduct;

import java.util.Collections;

/**
 * Test-only switch of the billing stand-in: puts a product on sale in the store, as the Play store
 * would for a paid app. Call clear() after each test, since the store is static.
 */
public final class TestBilling {

    private TestBilling() {
    }

    public static void sell(String offeringId, String productId) {
        StoreProduct product = new StoreProduct(productId, offeringId, new Price("2,99 €"), "Nessuna pubblicità");
        synchronized (BillingStore.class) {
            BillingStore.offerings.put(offeringId,
                    new Offering(Collections.singletonList(new Package(product))));
        }
    }

    public static void clear() {
        synchronized (BillingStore.class) {
            BillingStore.offerings.clear();
            BillingStore.ownedProductIds.clear();
        }
    }
}
