/*
 * Wraps the RevenueCat Purchases SDK. configure must run first to set up the shared instance.
 * loadOfferingProduct then fetches an offering, stores its first package's product in
 * selectedProduct and reports it as a ProductInfo. purchaseProduct only buys that stored product,
 * so it needs an earlier load with a matching id. restorePurchases succeeds only if the customer
 * owns one of the two known product ids.
 */
package dorsabex.my.greco.com.mylibretto.utils.purchases

import android.app.Activity
import android.content.Context
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.purchaseWith
import com.revenuecat.purchases.restorePurchasesWith

object PurchaseManager  {

    private const val apiKey = "goog_YOUR_REVENUECAT_API_KEY"

    private const val removeAdsProductId = "com.dorsabex.greco.rimuovi.ads"
    private const val saleProductId = "com.mylibretto.pro.sale"

    const val proTitle =  "MyDorsabex PRO"
    const val saleTitle = "MyDorsabex PRO - sale"
    /**
     * Read by restorePurchases: a restore succeeds only if the customer owns at least one of these
     * ids.
     */
    private val productIds = arrayOf<String>(removeAdsProductId, saleProductId)

    /**
     * Set only in loadOfferingProduct's success callback and read by purchaseProduct; null until
     * an offering has loaded.
     */
    private var selectedProduct: StoreProduct? = null

    @JvmStatic
    fun configure(context: Context) {
        Purchases.debugLogsEnabled = true
        val configuration = PurchasesConfiguration.Builder(context,apiKey).build()
        Purchases.configure(configuration)
    }

    @JvmStatic
    fun purchaseProduct(context: Activity, productId: String, completion: (PurchasesError?, Boolean) -> Unit) {
        // The local copy lets the compiler smart-cast the mutable property to non-null for the
        // checks below.
        val selectedProduct = selectedProduct
        if (selectedProduct != null && selectedProduct.id == productId){
            val purchaseParams = PurchaseParams
                .Builder(context, selectedProduct)
                .build()

            Purchases.sharedInstance.purchaseWith(
                purchaseParams,
                onError = { error, userCancelled ->
                    completion(error,userCancelled)
                },
                onSuccess = { storeTransaction, customerInfo ->
                    // customerInfo that contains user's active entitlements, etc.
                    completion(null,false)
                }
            )
        } else {
            // Reached when nothing has loaded yet or the loaded product has another id, for
            // example after loading one offering and then asking for a different product id.
            completion(PurchasesError(PurchasesErrorCode.UnknownError, "Product no found"),false)
        }
    }

    @JvmStatic
    fun restorePurchases(completion: (PurchasesError?) -> Unit) {
        Purchases.sharedInstance.restorePurchasesWith(
            onError = { error ->
                completion(error)
            },
            onSuccess = { customerInfo ->
                if (customerInfo.allPurchasedProductIds.intersect(productIds.toSet()).isNotEmpty()) {
                    completion(null)
                } else {
                    completion(PurchasesError(PurchasesErrorCode.UnknownError, "Item not owned after purchase"))
                }
            }
        )
    }

    @JvmStatic
    fun loadOfferingProduct(offeringId: String, completion: (ProductInfo?, PurchasesError?) -> Unit) {
        Purchases.sharedInstance.getOfferingsWith(
            onError = { error ->
                completion(null, error)
            },
            onSuccess = { offerings ->
                val offering = offerings.all[offeringId]
                var package1: Package? = offering?.availablePackages?.first()
                this.selectedProduct = package1?.product
                completion(ProductInfo(this.selectedProduct?.title ?: "-",
                    this.selectedProduct?.id ?: "-",
                    this.selectedProduct?.price?.formatted ?: "-",
                    this.selectedProduct?.description ?: "-"),null)
            }
        )

    }
}
