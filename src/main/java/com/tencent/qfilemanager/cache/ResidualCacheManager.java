/*
 * Keeps two in-memory maps loaded from the content provider: residual folders keyed by full path
 * id, and installed package names keyed by package id. start collects scan paths, either at once
 * from the data helper or after a running scan stores its cache through CacheScanObserver, and
 * syncPackages then sends known and new packages and paths to the server. onReceiveSuccess writes
 * the reply into the database, reloads both maps and tells the listener. The residuals map is also
 * the lock that handleResponse, reloadCache and getResiduals share.
 */
package com.tencent.qfilemanager.cache;

import OPT.FolderResidual;
import OPT.QFMAppInfo;
import OPT.ResidualRsp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.db.FileManagerProvider;
import com.tencent.qfilemanager.filescanner.FileScanManager;
import com.tencent.qfilemanager.filescanner.ScanDataCache;
import com.tencent.qfilemanager.filescanner.ScanObserver;
import com.tencent.qfilemanager.util2.FileConfig;
import com.tencent.qfilemanager.util2.FileUtils2;
import com.tencent.qfilemanager.util2.PackageKeyUtils;
import com.tencent.qfilemanager.wup.FileManagerWupManager;
import com.tencent.qfilemanager.wup.WupDataFactory;

import qrom.component.log.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ResidualCacheManager {
   /**
    * Package id to package name, holding only packages that were installed when loadFromDatabase
    * ran.
    */
   private HashMap packageNames = new HashMap();
   /**
    * Full path id to ResidualItem; synchronizing on this map guards the reload against concurrent
    * getResiduals copies.
    */
   private HashMap residuals = new HashMap();
   /**
    * Package-private so CacheScanObserver can replace it once a scan finishes.
    */
   ArrayList scanPaths = new ArrayList(0);
   /**
    * One shared instance, so start can remove it before adding it and never stack registrations.
    */
   private ScanObserver scanObserver = new CacheScanObserver(this);
   private ResidualListener listener;

   private void loadFromDatabase() {
      Cursor cursor = null;
      Context context = FileManagerApplication.getInstance();

      try {
         // Reads every residual row; column indexes are resolved once, before the loop.
         cursor = context.getContentResolver().query(FileManagerProvider.residualUri, null, null, null, null);
         if(cursor != null && cursor.moveToFirst()) {
            int prePathIdIndex = cursor.getColumnIndexOrThrow("pre_path_id");
            int fullPathIndex = cursor.getColumnIndexOrThrow("full_path");
            int fullPathIdIndex = cursor.getColumnIndexOrThrow("full_path_id");
            int annoNameIndex = cursor.getColumnIndexOrThrow("anno_name");
            int packageIdIndex = cursor.getColumnIndexOrThrow("package_id");
            int appNameIndex = cursor.getColumnIndexOrThrow("app_name");

            do {
               ResidualItem item = new ResidualItem();
               item.prePathId = cursor.getLong(prePathIdIndex);
               item.fullPath = cursor.getString(fullPathIndex);
               item.fullPathId = cursor.getLong(fullPathIdIndex);
               item.annoName = cursor.getString(annoNameIndex);
               item.packageId = cursor.getLong(packageIdIndex);
               item.appName = cursor.getString(appNameIndex);
               // Keyed by fullPathId, so a later row with the same id replaces an earlier one.
               this.residuals.put(Long.valueOf(item.fullPathId), item);
            } while(cursor.moveToNext());
         }
      } catch (Exception e) {
         // An error stops reading, but rows already read stay in the map; finally still closes the
         // cursor.
         LogUtils.e("ResidualManager", e.getMessage());
      } finally {
         if(cursor != null) {
            cursor.close();
         }
      }

      // Package rows are filtered against this set, so uninstalled packages never reach
      // packageNames.
      HashSet installedPackages = FileConfig.getInstalledPackageNames(FileManagerApplication.getInstance());

      try {
         cursor = context.getContentResolver().query(FileManagerProvider.packagesUri, null, null, null, null);
         if(cursor != null && cursor.moveToFirst()) {
            int packageIdIndex = cursor.getColumnIndexOrThrow("package_id");
            int packageNameIndex = cursor.getColumnIndexOrThrow("package_name");

            do {
               long packageId = cursor.getLong(packageIdIndex);
               String packageName = cursor.getString(packageNameIndex);
               if(installedPackages.contains(packageName)) {
                  this.packageNames.put(Long.valueOf(packageId), packageName);
               }
            } while(cursor.moveToNext());
         }
      } catch (Exception e) {
         // A failure ends loading with whatever packages were read so far; finally still closes
         // the cursor.
         return;
      } finally {
         if(cursor != null) {
            cursor.close();
         }
      }
   }

   public final void start(Context context, ResidualListener listener) {
      this.listener = listener;
      FileScanManager scanner = FileManagerApplication.getInstance().getSDCardScanner();
      // With no scan running, the data helper's directory list is used at once; otherwise the work
      // waits for onCacheStore.
      if(!scanner.isScanning()) {
         this.scanPaths = this.filterTopLevelPaths(FileManagerApplication.getInstance().getDataHelper().getDirPaths());
         this.syncPackages(FileManagerApplication.getInstance());
      } else {
         scanner.removeObserver(this.scanObserver);
         scanner.addObserver(this.scanObserver);
      }
   }

   public final void onReceiveSuccess(int operType, byte[] data) {
      LogUtils.d("ResidualManager", "onReceiveSuccess(), operType = " + operType);
      // The payload is decoded under the key "rsp"; a null result is only logged.
      com.qq.taf.jce.JceStruct response = WupDataFactory.decodeResponse(data, "rsp");
      if(response != null) {
         switch(operType) {
         // Only operType 2 is handled; every other type is ignored.
         case 2:
            this.handleResponse(response);
            break;
         default:
            break;
         }
      } else {
         LogUtils.d("ResidualManager", "resData == null.");
      }
   }

   private void handleResponse(com.qq.taf.jce.JceStruct response) {
      ResidualRsp rsp = (ResidualRsp)response;
      // iRet 0 is the only value that updates the database and cache.
      if(rsp != null && rsp.iRet == 0) {
         // Database write and reload share the lock, so getResiduals never copies a cleared,
         // half-filled map.
         synchronized(this.residuals) {
            LogUtils.d("ResidualManager", "更新本地缓存运营数据。");
            this.applyResidualRsp(rsp);
            this.reloadCache();
         }

         // The listener is called after the lock is released, once the reload is complete.
         if(this.listener != null) {
            LogUtils.d("ResidualManager", "mListener.onFinish, 更新本地缓存运营数据完成。");
            this.listener.onFinish();
         }
      } else {
         LogUtils.d("ResidualManager", "keyData == null || keyData.iRet != 0.");
      }
   }

   private void applyResidualRsp(ResidualRsp rsp) {
      ContentResolver resolver = FileManagerApplication.getInstance().getContentResolver();
      // Package ids are stored first, then the residual folders.
      insertPackageIds(resolver, rsp.mpPackageInfo);
      this.insertResiduals(resolver, rsp.mpPrexPathInfo, rsp.vtPrexPathIdFolders, rsp.mpAppInfo, rsp.vtPathIdRecover);
   }

   private void reloadCache() {
      synchronized(this.residuals) {
         // Both maps are cleared before reading, so rows deleted from the database also disappear
         // from memory; the lock is reentrant when handleResponse already holds it.
         this.residuals.clear();
         this.packageNames.clear();
         this.loadFromDatabase();
      }
   }

   private void insertResiduals(ContentResolver resolver, Map prefixPathInfo, ArrayList folders, Map appInfos, ArrayList recoveredPathIds) {
      for(int i = 0; i < folders.size(); ++i) {
         FolderResidual residual = (FolderResidual)folders.get(i);
         // Folders whose id is already cached are skipped, so repeated replies don't insert known
         // rows again.
         if(!this.residuals.containsKey(residual.iResiPathId)) {
            ContentValues values = new ContentValues();
            values.put("pre_path_id", Long.valueOf(residual.iPathId));
            values.put("full_path", residual.sFullPath);
            values.put("full_path_id", Long.valueOf(residual.iResiPathId));
            values.put("anno_name", residual.sAnnoName);
            values.put("package_id", Long.valueOf(residual.uPacakgeId));
            QFMAppInfo appInfo = (QFMAppInfo)appInfos.get(residual.uPacakgeId);
            // app_name is left unset when appInfos has no entry for the package id.
            if(appInfo != null) {
               values.put("app_name", appInfo.sAppName);
            }

            resolver.insert(FileManagerProvider.residualUri, values);
         }
      }

      StringBuffer selection = new StringBuffer();

      for(int i = 0; i < recoveredPathIds.size(); ++i) {
         long pathId = (Long)recoveredPathIds.get(i);
         // Only recovered ids that are present in the cache are deleted; for cached ids 5 and 9
         // the clause becomes "full_path_id IN (5,9)".
         if(this.residuals.containsKey(pathId)) {
            selection.append(pathId).append(",");
         }
      }

      if(selection.length() > 0) {
         // Removes the trailing comma before the clause is wrapped in parentheses.
         selection.delete(selection.lastIndexOf(","), selection.length());
         selection.insert(0, "full_path_id IN (");
         selection.append(")");
         resolver.delete(FileManagerProvider.residualUri, selection.toString(), null);
      }

      LogUtils.d("ResidualManager", "存入数据库完成。");
   }

   // Keeps only the outermost folder of nested residual paths, sorted by app name.
   public final List getResiduals() {
      // The values are copied under the lock, so sorting and filtering run without holding it.
      ArrayList items = new ArrayList();

      synchronized(this.residuals) {
         for(ResidualItem item : (Collection<ResidualItem>)this.residuals.values()) {
            items.add(item);
         }
      }

      if(items.size() > 0) {
         Collections.sort(items, new ResidualPathComparator(this));
         ArrayList outermost = new ArrayList();
         // The trailing "/" keeps "/ab" from counting as a child of "/a"; with sorted paths "/a",
         // "/a/b" and "/c", "/a/b/" starts with "/a/" and is dropped.
         String prefix = ((ResidualItem)items.get(0)).fullPath + "/";

         for(int i = 0; i < items.size(); ++i) {
            String path = ((ResidualItem)items.get(i)).fullPath + "/";
            if(i == 0 || !path.startsWith(prefix)) {
               prefix = ((ResidualItem)items.get(i)).fullPath + "/";
               outermost.add(items.get(i));
            }
         }

         items = outermost;
      }

      if(!items.isEmpty()) {
         // After filtering, the list is re-sorted by app name for display.
         Collections.sort(items, new ResidualAppNameComparator(this));
      }

      return items;
   }

   private static void insertPackageIds(ContentResolver resolver, Map packageInfo) {
      // One insert per map entry, pairing a package name with its server-given id.
      for(Map.Entry entry : (Set<Map.Entry>)packageInfo.entrySet()) {
         ContentValues values = new ContentValues();
         values.put("package_name", (String)entry.getKey());
         values.put("package_id", (Long)entry.getValue());
         resolver.insert(FileManagerProvider.packagesUri, values);
      }
   }

   // Keeps paths of at most four '/'-separated parts that are not the parent of another kept path.
   private ArrayList filterTopLevelPaths(List paths) {
      ArrayList candidates = new ArrayList();

      for(String path : (List<String>)paths) {
         String normalized = FileUtils2.normalizePath(path);
         // With a leading slash the first element is empty, so "/sdcard/x/y" gives four elements
         // and is kept, while one more level would give five and be dropped.
         String[] parts = normalized.split("/");
         if(parts != null && parts.length <= 4) {
            candidates.add(normalized);
         }
      }

      Collections.sort(candidates, new CaseInsensitivePathComparator(this));
      ArrayList result = new ArrayList();
      int size = candidates.size();

      for(int i = 0; i < size; ++i) {
         String prefix = ((String)candidates.get(i)) + "/";
         // An entry is kept when it is last or the next entry does not begin with it plus "/"; for
         // "a", "a/b", "a/c" this keeps "a/b" and "a/c".
         if(i >= size - 1 || !((String)candidates.get(i + 1)).startsWith(prefix)) {
            result.add(candidates.get(i));
         }
      }

      return result;
   }

   void syncPackages(Context context) {
      ArrayList newPackages = new ArrayList();
      ArrayList residualIds = new ArrayList();
      ArrayList knownPackageIds = new ArrayList();
      ArrayList unknownPaths = new ArrayList();
      ArrayList knownPathIds = new ArrayList();
      // Nothing is sent when the installed-package list is null or empty.
      List installed = FileConfig.getInstalledPackages(0);
      if(installed != null && installed.size() > 0) {
         HashSet installedNames = new HashSet();

         for(int i = 0; i < installed.size(); ++i) {
            // Names are lowercased before they are compared with the cached package names.
            installedNames.add((((PackageInfo)installed.get(i)).packageName).toLowerCase());
         }

         ArrayList staleIds = new ArrayList();

         for(Map.Entry entry : (Set<Map.Entry>)this.packageNames.entrySet()) {
            long packageId = (Long)entry.getKey();
            String packageName = (String)entry.getValue();
            // Matched names are removed from the set, so the names left over become newPackages,
            // and cached ids with no installed match become stale.
            if(installedNames.contains(packageName)) {
               installedNames.remove(packageName);
               knownPackageIds.add(Long.valueOf(packageId));
               continue;
            }
            staleIds.add(Long.valueOf(packageId));
         }

         newPackages.addAll(installedNames);
         if(staleIds.size() > 0) {
            StringBuffer selection = new StringBuffer();
            selection.append("package_id IN (");

            for(Long id : (ArrayList<Long>)staleIds) {
               selection.append(id.longValue()).append(",");
            }

            // Drops the trailing comma, so stale ids 3 and 7 give "package_id IN (3,7)".
            selection.delete(selection.lastIndexOf(","), selection.length());
            selection.append(")");
            context.getContentResolver().delete(FileManagerProvider.packagesUri, selection.toString(), null);
         }

         HashMap pathRecords = FileManagerApplication.getInstance().getConfigerManager().getRecordsByPath();

         for(String path : (ArrayList<String>)this.scanPaths) {
            String key = PackageKeyUtils.hashPath(path);
            if(pathRecords.containsKey(key)) {
               // Paths are looked up by their hash; a known path sends the prexPathId of the first
               // record, while an unknown path is sent as its raw string.
               knownPathIds.add(Long.valueOf(((PathRecord)((ArrayList)pathRecords.get(key)).get(0)).prexPathId));
               continue;
            }
            unknownPaths.add(path);
         }

         // Every cached residual id is sent, letting the reply name which ones to delete.
         for(ResidualItem item : (Collection<ResidualItem>)this.residuals.values()) {
            residualIds.add(Long.valueOf(item.fullPathId));
         }

         com.qq.a.a.e request = WupDataFactory.buildResidualRequest(FileManagerWupManager.getInstance().getUserInfo(), newPackages, knownPackageIds, unknownPaths, knownPathIds, residualIds);
         FileManagerWupManager.getInstance().send(1, 2, request);
      }
   }

   /**
    * Applies the same four-element limit and nested-path filter as filterTopLevelPaths, but takes
    * its paths from the keys of the scan cache's directory map.
    */
   ArrayList collectScanPaths(ScanDataCache cache) {
      ArrayList candidates = new ArrayList();

      for(String path : (Set<String>)cache.getDirectories().keySet()) {
         String normalized = FileUtils2.normalizePath(path);
         String[] parts = normalized.split("/");
         if(parts != null && parts.length <= 4) {
            candidates.add(normalized);
         }
      }

      Collections.sort(candidates, new ScanPathComparator(this));
      ArrayList result = new ArrayList();
      int size = candidates.size();

      for(int i = 0; i < size; ++i) {
         String prefix = ((String)candidates.get(i)) + "/";
         if(i >= size - 1 || !((String)candidates.get(i + 1)).startsWith(prefix)) {
            result.add(candidates.get(i));
         }
      }

      return result;
   }

   public ResidualCacheManager() {
      // The maps are filled from the database at construction, before start or syncPackages can
      // read them.
      this.loadFromDatabase();
   }
}
