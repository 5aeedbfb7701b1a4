/*
 * Room database with four tables, one for search keywords and three for sale customer, sale plan
 * and customer visit requests, each reached through its own DAO accessor. getDatabase lazily
 * builds one process-wide instance with double-checked locking and returns it to every caller. The
 * builder does not allow main-thread queries, so DAO calls made through this instance must run on
 * a background thread.
 */
package com.zalralio.easyshipmentsupervise.sale.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zalralio.easyshipmentsupervise.model.AddSaleCustRequest
import com.zalralio.easyshipmentsupervise.model.AddSaleCustVisitRequest
import com.zalralio.easyshipmentsupervise.model.AddSalePlanRequest
import com.zalralio.easyshipmentsupervise.sale.db.dao.AddSaleCustDao
import com.zalralio.easyshipmentsupervise.sale.db.dao.AddSalePlanDao
import com.zalralio.easyshipmentsupervise.sale.db.dao.AddVisitDao
import com.zalralio.easyshipmentsupervise.sale.db.dao.SearchHistoryDao
import com.zalralio.easyshipmentsupervise.sale.db.model.SearchHistory

/**
 * exportSchema = false stops Room from writing the schema to a JSON file at build time.
 */
@Database(
    entities = [
        SearchHistory::class,
        AddSaleCustRequest::class,
        AddSalePlanRequest::class,
        AddSaleCustVisitRequest::class
    ],
    version = 2,
    exportSchema = false
)
abstract class HistoryDatabase : RoomDatabase() {

    /**
     * 关键字记录Dao
     */
    abstract fun searchHistoryDao(): SearchHistoryDao

    /**
     * 新增客户
     */
    abstract fun addSaleCustDao(): AddSaleCustDao

    /**
     * 新增销售计划
     */
    abstract fun addSalePlanDao(): AddSalePlanDao

    /**
     * 新增客户 拜访记录
     */
    abstract fun addVisitDao(): AddVisitDao

    companion object {

        /**
         * Volatile so an instance published by one thread is seen by the unlocked read in other
         * threads.
         */
        @Volatile
        private var INSTANCE: HistoryDatabase? = null

        @JvmStatic
        fun getDatabase(context: Context): HistoryDatabase {
            INSTANCE?.let {
                return it
            }
            // Rechecked inside the lock, so two threads that both miss the fast path share one
            // database.
            return synchronized(this) {
                INSTANCE?.let {
                    return it
                }
                // The application context keeps the database from holding on to an Activity; the
                // name is the file on disk, so changing it opens an empty database.
                val instance =
                    Room.databaseBuilder(
                        context.applicationContext,
                        HistoryDatabase::class.java,
                        "service_history_database"
                    ).build()
                INSTANCE = instance
                instance
            }
        }

        /**
         * 业务 新建通用客户
         */
        const val COMMON_CUSTOMER = "common_customer"

        /**
         * 业务 新建潜在客户
         */
        const val POTENTIAL_CUSTOMER = "potential_customer"

        /**
         * 业务 销售计划方案
         */
        const val BUSINESS = "business"
    }

}
