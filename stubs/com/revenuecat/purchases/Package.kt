// Stand-in for RevenueCat: a package of an offering, holding the store product it sells.
package com.revenuecat.purchases

import com.revenuecat.purchases.models.StoreProduct

class Package(val product: StoreProduct)
