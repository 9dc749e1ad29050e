// Stand-in for RevenueCat: the kind of a purchases error.
package com.revenuecat.purchases

enum class PurchasesErrorCode {
    UnknownError
}
