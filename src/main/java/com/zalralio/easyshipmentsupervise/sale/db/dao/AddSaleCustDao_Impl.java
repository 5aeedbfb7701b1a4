/*
 * Stores, updates, clears and reads customer drafts in the tb_add_customer table through Room,
 * each draft belonging to a userId. The constructor builds three reusable statements on the shared
 * RoomDatabase: an insert-or-replace, an update matched on uniqueTime, and a delete by userId.
 * insert, update and deleteAll each run their statement inside a transaction of their own. getAll
 * reads back at most the three drafts with the largest uniqueTime for one user, mapping each
 * cursor row column by column onto a new AddSaleCustRequest. The column lists in the two write
 * statements must match the bind indexes 1 to 13, and the update adds a fourteenth index for its
 * WHERE clause.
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

import com.zalralio.easyshipmentsupervise.model.AddSaleCustRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access for the tb_add_customer drafts, keyed by uniqueTime and grouped by userId.
 */
public final class AddSaleCustDao_Impl implements AddSaleCustDao {
  /**
   * Database that every adapter and statement below is tied to; each transaction opened by this
   * class begins and ends on it.
   */
  private final RoomDatabase __db;

  /**
   * Compiles its INSERT once and rebinds the thirteen placeholders from the entity on every insert
   * call.
   */
  private final EntityInsertionAdapter<AddSaleCustRequest> __insertionAdapterOfAddSaleCustRequest;

  /**
   * Drives update through handle, which binds one entity and runs the UPDATE below.
   */
  private final EntityDeletionOrUpdateAdapter<AddSaleCustRequest> __updateAdapterOfAddSaleCustRequest;

  /**
   * Shared compiled DELETE; each acquire must be paired with a release so later deleteAll calls
   * can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AddSaleCustDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddSaleCustRequest = new EntityInsertionAdapter<AddSaleCustRequest>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a new draft that clashes on a unique key, such as an existing
        // uniqueTime, deletes the old row and takes its place instead of failing, so saving twice
        // with the same uniqueTime leaves one row.
        return "INSERT OR REPLACE INTO `tb_add_customer` (`uniqueTime`,`userId`,`id`,`saleUserId`,`custName`,`unifiedCreditCode`,`province`,`city`,`area`,`address`,`contactName`,`contactPhone`,`otherContact`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddSaleCustRequest value) {
        // uniqueTime is a primitive long and always binds a number; every other field binds SQL
        // NULL when absent, so each placeholder index stays aligned with the column list above.
        stmt.bindLong(1, value.getUniqueTime());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          // The value is unboxed here, and the null check just above is what keeps an unset id
          // from throwing.
          stmt.bindLong(3, value.getId());
        }
        if (value.getSaleUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getSaleUserId());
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
        if (value.getAddress() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddress());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getContactName());
        }
        if (value.getContactPhone() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getContactPhone());
        }
        if (value.getOtherContact() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOtherContact());
        }
      }
    };
    this.__updateAdapterOfAddSaleCustRequest = new EntityDeletionOrUpdateAdapter<AddSaleCustRequest>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT fails the statement and undoes its changes on a constraint violation; a draft
        // whose uniqueTime matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `tb_add_customer` SET `uniqueTime` = ?,`userId` = ?,`id` = ?,`saleUserId` = ?,`custName` = ?,`unifiedCreditCode` = ?,`province` = ?,`city` = ?,`area` = ?,`address` = ?,`contactName` = ?,`contactPhone` = ?,`otherContact` = ? WHERE `uniqueTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddSaleCustRequest value) {
        // Slots 1 and 14 both take getUniqueTime, so the row is found by its current uniqueTime
        // and that key is written back unchanged; update cannot move a draft to a new uniqueTime.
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
        if (value.getSaleUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getSaleUserId());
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
        if (value.getAddress() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddress());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getContactName());
        }
        if (value.getContactPhone() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getContactPhone());
        }
        if (value.getOtherContact() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOtherContact());
        }
        // Fourteenth placeholder feeds the WHERE clause; left unbound it would be NULL in SQLite
        // and match no row.
        stmt.bindLong(14, value.getUniqueTime());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In SQL, userId = ? compares as unknown against NULL, so rows saved without a userId are
        // never removed by this statement.
        final String _query = "Delete from tb_add_customer where userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AddSaleCustRequest saleCust) {
    // Throws if a suspending Room transaction is active here, since this method opens its own
    // blocking transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped, and endTransaction in finally
      // then rolls the write back.
      __insertionAdapterOfAddSaleCustRequest.insert(saleCust);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AddSaleCustRequest saleCust) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of changed rows, but it is discarded, so a caller cannot tell a
      // missed match from a real update.
      __updateAdapterOfAddSaleCustRequest.handle(saleCust);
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
    // A null userId binds NULL, which matches no row, so deleteAll(null) deletes nothing.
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
      // Releasing in finally returns the statement for reuse even when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<AddSaleCustRequest> getAll(final String userId) {
    // Newest first by uniqueTime and capped at three: for one user with uniqueTime 100, 400, 200
    // and 300 the result is 400, 300, 200; a user with no drafts gets an empty list.
    final String _sql = "select * from tb_add_customer where userId = ? order by uniqueTime desc limit 3";
    // Pooled query object sized for one argument; it goes back to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in deleteAll, a null userId matches nothing and yields an empty list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name once before the loop; getColumnIndexOrThrow throws if the
      // table lacks any listed column, so the entity and table schema must stay in step.
      final int _cursorIndexOfUniqueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSaleUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "saleUserId");
      final int _cursorIndexOfCustName = CursorUtil.getColumnIndexOrThrow(_cursor, "custName");
      final int _cursorIndexOfUnifiedCreditCode = CursorUtil.getColumnIndexOrThrow(_cursor, "unifiedCreditCode");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contactName");
      final int _cursorIndexOfContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPhone");
      final int _cursorIndexOfOtherContact = CursorUtil.getColumnIndexOrThrow(_cursor, "otherContact");
      // Because of the LIMIT, this initial capacity is at most 3.
      final List<AddSaleCustRequest> _result = new ArrayList<AddSaleCustRequest>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AddSaleCustRequest _item;
        _item = new AddSaleCustRequest();
        final long _tmpUniqueTime;
        // Read with getLong directly because the field is a primitive.
        _tmpUniqueTime = _cursor.getLong(_cursorIndexOfUniqueTime);
        _item.setUniqueTime(_tmpUniqueTime);
        final String _tmpUserId;
        // String columns use getString alone, which returns null for SQL NULL, so they need no
        // isNull check.
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final Long _tmpId;
        // Numeric columns check isNull first, since getLong on a NULL column returns 0 and would
        // turn an unset id into 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpSaleUserId;
        if (_cursor.isNull(_cursorIndexOfSaleUserId)) {
          _tmpSaleUserId = null;
        } else {
          _tmpSaleUserId = _cursor.getLong(_cursorIndexOfSaleUserId);
        }
        _item.setSaleUserId(_tmpSaleUserId);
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
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpContactName;
        _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
        _item.setContactName(_tmpContactName);
        final String _tmpContactPhone;
        _tmpContactPhone = _cursor.getString(_cursorIndexOfContactPhone);
        _item.setContactPhone(_tmpContactPhone);
        final String _tmpOtherContact;
        _tmpOtherContact = _cursor.getString(_cursorIndexOfOtherContact);
        _item.setOtherContact(_tmpOtherContact);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and query are released here even when a column lookup or row mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
