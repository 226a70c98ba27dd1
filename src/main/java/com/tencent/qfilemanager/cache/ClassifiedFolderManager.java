/*
 * Builds the list of download folders shown to the user from two sources. The first is the folders
 * named by the config manager's download records, located on the storage volumes. The second is
 * the Download and Downloads folders found at the root of each volume. Each folder becomes a
 * CacheEntry wrapping a FileIconInfo, keyed in a SparseArray by an int taken from an MD5 digest.
 * The same key is stored as the item's position, so getFolderPath can map a shown item back to its
 * path. The constructor calls refresh, so both maps are set before any other call.
 */
package com.tencent.qfilemanager.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.model.FileIconInfo;
import com.tencent.qfilemanager.util2.FileConfig;
import com.tencent.qfilemanager.util2.StorageVolume;
import com.tencent.qfilemanager.util2.StorageVolumes;

import qrom.component.log.LogUtils;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ClassifiedFolderManager
{
  /**
   * Loaded on first use by getDefaultIcon and then shared by every folder that has no app icon.
   */
  private Drawable defaultIcon;
  /**
   * Record-based folders keyed by hashPath of package name plus record path. Starts empty and is
   * replaced only when refresh gets at least one download record, so an empty record list keeps
   * the previous set.
   */
  private SparseArray configFolders = new SparseArray(0);
  /**
   * Download and Downloads folders found on the volumes, keyed by hashPath of the absolute path.
   * Rebuilt on every refresh and again on every getFolderList call.
   */
  private SparseArray systemFolders;

  public ClassifiedFolderManager()
  {
    refresh();
  }

  public final void refresh()
  {
    List localList = FileManagerApplication.getInstance().getConfigerManager().getDownloadRecords();
    if ((localList != null) && (localList.size() > 0))
    {
      SparseArray localSparseArray = buildConfigFolders(localList);
      this.configFolders = localSparseArray;
    }
    this.systemFolders = buildSystemFolders();
  }

  /**
   * Returns the filtered and sorted record-based folders first, followed by the volume folders in
   * ascending SparseArray key order. The volume folders are rescanned here, so a Download folder
   * created or removed since refresh is reflected.
   */
  public final List getFolderList()
  {
    List localList = filterExistingFolders(this.configFolders);
    this.systemFolders = buildSystemFolders();
    for (int i = 0; i < this.systemFolders.size(); i++)
    {
      CacheEntry localCacheEntry = (CacheEntry)this.systemFolders.valueAt(i);
      FileIconInfo localFileIconInfo = localCacheEntry.getItem();
      localFileIconInfo.setSubtitle(normalizePath(localCacheEntry.getName()));
      localList.add(localFileIconInfo);
    }
    return localList;
  }

  /**
   * Keeps an entry only if its path is non-empty and exists on disk, and its group (the package
   * name) is non-empty and either the allowed set is null or contains it. For example, a record
   * whose package is not in the allowed set is dropped even when its folder exists. Survivors get
   * the path as subtitle, are sorted with CacheEntryComparator and are unwrapped to their
   * FileIconInfo items.
   */
  private List filterExistingFolders(SparseArray paramSparseArray)
  {
    HashSet localSet = FileConfig.getAllowedNames(FileManagerApplication.getInstance());
    LinkedList localLinkedList1 = new LinkedList();
    for (int i = 0; i < paramSparseArray.size(); i++)
    {
      CacheEntry localCacheEntry = (CacheEntry)paramSparseArray.valueAt(i);
      if (localCacheEntry != null)
      {
        String str1 = localCacheEntry.getName();
        if (!TextUtils.isEmpty(str1))
        {
          File localFile = new File(str1);
          if (localFile.exists())
          {
            String str2 = localCacheEntry.getGroup();
            if ((!TextUtils.isEmpty(str2)) && ((localSet == null) || (localSet.contains(str2))))
            {
              localCacheEntry.getItem().setSubtitle(normalizePath(str1));
              localLinkedList1.add(localCacheEntry);
            }
          }
        }
      }
    }
    LinkedList localLinkedList2 = new LinkedList();
    if (!localLinkedList1.isEmpty())
    {
      Collections.sort(localLinkedList1, new CacheEntryComparator(this));
      Iterator localIterator = localLinkedList1.iterator();
      while (localIterator.hasNext())
        localLinkedList2.add(((CacheEntry)localIterator.next()).getItem());
    }
    return localLinkedList2;
  }

  /**
   * The key is the position that createFolderItem stored on a FileIconInfo. A record-based folder
   * wins over a volume folder with the same key, and an unknown key yields an empty string rather
   * than null.
   */
  public final String getFolderPath(int paramInt)
  {
    CacheEntry localCacheEntry = (CacheEntry)this.configFolders.get(paramInt);
    if (localCacheEntry != null)
      return localCacheEntry.getName();
    localCacheEntry = (CacheEntry)this.systemFolders.get(paramInt);
    return localCacheEntry != null ? localCacheEntry.getName() : "";
  }

  /**
   * Each volume is probed for both spellings, so one volume can add two entries. The group is
   * empty, which does not matter because these entries never pass through filterExistingFolders. A
   * null volume array yields an empty map.
   */
  private SparseArray buildSystemFolders()
  {
    SparseArray localSparseArray = new SparseArray();
    Resources localResources = FileManagerApplication.getInstance().getResources();
    StorageVolume[] arrayOfStorageVolume = StorageVolumes.loadVolumes(FileManagerApplication.getInstance());
    int i = arrayOfStorageVolume == null ? 0 : arrayOfStorageVolume.length;
    for (int j = 0; j < i; j++)
    {
      StorageVolume localStorageVolume = arrayOfStorageVolume[j];
      File localFile2 = new File(localStorageVolume.path, "Download");
      if (localFile2.exists())
      {
        int i2 = hashPath(localFile2.getAbsolutePath());
        CacheEntry localCacheEntry2 = createFolderItem(getDefaultIcon(), localResources.getString(R.string.classified_folder_download_system), localFile2.getAbsolutePath(), "", i2);
        localSparseArray.put(i2, localCacheEntry2);
      }
      File localFile1 = new File(localStorageVolume.path, "Downloads");
      if (localFile1.exists())
      {
        int i1 = hashPath(localFile1.getAbsolutePath());
        CacheEntry localCacheEntry1 = createFolderItem(getDefaultIcon(), localResources.getString(R.string.classified_folder_download_system), localFile1.getAbsolutePath(), "", i1);
        localSparseArray.put(i1, localCacheEntry1);
      }
    }
    return localSparseArray;
  }

  /**
   * Records whose download path exists on no volume are skipped. The key mixes package name and
   * stored record path, so records sharing both collapse to the last one put. A null package name
   * is concatenated as the text "null".
   */
  private SparseArray buildConfigFolders(List paramList)
  {
    SparseArray localSparseArray = new SparseArray(paramList.size());
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      PathRecord localPathRecord = (PathRecord)localIterator.next();
      String str1 = localPathRecord.packageName;
      String str2 = findFolderPath(localPathRecord.downloadPath);
      if (!TextUtils.isEmpty(str2))
      {
        int i = hashPath(str1 + localPathRecord.path);
        // The title is the annotation name or, when that is empty, the resolved absolute path. The
        // package name becomes the group that filterExistingFolders checks.
        CacheEntry localCacheEntry = createFolderItem(loadAppIcon(str1), TextUtils.isEmpty(localPathRecord.annoName) ? str2 : localPathRecord.annoName, str2, str1, i);
        localSparseArray.put(i, localCacheEntry);
      }
    }
    return localSparseArray;
  }

  /**
   * Tries the relative path under each volume in the order loadVolumes returns them and returns
   * the first absolute path that exists. Returns null for an empty input, for no volumes, or when
   * nothing matches.
   */
  private static String findFolderPath(String paramString)
  {
    String str = null;
    if (!TextUtils.isEmpty(paramString))
    {
      StorageVolume[] arrayOfStorageVolume = StorageVolumes.loadVolumes(FileManagerApplication.getInstance());
      if (arrayOfStorageVolume != null)
      {
        for (int i = 0; i < arrayOfStorageVolume.length; i++)
        {
          File localFile = new File(arrayOfStorageVolume[i].path, paramString);
          if (localFile.exists())
            return localFile.getAbsolutePath();
        }
      }
    }
    return str;
  }

  /**
   * The entry keeps the path as its name and paramString3 as its group. The item shows the title
   * and path and carries the key as its position.
   */
  private static CacheEntry createFolderItem(Drawable paramDrawable, String paramString1, String paramString2, String paramString3, int paramInt)
  {
    FileIconInfo localFileIconInfo = new FileIconInfo(paramDrawable, paramString1, normalizePath(paramString2));
    localFileIconInfo.setPosition(paramInt);
    return new CacheEntry(paramString2, paramString3, localFileIconInfo);
  }

  /**
   * PackageManager throws NameNotFoundException for a package that is not installed. Any exception
   * is logged and the shared default icon is used instead.
   */
  private Drawable loadAppIcon(String paramString)
  {
    Context localContext = FileManagerApplication.getInstance();
    try
    {
      Drawable localDrawable = localContext.getPackageManager().getApplicationIcon(paramString);
      return localDrawable;
    }
    catch (Exception localException)
    {
      LogUtils.d("DownloadDataConfig", localException.getMessage());
    }
    return getDefaultIcon();
  }

  private Drawable getDefaultIcon()
  {
    if (this.defaultIcon == null)
      this.defaultIcon = FileManagerApplication.getInstance().getResources().getDrawable(R.drawable.ic_download_default);
    return this.defaultIcon;
  }

  private static String normalizePath(String paramString)
  {
    return paramString;
  }

  /**
   * The digest is read as a positive 128-bit number, and intValue keeps its lowest 32 bits, the
   * last four digest bytes. A digest ending in 12 34 56 78 (hex) gives 0x12345678, and one ending
   * in 80 00 00 01 gives the negative key 0x80000001. The bytes come from the platform default
   * charset.
   */
  private static int hashPath(String paramString)
  {
    try
    {
      MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
      localMessageDigest.update(paramString.getBytes());
      int j = new BigInteger(1, localMessageDigest.digest()).intValue();
      return j;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // When MD5 cannot be obtained, the key comes from the last path segment parsed as a
      // hexadecimal long and cast to int.
      String str = new File(paramString).getName();
      str.replaceAll("[^A-Za-z0-9]*[^A-Za-z0-9]$", "0");
      int i = (int)Long.parseLong(str, 16);
      return i;
    }
  }
}
