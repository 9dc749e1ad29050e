// Stand-in for RevenueCat: the settings Purchases is configured with (app context and API key).
package com.revenuecat.purchases

import android.content.Context

class PurchasesConfiguration private constructor(val context: Context, val apiKey: String) {

    class Builder(private val context: Context, private val apiKey: String) {

        fun build(): PurchasesConfiguration = PurchasesConfiguration(context, apiKey)
    }
}
