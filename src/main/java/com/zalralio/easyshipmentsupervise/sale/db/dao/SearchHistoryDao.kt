/*
 * Room DAO over search_history filtered by type: getHistory returns the newest five, getAll
 * returns every row newest first, insert overwrites a row with the same keyword, and deleteAll
 * removes exactly the rows passed in, matched by keyword.
 */
package com.zalralio.easyshipmentsupervise.sale.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zalralio.easyshipmentsupervise.sale.db.model.SearchHistory

@Dao
interface SearchHistoryDao {

    /**
     * 获得历史记录
     */
    @Query("select * from search_history where type = :title order by time desc limit 5")
    fun getHistory(title:String): MutableList<SearchHistory>

    /**
     * 获得历史记录
     */
    @Query("select * from search_history where type = :title order by time desc")
    fun getAll(title:String): MutableList<SearchHistory>

    /**
     * 插入新数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(history : SearchHistory)

    /**
     * 移除相应数据
     */
    @Delete
    fun deleteAll(list: MutableList<SearchHistory>)
}
