// Stand-in for AMap's PoiResult (com.amap.api:search).
package com.amap.api.services.poisearch

import com.amap.api.services.core.PoiItem

/** One page of places found for query. */
class PoiResult(val query: PoiSearch.Query, val pois: ArrayList<PoiItem>)
