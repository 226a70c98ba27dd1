/*
 * Drives the in-app update flow. checkUpdate either reattaches to a type-5 download task found by
 * a stored URL or sends an async request with operation 107. onReceiveSuccess turns the response
 * into UpdateInfo objects that are persisted in FileManagerDataHelper. Downloads are started here
 * and paused, resumed or cancelled by runnables on new threads, and this object receives task
 * changes as a DownloadTaskObserver. Results reach weakly held listeners through
 * UpdateMessageHandler on the main looper, and the shared state and patchFlag fields decide what
 * the UI shows and which URL a task must match.
 */
package com.tencent.qfilemanager.settings;

import OPT.UpdateListRsp;
import OPT.UpdateRsp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.db.FileManagerDataHelper;
import com.tencent.qfilemanager.util2.PackageKeyUtils;
import com.tencent.qfilemanager.wup.FileManagerWupManager;
import com.tencent.qfilemanager.wup.FileUtil;
import com.tencent.qfilemanager.wup.WupDataFactory;
import com.tencent.qlauncher.bspatch.BsPatchManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import qrom.component.download.DownloadReporter;
import qrom.component.download.DownloadTask;
import qrom.component.download.DownloadTaskObserver;
import qrom.component.download.QRomDownloadManager;
import qrom.component.download.db.DownloadProvider;
import qrom.component.log.LogUtils;

public final class SettingUpdateManager implements DownloadTaskObserver {
    /**
     * Weak references let listeners be collected without unregistering; once a reference is
     * cleared, its messages are dropped.
     */
    WeakReference<ItemsUpdateListener> itemsListener;
    WeakReference<ProgressListener> progressListener;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread even when they are sent
     * from download or runnable threads.
     */
    private Handler handler = new UpdateMessageHandler(this, Looper.getMainLooper());
    /**
     * Set to 1 when the latest update info has a patch URL. It then selects the patch URL for
     * downloads and task matching, and onPatchFailed sets it back to 0.
     */
    public int patchFlag = 0;
    /**
     * Starts at -1 and reset() returns it there. This class assigns 0, 2, 5, 7 and 8, and the
     * pause runnable assigns 3.
     */
    public int state = -1;
    /**
     * Holds the info built from the server response or reloaded from storage. It is null before
     * either happens and after reset().
     */
    public UpdateInfo updateInfo;

    public final UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public final boolean isPatchAvailable() {
        return this.patchFlag == 1;
    }

    public final int getState() {
        return this.state;
    }

