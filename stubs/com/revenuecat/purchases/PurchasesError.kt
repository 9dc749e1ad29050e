// Stand-in for RevenueCat: an error reported by a purchases call.
package com.revenuecat.purchases

class PurchasesError(val code: PurchasesErrorCode, val underlyingErrorMessage: String?)
