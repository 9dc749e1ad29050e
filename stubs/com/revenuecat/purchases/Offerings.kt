// Stand-in for RevenueCat: every offering the store has, by offering id.
package com.revenuecat.purchases

class Offerings(val all: Map<String, Offering>)
