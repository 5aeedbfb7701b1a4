/*
 * Room DAO for tb_add_customer_visit rows grouped by saleCustId: getAll returns every visit of one
 * customer newest first by uniqueTime, with no row limit, and deleteAll clears that customer's
 * visits.
 */
package com.zalralio.easyshipmentsupervise.sale.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zalralio.easyshipmentsupervise.model.AddSaleCustVisitRequest

/**
 * Insert with REPLACE overwrites a row whose primary key already exists; update changes only a row
 * whose key matches.
 */
@Dao
interface AddVisitDao {

    /**
     * 获得历史记录
     */
    @Query("select * from tb_add_customer_visit where saleCustId = :saleCustId order by uniqueTime desc")
    fun getAll(saleCustId: Long): MutableList<AddSaleCustVisitRequest>

    /**
     * 插入新数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(visit: AddSaleCustVisitRequest)

    /**
     * 移除相应数据
     */
    @Query("Delete from tb_add_customer_visit where saleCustId = :saleCustId")
    fun deleteAll(saleCustId: Long)

    /**
     * 更新相应数据
     */
    @Update
    fun update(visit: AddSaleCustVisitRequest)
}
