/*
 * Stores and reads the rows of tb_add_customer_visit through Room. The constructor builds three
 * reusable pieces: an insertion adapter and an update adapter that bind the seventeen entity
 * fields by position, and a shared DELETE keyed by saleCustId. insert and update each run their
 * adapter inside a transaction. deleteAll acquires the shared statement, binds the id, runs it in
 * a transaction and then releases it. getAll reads every row for one saleCustId, largest
 * uniqueTime first, and rebuilds each object column by column. The binders and the cursor reads
 * must agree with the table's column names and order.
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

import com.zalralio.easyshipmentsupervise.model.AddSaleCustVisitRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access for the tb_add_customer_visit drafts, keyed by uniqueTime. Every statement here
 * runs inside its own transaction unless the caller already holds one.
 */
public final class AddVisitDao_Impl implements AddVisitDao {
  /**
   * The database that every adapter and statement is created against; each method begins and ends
   * its transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes all seventeen columns in the order given in createQuery, so the bind indexes 1 to 17
   * must follow that column list exactly.
   */
  private final EntityInsertionAdapter<AddSaleCustVisitRequest> __insertionAdapterOfAddSaleCustVisitRequest;

  /**
   * Runs the UPDATE built in the constructor through handle, which binds one visit and executes
   * it; the eighteenth bind picks the row to change.
   */
  private final EntityDeletionOrUpdateAdapter<AddSaleCustVisitRequest> __updateAdapterOfAddSaleCustVisitRequest;

