// Stand-in for RevenueCat: one offering, the packages it puts on sale.
package com.revenuecat.purchases

class Offering(val availablePackages: List<Package>)
