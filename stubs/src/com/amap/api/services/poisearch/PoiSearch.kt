// Stand-in for AMap's PoiSearch (com.amap.api:search): searches the places in stubs/data/amap/pois.json.
package com.amap.api.services.poisearch

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiData
import com.amap.api.services.core.PoiItem

class PoiSearch(context: Context, query: Query?) {
    private val query = query ?: Query("", "")
    private var listener: OnPoiSearchListener? = null
    /** Only places within the bound, nearest first; null searches everywhere. */
    var bound: SearchBound? = null

    fun setOnPoiSearchListener(listener: OnPoiSearchListener) {
        this.listener = listener
    }

    /**
     * Finds the places within the bound whose title or address contains the keyword (an empty
     * keyword matches all) and hands page pageNum (from 1) to the listener on the main thread.
     */
    fun searchPOIAsyn() {
        val q = query
        val b = bound
        var found = PoiData.places.filter {
            q.queryString.isEmpty() || it.title.contains(q.queryString, true) || it.snippet.contains(q.queryString, true)
        }
        if (b != null) {
            found = found.map { it to PoiData.distance(b.center, it.latLonPoint) }
                .filter { it.second <= b.radiusInMeters }
                .sortedBy { it.second }
                .map { it.first }
        }
        val page = found.drop(((q.pageNum - 1) * q.pageSize).coerceAtLeast(0)).take(q.pageSize)
        // This always passes 1000, whereas AMap's search reports other codes when a search fails,
        // such as on a network error.
        Handler(Looper.getMainLooper()).post { listener?.onPoiSearched(PoiResult(q, ArrayList(page)), SUCCESS) }
    }

    /** A keyword search; category is not used, as the places carry none. */
    class Query(val queryString: String, category: String) {
        var pageNum = 1
        var pageSize = 20
    }

    class SearchBound(val center: LatLonPoint, val radiusInMeters: Int)

    interface OnPoiSearchListener {
        fun onPoiSearched(result: PoiResult?, code: Int)
        fun onPoiItemSearched(item: PoiItem?, code: Int)
    }

    private companion object {
        /** AMap's success code. */
        const val SUCCESS = 1000
    }
}
