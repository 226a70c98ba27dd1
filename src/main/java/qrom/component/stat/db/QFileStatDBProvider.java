/*
 * Exposes the stat component through a content provider whose URIs act either as commands or as
 * table access. Trigger, save, clear, user-info and send URIs become calls on the stat and crash
 * reporters held by a lazily filled holder. The smtt_crash and log_stat URIs map to SQLite tables
 * through the helper. Send and user-info work runs on new threads that share the static LOCK and
 * the userInfoReady and flushPending flags, so a send arriving before the user info is replayed
 * once the info is decoded.
 */
package qrom.component.stat.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import qrom.component.log.LogUtils;

public class QFileStatDBProvider extends ContentProvider
{
  public static final Uri TRIGGER_URI;
  public static final Uri SAVE_URI;
  public static final Uri CLEAR_URI;
  public static final Uri USER_INFO_URI;
  public static final Uri SEND_URI;
  public static final Uri SMTT_CRASH_URI;
  public static final Uri LOG_STAT_URI;
  private static final UriMatcher URI_MATCHER;
  /**
   * Shared by FlushTask and UserInfoWorker so reading and setting the two flags below happens as
   * one step.
   */
  static final Object LOCK = new Object();
  // set once the user info has been handed to the reporters
  Boolean userInfoReady = Boolean.valueOf(false);
  // a send request came in before the user info was known
  Boolean flushPending = Boolean.valueOf(false);
  StatManagerHolder holder = null;
  private StatDBHelper dbHelper = null;

  static
  {
    TRIGGER_URI = Uri.parse("content://qrom.component.stat.db.QFileStatDBProvider/trigger");
    SAVE_URI = Uri.parse("content://qrom.component.stat.db.QFileStatDBProvider/save");
    CLEAR_URI = Uri.parse("content://qrom.component.stat.db.QFileStatDBProvider/clear");
    USER_INFO_URI = Uri.parse("content://qrom.component.stat.db.QFileStatDBProvider/userInfo");
    SEND_URI = Uri.parse("content://qrom.component.stat.db.QFileStatDBProvider/send");
    SMTT_CRASH_URI = Uri.parse("content://qrom.component.stat.db.QFileStatDBProvider/smtt_crash");
    LOG_STAT_URI = Uri.parse("content://qrom.component.stat.db.QFileStatDBProvider/log_stat");
    // The codes below are the case labels used in insert, delete, update and getTableName.
    URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    URI_MATCHER.addURI("qrom.component.stat.db.QFileStatDBProvider", "trigger", 0);
    URI_MATCHER.addURI("qrom.component.stat.db.QFileStatDBProvider", "save", 1);
    URI_MATCHER.addURI("qrom.component.stat.db.QFileStatDBProvider", "clear", 2);
    URI_MATCHER.addURI("qrom.component.stat.db.QFileStatDBProvider", "userInfo", 3);
    URI_MATCHER.addURI("qrom.component.stat.db.QFileStatDBProvider", "send", 4);
    URI_MATCHER.addURI("qrom.component.stat.db.QFileStatDBProvider", "smtt_crash", 5);
    URI_MATCHER.addURI("qrom.component.stat.db.QFileStatDBProvider", "log_stat", 6);
  }

  /**
   * Returns -1 when the URI has no table or the update throws; otherwise the count of rows
   * changed.
   */
  private static int updateRecords(SQLiteDatabase database, Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    int i = -1;
    String table = getTableName(uri);
    if (!TextUtils.isEmpty(table))
    {
      try
      {
        i = database.update(table, values, selection, selectionArgs);
      }
      catch (Exception e)
      {
        LogUtils.logException("ActionStat", e);
      }
    }
    return i;
  }

  /**
   * Same pattern as updateRecords: -1 for an unknown table or a caught exception, else the deleted
   * row count.
   */
  private static int deleteRecords(SQLiteDatabase database, Uri uri, String selection, String[] selectionArgs)
  {
    int i = -1;
    String table = getTableName(uri);
    if (!TextUtils.isEmpty(table))
    {
      try
      {
        i = database.delete(table, selection, selectionArgs);
      }
      catch (Exception e)
      {
        LogUtils.logException("ActionStat", e);
      }
    }
    return i;
  }

