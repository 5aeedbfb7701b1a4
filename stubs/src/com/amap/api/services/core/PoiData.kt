// Stand-in for AMap's place servers: the places in stubs/data/amap/pois.json, for PoiSearch and AMapLocationClient.
package com.amap.api.services.core

import org.json.JSONArray
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

internal object PoiData {
    val places: List<PoiItem> by lazy {
        val text = PoiData::class.java.classLoader!!.getResourceAsStream("amap/pois.json")!!
            .bufferedReader().use { it.readText() }
        val array = JSONArray(text)
        (0 until array.length()).map { i ->
            val o = array.getJSONObject(i)
            PoiItem("poi$i", LatLonPoint(o.getDouble("lat"), o.getDouble("lon")), o.getString("title"), o.getString("address"))
        }
    }

    /** Great-circle distance in metres. */
    fun distance(a: LatLonPoint, b: LatLonPoint): Double {
        val la1 = Math.toRadians(a.latitude)
        val la2 = Math.toRadians(b.latitude)
        val dLat = la2 - la1
        val dLon = Math.toRadians(b.longitude - a.longitude)
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(la1) * cos(la2) * sin(dLon / 2) * sin(dLon / 2)
        return 2 * 6371000.0 * asin(sqrt(h))
    }

    fun nearest(point: LatLonPoint): PoiItem? = places.minByOrNull { distance(point, it.latLonPoint) }
}
