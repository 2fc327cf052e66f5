/*
 * Keeps one set of search filters in the search_filters table and reads it back together with the
 * Category rows that its categoryKey and defaultCategoryKey point to in the categories table.
 * Writes are single-statement transactions. The insert turns an id of 0 into NULL. The blocking
 * reader and the LiveData reader run the same steps inside one transaction. First they collect the
 * category keys from the filters row. Then they fill two key-to-Category maps with one IN query
 * each through the shared fetch helper. Finally they build the result from the first row. The
 * LiveData reader reruns whenever either table changes.
 */
package com.calderen.core.db.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calderen.core.api.main.model.Category;
import com.calderen.core.db.entity.SearchFiltersEntity;
import com.calderen.core.db.entity.SearchFiltersWithCategoryEntity;
import com.calderen.core.util.BunzTypeConverters;

import java.util.Set;
import java.util.concurrent.Callable;

public final class SearchFiltersDao_Impl implements SearchFiltersDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a row with the same id is overwritten.
   */
  private final EntityInsertionAdapter<SearchFiltersEntity> __insertionAdapterOfSearchFiltersEntity;

  /**
   * Holds the shared DELETE statement. Each use must pair acquire with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public SearchFiltersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchFiltersEntity = new EntityInsertionAdapter<SearchFiltersEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL for the first parameter when the bound id is 0. For example, an
        // id of 0 is inserted as NULL, while an id of 5 is inserted as 5.
        return "INSERT OR REPLACE INTO `search_filters` (`id`,`distance`,`defaultDistance`,`coords`,`defaultCoords`,`cityName`,`defaultCityName`,`acceptsBtz`,`categoryKey`,`defaultCategoryKey`,`sortType`,`sortUserType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchFiltersEntity value) {
        // The id is bound as a number. The nullif in the SQL is what turns 0 into NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDistance());
        stmt.bindLong(3, value.getDefaultDistance());
        final String _tmp;
        // Each coordinate array becomes one string column. A null result from the converter is
        // stored as NULL.
        _tmp = BunzTypeConverters.doubleArrayToString(value.getCoords());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = BunzTypeConverters.doubleArrayToString(value.getDefaultCoords());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.getCityName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCityName());
        }
        if (value.getDefaultCityName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDefaultCityName());
        }
        final int _tmp_2;
        // The boolean is stored as 1 for true and 0 for false. The reader treats any nonzero value
        // as true.
        _tmp_2 = value.getAcceptsBtz() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        if (value.getCategoryKey() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCategoryKey());
        }
        if (value.getDefaultCategoryKey() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDefaultCategoryKey());
        }
        // Both sort values are stored as plain integers with no conversion.
        stmt.bindLong(11, value.getSortType());
        stmt.bindLong(12, value.getSortUserType());
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM search_filters";
        return _query;
      }
    };
  }

  @Override
  public void insertSearchFilters(final SearchFiltersEntity searchFiltersEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs inside a transaction, so a failed insert is rolled back by endTransaction.
      __insertionAdapterOfSearchFiltersEntity.insert(searchFiltersEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, after
    // endTransaction, even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public SearchFiltersWithCategoryEntity getSearchFiltersWithCategory() {
    // LIMIT 1 means at most one filters row is read. An empty table makes this method return null.
    final String _sql = "SELECT * FROM search_filters LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The transaction covers the filters query and both category queries, so all three read the
    // same database state.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
        final int _cursorIndexOfDefaultDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultDistance");
        final int _cursorIndexOfCoords = CursorUtil.getColumnIndexOrThrow(_cursor, "coords");
        final int _cursorIndexOfDefaultCoords = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultCoords");
        final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
        final int _cursorIndexOfDefaultCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultCityName");
        final int _cursorIndexOfAcceptsBtz = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptsBtz");
        final int _cursorIndexOfCategoryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryKey");
        final int _cursorIndexOfDefaultCategoryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultCategoryKey");
        final int _cursorIndexOfSortType = CursorUtil.getColumnIndexOrThrow(_cursor, "sortType");
        final int _cursorIndexOfSortUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "sortUserType");
        // Both maps start with keys only and null values. The fetch helper later replaces each
        // null with the matching Category.
        final ArrayMap<String, Category> _collectionCategories = new ArrayMap<String, Category>();
        final ArrayMap<String, Category> _collectionDefaultCategories = new ArrayMap<String, Category>();
        while (_cursor.moveToNext()) {
          final String _key;
          // Checks for NULL before reading, so a row with no category key adds nothing to the map.
          if (_cursor.isNull(_cursorIndexOfCategoryKey)) {
            _key = null;
          } else {
            _key = _cursor.getString(_cursorIndexOfCategoryKey);
          }
          if (_key != null) {
            // containsKey stops a repeated key from being added twice and keeps the map's existing
            // entry.
            if (!_collectionCategories.containsKey(_key)) {
              _collectionCategories.put(_key, null);
            }
          }
          final String _key_1;
          if (_cursor.isNull(_cursorIndexOfDefaultCategoryKey)) {
            _key_1 = null;
          } else {
            _key_1 = _cursor.getString(_cursorIndexOfDefaultCategoryKey);
          }
          if (_key_1 != null) {
            if (!_collectionDefaultCategories.containsKey(_key_1)) {
              _collectionDefaultCategories.put(_key_1, null);
            }
          }
        }
        // Moves the cursor back before the first row after key collection, so it can be read again
        // below.
        _cursor.moveToPosition(-1);
        // Each map is filled by its own query. A key that appears in both columns is therefore
        // looked up twice.
        __fetchRelationshipcategoriesAscomBunzCoreApiMainModelCategory(_collectionCategories);
        __fetchRelationshipcategoriesAscomBunzCoreApiMainModelCategory(_collectionDefaultCategories);
        final SearchFiltersWithCategoryEntity _result;
        // Fails only when the table is empty, and then the method returns null instead of a
        // wrapper.
        if (_cursor.moveToFirst()) {
          final SearchFiltersEntity _tmpSearchFiltersEntity;
          // The filters entity is built unless all twelve columns are NULL. In that case the
          // wrapper still exists but holds a null entity.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfDefaultDistance) && _cursor.isNull(_cursorIndexOfCoords) && _cursor.isNull(_cursorIndexOfDefaultCoords) && _cursor.isNull(_cursorIndexOfCityName) && _cursor.isNull(_cursorIndexOfDefaultCityName) && _cursor.isNull(_cursorIndexOfAcceptsBtz) && _cursor.isNull(_cursorIndexOfCategoryKey) && _cursor.isNull(_cursorIndexOfDefaultCategoryKey) && _cursor.isNull(_cursorIndexOfSortType) && _cursor.isNull(_cursorIndexOfSortUserType))) {
            final int _tmpDistance;
            _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
            final int _tmpDefaultDistance;
            _tmpDefaultDistance = _cursor.getInt(_cursorIndexOfDefaultDistance);
            final double[] _tmpCoords;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCoords);
            // The stored string is parsed back into a double array, the reverse of
            // doubleArrayToString in bind.
            _tmpCoords = BunzTypeConverters.stringToDoubleArray(_tmp);
            final double[] _tmpDefaultCoords;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDefaultCoords);
            _tmpDefaultCoords = BunzTypeConverters.stringToDoubleArray(_tmp_1);
            final String _tmpCityName;
            _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
            final String _tmpDefaultCityName;
            _tmpDefaultCityName = _cursor.getString(_cursorIndexOfDefaultCityName);
            final boolean _tmpAcceptsBtz;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfAcceptsBtz);
            // Any nonzero stored value reads as true. For example, 1 gives true and 0 gives false.
            _tmpAcceptsBtz = _tmp_2 != 0;
            final String _tmpCategoryKey;
            _tmpCategoryKey = _cursor.getString(_cursorIndexOfCategoryKey);
            final String _tmpDefaultCategoryKey;
            _tmpDefaultCategoryKey = _cursor.getString(_cursorIndexOfDefaultCategoryKey);
            final int _tmpSortType;
            _tmpSortType = _cursor.getInt(_cursorIndexOfSortType);
            final int _tmpSortUserType;
            _tmpSortUserType = _cursor.getInt(_cursorIndexOfSortUserType);
            // The constructor does not take the id, so the id is set separately right after.
            _tmpSearchFiltersEntity = new SearchFiltersEntity(_tmpDistance,_tmpDefaultDistance,_tmpCoords,_tmpDefaultCoords,_tmpCityName,_tmpDefaultCityName,_tmpAcceptsBtz,_tmpCategoryKey,_tmpDefaultCategoryKey,_tmpSortType,_tmpSortUserType);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _tmpSearchFiltersEntity.setId(_tmpId);
          }  else  {
            _tmpSearchFiltersEntity = null;
          }
          final Category _tmpCategories;
          final String _key_2;
          if (_cursor.isNull(_cursorIndexOfCategoryKey)) {
            _key_2 = null;
          } else {
            _key_2 = _cursor.getString(_cursorIndexOfCategoryKey);
          }
          if (_key_2 != null) {
            // Returns null when no categories row matched this key, because the helper leaves
            // unmatched keys with null values.
            _tmpCategories = _collectionCategories.get(_key_2);
          }  else  {
            _tmpCategories = null;
          }
          final Category _tmpDefaultCategories;
          final String _key_3;
          if (_cursor.isNull(_cursorIndexOfDefaultCategoryKey)) {
            _key_3 = null;
          } else {
            _key_3 = _cursor.getString(_cursorIndexOfDefaultCategoryKey);
          }
          if (_key_3 != null) {
            // Looked up in the second map, which the helper filled from the same categories table.
            _tmpDefaultCategories = _collectionDefaultCategories.get(_key_3);
          }  else  {
            _tmpDefaultCategories = null;
          }
          // The two categories are passed in the order category, then default category.
          _result = new SearchFiltersWithCategoryEntity(_tmpSearchFiltersEntity,_tmpCategories,_tmpDefaultCategories);
        } else {
          _result = null;
        }
        // Marks the read transaction to commit before returning. If an exception occurs, this is
        // skipped and endTransaction ends the transaction without it.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // The statement is released here because this blocking query runs only once.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<SearchFiltersWithCategoryEntity> getSearchFiltersWithCategoryLiveData() {
    final String _sql = "SELECT * FROM search_filters LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes both categories and search_filters, so a change to either table reruns call and
    // sends a new value to observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"categories","search_filters"}, true, new Callable<SearchFiltersWithCategoryEntity>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public SearchFiltersWithCategoryEntity call() throws Exception {
        // Each recomputation opens its own transaction, so the filters row and both category
        // lookups are read from one consistent state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfDefaultDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultDistance");
            final int _cursorIndexOfCoords = CursorUtil.getColumnIndexOrThrow(_cursor, "coords");
            final int _cursorIndexOfDefaultCoords = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultCoords");
            final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
            final int _cursorIndexOfDefaultCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultCityName");
            final int _cursorIndexOfAcceptsBtz = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptsBtz");
            final int _cursorIndexOfCategoryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryKey");
            final int _cursorIndexOfDefaultCategoryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultCategoryKey");
            final int _cursorIndexOfSortType = CursorUtil.getColumnIndexOrThrow(_cursor, "sortType");
            final int _cursorIndexOfSortUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "sortUserType");
            // Fresh maps are built on every run, so categories from an earlier run are never
            // reused.
            final ArrayMap<String, Category> _collectionCategories = new ArrayMap<String, Category>();
            final ArrayMap<String, Category> _collectionDefaultCategories = new ArrayMap<String, Category>();
            while (_cursor.moveToNext()) {
              final String _key;
              if (_cursor.isNull(_cursorIndexOfCategoryKey)) {
                _key = null;
              } else {
                _key = _cursor.getString(_cursorIndexOfCategoryKey);
              }
              if (_key != null) {
                if (!_collectionCategories.containsKey(_key)) {
                  _collectionCategories.put(_key, null);
                }
              }
              final String _key_1;
              if (_cursor.isNull(_cursorIndexOfDefaultCategoryKey)) {
                _key_1 = null;
              } else {
                _key_1 = _cursor.getString(_cursorIndexOfDefaultCategoryKey);
              }
              if (_key_1 != null) {
                if (!_collectionDefaultCategories.containsKey(_key_1)) {
                  _collectionDefaultCategories.put(_key_1, null);
                }
              }
            }
            // Moves the cursor back to the start after key collection, as the blocking reader
            // does.
            _cursor.moveToPosition(-1);
            // Fills both maps before any Category is read from them below.
            __fetchRelationshipcategoriesAscomBunzCoreApiMainModelCategory(_collectionCategories);
            __fetchRelationshipcategoriesAscomBunzCoreApiMainModelCategory(_collectionDefaultCategories);
            final SearchFiltersWithCategoryEntity _result;
            if (_cursor.moveToFirst()) {
              final SearchFiltersEntity _tmpSearchFiltersEntity;
              // The entity is null only when every column of the row is NULL.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfDefaultDistance) && _cursor.isNull(_cursorIndexOfCoords) && _cursor.isNull(_cursorIndexOfDefaultCoords) && _cursor.isNull(_cursorIndexOfCityName) && _cursor.isNull(_cursorIndexOfDefaultCityName) && _cursor.isNull(_cursorIndexOfAcceptsBtz) && _cursor.isNull(_cursorIndexOfCategoryKey) && _cursor.isNull(_cursorIndexOfDefaultCategoryKey) && _cursor.isNull(_cursorIndexOfSortType) && _cursor.isNull(_cursorIndexOfSortUserType))) {
                final int _tmpDistance;
                _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
                final int _tmpDefaultDistance;
                _tmpDefaultDistance = _cursor.getInt(_cursorIndexOfDefaultDistance);
                final double[] _tmpCoords;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfCoords);
                _tmpCoords = BunzTypeConverters.stringToDoubleArray(_tmp);
                final double[] _tmpDefaultCoords;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfDefaultCoords);
                _tmpDefaultCoords = BunzTypeConverters.stringToDoubleArray(_tmp_1);
                final String _tmpCityName;
                _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
                final String _tmpDefaultCityName;
                _tmpDefaultCityName = _cursor.getString(_cursorIndexOfDefaultCityName);
                final boolean _tmpAcceptsBtz;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfAcceptsBtz);
                _tmpAcceptsBtz = _tmp_2 != 0;
                final String _tmpCategoryKey;
                _tmpCategoryKey = _cursor.getString(_cursorIndexOfCategoryKey);
                final String _tmpDefaultCategoryKey;
                _tmpDefaultCategoryKey = _cursor.getString(_cursorIndexOfDefaultCategoryKey);
                final int _tmpSortType;
                _tmpSortType = _cursor.getInt(_cursorIndexOfSortType);
                final int _tmpSortUserType;
                _tmpSortUserType = _cursor.getInt(_cursorIndexOfSortUserType);
                _tmpSearchFiltersEntity = new SearchFiltersEntity(_tmpDistance,_tmpDefaultDistance,_tmpCoords,_tmpDefaultCoords,_tmpCityName,_tmpDefaultCityName,_tmpAcceptsBtz,_tmpCategoryKey,_tmpDefaultCategoryKey,_tmpSortType,_tmpSortUserType);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _tmpSearchFiltersEntity.setId(_tmpId);
              }  else  {
                _tmpSearchFiltersEntity = null;
              }
              final Category _tmpCategories;
              final String _key_2;
              if (_cursor.isNull(_cursorIndexOfCategoryKey)) {
                _key_2 = null;
              } else {
                _key_2 = _cursor.getString(_cursorIndexOfCategoryKey);
              }
              if (_key_2 != null) {
                // A key with no matching categories row gives a null category.
                _tmpCategories = _collectionCategories.get(_key_2);
              }  else  {
                _tmpCategories = null;
              }
              final Category _tmpDefaultCategories;
              final String _key_3;
              if (_cursor.isNull(_cursorIndexOfDefaultCategoryKey)) {
                _key_3 = null;
              } else {
                _key_3 = _cursor.getString(_cursorIndexOfDefaultCategoryKey);
              }
              if (_key_3 != null) {
                _tmpDefaultCategories = _collectionDefaultCategories.get(_key_3);
              }  else  {
                _tmpDefaultCategories = null;
              }
              // Built from the first row only. An empty table makes this run emit null.
              _result = new SearchFiltersWithCategoryEntity(_tmpSearchFiltersEntity,_tmpCategories,_tmpDefaultCategories);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Only the cursor is closed here. The statement stays open for the next run and is
            // released in finalize.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Fills the map in place. Each key's value becomes the categories row whose key column equals
   * it. Keys with no match keep a null value, and an empty map returns at once with no query.
   */
  private void __fetchRelationshipcategoriesAscomBunzCoreApiMainModelCategory(
      final ArrayMap<String, Category> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are fetched in batches of 999 keys
    if (_map.size() > 999) {
      ArrayMap<String, Category> _tmpInnerMap = new ArrayMap<String, Category>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Keys are copied by position from the outer map into a batch map with null values. Each
        // batch then takes the non-recursive path below.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipcategoriesAscomBunzCoreApiMainModelCategory(_tmpInnerMap);
          // Copies the values fetched for this batch back into the outer map, so callers see the
          // results in the map they passed in.
          _map.putAll((java.util.Map<String, Category>) _tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, Category>(999);
          _tmpIndex = 0;
        }
      }
      // Fetches the last, partial batch. If the key count is an exact multiple of 999, nothing is
      // left and this step is skipped.
      if (_tmpIndex > 0) {
        __fetchRelationshipcategoriesAscomBunzCoreApiMainModelCategory(_tmpInnerMap);
        _map.putAll((java.util.Map<String, Category>) _tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Builds an IN list with one placeholder per key. For example, 3 keys produce three
    // placeholders inside the parentheses.
    _stringBuilder.append("SELECT `id`,`key`,`title`,`description`,`parentKey`,`parentTitle`,`subcategories`,`items`,`cursor`,`local`,`tier`,`lastUpdated` FROM `categories` WHERE `key` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Binds exactly one argument per key, with no other parameters in the query.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in the key set's iteration order. This order does not matter for IN.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result has no key column, the method returns and leaves every value null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "key");
      if (_itemKeyIndex == -1) {
        return;
      }
      // getColumnIndex returns -1 for a missing column. Each setter below runs only when its
      // column is present.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndex(_cursor, "key");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
      final int _cursorIndexOfParentKey = CursorUtil.getColumnIndex(_cursor, "parentKey");
      final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndex(_cursor, "parentTitle");
      final int _cursorIndexOfSubcategories = CursorUtil.getColumnIndex(_cursor, "subcategories");
      final int _cursorIndexOfItems = CursorUtil.getColumnIndex(_cursor, "items");
      final int _cursorIndexOfCursor = CursorUtil.getColumnIndex(_cursor, "cursor");
      final int _cursorIndexOfLocal = CursorUtil.getColumnIndex(_cursor, "local");
      final int _cursorIndexOfTier = CursorUtil.getColumnIndex(_cursor, "tier");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndex(_cursor, "lastUpdated");
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          // Rows whose key was not requested are skipped, so the map never gains new keys.
          if (_map.containsKey(_tmpKey)) {
            final Category _item_1;
            _item_1 = new Category();
            if (_cursorIndexOfId != -1) {
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              _item_1.setId(_tmpId);
            }
            if (_cursorIndexOfKey != -1) {
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfKey);
              _item_1.setKey(_tmpKey_1);
            }
            if (_cursorIndexOfTitle != -1) {
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              _item_1.setTitle(_tmpTitle);
            }
            if (_cursorIndexOfDescription != -1) {
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              _item_1.setDescription(_tmpDescription);
            }
            if (_cursorIndexOfParentKey != -1) {
              final String _tmpParentKey;
              _tmpParentKey = _cursor.getString(_cursorIndexOfParentKey);
              _item_1.setParentKey(_tmpParentKey);
            }
            if (_cursorIndexOfParentTitle != -1) {
              final String _tmpParentTitle;
              _tmpParentTitle = _cursor.getString(_cursorIndexOfParentTitle);
              _item_1.setParentTitle(_tmpParentTitle);
            }
            if (_cursorIndexOfSubcategories != -1) {
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfSubcategories);
              // The subcategories column holds serialized text, which the converter turns into
              // objects.
              _item_1.setSubcategories(BunzTypeConverters.gsonToCategories(_tmp_1));
            }
            if (_cursorIndexOfItems != -1) {
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfItems);
              _item_1.setItems(BunzTypeConverters.gsonToItems(_tmp_2));
            }
            if (_cursorIndexOfCursor != -1) {
              final String _tmpCursor;
              _tmpCursor = _cursor.getString(_cursorIndexOfCursor);
              _item_1.setCursor(_tmpCursor);
            }
            if (_cursorIndexOfLocal != -1) {
              final boolean _tmpLocal;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfLocal);
              // Any nonzero stored value marks the category as local.
              _tmpLocal = _tmp_3 != 0;
              _item_1.setLocal(_tmpLocal);
            }
            if (_cursorIndexOfTier != -1) {
              final int _tmpTier;
              _tmpTier = _cursor.getInt(_cursorIndexOfTier);
              _item_1.setTier(_tmpTier);
            }
            if (_cursorIndexOfLastUpdated != -1) {
              final long _tmpLastUpdated;
              _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
              _item_1.setLastUpdated(_tmpLastUpdated);
            }
            // Replaces the null placeholder for this key. If several rows share a key, the last
            // row read wins.
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      // Closes the cursor in finally, even if a converter throws part way through.
      _cursor.close();
    }
  }
}
