// Stand-in for RevenueCat: the record of a finished purchase, the ids of the products bought.
package com.revenuecat.purchases.models

class StoreTransaction(val productIds: List<String>)
