/*
 * Room DAO for tb_add_sale_plan rows of one userId: getAll returns the three newest by uniqueTime,
 * insert with REPLACE overwrites a row with the same primary key, update changes a matching row,
 * and deleteAll clears that user's rows.
 */
package com.zalralio.easyshipmentsupervise.sale.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zalralio.easyshipmentsupervise.model.AddSalePlanRequest

@Dao
interface AddSalePlanDao {

    /**
     * 获得历史记录
     */
    @Query("select * from tb_add_sale_plan where userId = :userId order by uniqueTime desc limit 3")
    fun getAll(userId: String): MutableList<AddSalePlanRequest>

    /**
     * 插入新数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(salePlan: AddSalePlanRequest)

    /**
     * 移除相应数据
     */
    @Query("Delete from tb_add_sale_plan where userId = :userId")
    fun deleteAll(userId: String)

    /**
     * 更新相应数据
     */
    @Update
    fun update(salePlan: AddSalePlanRequest)
}
