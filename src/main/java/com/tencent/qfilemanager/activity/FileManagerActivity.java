package com.tencent.qfilemanager.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.FileManagerScanService;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.cache.CacheListener;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.model.entity.BaseEntity;
import com.tencent.qfilemanager.receiver.StatedScanReceiver;
import com.tencent.qfilemanager.util2.FileUtils;
import com.tencent.qfilemanager.util2.StorageVolume;
import com.tencent.qfilemanager.util2.StorageVolumes;
import com.tencent.qfilemanager.wup.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher activity. It hosts ClassifyTabFragment as the root and stacks SubViewFragment and
 * SettingFragment over it (add + back stack, so the page underneath stays visible while a page is
 * swiped away). The first cache load and scan start when the classified tab asks for them.
 */
public class FileManagerActivity extends StateCachedFragmentActivity {

    private static final String TAG_CLASSIFY = "classify";

    private static final String TAG_SUB_VIEW = "sub_view";

    private static final String TAG_SETTING = "setting";

    /** Main-thread handler; the runnables of this package are posted through it. */
    Handler handler;

    /** Main pager page to restore: 0 is the classified tab, 1 the local tab. */
    private int viewPagerTabId;

    /** ClassifiedTabView asks on every creation; the cache load and first scan run once. */
    private boolean scanStarted;

    private ClassifyTabFragment classifyTabFragment;

    private BroadcastReceiver storageReceiver;

    private BroadcastReceiver scanFinishedReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        FileManagerApplication.getInstance().setup();
        StatedScanReceiver.scheduleDailyScan();
        new Thread(new BusyboxInstallRunnable(this)).start();

