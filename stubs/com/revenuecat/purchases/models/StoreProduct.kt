// Stand-in for RevenueCat: a product of the store, with its shown name, price and description.
package com.revenuecat.purchases.models

class StoreProduct(val id: String, val title: String, val price: Price, val description: String)