    /**
     * 服务器请求回调
     */
    public final void onReceiveSuccess(int operationType, byte[] result) {
        LogUtils.info("#", "onReceiveSuccess() operType = " + operationType);
        // Only operation 107, the request sent by checkUpdate, is handled; other operation types
        // return without notifying.
        switch (operationType) {
            case 107:
                UpdateListRsp rsp = (UpdateListRsp) WupDataFactory.decodeResponse(result, "stRsp");
                // Items are published only when the list is non-empty and every entry's version
                // exceeds the installed one. Otherwise listeners get type 0 with a null list.
                if (rsp != null && rsp.vUpdateRsp != null && rsp.vUpdateRsp.size() > 0 && hasNewerVersion(rsp.vUpdateRsp)) {
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < rsp.vUpdateRsp.size(); i++) {
                        // buildUpdateInfo also persists each entry and sets patchFlag. With
                        // several entries, the stored values and the flag end up as those of the
                        // last entry, while updateInfo becomes the first.
                        UpdateInfo updateInfo = buildUpdateInfo((UpdateRsp) rsp.vUpdateRsp.get(i));
                        if (updateInfo != null) {
                            arrayList.add(updateInfo);
                        }
                    }
                    this.updateInfo = (UpdateInfo) arrayList.get(0);
                    // This calls the listener directly on the thread that delivered the response,
                    // not through the handler.
                    notifyItemsUpdated(1, arrayList);
                    return;
                }
                notifyItemsUpdated(0, null);
                return;
            default:
                return;
        }
    }

    public final void onReceiveError(int num1, int num2, String msg) {
        LogUtils.info("#", "onReceiveError() operType = " + num1);
        // Any error is reported to the items listener as type 4 with no list, whatever the codes
        // are.
        notifyItemsUpdated(4, null);
    }

    public final void setItemsListener(ItemsUpdateListener updateListener) {
        WeakReference<ItemsUpdateListener> weakReference = null;
        if (updateListener != null) {
            weakReference = new WeakReference<ItemsUpdateListener>(updateListener);
        }
        this.itemsListener = weakReference;
    }

    public final void setProgressListener(ProgressListener progressListener) {
        WeakReference<ProgressListener> weakReference = null;
        if (progressListener != null) {
            weakReference = new WeakReference<ProgressListener>(progressListener);
        }
        this.progressListener = weakReference;
    }

    /**
     * Unlike sendItems, this invokes the listener synchronously on the calling thread.
     */
    private void notifyItemsUpdated(int type, ArrayList list) {
        if (itemsListener != null && itemsListener.get() != null) {
            itemsListener.get().onItemsUpdated(type, list);
        }
    }

    private UpdateInfo buildUpdateInfo(UpdateRsp updateRsp) {
        UpdateInfo updateInfo = null;
        if (updateRsp != null) {
            updateInfo = new UpdateInfo(this, 0, updateRsp.iVersion, updateRsp.sTitle, updateRsp.sText, updateRsp.sURL, updateRsp.sFileSize, updateRsp.sMd5, updateRsp.sPatchURL, updateRsp.sPatchFileSize);
            // An empty patch URL means full-package downloads.
            if (TextUtils.isEmpty(updateRsp.sPatchURL)) {
                this.patchFlag = 0;
            } else {
                this.patchFlag = 1;
            }
            // Persisting lets a later checkUpdate rebuild the same info. restoreState then sets
            // state 0, or 5 when the stored version name matches this title and the saved APK
            // still exists.
            saveUpdateInfo(updateInfo);
            restoreState(0, updateInfo.title);
        }
        return updateInfo;
    }

    /**
     * Always returns a list, empty for null, so sendItems can call size on it.
     */
    static ArrayList wrapInList(UpdateInfo updateInfo) {
        ArrayList list = new ArrayList();
        if (updateInfo != null) {
            list.add(updateInfo);
        }
        return list;
    }

    /**
     * The versionCode of the installed app, which an update must exceed.
     */
    static int getCurrentVersionCode() {
        Context context = FileManagerApplication.getInstance();
        try {
            // If the package is not found, 0 is used, so any positive server version counts as
            // newer.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * @return whether every entry is newer than the current version
     */
    private static boolean hasNewerVersion(ArrayList list) {
        // Returns false at the first entry that is not above the current version, e.g. current 120
        // with entries 121 and 120 gives false. An empty list gives true.
        int curVersionCode = getCurrentVersionCode();
        for (UpdateRsp rsp : (ArrayList<UpdateRsp>) list) {
            if (curVersionCode >= rsp.iVersion) {
                return false;
            }
        }
        return true;
    }

    private static int findTaskId(String url) {
        int id = -1;
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        // The result is the id of the first row of type 5 for this URL with status 0, 1, 2 or 5.
        // It is -1 for an empty URL or when nothing matches.
        Cursor cursor = FileManagerApplication.getInstance().getContentResolver().query(DownloadProvider.CONTENT_URI, null, "tasktype = ? and url = ? and (status = ? or status = ? or status = ? or status = ?)", new String[]{"5", url, "0", "1", "2", "5"}, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return id;
    }

    private boolean observeExistingTask(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        int id = findTaskId(url);
        if (id > 0) {
            // Registering this manager routes the found task's changes to onTaskStateChanged.
            QRomDownloadManager.getInstance(FileManagerApplication.getInstance()).addTaskObserver(id, this);
            return true;
        }
        return false;
    }

    public final DownloadTask getTaskByUrl(String url) {
        int id = findTaskId(url);
        if (id > 0) {
            QRomDownloadManager instance = QRomDownloadManager.getInstance(FileManagerApplication.getInstance());
            // The lookup also registers this manager as the task's observer. When no task matches,
            // the method returns null and registers nothing.
            instance.addTaskObserver(id, this);
            return instance.getNotCompletedTaskDataById(id);
        }
        return null;
    }

    public final void cancelDownloads(boolean isDisplay) {
        // Each call starts its own thread, and nothing orders it against other cancel, pause or
        // resume threads.
        new Thread(new CancelDownloadRunnable(this, isDisplay)).start();
    }

    public final void resumeDownload(final String url) {
        if (!TextUtils.isEmpty(url)) {
            new Thread(new ResumeDownloadRunnable(this, url)).start();
        }
    }

    public final void pauseDownload(final String url) {
        if (!TextUtils.isEmpty(url)) {
            new Thread(new PauseDownloadRunnable(this, url)).start();
        }
    }

    public final void installReleaseApk(Context context, String str) {
        boolean result = false;
        FileManagerDataHelper dataHelper = FileManagerApplication.getInstance().getDataHelper();
        if (!TextUtils.isEmpty(str)) {
            File apkFile = new File(str);
            String md5 = dataHelper.getValue("key_release_md5");
            // The APK must exist and either no MD5 is stored or the file's MD5 matches it. A null
            // or empty path counts as failure.
            if (apkFile.exists() && (TextUtils.isEmpty(md5) || md5.equals(PackageKeyUtils.getFileMd5(str)))) {
                result = true;
                // The saved path lets restoreState report state 5 later.
                dataHelper.putValue("key_release_apk_save_dir", str);
                sendState(5);
                FileUtil.installApk(apkFile);
            }
        }
        if (!result) {
            // On failure the stored path is cleared, state returns to 0, a toast is shown, and
            // listeners get state 4 followed by items of type 4.
            dataHelper.putValue("key_release_apk_save_dir", null);
            state = 0;
            Toast.makeText(context, R.string.install_faild_msg, Toast.LENGTH_LONG).show();
            sendState(4);
            sendItems(wrapInList(updateInfo), 4);
        }
    }

    public final void startUpdate(String downloadUrl, String updateInfoFile, String updateInfoCode) {
        // Without mounted external storage nothing is downloaded and only state 6 is posted.
        if (FileUtil.isExternalStorageMounted()) {
            if (!TextUtils.isEmpty(downloadUrl)) {
                // restoreState compares this stored name with the release version name to detect
                // an APK that was already downloaded.
                FileManagerApplication.getInstance().getDataHelper().putValue("key_stored_release_version_name", updateInfoFile);
            }
            startDownload(downloadUrl);
            this.state = 2;
            sendItems(wrapInList(this.updateInfo), 1);
            // Listeners first get items of type 1, then progress 0 in state 2.
            sendProgress(2, 0);
        } else {
            sendState(6);
        }
    }

    private void startDownload(String url) {
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setUrl(url);
        downloadTask.setSavePath(FileUtil.getDownloadDir().getAbsolutePath());
        // Every provider query in this package filters on task type 5, which is how the runnables
        // and findTaskId find this task.
        downloadTask.setTaskType(5);
        if (isPatchAvailable()) {
            // Marking the task as a patch download makes onTaskStateChanged merge it on completion
            // instead of using it directly.
            downloadTask.setPatchDownload(true);
        }
        QRomDownloadManager.getInstance(FileManagerApplication.getInstance()).startDownloadAtOnce(downloadTask, false, this);
    }

    @Override
    public final void onTaskStateChanged(DownloadTask task) {
        // This starts true and is cleared only on the success paths below. A patch that fails to
        // apply or to verify leaves it true.
        boolean patchFailed = true;
        // Only tasks whose URL equals the current update's URL are handled: the patch URL when
        // patchFlag is 1, otherwise the full URL. All other tasks are ignored.
        if (task != null && isDownloadUrlAvailable(task)) {
            Context context = FileManagerApplication.getInstance();
            if (task.getTaskType() == 5) {
                switch (task.getStatus()) {
                    case 2:
                        // For example, a fraction of 0.5 posts progress 50.
                        int progress2 = (int) (DownloadReporter.getProgressFraction(task) * 100.0f);
                        LogUtils.info("#", "status = QubeDownloadData.TASK_STATUS_PROGRESS" + "progress = " + progress2);
                        sendProgress(2, progress2);
                        break;
                    case 3:
                        LogUtils.info("#", "onTaskComplete");
                        String path;
                        if (task.isPatchDownload()) {
                            // The merged APK is named after the package plus the stored version
                            // name, e.g. version name 2.1 gives com.tencent.qfilemanager_2.1.apk
                            // in the task's save directory.
                            StringBuffer fileName = new StringBuffer("com.tencent.qfilemanager");
                            FileManagerDataHelper dataHelper = FileManagerApplication.getInstance().getDataHelper();
                            String str = dataHelper.getValue("key_release_version_name");
                            if (!TextUtils.isEmpty(str)) {
                                fileName.append("_" + str).append(".apk");
                            } else {
                                fileName.append(".apk");
                            }
                            // gaPath is the downloaded patch file and path is where the merged APK
                            // is written.
                            String gaPath = task.getSavePath() + File.separator + task.getFileName();
                            path = task.getSavePath() + File.separator + fileName.toString();
                            // State 7 is posted before applyPatch, which runs inside this callback
                            // and merges the installed APK's code path with the patch.
                            sendState(7);
                            this.state = 7;
                            boolean patched = BsPatchManager.applyPatch(context.getPackageCodePath(), path, gaPath) == 0;
                            String md5gp = dataHelper.getValue("key_release_md5");
                            // The patch fails when merging does not return 0, or when an MD5 is
                            // stored and the merged APK does not match it. In that case the task
                            // and the merged file are deleted. On success only the patch file is
                            // removed.
                            if (!patched || !TextUtils.isEmpty(md5gp) && !md5gp.equals(PackageKeyUtils.getFileMd5(path))) {
                                QRomDownloadManager.getInstance(FileManagerApplication.getInstance()).deleteTask(task.getTaskId(), true);
                                new File(path).delete();
                            } else {
                                new File(gaPath).delete();
                                patchFailed = false;
                            }
                        } else {
                            path = task.getSavePath() + File.separator + task.getFileName();
                            String md5 = FileManagerApplication.getInstance().getDataHelper().getValue("key_release_md5");
                            // For a full download, an MD5 mismatch removes the task and the file.
                            // patchFailed is still cleared, so onDownloadComplete finds no file
                            // and reports state 4.
                            if (!TextUtils.isEmpty(md5) && !md5.equals(PackageKeyUtils.getFileMd5(path))) {
                                QRomDownloadManager.getInstance(FileManagerApplication.getInstance()).deleteTask(task.getTaskId(), true);
                                new File(path).delete();
                            }
                            patchFailed = false;
                        }
                        if (patchFailed) {
                            onPatchFailed(context);
                            break;
                        }
                        onDownloadComplete(context, path);
                        break;
                    case 4:
                        // For status 4, all type-5 tasks are cancelled and state 0 is posted. A
                        // task whose retry count is exactly 8 also sends its host as a what-1
                        // message.
                        cancelDownloads(true);
                        if (task.getRetryCount() == 8) {
                            sendUrl(task.getHost());
                        }
                        sendItems(wrapInList(this.updateInfo), 4);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private boolean isDownloadUrlAvailable(DownloadTask task) {
        boolean result = false;
        // Returns false when the task or updateInfo is null, or when the selected URL is empty or
        // differs from the task's URL.
        if (!(task == null || this.updateInfo == null)) {
            String url;
            if (isPatchAvailable()) {
                url = this.updateInfo.patchUrl;
            } else {
                url = this.updateInfo.downloadUrl;
            }
            LogUtils.debug("#", "isDownloadUrlAvailable url: " + url + ", downloadData.Url: " + task.getUrl());
            if (!TextUtils.isEmpty(url) && url.equals(task.getUrl())) {
                result = true;
            }
        }
        LogUtils.debug("#", "isDownloadUrlAvailable: " + result);
        return result;
    }

    private void sendUrl(String url) {
        // A what-1 message carries the host string in obj.
        Message message = this.handler.obtainMessage(1);
        message.obj = url;
        this.handler.sendMessage(message);
    }

    void sendProgress(int state, int progress) {
        Message message = this.handler.obtainMessage(2);
        // A what-2 message carries the state in arg1 and progress in arg2. sendState reuses what 2
        // and leaves arg2 at 0, so a state change reaches the progress listener as progress 0.
        message.arg1 = state;
        message.arg2 = progress;
        this.handler.sendMessage(message);
    }

    void sendItems(ArrayList list, int type) {
        LogUtils.info("#", "type = " + list.size());
        // A what-3 message carries the item type in arg1 and the list in obj.
        Message message = this.handler.obtainMessage(3);
        message.arg1 = type;
        message.obj = list;
        this.handler.sendMessage(message);
        // Type 0 also starts a cancel of all update tasks without a state message.
        if (type == 0) {
            cancelDownloads(false);
        }
    }

    void sendState(int state) {
        Message message = this.handler.obtainMessage(2);
        message.arg1 = state;
        this.handler.sendMessage(message);
    }

    private void onDownloadComplete(Context context, String apkPath) {
        if (!TextUtils.isEmpty(apkPath)) {
            File apkFile = new File(apkPath);
            // When the APK exists, state becomes 5 and its path is saved, but installation starts
            // here only when patchFlag is 1. When the file is missing, a toast is shown, state
            // returns to 0 and state 4 is posted.
            if (apkFile.exists()) {
                this.state = 5;
                FileManagerDataHelper dataHelper = FileManagerApplication.getInstance().getDataHelper();
                dataHelper.putValue("key_release_apk_save_dir", apkPath);
                if (this.patchFlag == 1) {
                    FileUtil.installApk(apkFile);
                }
                sendState(5);
            } else {
                // Posted through the handler so the toast is created on the main thread.
                handler.post(new InstallFailToast(this, context));
                this.state = 0;
                sendState(4);
            }
        }
        // Items of type 1 are sent on every path, including an empty path.
        sendItems(wrapInList(this.updateInfo), 1);
    }

    private void onPatchFailed(Context context) {
        LogUtils.info("#", "patchDownloadFail");
        handler.post(new PatchFailToast(this, context));
        // Clearing patchFlag makes the next download and URL match use the full-package URL.
        this.state = 8;
        this.patchFlag = 0;
        sendState(8);
        sendItems(wrapInList(this.updateInfo), 1);
    }

    private static void saveUpdateInfo(UpdateInfo info) {
        FileManagerDataHelper helper = FileManagerApplication.getInstance().getDataHelper();
        // These keys are the ones loadUpdateInfo and checkUpdate read back. The version code is
        // stored as a string.
        helper.putValue("key_release_url", info.downloadUrl);
        helper.putValue("key_release_version_name", info.title);
        helper.putValue("key_release_version_code", info.versionCode + "");
        helper.putValue("key_release_msg", info.subtitle);
        helper.putValue("key_release_package_size", info.packageSize);
        helper.putValue("key_release_md5", info.hash);
        helper.putValue("key_release_patch_url", info.patchUrl);
        helper.putValue("key_release_patch_package_size", info.patchPackageSize);
    }

    public final void loadUpdateInfo() {
        FileManagerDataHelper helper = FileManagerApplication.getInstance().getDataHelper();
        String msg = helper.getValue("key_release_msg");
        String versionName = helper.getValue("key_release_version_name");
        String url = helper.getValue("key_release_url");
        // The version code is read back as an int, defaulting to 0.
        int versionCode = helper.getInt("key_release_version_code", 0);
        String fileSizes = helper.getValue("key_release_package_size");
        String md5 = helper.getValue("key_release_md5");
        String patchUrl = helper.getValue("key_release_patch_url");
        String patchSize = helper.getValue("key_release_patch_package_size");
        // updateInfo is replaced with whatever the helper returns for each key.
        this.updateInfo = new UpdateInfo(this, 0, versionCode, versionName, msg, url, fileSizes, md5, patchUrl, patchSize);
    }

    /**
     * 检查更新
     */
    public final void checkUpdate() {
        boolean hasPatchTask = false;
        FileManagerDataHelper dataHelper = FileManagerApplication.getInstance().getDataHelper();
        String versionName = dataHelper.getValue("key_release_version_name");
        String url = dataHelper.getValue("key_release_url");
        String patchUrl = dataHelper.getValue("key_release_patch_url");
        // An existing task is looked up by the full URL first, then by the patch URL. Finding
        // either one skips the network request.
        if (!observeExistingTask(url)) {
            hasPatchTask = observeExistingTask(patchUrl);
            if (!hasPatchTask) {
                // Clears state and info, so isDownloadUrlAvailable rejects every task until a
                // response arrives.
                reset();
                FileManagerWupManager manager_Instance = FileManagerWupManager.getInstance();
                // The request uses operation 107 with a 15000 ms timeout. A negative request id is
                // reported to listeners as type 4 right away.
                int requestId = manager_Instance.sendAsync(2, 107, WupDataFactory.buildUpgradeRequest(manager_Instance.getUserInfo(), 3), null, 15000L);
                if (requestId < 0) {
                    notifyItemsUpdated(4, null);
                }
                return;
            }
        }
        if (hasPatchTask) {
            // Only a patch-URL match sets patchFlag to 1; a full-URL match leaves the flag as it
            // was.
            this.patchFlag = 1;
        }
        loadUpdateInfo();
        // State becomes 2 for a reattached task, or 5 if restoreState finds the saved APK.
        restoreState(2, versionName);
        sendItems(wrapInList(this.updateInfo), 1);
    }

    private void restoreState(int currentState, String versionName) {
        FileManagerDataHelper dataHelper = FileManagerApplication.getInstance().getDataHelper();
        String storeVersion = dataHelper.getValue("key_stored_release_version_name");
        // For example, stored name 2.1 with version name 2.1 and the saved APK still on disk gives
        // state 5, whatever currentState was.
        if (!TextUtils.isEmpty(storeVersion) && storeVersion.equals(versionName)) {
            String downloadedApk = dataHelper.getValue("key_release_apk_save_dir");
            if (!TextUtils.isEmpty(downloadedApk) && new File(downloadedApk).exists()) {
                currentState = 5;
            }
        }
        this.state = currentState;
    }

    private void reset() {
        this.state = -1;
        // The cleared info makes isDownloadUrlAvailable return false for any task until new info
        // is set.
        this.updateInfo = null;
    }
}
