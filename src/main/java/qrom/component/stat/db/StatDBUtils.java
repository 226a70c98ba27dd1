/*
 * Client-side helpers that reach the stat database only through the content resolver and the
 * provider's smtt_crash and log_stat URIs. Saving a crash first looks for a row matching type,
 * message, model type, state and version, then either inserts it with count 1 or raises the count
 * by one. Query helpers turn cursor rows into CrashItem or StatField objects and close the cursor
 * when done, and a shared builder turns column lists into parameterised where clauses.
 */
package qrom.component.stat.db;

import OPT.CrashItem;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

import qrom.component.log.LogUtils;
import qrom.component.stat.model.StatField;

public final class StatDBUtils
{
  /**
   * Projection for log_stat reads; each column is later looked up by name with getColumnIndex.
   */
  private static final String[] LOG_STAT_COLUMNS = { "_id", "type", "date", "time", "key", "value0", "value1", "value2" };

  /**
   * Returns the new row id on insert, the updated row count when a matching crash exists, or -1
   * for a null context or a failed insert. Example: a second identical crash finds iTimes 1,
   * writes count 2 and returns how many rows the update changed.
   */
  public static int saveCrash(Context context, String dateTime, String type, String message, String modelType, String extra, String crashState, String versionInfo)
  {
    if (context == null)
      return -1;
    ArrayList existing = findCrashes(modelType, type, message, context, crashState, versionInfo);
    if ((existing == null) || (existing.size() == 0))
    {
      if (context != null)
      {
        ContentValues values = new ContentValues();
        values.put("datetime", dateTime);
        values.put("type", type);
        values.put("message", message);
        values.put("model_type", modelType);
        values.put("count", Integer.valueOf(1));
        values.put("state", crashState);
        values.put("version_info", versionInfo);
        LogUtils.log("StatDBUtils", new StringBuffer().append("插入Crash数据:\n").append("time = ").append(dateTime).append("\ntype = ").append(type).append("\nmsgDetail = ").append(message).append("\nmodelType = ").append(modelType).append("\ncount = ").append(1).append("\ncrashState = ").append(crashState).append("\nversionInfo = ").append(versionInfo).append("\nextra = ").append((String) null).append("\n").toString());
        Uri uri = context.getContentResolver().insert(QFileStatDBProvider.SMTT_CRASH_URI, values);
        if (uri != null)
          return (int) ContentUris.parseId(uri);
      }
      return -1;
    }
    // Only the first match's count is read, but every row matching the five columns gets the new
    // count.
    int count = ((CrashItem) existing.get(0)).iTimes + 1;
    ContentValues values = new ContentValues();
    values.put("count", Integer.valueOf(count));
    // The extra column is cleared on every repeat of a crash.
    values.put("extra", (String) null);
    LogUtils.log("StatDBUtils", new StringBuffer().append("更新Crash数据:\n").append("\ntype = ").append(type).append("\nmsgDetail = ").append(message).append("\nmodelType = ").append(modelType).append("\ncount = ").append(count).append("\ncrashState = ").append(crashState).append("\nversionInfo = ").append(versionInfo).append("\nextra = ").append((String) null).toString());
    // Yields "type = ? and message = ? and model_type = ? ..." with five placeholders lining up
    // with the argument array below.
    String where = buildWhereClause(new String[] { "type", "message", "model_type", "state", "version_info" }, new String[] { "and", "and", "and", "and" });
    return context.getContentResolver().update(QFileStatDBProvider.SMTT_CRASH_URI, values, where, new String[] { type, message, modelType, crashState, versionInfo });
  }

  /**
   * Joins "col = ? " pieces, putting conjunctions[j-1] before column j. Example: columns {a, b, c}
   * with {"and"} gives "a = ? and b = ? " then " OR  c = ? ". Empty column names after the first
   * are skipped, so callers must pass one value per non-empty column. A null or empty column list
   * gives null, meaning no filter.
   */
  private static String buildWhereClause(String[] columns, String[] conjunctions)
  {
    String where;
    if ((columns != null) && (columns.length != 0))
    {
      where = columns[0] + " = ? ";
      int length = columns.length;
      for (int j = 1; j < length; j++)
      {
        String conjunction = null;
        if ((conjunctions != null) && (j - 1 < conjunctions.length))
          conjunction = conjunctions[j - 1];
        // missing or empty conjunctions fall back to OR
        if (TextUtils.isEmpty(conjunction))
          conjunction = " OR ";
        if (!TextUtils.isEmpty(columns[j]))
          where = where + conjunction + " " + columns[j] + " = ? ";
      }
      LogUtils.log("StatDBUtils", "getSQLWhereInfo  = " + where);
    }
    else
    {
      where = null;
    }
    return where;
  }

