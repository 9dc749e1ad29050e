// Stand-in for RevenueCat: what the user owns, as the ids of the products bought.
package com.revenuecat.purchases

class CustomerInfo(val allPurchasedProductIds: Set<String>)