  /**
   * The result URI is built only from a positive row id, so an unknown table, a caught exception
   * or a failed insert (insert returns -1) all yield null.
   */
  private static Uri insertRecord(SQLiteDatabase database, Uri uri, ContentValues values)
  {
    long l = -1L;
    Uri result = null;
    String table = getTableName(uri);
    if (!TextUtils.isEmpty(table))
    {
      try
      {
        l = database.insert(table, null, values);
      }
      catch (Exception e)
      {
        LogUtils.logException("ActionStat", e);
      }
    }
    if (l > 0L)
      result = ContentUris.withAppendedId(uri, l);
    return result;
  }

  /**
   * Only codes 5 and 6 have tables; command URIs and unmatched URIs give null, which callers treat
   * as nothing to do.
   */
  private static String getTableName(Uri uri)
  {
    String table = null;
    if (uri != null)
    {
      switch (URI_MATCHER.match(uri))
      {
      case 5:
        table = "smtt_crash";
        break;
      case 6:
        table = "log_stat";
        break;
      default:
        break;
      }
    }
    return table;
  }

  /**
   * A null selection maps to type -1. A selection naming data_type with exactly one argument maps
   * to that argument as an integer, e.g. "data_type=?" with {"3"} calls clearType(3). Any other
   * shape makes no call.
   */
  private boolean deleteByDataType(String selection, String[] selectionArgs)
  {
    Integer dataType = null;
    if (selection == null)
      dataType = Integer.valueOf(-1);
    else if ((selection.contains("data_type")) && (selectionArgs != null) && (selectionArgs.length == 1))
    {
      try
      {
        dataType = Integer.valueOf(selectionArgs[0]);
      }
      catch (Exception e)
      {
        // not a number: nothing is flushed
      }
    }
    if (dataType != null)
      this.holder.getStatReporter().clearType(dataType.intValue());
    return false;
  }

  /**
   * Clear (code 2) is handled by the reporter and still returns -1; only table URIs return a row
   * count.
   */
  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    int i = -1;
    switch (URI_MATCHER.match(uri))
    {
    case 2:
      deleteByDataType(selection, selectionArgs);
      break;
    case 5:
    case 6:
      i = deleteRecords(this.dbHelper.getWritableDatabase(), uri, selection, selectionArgs);
      break;
    default:
      break;
    }
    return i;
  }

  @Override
  public String getType(Uri uri)
  {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values)
  {
    int i = 1;
    switch (URI_MATCHER.match(uri))
    {
    case 0:
    {
      Integer dataType = values.getAsInteger("data_type");
      String dataKey = values.getAsString("data_key");
      Integer unitType = values.getAsInteger("data_unit_type");
      // All three values are needed; if any is missing or not convertible the stat is dropped
      // without notice.
      if ((dataType != null) && (dataKey != null) && (unitType != null))
        this.holder.getStatReporter().recordStat(dataType.intValue(), dataKey, unitType.intValue());
      break;
    }
    case 1:
    {
      Integer dataType = values.getAsInteger("data_type");
      // Without a data_type every type is flushed.
      if (dataType != null)
        this.holder.getStatReporter().flushType(dataType.intValue());
      else
        this.holder.getStatReporter().flushAll();
      break;
    }
    case 3:
    {
      byte[] userInfo = values.getAsByteArray("data_user_info");
      if (userInfo != null)
        new Thread(new UserInfoWorker(this, userInfo)).start();
      break;
    }
    case 4:
      // Each send starts a new thread; FlushTask decides under LOCK whether to send now or defer.
      new Thread(new FlushTask(this)).start();
      break;
    case 5:
    case 6:
      return insertRecord(this.dbHelper.getWritableDatabase(), uri, values);
    default:
      i = 0;
      break;
    }
    return ContentUris.withAppendedId(uri, i != 0 ? 1L : -1L);
  }

  @Override
  public boolean onCreate()
  {
    // The holder only stores this provider; reporters are created on first use.
    this.holder = new StatManagerHolder(this);
    this.dbHelper = new StatDBHelper(getContext());
    return false;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    Cursor cursor = null;
    String table = getTableName(uri);
    // Command URIs return null rather than a cursor, and unlike the write paths, exceptions from
    // the query are not caught here.
    if (!TextUtils.isEmpty(table))
      cursor = this.dbHelper.getWritableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    int i = -1;
    switch (URI_MATCHER.match(uri))
    {
    case 5:
    case 6:
      i = updateRecords(this.dbHelper.getWritableDatabase(), uri, values, selection, selectionArgs);
      break;
    default:
      break;
    }
    return i;
  }
}
