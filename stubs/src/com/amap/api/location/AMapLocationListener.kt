// Stand-in for AMap's AMapLocationListener (com.amap.api:location).
package com.amap.api.location

interface AMapLocationListener {
    fun onLocationChanged(location: AMapLocation?)
}
