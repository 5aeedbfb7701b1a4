/*
 * Stores, updates, clears and reads sale plan drafts in tb_add_sale_plan through Room, each draft
 * tied to a userId. The constructor prepares an insert-or-replace, an update matched on uniqueTime
 * and a delete by userId against the shared RoomDatabase. insert, update and deleteAll each wrap
 * their statement in a transaction of their own. getAll returns up to the three drafts with the
 * largest uniqueTime for one user, building a new AddSalePlanRequest for each cursor row. Both
 * write statements bind fourteen columns by position, so the bind indexes and the column lists
 * must change together.
 */
package com.zalralio.easyshipmentsupervise.sale.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalralio.easyshipmentsupervise.model.AddSalePlanRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access for the tb_add_sale_plan drafts, keyed by uniqueTime and grouped by userId.
 */
public final class AddSalePlanDao_Impl implements AddSalePlanDao {
  /**
   * Database that the adapters and the delete statement are built on; each method here opens and
   * closes its transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT and binds the fourteen fields of one plan on each insert call.
   */
  private final EntityInsertionAdapter<AddSalePlanRequest> __insertionAdapterOfAddSalePlanRequest;

  /**
   * Used by update; handle binds one plan and runs the UPDATE below.
   */
  private final EntityDeletionOrUpdateAdapter<AddSalePlanRequest> __updateAdapterOfAddSalePlanRequest;

