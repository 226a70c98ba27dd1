/*
 * Opens stat.db at version 1 and creates the smtt_crash and log_stat tables that the provider
 * reads and writes. CREATE TABLE IF NOT EXISTS makes creation repeatable, and the upgrade hook
 * leaves existing tables unchanged.
 */
package qrom.component.stat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class StatDBHelper extends SQLiteOpenHelper
{
  public StatDBHelper(Context context) {
    super(context, "stat.db", null, 1);
  }

  @Override
  public final void onCreate(SQLiteDatabase database)
  {
    database.execSQL("CREATE TABLE IF NOT EXISTS smtt_crash ( id INTEGER PRIMARY KEY autoincrement, datetime TEXT, type TEXT, message TEXT, model_type TEXT, state TEXT, count INTEGER, extra TEXT, version_info TEXT);");
    database.execSQL("CREATE TABLE IF NOT EXISTS log_stat (_id INTEGER PRIMARY KEY,type INTEGER,date TEXT,time LONG DEFAULT -1,key INTEGER,value0 TEXT,value1 TEXT,value2 TEXT);");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
  }
}
