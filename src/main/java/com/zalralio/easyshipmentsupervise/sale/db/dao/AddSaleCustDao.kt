/*
 * Room DAO for tb_add_customer rows of one userId: getAll returns the three newest by uniqueTime,
 * insert with REPLACE overwrites a row with the same primary key, update changes a matching row,
 * and deleteAll clears that user's rows.
 */
package com.zalralio.easyshipmentsupervise.sale.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zalralio.easyshipmentsupervise.model.AddSaleCustRequest

@Dao
interface AddSaleCustDao {

    /**
     * 获得历史记录
     */
    @Query("select * from tb_add_customer where userId = :userId order by uniqueTime desc limit 3")
    fun getAll(userId:String): MutableList<AddSaleCustRequest>

    /**
     * 插入新数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(saleCust : AddSaleCustRequest)

    /**
     * 移除相应数据
     */
    @Query("Delete from tb_add_customer where userId = :userId")
    fun deleteAll(userId:String)

    /**
     * 更新相应数据
     */
    @Update
    fun update(saleCust : AddSaleCustRequest)
}