  /**
   * One compiled DELETE reused across calls; deleteAll must release it after each use so that the
   * next acquire can hand it out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only creates the adapters here; each SQL string is compiled on first use, so a mistake in a
   * query shows up at the first call, not at construction.
   */
  public AddVisitDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddSaleCustVisitRequest = new EntityInsertionAdapter<AddSaleCustVisitRequest>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a draft with a uniqueTime already stored replace that row.
        return "INSERT OR REPLACE INTO `tb_add_customer_visit` (`saleCustId`,`id`,`visitDate`,`visitHour`,`visitStaffName`,`visitStaffTitle`,`visitType`,`hasActivities`,`hasOtherPlatform`,`platformName`,`visitPreparation`,`custFeedback`,`problems`,`actionPlan`,`uniqueTime`,`isOtherPlatform`,`isActivities`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Maps each boxed field to its placeholder: a null object binds SQL NULL, and any other
      // value binds as a long or a string. For example, a visit with saleCustId 12 and a null id
      // binds 12 at index 1 and NULL at index 2.
      @Override
      public void bind(SupportSQLiteStatement stmt,
          AddSaleCustVisitRequest value) {
        if (value.getSaleCustId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getSaleCustId());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        if (value.getVisitDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVisitDate());
        }
        if (value.getVisitHour() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVisitHour());
        }
        if (value.getVisitStaffName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVisitStaffName());
        }
        if (value.getVisitStaffTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVisitStaffTitle());
        }
        if (value.getVisitType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getVisitType());
        }
        if (value.getHasActivities() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getHasActivities());
        }
        if (value.getHasOtherPlatform() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getHasOtherPlatform());
        }
        if (value.getPlatformName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPlatformName());
        }
        if (value.getVisitPreparation() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVisitPreparation());
        }
        if (value.getCustFeedback() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCustFeedback());
        }
        if (value.getProblems() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProblems());
        }
        if (value.getActionPlan() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getActionPlan());
        }
        // uniqueTime is bound with no null branch. It is the value the update matches on, so every
        // stored row carries a concrete number in this column.
        stmt.bindLong(15, value.getUniqueTime());
        // isOtherPlatform and isActivities take the last two slots, after uniqueTime, because that
        // is where they sit in the INSERT column list.
        if (value.isOtherPlatform() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.isOtherPlatform());
        }
        if (value.isActivities() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.isActivities());
        }
      }
    };
    // The update matches the one row of the draft's key, uniqueTime.
    this.__updateAdapterOfAddSaleCustVisitRequest = new EntityDeletionOrUpdateAdapter<AddSaleCustVisitRequest>(__db) {
      @Override
      public String createQuery() {
        // Eighteen placeholders: seventeen for SET and a last one for the WHERE key, bound again
        // from the same uniqueTime.
        return "UPDATE OR ABORT `tb_add_customer_visit` SET `saleCustId` = ?,`id` = ?,`visitDate` = ?,`visitHour` = ?,`visitStaffName` = ?,`visitStaffTitle` = ?,`visitType` = ?,`hasActivities` = ?,`hasOtherPlatform` = ?,`platformName` = ?,`visitPreparation` = ?,`custFeedback` = ?,`problems` = ?,`actionPlan` = ?,`uniqueTime` = ?,`isOtherPlatform` = ?,`isActivities` = ? WHERE `uniqueTime` = ?";
      }

      // Binds the same seventeen values in the same order as the insert binder, so a change to one
      // binder has to be made to the other as well.
      @Override
      public void bind(SupportSQLiteStatement stmt,
          AddSaleCustVisitRequest value) {
        if (value.getSaleCustId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getSaleCustId());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        if (value.getVisitDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVisitDate());
        }
        if (value.getVisitHour() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVisitHour());
        }
        if (value.getVisitStaffName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVisitStaffName());
        }
        if (value.getVisitStaffTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVisitStaffTitle());
        }
        if (value.getVisitType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getVisitType());
        }
        if (value.getHasActivities() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getHasActivities());
        }
        if (value.getHasOtherPlatform() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getHasOtherPlatform());
        }
        if (value.getPlatformName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPlatformName());
        }
        if (value.getVisitPreparation() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVisitPreparation());
        }
        if (value.getCustFeedback() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCustFeedback());
        }
        if (value.getProblems() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProblems());
        }
        if (value.getActionPlan() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getActionPlan());
        }
        // SET writes uniqueTime back with the same value that WHERE matches at index 18, so an
        // update never moves a row to a new key.
        stmt.bindLong(15, value.getUniqueTime());
        if (value.isOtherPlatform() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.isOtherPlatform());
        }
        if (value.isActivities() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.isActivities());
        }
        // If no row holds this uniqueTime, the statement matches nothing and adds no row.
        stmt.bindLong(18, value.getUniqueTime());
      }
    };
    // Matches on saleCustId rather than uniqueTime, so one call removes every row stored under
    // that saleCustId.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from tb_add_customer_visit where saleCustId = ?";
        return _query;
      }
    };
  }

  /**
   * The commit happens only if the adapter returns normally. An exception skips
   * setTransactionSuccessful, and endTransaction then rolls the insert back.
   */
  @Override
  public void insert(final AddSaleCustVisitRequest visit) {
    // Room's guard that fails if this blocking call is made while a suspending transaction is
    // active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAddSaleCustVisitRequest.insert(visit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle returns a count of affected rows that is not passed on, so an unmatched uniqueTime
   * changes nothing and the method returns normally. UPDATE OR ABORT lets a constraint failure
   * throw to the caller, and the transaction is not committed.
   */
  @Override
  public void update(final AddSaleCustVisitRequest visit) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAddSaleCustVisitRequest.handle(visit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds the id before the transaction starts. The finally block ends the transaction first and
   * then releases the statement, so the statement goes back for reuse even when the delete throws.
   */
  @Override
  public void deleteAll(final long saleCustId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, saleCustId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Reads without beginning a transaction and returns an empty list when no row has this
   * saleCustId.
   */
  @Override
  public List<AddSaleCustVisitRequest> getAll(long saleCustId) {
    final String _sql = "select * from tb_add_customer_visit where saleCustId = ? order by uniqueTime desc";
    // The second argument is the number of bind arguments. The query object comes from Room's pool
    // and goes back there through release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, saleCustId);
    __db.assertNotSuspendingTransaction();
    // false means the rows are not copied into memory first, so the cursor stays open on the
    // database until it is closed below; null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column's position is looked up by name once before the loop; a missing column throws
      // here instead of letting the loop read the wrong field.
      final int _cursorIndexOfSaleCustId = CursorUtil.getColumnIndexOrThrow(_cursor, "saleCustId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVisitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "visitDate");
      final int _cursorIndexOfVisitHour = CursorUtil.getColumnIndexOrThrow(_cursor, "visitHour");
      final int _cursorIndexOfVisitStaffName = CursorUtil.getColumnIndexOrThrow(_cursor, "visitStaffName");
      final int _cursorIndexOfVisitStaffTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "visitStaffTitle");
      final int _cursorIndexOfVisitType = CursorUtil.getColumnIndexOrThrow(_cursor, "visitType");
      final int _cursorIndexOfHasActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "hasActivities");
      final int _cursorIndexOfHasOtherPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "hasOtherPlatform");
      final int _cursorIndexOfPlatformName = CursorUtil.getColumnIndexOrThrow(_cursor, "platformName");
      final int _cursorIndexOfVisitPreparation = CursorUtil.getColumnIndexOrThrow(_cursor, "visitPreparation");
      final int _cursorIndexOfCustFeedback = CursorUtil.getColumnIndexOrThrow(_cursor, "custFeedback");
      final int _cursorIndexOfProblems = CursorUtil.getColumnIndexOrThrow(_cursor, "problems");
      final int _cursorIndexOfActionPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "actionPlan");
      final int _cursorIndexOfUniqueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueTime");
      final int _cursorIndexOfIsOtherPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "isOtherPlatform");
      final int _cursorIndexOfIsActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "isActivities");
      // getCount sizes the list up front. The result holds one object per row in cursor order,
      // largest uniqueTime first.
      final List<AddSaleCustVisitRequest> _result = new ArrayList<AddSaleCustVisitRequest>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AddSaleCustVisitRequest _item;
        _item = new AddSaleCustVisitRequest();
        // Numeric columns check isNull first because getLong and getInt may return 0 for a NULL
        // value, which would turn a missing id into 0.
        final Long _tmpSaleCustId;
        if (_cursor.isNull(_cursorIndexOfSaleCustId)) {
          _tmpSaleCustId = null;
        } else {
          _tmpSaleCustId = _cursor.getLong(_cursorIndexOfSaleCustId);
        }
        _item.setSaleCustId(_tmpSaleCustId);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpVisitDate;
        // Text columns need no check here: getString hands back null for a NULL value, which
        // matches how the binders write a null string.
        _tmpVisitDate = _cursor.getString(_cursorIndexOfVisitDate);
        _item.setVisitDate(_tmpVisitDate);
        final String _tmpVisitHour;
        _tmpVisitHour = _cursor.getString(_cursorIndexOfVisitHour);
        _item.setVisitHour(_tmpVisitHour);
        final String _tmpVisitStaffName;
        _tmpVisitStaffName = _cursor.getString(_cursorIndexOfVisitStaffName);
        _item.setVisitStaffName(_tmpVisitStaffName);
        final String _tmpVisitStaffTitle;
        _tmpVisitStaffTitle = _cursor.getString(_cursorIndexOfVisitStaffTitle);
        _item.setVisitStaffTitle(_tmpVisitStaffTitle);
        final Integer _tmpVisitType;
        if (_cursor.isNull(_cursorIndexOfVisitType)) {
          _tmpVisitType = null;
        } else {
          _tmpVisitType = _cursor.getInt(_cursorIndexOfVisitType);
        }
        _item.setVisitType(_tmpVisitType);
        final Integer _tmpHasActivities;
        if (_cursor.isNull(_cursorIndexOfHasActivities)) {
          _tmpHasActivities = null;
        } else {
          _tmpHasActivities = _cursor.getInt(_cursorIndexOfHasActivities);
        }
        _item.setHasActivities(_tmpHasActivities);
        final Integer _tmpHasOtherPlatform;
        if (_cursor.isNull(_cursorIndexOfHasOtherPlatform)) {
          _tmpHasOtherPlatform = null;
        } else {
          _tmpHasOtherPlatform = _cursor.getInt(_cursorIndexOfHasOtherPlatform);
        }
        _item.setHasOtherPlatform(_tmpHasOtherPlatform);
        final String _tmpPlatformName;
        _tmpPlatformName = _cursor.getString(_cursorIndexOfPlatformName);
        _item.setPlatformName(_tmpPlatformName);
        final String _tmpVisitPreparation;
        _tmpVisitPreparation = _cursor.getString(_cursorIndexOfVisitPreparation);
        _item.setVisitPreparation(_tmpVisitPreparation);
        final String _tmpCustFeedback;
        _tmpCustFeedback = _cursor.getString(_cursorIndexOfCustFeedback);
        _item.setCustFeedback(_tmpCustFeedback);
        final String _tmpProblems;
        _tmpProblems = _cursor.getString(_cursorIndexOfProblems);
        _item.setProblems(_tmpProblems);
        final String _tmpActionPlan;
        _tmpActionPlan = _cursor.getString(_cursorIndexOfActionPlan);
        _item.setActionPlan(_tmpActionPlan);
        final long _tmpUniqueTime;
        // Read straight into a primitive long with no null check, to match the write side, which
        // always binds this column.
        _tmpUniqueTime = _cursor.getLong(_cursorIndexOfUniqueTime);
        _item.setUniqueTime(_tmpUniqueTime);
        final Integer _tmpIsOtherPlatform;
        if (_cursor.isNull(_cursorIndexOfIsOtherPlatform)) {
          _tmpIsOtherPlatform = null;
        } else {
          _tmpIsOtherPlatform = _cursor.getInt(_cursorIndexOfIsOtherPlatform);
        }
        _item.setOtherPlatform(_tmpIsOtherPlatform);
        final Integer _tmpIsActivities;
        if (_cursor.isNull(_cursorIndexOfIsActivities)) {
          _tmpIsActivities = null;
        } else {
          _tmpIsActivities = _cursor.getInt(_cursorIndexOfIsActivities);
        }
        _item.setActivities(_tmpIsActivities);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, so both happen even when a read
      // throws, and the query returns to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
