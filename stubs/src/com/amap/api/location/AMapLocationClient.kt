// Stand-in for AMap's AMapLocationClient (com.amap.api:location): locates through Android's LocationManager.
package com.amap.api.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiData

class AMapLocationClient @Throws(Exception::class) constructor(context: Context) {
    private val context = context.applicationContext
    private var listener: AMapLocationListener? = null
    private var option = AMapLocationClientOption()

    fun setLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    fun setLocationOption(option: AMapLocationClientOption) {
        this.option = option
    }

    /**
     * Hands the listener, on the main thread, one fix: the last known position of the first provider
     * that has one (GPS, network, passive; per locationMode); latitude and longitude 0 when none has.
     */
    @SuppressLint("MissingPermission")
    fun startLocation() {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = when (option.locationMode) {
            AMapLocationMode.Hight_Accuracy ->
                listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)
            AMapLocationMode.Battery_Saving -> listOf(LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)
            AMapLocationMode.Device_Sensors -> listOf(LocationManager.GPS_PROVIDER)
        }
        // This only reads last known positions and reports one fix. AMap locates afresh and, with
        // isOnceLocation false, keeps reporting fixes until stopped.
        val fix = providers.firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
        val place = if (fix != null && option.isNeedAddress) PoiData.nearest(LatLonPoint(fix.latitude, fix.longitude)) else null
        val location = AMapLocation(fix?.latitude ?: 0.0, fix?.longitude ?: 0.0, place?.title ?: "", place?.snippet ?: "")
        Handler(Looper.getMainLooper()).post { listener?.onLocationChanged(location) }
    }
}