  /**
   * Reusable compiled DELETE; acquire and release must be paired so the next deleteAll can reuse
   * it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AddSalePlanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddSalePlanRequest = new EntityInsertionAdapter<AddSalePlanRequest>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns a clash on a unique key, such as a repeated uniqueTime, into deleting
        // the old row and writing the new one, so re-saving a draft with the same uniqueTime keeps
        // a single row.
        return "INSERT OR REPLACE INTO `tb_add_sale_plan` (`uniqueTime`,`userId`,`id`,`planDate`,`custName`,`unifiedCreditCode`,`province`,`city`,`area`,`contactName`,`contactTitle`,`address`,`type`,`custType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddSalePlanRequest value) {
        // Only uniqueTime is primitive and always binds a value; each other field binds NULL when
        // unset, keeping placeholder indexes in line with the column list.
        stmt.bindLong(1, value.getUniqueTime());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          // Unboxing happens here, so the null check above must stay ahead of it.
          stmt.bindLong(3, value.getId());
        }
        if (value.getPlanDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPlanDate());
        }
        if (value.getCustName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCustName());
        }
        if (value.getUnifiedCreditCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUnifiedCreditCode());
        }
        if (value.getProvince() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProvince());
        }
        if (value.getCity() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCity());
        }
        if (value.getArea() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getArea());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getContactName());
        }
        if (value.getContactTitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getContactTitle());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAddress());
        }
        if (value.getType() == null) {
          stmt.bindNull(13);
        } else {
          // The Integer is widened by bindLong; getAll reads it back with getInt, giving the same
          // Integer value.
          stmt.bindLong(13, value.getType());
        }
        if (value.getCustType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getCustType());
        }
      }
    };
    this.__updateAdapterOfAddSalePlanRequest = new EntityDeletionOrUpdateAdapter<AddSalePlanRequest>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail and undo this statement; when no row has the
        // given uniqueTime nothing changes and no error is raised.
        return "UPDATE OR ABORT `tb_add_sale_plan` SET `uniqueTime` = ?,`userId` = ?,`id` = ?,`planDate` = ?,`custName` = ?,`unifiedCreditCode` = ?,`province` = ?,`city` = ?,`area` = ?,`contactName` = ?,`contactTitle` = ?,`address` = ?,`type` = ?,`custType` = ? WHERE `uniqueTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddSalePlanRequest value) {
        // Slot 1 and slot 15 both come from getUniqueTime, so the matched row keeps its key;
        // update cannot give a plan a new uniqueTime.
        stmt.bindLong(1, value.getUniqueTime());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getId());
        }
        if (value.getPlanDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPlanDate());
        }
        if (value.getCustName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCustName());
        }
        if (value.getUnifiedCreditCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUnifiedCreditCode());
        }
        if (value.getProvince() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProvince());
        }
        if (value.getCity() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCity());
        }
        if (value.getArea() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getArea());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getContactName());
        }
        if (value.getContactTitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getContactTitle());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAddress());
        }
        if (value.getType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getType());
        }
        if (value.getCustType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getCustType());
        }
        // Fifteenth placeholder is the WHERE value; without it SQLite would compare against NULL
        // and update no row.
        stmt.bindLong(15, value.getUniqueTime());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // userId = ? is never true for rows whose userId is NULL, so those rows survive every
        // deleteAll.
        final String _query = "Delete from tb_add_sale_plan where userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AddSalePlanRequest salePlan) {
    // Throws if a suspending Room transaction is open here, because this method starts its own
    // blocking transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An exception here skips setTransactionSuccessful, so endTransaction in finally rolls the
      // insert back.
      __insertionAdapterOfAddSalePlanRequest.insert(salePlan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AddSalePlanRequest salePlan) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The changed-row count returned by handle is dropped, so a plan that matched no row looks
      // the same to the caller as a successful update.
      __updateAdapterOfAddSalePlanRequest.handle(salePlan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    // Passing null binds NULL, which matches no row, so deleteAll(null) removes nothing.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release in finally hands the statement back for reuse even if the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<AddSalePlanRequest> getAll(final String userId) {
    // Newest first by uniqueTime, at most three rows: uniqueTime 5, 9, 7 and 2 for one user come
    // back as 9, 7, 5; an unknown user gets an empty list.
    final String _sql = "select * from tb_add_sale_plan where userId = ? order by uniqueTime desc limit 3";
    // Pooled query with room for one argument, released back to the pool in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Same null rule as deleteAll: a null userId returns an empty list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once; getColumnIndexOrThrow throws when a column is
      // missing, so the table and entity must stay in step.
      final int _cursorIndexOfUniqueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPlanDate = CursorUtil.getColumnIndexOrThrow(_cursor, "planDate");
      final int _cursorIndexOfCustName = CursorUtil.getColumnIndexOrThrow(_cursor, "custName");
      final int _cursorIndexOfUnifiedCreditCode = CursorUtil.getColumnIndexOrThrow(_cursor, "unifiedCreditCode");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contactName");
      final int _cursorIndexOfContactTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "contactTitle");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCustType = CursorUtil.getColumnIndexOrThrow(_cursor, "custType");
      // Because of the LIMIT, this capacity is at most 3.
      final List<AddSalePlanRequest> _result = new ArrayList<AddSalePlanRequest>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AddSalePlanRequest _item;
        _item = new AddSalePlanRequest();
        final long _tmpUniqueTime;
        // Read straight with getLong because the field is a primitive long.
        _tmpUniqueTime = _cursor.getLong(_cursorIndexOfUniqueTime);
        _item.setUniqueTime(_tmpUniqueTime);
        final String _tmpUserId;
        // getString returns null for SQL NULL, so string fields need no isNull check.
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final Long _tmpId;
        // isNull is checked first because getLong on NULL returns 0, which would turn an unset id
        // into 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpPlanDate;
        _tmpPlanDate = _cursor.getString(_cursorIndexOfPlanDate);
        _item.setPlanDate(_tmpPlanDate);
        final String _tmpCustName;
        _tmpCustName = _cursor.getString(_cursorIndexOfCustName);
        _item.setCustName(_tmpCustName);
        final String _tmpUnifiedCreditCode;
        _tmpUnifiedCreditCode = _cursor.getString(_cursorIndexOfUnifiedCreditCode);
        _item.setUnifiedCreditCode(_tmpUnifiedCreditCode);
        final String _tmpProvince;
        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
        _item.setProvince(_tmpProvince);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpArea;
        _tmpArea = _cursor.getString(_cursorIndexOfArea);
        _item.setArea(_tmpArea);
        final String _tmpContactName;
        _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
        _item.setContactName(_tmpContactName);
        final String _tmpContactTitle;
        _tmpContactTitle = _cursor.getString(_cursorIndexOfContactTitle);
        _item.setContactTitle(_tmpContactTitle);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final Integer _tmpType;
        // type and custType follow the same isNull rule, keeping a NULL column as a null Integer
        // instead of 0.
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpCustType;
        if (_cursor.isNull(_cursorIndexOfCustType)) {
          _tmpCustType = null;
        } else {
          _tmpCustType = _cursor.getInt(_cursorIndexOfCustType);
        }
        _item.setCustType(_tmpCustType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when a column lookup or row mapping throws, so the cursor and pooled query are
      // always given back.
      _cursor.close();
      _statement.release();
    }
  }
}
