// Stand-in for RevenueCat: the price of a store product, as text ready to show.
package com.revenuecat.purchases.models

class Price(val formatted: String)
