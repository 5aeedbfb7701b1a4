// Stand-in for AMap's AMapLocation (com.amap.api:location).
package com.amap.api.location

/** A position fix; poiName and address name the nearest known place (empty without a fix). */
class AMapLocation(
    val latitude: Double,
    val longitude: Double,
    val poiName: String,
    val address: String
)