  /**
   * Returns the distinct dates in log_stat in cursor order. Returns null when there are no rows,
   * the cursor is null or any exception occurs, including a null context.
   */
  public static ArrayList getLogStatDates(Context context)
  {
    ArrayList list = null;
    Cursor cursor = null;
    try
    {
      ContentResolver resolver = context.getContentResolver();
      cursor = resolver.query(QFileStatDBProvider.LOG_STAT_URI, new String[] { "date" }, null, null, null);
      if (cursor == null)
        return null;
      if (cursor.moveToFirst())
      {
        list = new ArrayList(3);
        do
        {
          String date = cursor.getString(cursor.getColumnIndex("date"));
          if (!list.contains(date))
            list.add(date);
        }
        while (cursor.moveToNext());
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      list = null;
    }
    finally
    {
      if (cursor != null)
        try
        {
          cursor.close();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
    }
    return list;
  }

  /**
   * A single column needs no conjunction; returns null when nothing matches.
   */
  public static ArrayList getCrashesByVersion(Context context, String versionInfo)
  {
    return queryCrashes(context, new String[] { "version_info" }, new String[] { versionInfo }, null);
  }

  /**
   * Returns null for a null or empty cursor. An exception partway through keeps the items read so
   * far, because the list already exists when the catch runs.
   */
  private static ArrayList queryCrashes(Context context, String[] columns, String[] values, String[] conjunctions)
  {
    ArrayList list = null;
    Cursor cursor = context.getContentResolver().query(QFileStatDBProvider.SMTT_CRASH_URI, null, buildWhereClause(columns, conjunctions), values, null);
    if (cursor != null)
    {
      try
      {
        if (cursor.getCount() > 0)
        {
          list = new ArrayList();
          while (cursor.moveToNext())
          {
            CrashItem item = new CrashItem();
            item.setExType(cursor.getString(cursor.getColumnIndex("type")));
            String modelType = cursor.getString(cursor.getColumnIndex("model_type"));
            String state = cursor.getString(cursor.getColumnIndex("state"));
            String extra = cursor.getString(cursor.getColumnIndex("extra"));
            // Missing extra becomes empty, an empty model type becomes "unknow" and an empty state
            // becomes use status 0. A non-numeric state throws NumberFormatException, which the
            // catch below handles, ending the scan.
            if (extra == null)
              extra = "";
            item.setExDetail(cursor.getString(cursor.getColumnIndex("message")));
            item.setITimes(cursor.getInt(cursor.getColumnIndex("count")));
            item.setSExtra(extra);
            if (TextUtils.isEmpty(modelType))
              modelType = "unknow";
            item.setSPidInfo(modelType);
            if (TextUtils.isEmpty(state))
              item.setEUseStatus(0);
            else
              item.setEUseStatus(Integer.valueOf(state));
            list.add(item);
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        cursor.close();
      }
    }
    LogUtils.log("StatDBUtils", new StringBuilder("getAllCrashInfoList size = ").append(list == null ? 0 : list.size()).toString());
    return list;
  }

  /**
   * All five columns must match, joined by "and"; values follow the column order, not the
   * parameter order.
   */
  public static ArrayList findCrashes(String modelType, String type, String message, Context context, String crashState, String versionInfo)
  {
    return queryCrashes(context, new String[] { "model_type", "type", "message", "state", "version_info" }, new String[] { modelType, type, message, crashState, versionInfo }, new String[] { "and", "and", "and", "and" });
  }

  /**
   * A null selection deletes every smtt_crash row through the provider.
   */
  public static void deleteAllCrashes(Context context)
  {
    if (context != null)
    {
      context.getContentResolver().delete(QFileStatDBProvider.SMTT_CRASH_URI, null, null);
    }
  }

  /**
   * Maps each log_stat row of one date to a StatField, with key as value and value0 as info.
   * Returns null for no rows, a null cursor or any exception.
   */
  public static ArrayList getLogStatsByDate(Context context, String date)
  {
    ArrayList list = null;
    Cursor cursor = null;
    try
    {
      ContentResolver resolver = context.getContentResolver();
      cursor = resolver.query(QFileStatDBProvider.LOG_STAT_URI, LOG_STAT_COLUMNS, "date = ?", new String[] { date }, null);
      if (cursor == null)
        return null;
      if (cursor.moveToFirst())
      {
        list = new ArrayList();
        do
        {
          StatField statField = new StatField();
          statField.statType = cursor.getInt(cursor.getColumnIndex("type"));
          statField.value = cursor.getInt(cursor.getColumnIndex("key"));
          statField.info = cursor.getString(cursor.getColumnIndex("value0"));
          cursor.getString(cursor.getColumnIndex("date"));
          statField.timeMillis = cursor.getLong(cursor.getColumnIndex("time"));
          list.add(statField);
        }
        while (cursor.moveToNext());
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      list = null;
    }
    finally
    {
      if (cursor != null)
        try
        {
          cursor.close();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
    }
    return list;
  }

  /**
   * Exceptions are printed and swallowed, so callers get no signal of failure.
   */
  public static void deleteAllLogStats(Context context)
  {
    try
    {
      context.getContentResolver().delete(QFileStatDBProvider.LOG_STAT_URI, null, null);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
