/*
 * Keeps an in-memory copy of the folder annotation table behind FileManagerProvider and refreshes
 * that table from a server. When the SD card scanner reports a loaded cache and the stored
 * next-query time has passed, the shallow scanned directories are sent as known ids or raw paths.
 * The reply rewrites the table, the maps are reloaded from it, the next-query time is stored and
 * the FinishListener given to start is called. recordsByPath doubles as the lock for both maps, so
 * readers see either the old or the reloaded records, never a half-cleared state.
 */
package com.tencent.qfilemanager.cache;

import OPT.FolderAnno;
import OPT.PathAnnoRsp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.filescanner.FileScanManager;
import com.tencent.qfilemanager.filescanner.ScanDataCache;
import com.tencent.qfilemanager.filescanner.ScanObserver;
import com.tencent.qfilemanager.db.FileManagerProvider;
import com.tencent.qfilemanager.util2.FileUtils2;
import com.tencent.qfilemanager.util2.PackageKeyUtils;
import com.tencent.qfilemanager.wup.FileManagerWupManager;
import com.tencent.qfilemanager.wup.WupDataFactory;

import qrom.component.log.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ConfigManager
{
  private FinishListener listener;
  /**
   * Maps the stored path key of a row to every record with that key, in query order. getAnnoName
   * and uploadPendingPaths use the first record.
   */
  private HashMap recordsByPath = new HashMap();
  /**
   * Same grouping, but holding only rows whose folder type has bit 1 set. Guarded by the lock of
   * recordsByPath.
   */
  private HashMap downloadRecordsByPath = new HashMap();
  /**
   * Leaf directories from the latest scan that passed the query-time check, read by
   * uploadPendingPaths.
   */
  private ArrayList configPaths = new ArrayList(0);
  /**
   * Set by ScanCacheListener: true after a cache load, false after a cache miss. While it is
   * false, a cache store also triggers onCacheLoaded.
   */
  boolean scanning = false;
  private ScanObserver scanListener = new ScanCacheListener(this);

  public ConfigManager()
  {
    loadRecordsFromDb();
  }

  /**
   * Appends every table row to both maps without clearing them, so any reload must clear first, as
   * clearCache does. A missing column makes getColumnIndexOrThrow throw before any row is read,
   * and an exception mid-loop leaves the rows read so far in the maps. Either way the exception is
   * only logged, and the cursor is closed in finally.
   */
  private void loadRecordsFromDb()
  {
    Context localContext = FileManagerApplication.getInstance();
    Cursor localCursor = null;
    try
    {
      localCursor = localContext.getContentResolver().query(FileManagerProvider.configerUri, null, null, null, null);
      if ((localCursor != null) && (localCursor.moveToFirst()))
      {
        int i = localCursor.getColumnIndexOrThrow("prex_path_id");
        int j = localCursor.getColumnIndexOrThrow("path_id");
        int k = localCursor.getColumnIndexOrThrow("path");
        int m = localCursor.getColumnIndexOrThrow("type");
        int n = localCursor.getColumnIndexOrThrow("folder_type");
        int i1 = localCursor.getColumnIndexOrThrow("download_path");
        int i2 = localCursor.getColumnIndexOrThrow("anno_name");
        int i3 = localCursor.getColumnIndexOrThrow("package_id");
        int i4 = localCursor.getColumnIndexOrThrow("package_name");
        int i5 = localCursor.getColumnIndexOrThrow("app_name");
        do
        {
          PathRecord localPathRecord = new PathRecord();
          localPathRecord.prexPathId = localCursor.getLong(i);
          localPathRecord.pathId = localCursor.getLong(j);
          localPathRecord.path = localCursor.getString(k);
          localPathRecord.type = localCursor.getInt(m);
          localPathRecord.folderType = localCursor.getInt(n);
          localPathRecord.downloadPath = localCursor.getString(i1);
          localPathRecord.annoName = localCursor.getString(i2);
          localPathRecord.packageId = localCursor.getLong(i3);
          localPathRecord.packageName = localCursor.getString(i4);
          localPathRecord.appName = localCursor.getString(i5);
          if (!this.recordsByPath.containsKey(localPathRecord.path))
          {
            ArrayList localArrayList1 = new ArrayList();
            this.recordsByPath.put(localPathRecord.path, localArrayList1);
          }
          ((ArrayList)this.recordsByPath.get(localPathRecord.path)).add(localPathRecord);
          // folder type bit 1 marks a download folder
          if ((localPathRecord.folderType & 1) != 0)
          {
            if (!this.downloadRecordsByPath.containsKey(localPathRecord.path))
            {
              ArrayList localArrayList2 = new ArrayList();
              this.downloadRecordsByPath.put(localPathRecord.path, localArrayList2);
            }
            ((ArrayList)this.downloadRecordsByPath.get(localPathRecord.path)).add(localPathRecord);
          }
        }
        while (localCursor.moveToNext());
      }
    }
    catch (Exception localException)
    {
      LogUtils.e("ConfigerManager", localException.getMessage());
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
  }

  /**
   * Paths already known locally are sent as the prefix-path id of their first record, and unknown
   * ones as raw strings. The reply comes back through onReceiveSuccess.
   */
  private void uploadPendingPaths(Context paramContext)
  {
    // Runs before the records are read but deletes only table rows. The in-memory maps still hold
    // the old records, so their ids are still sent until a reply reloads them.
    clearExpiredTables();
    ArrayList localArrayList1 = new ArrayList();
    ArrayList localArrayList2 = new ArrayList();
    // A copy taken under the lock, so the loop below runs without holding it.
    HashMap records = getRecordsByPath();
    Iterator localIterator = this.configPaths.iterator();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      // Uses the same key function that replaceDbRecords applies to the path column, so a scanned
      // path matches a row written for it.
      String normalizedPath = PackageKeyUtils.hashPath(str);
      if (records.containsKey(normalizedPath))
        localArrayList1.add(Long.valueOf(((PathRecord)((ArrayList)records.get(normalizedPath)).get(0)).prexPathId));
      else
        localArrayList2.add(str);
    }
    // The latestGetTime stored by the last successful applyResponse goes out as the data version.
    long dataVersion = FileManagerApplication.getInstance().getDataHelper().getConfigerUpdateTime();
    com.qq.a.a.e localWupPacket = WupDataFactory.buildPathAnnoRequest(FileManagerWupManager.getInstance().getUserInfo(), dataVersion, localArrayList2, localArrayList1);
    // Op type 1 is the only one onReceiveSuccess acts on, and it routes the reply to
    // applyResponse.
    FileManagerWupManager.getInstance().send(1, 1, localWupPacket);
  }

  /**
   * Only registers for scan events and keeps the listener for the reply. The query itself happens
   * later in onCacheLoaded.
   */
  public final void start(Context paramContext, FinishListener paramFinishListener)
  {
    this.listener = paramFinishListener;
    FileScanManager localFileScanManager = FileManagerApplication.getInstance().getSDCardScanner();
    localFileScanManager.removeObserver(this.scanListener);
    localFileScanManager.addObserver(this.scanListener);
  }

  /**
   * Queries the server only when the current time has reached the next-query time that
   * applyResponse sets. Otherwise the scan result is ignored and configPaths keeps its previous
   * value.
   */
  void onCacheLoaded(ScanDataCache paramScanDataCache)
  {
    long nextQueryTime = FileManagerApplication.getInstance().getDataHelper().getNextConfigerUpdateTime();
    if (System.currentTimeMillis() >= nextQueryTime)
    {
      LogUtils.i("ConfigerManager", "onCacheLoaded(), \u53d1\u8d77\u5411\u540e\u53f0\u67e5\u8be2\u8fd0\u8425\u6570\u636e\u7684\u8bf7\u6c42.");
      this.configPaths = collectPaths(paramScanDataCache);
      uploadPendingPaths(FileManagerApplication.getInstance());
      return;
    }
    LogUtils.i("ConfigerManager", "onCacheLoaded(), \u4e0d\u53d1\u8d77\u540e\u53f0\u67e5\u8be2\u8fd0\u8425\u6570\u636e\u7684\u8bf7\u6c42\u3002");
  }

  /**
   * Keeps normalized directory paths with at most four slash-separated parts, counting the empty
   * part before a leading slash. "/mnt/sd/Music" splits into four parts and stays, while
   * "/mnt/sd/Music/Pop" has five and is dropped.
   */
  private ArrayList collectPaths(ScanDataCache scanDataCache)
  {
    ArrayList arrayList1 = new ArrayList();
    Iterator localIterator1 = scanDataCache.getDirectories().keySet().iterator();
    while (localIterator1.hasNext())
    {
      String str2 = FileUtils2.normalizePath((String)localIterator1.next());
      String[] arrayOfString = str2.split("/");
      if ((arrayOfString != null) && (arrayOfString.length <= 4))
        arrayList1.add(str2);
    }
    Collections.sort(arrayList1, new IgnoreCaseComparator(this));
    // keep only paths that have no sub-path following them in the sorted list
    ArrayList arrayList2 = new ArrayList();
    // After sorting, sub-paths directly follow their parent. With "/a", "/a/b", "/ab", the path
    // "/a" is dropped because "/a/b" starts with "/a/", and the other two stay. The appended slash
    // keeps "/ab" from counting as a child of "/a".
    int i = arrayList1.size();
    for (int j = 0; j < i; j++)
    {
      String str1 = (String)arrayList1.get(j) + "/";
      if ((j >= i - 1) || (!((String)arrayList1.get(j + 1)).startsWith(str1)))
        arrayList2.add(arrayList1.get(j));
    }
    return arrayList2;
  }

  /**
   * Decodes the payload as the struct named rsp. A payload that cannot be decoded is only logged,
   * and any op type other than 1 is ignored.
   */
  public final void onReceiveSuccess(int operType, byte[] resData)
  {
    LogUtils.i("ConfigerManager", "onReceiveSuccess(), operType = " + operType);
    JceStruct localJceStruct = WupDataFactory.decodeResponse(resData, "rsp");
    if (localJceStruct == null)
    {
      LogUtils.i("ConfigerManager", "resData == null.");
      return;
    }
    switch (operType)
    {
    default:
      return;
    case 1:
      applyResponse(localJceStruct);
      return;
    }
  }

  /**
   * A reply with a non-zero iRet changes nothing, so the next-query time is not advanced and a
   * later scan event can query again.
   */
  private void applyResponse(JceStruct paramJceStruct)
  {
    PathAnnoRsp localPathAnnoRsp = (PathAnnoRsp)paramJceStruct;
    if ((localPathAnnoRsp == null) || (localPathAnnoRsp.iRet != 0))
    {
      LogUtils.i("ConfigerManager", "keyData == null || keyData.iRet != 0.");
      return;
    }
    long l1;
    long l2;
    // Rewriting the table and reloading the maps under one lock keeps readers from seeing the
    // cleared maps in between. clearCache takes the same lock again, which Java allows for the
    // thread that holds it.
    synchronized (this.recordsByPath)
    {
      LogUtils.i("ConfigerManager", "\u66f4\u65b0\u672c\u5730\u7f13\u5b58\u8fd0\u8425\u6570\u636e\u3002");
      updateLocalData(localPathAnnoRsp);
      clearCache();
    }
    l1 = localPathAnnoRsp.iLastestGetTime;
    l2 = localPathAnnoRsp.iNextGetInterval;
    LogUtils.i("ConfigerManager", "\u66f4\u65b0 lastestGetTime = " + l1);
    // latestGetTime becomes the data version of the next request. With iNextGetInterval 3600, the
    // next query is allowed 3,600,000 ms from now.
    FileManagerApplication.getInstance().getDataHelper().setConfigerUpdateTime(l1);
    // the interval is given in seconds
    FileManagerApplication.getInstance().getDataHelper().setNextConfigerUpdateTime(l2 * 1000L + System.currentTimeMillis());
    // Runs on the thread that called onReceiveSuccess, after the maps are reloaded.
    if (this.listener != null)
    {
      LogUtils.i("ConfigerManager", "mListener.onFinish, \u66f4\u65b0\u672c\u5730\u7f13\u5b58\u8fd0\u8425\u6570\u636e\u5b8c\u6210\u3002");
      this.listener.onFinish();
    }
  }

  /**
   * Inverts mpPackageInfo so package names can be looked up by id. If two names share an id, the
   * one iterated last wins, and null maps in the reply are treated as empty.
   */
  private static void updateLocalData(PathAnnoRsp paramPathAnnoRsp)
  {
    ContentResolver localContentResolver = FileManagerApplication.getInstance().getContentResolver();
    Map localMap1 = paramPathAnnoRsp.mpPackageInfo;
    LogUtils.i("ConfigerManager", "updateConfiger(), remotePkgInfoMap.size()=" + (localMap1 == null ? 0 : localMap1.size()));
    // package id -> package name
    HashMap localHashMap = new HashMap();
    Iterator localIterator = (localMap1 == null ? Collections.emptyMap() : localMap1).entrySet().iterator();
    while (localIterator.hasNext())
    {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      localHashMap.put(localEntry.getValue(), localEntry.getKey());
    }
    Map localMap2 = paramPathAnnoRsp.mpPrexPathInfo;
    Map localMap3 = paramPathAnnoRsp.mpPrexPathIdFolders;
    replaceDbRecords(localContentResolver, localHashMap, localMap2, localMap3);
    LogUtils.i("ConfigerManager", "updateConfiger(), remotePrexPathInfoMap.size()=" + (localMap2 == null ? 0 : localMap2.size()));
    LogUtils.i("ConfigerManager", "updateConfiger(), remotePrexPathIdFolders.size()=" + (localMap3 != null ? localMap3.size() : 0));
  }

  /**
   * Works in two passes, each deleting before inserting. For prefix paths, rows whose prex_path_id
   * is a value of paramMap2 are deleted, then one bare row per entry is inserted with that id as
   * both prex_path_id and path_id. For annotated folders, rows for each prex id key of paramMap3
   * are deleted, then one row per FolderAnno is inserted. Because the second delete follows the
   * first inserts, a prefix id present in both maps ends up with only its annotated rows.
   */
  private static void replaceDbRecords(ContentResolver paramContentResolver, Map paramMap1, Map paramMap2, Map paramMap3)
  {
    LogUtils.i("ConfigerManager", "\u5220\u9664\u6570\u636e\u5e93\u8bb0\u5f55\uff0c\u7528\u540e\u53f0\u4e0b\u53d1\u7684\u6570\u636e\u66ff\u6362");
    StringBuffer localStringBuffer1 = new StringBuffer();
    if ((paramMap2 != null) && (paramMap2.size() > 0))
    {
      Iterator localIterator1 = paramMap2.values().iterator();
      while (localIterator1.hasNext())
      {
        Long localLong2 = (Long)localIterator1.next();
        localStringBuffer1.append(localLong2.longValue()).append(",");
      }
    }
    if (localStringBuffer1.length() > 0)
    {
      // Ids 5 and 9 give "5,9," and then "prex_path_id IN (5,9)" once the text is prefixed, the
      // last comma removed and the parenthesis closed. An empty map skips the delete.
      localStringBuffer1.insert(0, "prex_path_id IN (");
      localStringBuffer1.delete(localStringBuffer1.lastIndexOf(","), localStringBuffer1.length());
      localStringBuffer1.append(")");
      paramContentResolver.delete(FileManagerProvider.configerUri, localStringBuffer1.toString(), null);
    }
    LogUtils.i("ConfigerManager", "\u5c06\u53ea\u6709id\u5e76\u4e14\u6ca1\u6709\u6807\u6ce8\u7b49\u4fe1\u606f\u7684\u6587\u4ef6\u5939\u8def\u5f84\u4fe1\u606f\u5b58\u5165\u6570\u636e\u5e93");
    Iterator localIterator2 = (paramMap2 == null ? Collections.emptyMap() : paramMap2).entrySet().iterator();
    while (localIterator2.hasNext())
    {
      Map.Entry localEntry2 = (Map.Entry)localIterator2.next();
      long l1 = ((Long)localEntry2.getValue()).longValue();
      String str = (String)localEntry2.getKey();
      ContentValues localContentValues4 = new ContentValues();
      localContentValues4.put("prex_path_id", Long.valueOf(l1));
      localContentValues4.put("path_id", Long.valueOf(l1));
      // The path column stores the key form of the path, the same form that uploadPendingPaths and
      // getAnnoName look up.
      localContentValues4.put("path", PackageKeyUtils.hashPath(str));
      paramContentResolver.insert(FileManagerProvider.configerUri, localContentValues4);
    }
    StringBuffer localStringBuffer2 = new StringBuffer();
    if ((paramMap3 != null) && (paramMap3.size() > 0))
    {
      Iterator localIterator3 = paramMap3.keySet().iterator();
      while (localIterator3.hasNext())
      {
        Long localLong1 = (Long)localIterator3.next();
        localStringBuffer2.append(localLong1.longValue()).append(",");
      }
    }
    if (localStringBuffer2.length() > 0)
    {
      localStringBuffer2.insert(0, "prex_path_id IN (");
      localStringBuffer2.delete(localStringBuffer2.lastIndexOf(","), localStringBuffer2.length());
      localStringBuffer2.append(")");
      paramContentResolver.delete(FileManagerProvider.configerUri, localStringBuffer2.toString(), null);
    }
    LogUtils.i("ConfigerManager", "\u5c06\u6709\u6807\u6ce8\u7b49\u4fe1\u606f\u7684\u6587\u4ef6\u5939\u8def\u5f84\u4fe1\u606f\u5b58\u5165\u6570\u636e\u5e93");
    Iterator localIterator4 = (paramMap3 == null ? Collections.emptyMap() : paramMap3).entrySet().iterator();
    while (localIterator4.hasNext())
    {
      Map.Entry localEntry1 = (Map.Entry)localIterator4.next();
      Long localLong3 = (Long)localEntry1.getKey();
      ArrayList localArrayList = (ArrayList)localEntry1.getValue();
      // A prefix id with an empty list still had its rows deleted above but gets no new ones.
      for (int m = 0; m < localArrayList.size(); m++)
      {
        FolderAnno localFolderAnno = (FolderAnno)localArrayList.get(m);
        ContentValues localContentValues3 = new ContentValues();
        localContentValues3.put("prex_path_id", localLong3);
        localContentValues3.put("path_id", Long.valueOf(localFolderAnno.iPathId));
        localContentValues3.put("path", PackageKeyUtils.hashPath(localFolderAnno.sFullPath));
        localContentValues3.put("type", Short.valueOf(localFolderAnno.iAnnoTypeBit));
        localContentValues3.put("folder_type", Long.valueOf(localFolderAnno.iFolderTypeBit));
        localContentValues3.put("anno_name", localFolderAnno.sAnnoName);
        localContentValues3.put("package_id", Long.valueOf(localFolderAnno.uPacakgeId));
        localContentValues3.put("app_name", localFolderAnno.sAppName);
        // Only download folders get a download_path, which ClassifiedFolderManager later resolves
        // against the storage volumes.
        if ((localFolderAnno.iFolderTypeBit & 1L) != 0L)
          localContentValues3.put("download_path", localFolderAnno.sFullPath);
        // The package_name column is left unset when the reply did not list the id.
        if (paramMap1.containsKey(Long.valueOf(localFolderAnno.uPacakgeId)))
          localContentValues3.put("package_name", (String)paramMap1.get(Long.valueOf(localFolderAnno.uPacakgeId)));
        paramContentResolver.insert(FileManagerProvider.configerUri, localContentValues3);
      }
    }
    LogUtils.i("ConfigerManager", "\u5b58\u5165\u6570\u636e\u5e93\u5b8c\u6210\u3002");
  }

  /**
   * Failures are only logged. The next-query time is unchanged, so a later scan event may query
   * again.
   */
  public static void onReceiveError(int operType, int errorCode, String errorMsg)
  {
    LogUtils.i("ConfigerManager", "onReceiveError(), " + errorMsg);
  }

  /**
   * Clearing first matters because loadRecordsFromDb appends; without it every record would appear
   * twice after a reload.
   */
  private void clearCache()
  {
    synchronized (this.recordsByPath)
    {
      this.recordsByPath.clear();
      this.downloadRecordsByPath.clear();
      loadRecordsFromDb();
    }
  }

  /**
   * Returns a new map holding the same lists and records, so callers can iterate without the lock.
   * A reload builds fresh lists and leaves the ones handed out untouched.
   */
  public final HashMap getRecordsByPath()
  {
    synchronized (this.recordsByPath)
    {
      return new HashMap(this.recordsByPath);
    }
  }

  /**
   * Returns the annotation name of the first record stored for the path, which may be null when
   * the row has none. An empty string comes back when the show-owner setting is off, the path is
   * empty or no record matches.
   */
  public final String getAnnoName(String paramString, boolean paramBoolean)
  {
    if (!FileManagerApplication.getInstance().getDataHelper().isShowBelongApp())
      return "";
    if (TextUtils.isEmpty(paramString))
      return "";
    String str = PackageKeyUtils.hashPath(FileUtils2.normalizePath(paramString));
    ArrayList localArrayList;
    synchronized (this.recordsByPath)
    {
      localArrayList = (ArrayList)this.recordsByPath.get(str);
    }
    if (localArrayList != null)
    {
      PathRecord localPathRecord = (PathRecord)localArrayList.get(0);
      if (localPathRecord != null)
        return localPathRecord.annoName;
    }
    return "";
  }

  /**
   * Flattens every download record into a new list in HashMap iteration order, which has no
   * defined order across reloads.
   */
  public final List getDownloadRecords()
  {
    ArrayList localArrayList1 = new ArrayList();
    synchronized (this.recordsByPath)
    {
      Iterator localIterator1 = this.downloadRecordsByPath.values().iterator();
      while (localIterator1.hasNext())
      {
        ArrayList localArrayList2 = (ArrayList)localIterator1.next();
        for (int i = 0; i < localArrayList2.size(); i++)
          localArrayList1.add(localArrayList2.get(i));
      }
    }
    return localArrayList1;
  }

  /**
   * The first call only stamps the current time. Later calls delete every table row and restamp
   * once at least 30 days have passed; a stamp 31 days old means 31 × 86,400,000 ms, which exceeds
   * 2,592,000,000, so the table is cleared.
   */
  private static void clearExpiredTables()
  {
    LogUtils.i("ConfigerManager", "clearLocalTables()");
    ContentResolver localContentResolver = FileManagerApplication.getInstance().getContentResolver();
    long clearDbTime = FileManagerApplication.getInstance().getDataHelper().getClearDbTime();
    if (clearDbTime == 0L)
    {
      LogUtils.i("ConfigerManager", "clearLocalTables(), clearDBTime == 0");
      FileManagerApplication.getInstance().getDataHelper().setClearDbTime(System.currentTimeMillis());
    }
    // 30 days
    else if (System.currentTimeMillis() - clearDbTime >= 2592000000L)
    {
      LogUtils.i("ConfigerManager", "clearLocalTables(), delete db.");
      localContentResolver.delete(FileManagerProvider.configerUri, null, null);
      FileManagerApplication.getInstance().getDataHelper().setClearDbTime(System.currentTimeMillis());
    }
  }
}
