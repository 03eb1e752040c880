/*
 * Keeps paid orders in one SQLite table until they are deleted, with OrderTable declaring the
 * columns and turning an OrderEntity into a row. The public calls are suspend functions that
 * switch to Dispatchers.IO, so a coroutine on the main thread can call them. queryOrderItems reads
 * every row back into entities, addOrderItem inserts through the table helper, and deleteOrderItem
 * removes rows by order id.
 */
package com.syvatra.ministar.business.pay.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.ralnevan.insight.storage.BaseSqliteTable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 本地订单缓存：付款成功的订单在上报成功前保存在这里，以便重试
 */
class GooglePayCache(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    private val mTable = OrderTable()

    override fun onCreate(db: SQLiteDatabase) {
        mTable.createTable(db)
    }

    /**
     * With DB_VERSION at 1 this is not called, and the empty body leaves the existing table
     * unchanged on any upgrade.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    suspend fun queryOrderItems(): List<OrderEntity> = withContext(Dispatchers.IO) {
        val orders = mutableListOf<OrderEntity>()
        // use closes the cursor even if a lookup throws; getColumnIndexOrThrow fails on a missing
        // column instead of reading index -1, and the entity fields are filled in constructor
        // order.
        readableDatabase.query(TABLE_NAME, null, null, null, null, null, null).use {
            while (it.moveToNext()) {
                orders.add(
                    OrderEntity(
                        it.getInt(it.getColumnIndexOrThrow(ORDER_ID)),
                        it.getString(it.getColumnIndexOrThrow(USER_ID)),
                        it.getString(it.getColumnIndexOrThrow(PRODUCT_ID)),
                        it.getInt(it.getColumnIndexOrThrow(PAYMENT_TYPE)),
                        it.getString(it.getColumnIndexOrThrow(PAYMENT_ORDER_ID)),
                        it.getInt(it.getColumnIndexOrThrow(PAYMENT_STATE)),
                        it.getString(it.getColumnIndexOrThrow(PAYMENT_DATA))
                    )
                )
            }
        }
        orders
    }

    suspend fun addOrderItem(order: OrderEntity) = withContext(Dispatchers.IO) {
        mTable.insert(writableDatabase, order)
    }

    suspend fun deleteOrderItem(orderId: Int) = withContext(Dispatchers.IO) {
        // Removes every row with that order id and returns how many were removed; an unknown id
        // removes nothing and returns 0.
        writableDatabase.delete(TABLE_NAME, "$ORDER_ID = ?", arrayOf(orderId.toString()))
    }

    private class OrderTable : BaseSqliteTable<OrderEntity>(TABLE_NAME) {
        /**
         * Maps each column name to its SQLite type; the map has no order, which works because rows
         * are read back by column name.
         */
        override fun getColumns(): HashMap<String, String> = hashMapOf(
            ORDER_ID to "INTEGER",
            USER_ID to "TEXT",
            PRODUCT_ID to "TEXT",
            PAYMENT_TYPE to "INTEGER",
            PAYMENT_ORDER_ID to "TEXT",
            PAYMENT_STATE to "INTEGER",
            PAYMENT_DATA to "TEXT"
        )

        override fun toContentValues(t: OrderEntity) = ContentValues().apply {
            put(ORDER_ID, t.orderId)
            put(USER_ID, t.userId)
            put(PRODUCT_ID, t.productId)
            put(PAYMENT_TYPE, t.paymentType)
            put(PAYMENT_ORDER_ID, t.paymentOrderId)
            put(PAYMENT_STATE, t.paymentState)
            put(PAYMENT_DATA, t.paymentData)
        }
    }

    companion object {
        private const val DB_NAME = "google_pay.db"
        private const val DB_VERSION = 1
        private const val TABLE_NAME = "pay_order"
        private const val ORDER_ID = "order_id"
        private const val USER_ID = "user_id"
        private const val PRODUCT_ID = "product_id"
        private const val PAYMENT_TYPE = "payment_type"
        private const val PAYMENT_ORDER_ID = "payment_order_id"
        private const val PAYMENT_STATE = "payment_state"
        private const val PAYMENT_DATA = "payment_data"
    }
}
