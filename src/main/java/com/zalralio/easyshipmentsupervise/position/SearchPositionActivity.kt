/*
 * Lets the user search places by keyword and returns the chosen one to the caller as an activity
 * result. Text edits and pull-to-refresh start a page-1 search, and load-more asks for the next
 * page of 20. Each request runs asynchronously through AMap's PoiSearch, with this activity as the
 * listener. Page 1 results replace listPosition and rebuild the adapter with its click handler,
 * while later pages are appended to it. The adapter, the page arithmetic and the click handler all
 * read the same listPosition rows.
 */
package com.zalralio.easyshipmentsupervise.position

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.global.OnItemClickListener
import com.zalralio.easyshipmentsupervise.position.adapter.SearchPositionAdapter
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.iLog

class SearchPositionActivity : BaseActivity()  , PoiSearch.OnPoiSearchListener{

    override var isDark: Boolean = false
    /**
     * Filled from the launching intent's extras. Without extras both stay 0.0, and in this class
     * they are only logged.
     */
    private var lat: Double = 0.0
    private var lon: Double = 0.0
    /**
     * Replaced on every searchPosition call. onPoiSearched reads the page and keywords from
     * result.query instead.
     */
    private var query = PoiSearch.Query("", "")
    /**
     * Cleared and refilled in place, never reassigned, so every adapter built here keeps pointing
     * at the current rows.
     */
    private val listPosition = mutableListOf<PoiItem>()
    private lateinit var mAdapter: SearchPositionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_position)

        intent.extras?.let {
            lat = it.getDouble("lat")
            lon = it.getDouble("lon")

        }
        iLog("latlon", "lat:${lat},lon:${lon}")

        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) {
            finish()
        }

        RxBus.clicks(findViewById<AppCompatTextView>(R.id.tv_search)) {
            findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
        }

        // This first adapter has no item-click listener. Rows become selectable only after a
        // page-1 result rebuilds the adapter.
        mAdapter = SearchPositionAdapter(this, "", listPosition)
        findViewById<RecyclerView>(R.id.list_position).adapter = mAdapter

        findViewById<AppCompatEditText>(R.id.et_search).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Every edit starts a fresh page-1 search. An empty field clears the list locally
            // without sending a request.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val keywords = findViewById<AppCompatEditText>(R.id.et_search).text.toString()
                Log.e("keywords", keywords)
                if (keywords.isEmpty()) {
                    listPosition.clear()
                    mAdapter.notifyDataSetChanged()
                } else {
                    searchPosition(1, keywords)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })


        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            val keywords = findViewById<AppCompatEditText>(R.id.et_search).text.toString()
            Log.e("keywords", keywords)
            if (keywords.isEmpty()) {
                listPosition.clear()
                mAdapter.notifyDataSetChanged()
                // No request is sent, so no callback will stop the spinner. It is stopped here
                // instead.
                findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            } else {
                searchPosition(1, keywords)
            }
        }

        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            // Only a list filled to whole pages of 20 can have a further page
            if (listPosition.size % 20 == 0) {
                val keywords = findViewById<AppCompatEditText>(R.id.et_search).text.toString()
                Log.e("keywords", keywords)
                if (keywords.isEmpty()) {
                    listPosition.clear()
                    mAdapter.notifyDataSetChanged()
                    findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                } else {
                    // The next page number comes from the rows already loaded. For example, 40
                    // rows gives 40 / 20 + 1 = page 3.
                    searchPosition(listPosition.size / 20 + 1, keywords)
                }
            } else {
                // A partly filled last page means the results have run out, so loading stops
                // without a request.
                findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
            }

        }
    }


    private fun searchPosition(page: Int, keywords: String) {

        query = PoiSearch.Query(
            keywords, ""
        )

        query.pageNum = page
        // Must stay equal to the 20 in the load-more arithmetic, or the computed page numbers go
        // wrong.
        query.pageSize = 20

        val poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn()

    }
    override fun onPoiSearched(result: PoiResult?, code: Int) {
        // Both indicators stop first, so the spinner ends whatever the code is and even when the
        // result is null.
        findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
        // Only code 1000 with a non-null result changes the list. Any other outcome leaves the
        // rows as they were.
        if (code == 1000) {
            if (result != null) {
                Log.i("POICode", code.toString() + "")
                val gson = Gson()
                Log.i("POI", gson.toJson(result.pois).toString())
                // Page 1 means a new search. Old rows are dropped and the adapter is recreated
                // with the query's keywords.
                if (result.query.pageNum == 1) {
                    listPosition.clear()
                    listPosition.addAll(result.pois)
                    mAdapter = SearchPositionAdapter(this, result.query.queryString, listPosition)
                    mAdapter.onItemClickListener = object : OnItemClickListener{
                        override fun onItemClick(position: Int) {
                            val bundle = Bundle()
                            bundle.putDouble("lon", listPosition[position].latLonPoint.longitude)
                            bundle.putDouble("lat", listPosition[position].latLonPoint.latitude)
                            bundle.putString("title", listPosition[position].title)
                            bundle.putString("snippet", listPosition[position].snippet)
                            // Sends the row's coordinates, title and snippet back under
                            // SelectPositionActivity's result code, then closes the screen.
                            setResult(SelectPositionActivity.RESULT_CODE_CHOOSE_LOCATION, Intent().apply {
                                putExtras(bundle)
                            })
                            finish()
                        }

                    }
                    findViewById<RecyclerView>(R.id.list_position).adapter = mAdapter

                } else {
                    listPosition.addAll(result.pois)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }


    /**
     * Required by OnPoiSearchListener. This class starts no single-item lookups, so it does
     * nothing.
     */
    override fun onPoiItemSearched(item: PoiItem?, code: Int) {}

}