        // The fragments share the content frame and overlap; the root has no back stack entry.
        FragmentManager fragmentManager = getSupportFragmentManager();
        classifyTabFragment = (ClassifyTabFragment) fragmentManager.findFragmentByTag(TAG_CLASSIFY);
        if (classifyTabFragment == null) {
            classifyTabFragment = new ClassifyTabFragment();
            fragmentManager.beginTransaction()
                    .add(android.R.id.content, classifyTabFragment, TAG_CLASSIFY).commit();
        }
        registerReceivers();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(storageReceiver);
        unregisterReceiver(scanFinishedReceiver);
        if (isFinishing()) {
            FileManagerApplication.getInstance().release();
        }
        super.onDestroy();
    }

    /**
     * A storage volume coming or going refreshes the main screen; the end of a scan started by
     * startScan refreshes the counts once more.
     */
    private void registerReceivers() {
        storageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handler.post(new UpdateUiRunnable(FileManagerActivity.this));
            }
        };
        IntentFilter storageFilter = new IntentFilter();
        storageFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        storageFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        storageFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        storageFilter.addDataScheme("file");
        registerReceiver(storageReceiver, storageFilter);

        scanFinishedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handler.post(new RefreshClassifyRunnable(FileManagerActivity.this));
            }
        };
        registerReceiver(scanFinishedReceiver, new IntentFilter("action_scanning_finished"));
    }

    /**
     * Opens the page of a category tile (tab 0) or a storage volume (tab 1).
     */
    public void onItemClick(BaseEntity entity) {
        if (entity == null) {
            return;
        }
        viewPagerTabId = entity.getTabId();
        openSubView(entity);
    }

    public int getViewPagerTabId() {
        return viewPagerTabId;
    }

    /**
     * Opens a search page over every storage volume, as a sub page's own search does.
     */
    public void startSearch(String key) {
        BaseEntity entity = new BaseEntity(11, getString(R.string.search_result_name));
        entity.setExtraType(14);
        entity.setExtraInfo(key);
        entity.setLevel(5);
        openSubView(entity);
    }

    private void openSubView(BaseEntity entity) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("entity", entity);
        SubViewFragment fragment = new SubViewFragment();
        fragment.setArguments(arguments);
        pushFragment(fragment, TAG_SUB_VIEW);
    }

    public void addSettingFragment() {
        Bundle arguments = new Bundle();
        arguments.putString("page", "key_setting_main");
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(arguments);
        pushFragment(fragment, TAG_SETTING);
    }

    /**
     * A transaction after onSaveInstanceState would throw, so nothing happens while destroying.
     */
    private void pushFragment(Fragment fragment, String tag) {
        if (isStateSaved()) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, tag).addToBackStack(tag).commit();
    }

    /**
     * Pops the top page; the main tabs refresh after the pop has run, since the page may have
     * changed files.
     */
    public void popFragment() {
        if (isStateSaved()) {
            return;
        }
        getSupportFragmentManager().popBackStack();
        handler.post(new RefreshClassifyRunnable(this));
    }

    public boolean canDismissDlg() {
        return !isStateSaved();
    }

    /**
     * The search roots: one entry per storage volume that is an existing folder.
     */
    public List getRootList() {
        List rootList = new ArrayList();
        StorageVolume[] volumes = StorageVolumes.loadVolumes(this);
        if (volumes != null) {
            for (StorageVolume volume : volumes) {
                File root = new File(volume.path);
                if (root.isDirectory()) {
                    FileSystemObject entry = FileUtils.createFileEntry(root, null, false);
                    if (entry != null) {
                        rootList.add(entry);
                    }
                }
            }
        }
        return rootList;
    }

    /**
     * The listener hears about every cache change. The image load from the media store and the
     * first scan through the scan service run once per activity.
     */
    public void startScan(CacheListener listener) {
        FileManagerApplication.getInstance().getFilesCache().addListener(listener);
        if (scanStarted) {
            return;
        }
        scanStarted = true;
        new FilesCacheClearTask(this).execute(new Void[0]);
        Intent intent = new Intent(this, FileManagerScanService.class);
        intent.putExtra("ignore_cache", false);
        intent.putExtra("send_scanning_finished_msg", true);
        startService(intent);
    }

    /**
     * Asks the server for folder annotations once the scan cache has loaded.
     */
    public void checkConfiger() {
        FileManagerApplication.getInstance().getConfigerManager()
                .start(this, new DownloadFinishListener(this));
    }

    void refreshClassifyTabFragmentUIIfNeeded() {
        if (classifyTabFragment != null
                && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            classifyTabFragment.refreshTabs();
        }
    }

    void updateUi() {
        StorageVolumes.refreshVolumes(this);
        if (classifyTabFragment != null) {
            classifyTabFragment.refreshLocalList();
            classifyTabFragment.refreshTabs();
        }
    }

    /**
     * The download folder data was refreshed from the server.
     */
    void onDownloadDataRefreshed() {
        if (classifyTabFragment != null) {
            classifyTabFragment.refreshTabs();
        }
    }

    /**
     * Copies a raw resource to a private file, for example the busybox binary on rooted devices.
     */
    void installRawFile(int rawResId, String fileName, boolean overwrite, boolean executable) {
        File file = new File(getFilesDir(), fileName);
        if (file.exists() && !overwrite) {
            return;
        }
        FileUtil.copyStreamToFile(getResources().openRawResource(rawResId), file.getPath());
        if (executable) {
            file.setExecutable(true, false);
        }
    }

    /**
     * The fragment shown on top: the last back stack entry's, or the root.
     */
    private Fragment getTopFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count == 0) {
            return classifyTabFragment;
        }
        return fragmentManager.findFragmentByTag(
                fragmentManager.getBackStackEntryAt(count - 1).getName());
    }

    /**
     * Each page handles back first; a page that has nothing left to close is popped, and the main
     * tabs exit on the second back within the toast window.
     */
    @Override
    public void onBackPressed() {
        Fragment top = getTopFragment();
        if (top instanceof SettingFragment) {
            if (!((SettingFragment) top).isCloseAllowed()) {
                popFragment();
            }
        } else if (top instanceof SubViewFragment) {
            if (!((SubViewFragment) top).checkBackAction()) {
                popFragment();
            }
        } else if (top instanceof ClassifyTabFragment) {
            if (!((ClassifyTabFragment) top).handleBackPress()) {
                handler.post(new FinishActivityRunnable(this, (ClassifyTabFragment) top));
            }
        }
    }

    /**
     * A touch outside an open menu closes it and is consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Fragment top = getTopFragment();
            boolean dismissed = false;
            if (top instanceof ClassifyTabFragment) {
                ClassifyTabFragment fragment = (ClassifyTabFragment) top;
                if (fragment.isMenuShowing() && !fragment.isTouchInsideMenu(ev)) {
                    fragment.dismissMenu();
                    dismissed = true;
                }
            } else if (top instanceof SubViewFragment) {
                SubViewFragment fragment = (SubViewFragment) top;
                if (fragment.isHeaderMenuShowing() && !fragment.isTouchInHeaderMenu(ev)) {
                    fragment.hideHeaderMenu();
                    dismissed = true;
                }
                if (fragment.isMoreMenuShowing() && !fragment.isTouchInMoreMenu(ev)) {
                    fragment.hideMoreMenu();
                    dismissed = true;
                }
            }
            if (dismissed) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
