// Stand-in for RevenueCat: the purchases client. It answers from BillingStore, which is empty in
// the app, so offerings hold nothing, a purchase fails and a restore finds nothing owned (UNPAID).
// Results are delivered on the main thread.
package com.revenuecat.purchases

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.revenuecat.purchases.models.StoreTransaction

class Purchases private constructor(private val configuration: PurchasesConfiguration) {

    internal fun getOfferings(onError: (PurchasesError) -> Unit, onSuccess: (Offerings) -> Unit) {
        val offerings = synchronized(BillingStore::class.java) { Offerings(HashMap(BillingStore.offerings)) }
        log("offerings: ${offerings.all.keys}")
        post { onSuccess(offerings) }
    }

    /** Succeeds only for a product that an offering of the store holds; the user then owns it. */
    internal fun purchase(
        params: PurchaseParams,
        onError: (PurchasesError, Boolean) -> Unit,
        onSuccess: (StoreTransaction, CustomerInfo) -> Unit
    ) {
        val productId = params.storeProduct.id
        val customerInfo = synchronized(BillingStore::class.java) {
            val forSale = BillingStore.offerings.values.any { offering ->
                offering.availablePackages.any { it.product.id == productId }
            }
            if (forSale) {
                BillingStore.ownedProductIds.add(productId)
                CustomerInfo(HashSet(BillingStore.ownedProductIds))
            } else {
                null
            }
        }
        log("purchase $productId: ${if (customerInfo != null) "bought" else "not for sale"}")
        if (customerInfo != null) {
            post { onSuccess(StoreTransaction(listOf(productId)), customerInfo) }
        } else {
            post {
                onError(PurchasesError(PurchasesErrorCode.UnknownError,
                    "The product $productId is not available for purchase"), false)
            }
        }
    }

    internal fun restorePurchases(onError: (PurchasesError) -> Unit, onSuccess: (CustomerInfo) -> Unit) {
        val customerInfo = synchronized(BillingStore::class.java) {
            CustomerInfo(HashSet(BillingStore.ownedProductIds))
        }
        log("restore: ${customerInfo.allPurchasedProductIds}")
        post { onSuccess(customerInfo) }
    }

    private fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post { action() }
    }

    private fun log(message: String) {
        if (debugLogsEnabled) {
            Log.d("Purchases", message)
        }
    }

    companion object {

        @JvmStatic
        var debugLogsEnabled: Boolean = false

        private var instance: Purchases? = null

        @JvmStatic
        val sharedInstance: Purchases
            get() = instance ?: throw UninitializedPropertyAccessException(
                "There is no singleton instance. Configure Purchases before using it.")

        @JvmStatic
        fun configure(configuration: PurchasesConfiguration): Purchases {
            val purchases = Purchases(configuration)
            instance = purchases
            return purchases
        }
    }
}
