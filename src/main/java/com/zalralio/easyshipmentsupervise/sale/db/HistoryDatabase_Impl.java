/*
 * Supplies the concrete Room database behind HistoryDatabase: it creates, drops and checks four
 * entity tables, tracks them for change notices, and hands out one DAO instance per DAO type.
 * createOpenHelper wraps a RoomOpenHelper whose delegate builds schema version 2 in a new file,
 * compares each table's columns with the entities, and stores mDatabase once the file opens. The
 * four DAO getters build their implementations lazily, locking on this, and each gets this
 * database. clearAllTables deletes every row in one transaction, then checkpoints and compacts the
 * file.
 */
package com.zalralio.easyshipmentsupervise.sale.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zalralio.easyshipmentsupervise.sale.db.dao.AddSaleCustDao;
import com.zalralio.easyshipmentsupervise.sale.db.dao.AddSaleCustDao_Impl;
import com.zalralio.easyshipmentsupervise.sale.db.dao.AddSalePlanDao;
import com.zalralio.easyshipmentsupervise.sale.db.dao.AddSalePlanDao_Impl;
import com.zalralio.easyshipmentsupervise.sale.db.dao.AddVisitDao;
import com.zalralio.easyshipmentsupervise.sale.db.dao.AddVisitDao_Impl;
import com.zalralio.easyshipmentsupervise.sale.db.dao.SearchHistoryDao;
import com.zalralio.easyshipmentsupervise.sale.db.dao.SearchHistoryDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room's implementation of HistoryDatabase, loaded by Room.databaseBuilder through reflection. The
 * identity hash is the MD5 of the four CREATE TABLE statements; change it with the schema.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDatabase_Impl extends HistoryDatabase {
  // volatile, like the three fields below, so a DAO assigned inside the lock is seen fully built
  // by threads that read it on the unlocked path.
  private volatile SearchHistoryDao _searchHistoryDao;

  private volatile AddSaleCustDao _addSaleCustDao;

  private volatile AddSalePlanDao _addSalePlanDao;

  private volatile AddVisitDao _addVisitDao;

  // Room calls this while the database object is set up. The returned helper opens the file only
  // on the first read or write.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 is checked against the file's stored version. When they differ, RoomOpenHelper
    // runs the migrations from configuration or, where the builder allows destructive fallback,
    // calls dropAllTables then createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // keyword is the primary key, so a keyword already stored conflicts with its row instead
        // of adding a second one. The DAO decides how that conflict resolves.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`keyword` TEXT NOT NULL, `type` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`keyword`))");
        // The draft tables key on uniqueTime and leave every other column nullable, so a partly
        // filled draft can be stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_add_customer` (`uniqueTime` INTEGER NOT NULL, `userId` TEXT, `id` INTEGER, `saleUserId` INTEGER, `custName` TEXT, `unifiedCreditCode` TEXT, `province` TEXT, `city` TEXT, `area` TEXT, `address` TEXT, `contactName` TEXT, `contactPhone` TEXT, `otherContact` TEXT, PRIMARY KEY(`uniqueTime`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_add_sale_plan` (`uniqueTime` INTEGER NOT NULL, `userId` TEXT, `id` INTEGER, `planDate` TEXT, `custName` TEXT, `unifiedCreditCode` TEXT, `province` TEXT, `city` TEXT, `area` TEXT, `contactName` TEXT, `contactTitle` TEXT, `address` TEXT, `type` INTEGER, `custType` INTEGER, PRIMARY KEY(`uniqueTime`))");
        // Names and types here must agree with both the entity fields and the checks in
        // onValidateSchema. Changing one without the others makes validation fail on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_add_customer_visit` (`uniqueTime` INTEGER NOT NULL, `saleCustId` INTEGER, `id` INTEGER, `visitDate` TEXT, `visitHour` TEXT, `visitStaffName` TEXT, `visitStaffTitle` TEXT, `visitType` INTEGER, `hasActivities` INTEGER, `isOtherPlatform` INTEGER, `hasOtherPlatform` INTEGER, `isActivities` INTEGER, `platformName` TEXT, `visitPreparation` TEXT, `custFeedback` TEXT, `problems` TEXT, `actionPlan` TEXT, PRIMARY KEY(`uniqueTime`))");
        // Room's bookkeeping table. Its identity_hash is read back on later opens and compared
        // with the hash passed to RoomOpenHelper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row at a fixed id, so running creation again overwrites that
        // row rather than adding another.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4fd7c73a3ed72f1ea12564b373289ac9')");
      }

      // Used when a version change falls back to wiping the data. No foreign keys exist, so the
      // order does not matter. room_master_table is not dropped, and createAllTables then rewrites
      // its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `search_history`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_add_customer`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_add_sale_plan`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_add_customer_visit`");
      }

      // Runs once, after a new file's tables are created, and forwards to each callback in
      // mCallbacks in list order. The null check allows for a database built without a callback
      // list.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set first so the invalidation tracker and the callbacks below reach the opened database
        // through this object.
        mDatabase = _db;
        // Starts change tracking for the four tables on this connection before any callback can
        // write to them.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(3);
        // The arguments are name, SQL type, NOT NULL, and position in the primary key. Position 1
        // makes keyword the sole key column, and 0 means a column is outside the key.
        _columnsSearchHistory.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistory.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistory.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets: the entity declares no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistory = new TableInfo("search_history", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        // Reads the live column list. A table missing from the file reads back with no columns and
        // so fails the comparison.
        final TableInfo _existingSearchHistory = TableInfo.read(_db, "search_history");
        // The message lists the expected and found TableInfo. RoomOpenHelper raises a failed
        // result as an error, so the file is not used with a different layout.
        if (! _infoSearchHistory.equals(_existingSearchHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "search_history(com.zalralio.easyshipmentsupervise.sale.db.model.SearchHistory).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        // Capacity 13 matches the 13 columns of tb_add_customer. contactList has no column because
        // the entity marks it ignored.
        final HashMap<String, TableInfo.Column> _columnsAddSaleCustRequest = new HashMap<String, TableInfo.Column>(13);
        // uniqueTime is the only key column and the only NOT NULL one. Every other column is
        // nullable, matching the entity's nullable types.
        _columnsAddSaleCustRequest.put("uniqueTime", new TableInfo.Column("uniqueTime", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustRequest.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustRequest.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustRequest.put("saleUserId", new TableInfo.Column("saleUserId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustRequest.put("custName", new TableInfo.Column("custName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustRequest.put("unifiedCreditCode", new TableInfo.Column("unifiedCreditCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustRequest.put("province", new TableInfo.Column("province", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustRequest.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustRequest.put("area", new TableInfo.Column("area", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustRequest.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustRequest.put("contactName", new TableInfo.Column("contactName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustRequest.put("contactPhone", new TableInfo.Column("contactPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustRequest.put("otherContact", new TableInfo.Column("otherContact", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddSaleCustRequest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddSaleCustRequest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddSaleCustRequest = new TableInfo("tb_add_customer", _columnsAddSaleCustRequest, _foreignKeysAddSaleCustRequest, _indicesAddSaleCustRequest);
        final TableInfo _existingAddSaleCustRequest = TableInfo.read(_db, "tb_add_customer");
        if (! _infoAddSaleCustRequest.equals(_existingAddSaleCustRequest)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_add_customer(com.zalralio.easyshipmentsupervise.model.AddSaleCustRequest).\n"
                  + " Expected:\n" + _infoAddSaleCustRequest + "\n"
                  + " Found:\n" + _existingAddSaleCustRequest);
        }
        // 14 columns, matching tb_add_sale_plan. type and custType are INTEGER because the entity
        // declares them as Int.
        final HashMap<String, TableInfo.Column> _columnsAddSalePlanRequest = new HashMap<String, TableInfo.Column>(14);
        _columnsAddSalePlanRequest.put("uniqueTime", new TableInfo.Column("uniqueTime", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSalePlanRequest.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSalePlanRequest.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSalePlanRequest.put("planDate", new TableInfo.Column("planDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSalePlanRequest.put("custName", new TableInfo.Column("custName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSalePlanRequest.put("unifiedCreditCode", new TableInfo.Column("unifiedCreditCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSalePlanRequest.put("province", new TableInfo.Column("province", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSalePlanRequest.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSalePlanRequest.put("area", new TableInfo.Column("area", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSalePlanRequest.put("contactName", new TableInfo.Column("contactName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSalePlanRequest.put("contactTitle", new TableInfo.Column("contactTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSalePlanRequest.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSalePlanRequest.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSalePlanRequest.put("custType", new TableInfo.Column("custType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddSalePlanRequest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddSalePlanRequest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddSalePlanRequest = new TableInfo("tb_add_sale_plan", _columnsAddSalePlanRequest, _foreignKeysAddSalePlanRequest, _indicesAddSalePlanRequest);
        final TableInfo _existingAddSalePlanRequest = TableInfo.read(_db, "tb_add_sale_plan");
        if (! _infoAddSalePlanRequest.equals(_existingAddSalePlanRequest)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_add_sale_plan(com.zalralio.easyshipmentsupervise.model.AddSalePlanRequest).\n"
                  + " Expected:\n" + _infoAddSalePlanRequest + "\n"
                  + " Found:\n" + _existingAddSalePlanRequest);
        }
        // 17 columns for visit drafts. Unlike the other draft tables there is no userId column, so
        // rows carry no user at this level.
        final HashMap<String, TableInfo.Column> _columnsAddSaleCustVisitRequest = new HashMap<String, TableInfo.Column>(17);
        _columnsAddSaleCustVisitRequest.put("uniqueTime", new TableInfo.Column("uniqueTime", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustVisitRequest.put("saleCustId", new TableInfo.Column("saleCustId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustVisitRequest.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustVisitRequest.put("visitDate", new TableInfo.Column("visitDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustVisitRequest.put("visitHour", new TableInfo.Column("visitHour", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustVisitRequest.put("visitStaffName", new TableInfo.Column("visitStaffName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustVisitRequest.put("visitStaffTitle", new TableInfo.Column("visitStaffTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustVisitRequest.put("visitType", new TableInfo.Column("visitType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // These four columns are nullable INTEGER, so an unset value reads back as NULL rather
        // than 0.
        _columnsAddSaleCustVisitRequest.put("hasActivities", new TableInfo.Column("hasActivities", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustVisitRequest.put("isOtherPlatform", new TableInfo.Column("isOtherPlatform", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustVisitRequest.put("hasOtherPlatform", new TableInfo.Column("hasOtherPlatform", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustVisitRequest.put("isActivities", new TableInfo.Column("isActivities", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustVisitRequest.put("platformName", new TableInfo.Column("platformName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustVisitRequest.put("visitPreparation", new TableInfo.Column("visitPreparation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustVisitRequest.put("custFeedback", new TableInfo.Column("custFeedback", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustVisitRequest.put("problems", new TableInfo.Column("problems", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddSaleCustVisitRequest.put("actionPlan", new TableInfo.Column("actionPlan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddSaleCustVisitRequest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddSaleCustVisitRequest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddSaleCustVisitRequest = new TableInfo("tb_add_customer_visit", _columnsAddSaleCustVisitRequest, _foreignKeysAddSaleCustVisitRequest, _indicesAddSaleCustVisitRequest);
        final TableInfo _existingAddSaleCustVisitRequest = TableInfo.read(_db, "tb_add_customer_visit");
        if (! _infoAddSaleCustVisitRequest.equals(_existingAddSaleCustVisitRequest)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_add_customer_visit(com.zalralio.easyshipmentsupervise.model.AddSaleCustVisitRequest).\n"
                  + " Expected:\n" + _infoAddSaleCustVisitRequest + "\n"
                  + " Found:\n" + _existingAddSaleCustVisitRequest);
        }
        // Reached only when all four tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4fd7c73a3ed72f1ea12564b373289ac9");
    // The file name comes from the builder. A null name means an in-memory database, per
    // SupportSQLiteOpenHelper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory given to the builder, framework SQLite by default, creates the helper, so the
    // SQLite backend can change without touching this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Names the four tables whose writes raise change notices, for example to re-run observed
  // queries. The empty maps mean no FTS shadow tables and no views.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "search_history","tb_add_customer","tb_add_sale_plan","tb_add_customer_visit");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread, as the assert enforces. The four deletes share one
    // transaction, so either all tables are emptied or none are.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `search_history`");
      _db.execSQL("DELETE FROM `tb_add_customer`");
      _db.execSQL("DELETE FROM `tb_add_sale_plan`");
      _db.execSQL("DELETE FROM `tb_add_customer_visit`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block ends the transaction even when a delete throws.
      super.endTransaction();
      // A full WAL checkpoint copies pending pages into the main file, and VACUUM then shrinks it.
      // VACUUM is skipped while an outer transaction is still open, because SQLite refuses it
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the unlocked read serves later calls cheaply, and the locked re-check
  // makes threads racing on the first call share one instance.
  @Override
  public SearchHistoryDao searchHistoryDao() {
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDao_Impl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  // Same lazy pattern as searchHistoryDao: one AddSaleCustDao_Impl per database object.
  @Override
  public AddSaleCustDao addSaleCustDao() {
    if (_addSaleCustDao != null) {
      return _addSaleCustDao;
    } else {
      synchronized(this) {
        if(_addSaleCustDao == null) {
          _addSaleCustDao = new AddSaleCustDao_Impl(this);
        }
        return _addSaleCustDao;
      }
    }
  }

  // Same lazy pattern, so repeated calls return the same plan-draft DAO.
  @Override
  public AddSalePlanDao addSalePlanDao() {
    if (_addSalePlanDao != null) {
      return _addSalePlanDao;
    } else {
      synchronized(this) {
        if(_addSalePlanDao == null) {
          _addSalePlanDao = new AddSalePlanDao_Impl(this);
        }
        return _addSalePlanDao;
      }
    }
  }

  // All four getters lock on this, so building one DAO briefly blocks first calls to the others.
  @Override
  public AddVisitDao addVisitDao() {
    if (_addVisitDao != null) {
      return _addVisitDao;
    } else {
      synchronized(this) {
        if(_addVisitDao == null) {
          _addVisitDao = new AddVisitDao_Impl(this);
        }
        return _addVisitDao;
      }
    }
  }
}
