/*
 * One search_history row; keyword is the primary key, and time defaults to the creation moment.
 */
package com.zalralio.easyshipmentsupervise.sale.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "search_history"
)
data class SearchHistory(
    @PrimaryKey val keyword: String,
    val type:String,
    val time: Long = System.currentTimeMillis()
)
