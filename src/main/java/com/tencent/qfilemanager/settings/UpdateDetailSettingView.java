/*
 * Shows the details of an available update with one download button whose label, progress and tag
 * follow the update manager's state. The construction path reads the current state once and
 * applies it through applyStatus. While the view is attached to a window, it is the manager's
 * progress listener, and each onProgress call also goes through applyStatus. Every show method
 * stores a BTN_* tag on the button, and onClick dispatches on that tag, so the tag is the link
 * between what is shown and what a click does. refreshVersionData fills fileUrl and fileSize from
 * the patch or the full package.
 */
package com.tencent.qfilemanager.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.graphics.Color;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.ui.AppDownloadButton;

import qrom.component.download.DownloadReporter;
import qrom.component.download.DownloadTask;
import qrom.component.log.LogUtils;

public class UpdateDetailSettingView extends BaseSettingView
        implements View.OnClickListener, ProgressListener {

    private TextView versionText;

    private TextView changelogView;

    private ViewGroup btnContainer;

    private AppDownloadButton downloadButton;

    /**
     * Holds the button's original background. applyStatus restores it first on every state change,
     * because showError replaces it with a solid red colour.
     */
    private Drawable normalBackground;

    private ImageView cancelButton;

    /**
     * URL to download, taken from the patch or the full package by refreshVersionData. It stays
     * null until update info exists.
     */
    private String fileUrl;

    /**
     * Size text substituted into the "available" label formats.
     */
    private String fileSize;

    /**
     * Loaded once by loadStrings. The downloading and pause texts are format strings that take the
     * progress percentage; the extra texts are appended after them and styled separately.
     */
    private String downloadingText = null;

    private String downloadingExtraText = null;

    private String pauseText = null;

    private String pauseExtraText = null;

    public UpdateDetailSettingView(Context context) {
        this(context, null);
    }

    public UpdateDetailSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Strings are loaded before any progress label can be built. createContentView must run before
     * the status calls below, because they use the button, cancel icon and container it looks up.
     */
    private void initView(Context context) {
        loadStrings();
        buildItem(3, R.string.setting_item_update);
        createContentView(context);
        SettingUpdateManager updateManager = FileManagerApplication.getInstance()
                .getUpdateManager();
        UpdateInfo info = updateManager.getUpdateInfo();
        int state = updateManager.getState();
        // With no update info, the button keeps its inflated defaults and fileUrl stays null.
        if (info != null) {
            refreshVersionData();
            // This is the baseline look. The switch below replaces it for manager states 5, 7 and
            // 8 or for a task in status 0..2 or 5; every other case stays available.
            showAvailable();
            switch (state) {
                case 5:
                    applyStatus(5, 0);
                    break;
                case 7:
                    applyStatus(7, 0);
                    break;
                case 8:
                    applyStatus(8, 0);
                    break;
                default:
                    // Any other manager state falls back to the download task for the current URL,
                    // if one exists.
                    DownloadTask task = updateManager.getTaskByUrl(fileUrl);
                    if (task != null) {
                        // Example: a progress fraction of 0.375 becomes 37.5, which the int cast
                        // truncates to 37.
                        int ratio = (int) (DownloadReporter.getProgressFraction(task) * 100.0f);
                        // task status 5 is paused, 0..2 are still running
                        if (task.getStatus() == 5) {
                            applyStatus(3, ratio);
                        } else if (task.getStatus() == 0 ||
                                task.getStatus() == 1 ||
                                task.getStatus() == 2) {
                            applyStatus(2, ratio);
                        }
                    }
                    break;
            }
            // Title and changelog are set after the status, so they do not depend on which branch
            // ran.
            if (versionText != null) {
                versionText.setText(info.title);
            }
            if (changelogView != null) {
                changelogView.setText(info.subtitle);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Progress callbacks reach the view only while it is attached; onDetachedFromWindow clears
        // the listener again.
        FileManagerApplication.getInstance().getUpdateManager().setProgressListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FileManagerApplication.getInstance().getUpdateManager().setProgressListener(null);
    }

    private void createContentView(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The content is placed below the header item, with equal side margins taken from the item
        // title padding.
        params.topMargin = getContext().getResources().getDimensionPixelSize(
                R.dimen.v2_setting_area_item_without_title_margin_top);
        params.rightMargin = getContext().getResources().getDimensionPixelSize(
                R.dimen.v2_setting_area_item_title_paddingLeft);
        params.leftMargin = params.rightMargin;
        params.addRule(RelativeLayout.BELOW, settingItem.getView().getId());
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.setting_update_detail_container_view, null);

        versionText = (TextView) contentView.findViewById(R.id.version_item_version);
        changelogView = (TextView) contentView.findViewById(R.id.version_detail_changelog);
        downloadButton = (AppDownloadButton) contentView
                .findViewById(R.id.version_update_download);
        // Captured before any state is applied, so applyStatus can undo showError's red
        // background.
        normalBackground = downloadButton.getBackground();
        btnContainer = (ViewGroup) contentView
                .findViewById(R.id.version_update_btn_container);
        cancelButton = (ImageView) contentView.findViewById(R.id.cancel_download_btn);
        cancelButton.setOnClickListener(new UpdateDetailClickListener(this));
        downloadButton.showProgressState(0);
        downloadButton.showFinishState(0);
        downloadButton.showPressedState(0);
        downloadButton.setOnClickListener(this);
        addView(contentView, params);
    }

    private void loadStrings() {
        Context context = getContext();
        downloadingText = context
                .getString(R.string.setting_version_update_downloading);
        downloadingExtraText = context
                .getString(R.string.setting_version_update_downloading_extra);
        pauseText = context.getString(R.string.setting_version_update_pause);
        pauseExtraText = context
                .getString(R.string.setting_version_update_pause_extra);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.version_update_download) {
            LogUtils.debug("#", "onClick view tag: " + v.getTag());
            SettingUpdateManager updateManager = FileManagerApplication.getInstance()
                    .getUpdateManager();
            UpdateInfo info = updateManager.getUpdateInfo();

            // Available and patch-fail both start a download. Because the action is chosen by the
            // tag alone, the tag must always match the look the show methods last set.
            if (BTN_AVAILABLE.equals(v.getTag()) ||
                    BTN_PATCH_FAIL.equals(v.getTag())) {
                // only start when the offered version is newer than the built-in one
                if (!TextUtils.isEmpty(fileUrl) &&
                        SettingUpdateManager.getCurrentVersionCode() < info.versionCode) {
                    startUpdate(fileUrl, info.title, String.valueOf(info.versionCode));
                }
            } else if (BTN_PAUSE.equals(v.getTag())) {
                // The paused tag resumes and the in-progress tag pauses, so repeated clicks toggle
                // between the two.
                updateManager.resumeDownload(fileUrl);
            } else if (BTN_PROGRESS.equals(v.getTag())) {
                updateManager.pauseDownload(fileUrl);
            } else if (BTN_ERROR.equals(v.getTag())) {
                // The error tag and the newest tag both only navigate back.
                if (listener != null) {
                    (listener).canGoBack();
                }
            } else if (BTN_INSTALL.equals(v.getTag())) {
                // Installs from the directory saved in the data helper under
                // key_release_apk_save_dir.
                String releaseDir = FileManagerApplication.getInstance().getDataHelper()
                        .getValue("key_release_apk_save_dir");
                updateManager.installReleaseApk(FileManagerApplication.getInstance(),
                        releaseDir);
            } else if (BTN_NEWEST.equals(v.getTag())) {
                if (listener != null) {
                    (listener).canGoBack();
                }
            }
        }
    }

    @Override
    public final void onProgress(int state, int data) {
        // State -1 is ignored. Every other value goes to applyStatus, which leaves the view
        // unchanged for values outside 0 to 8.
        if (state != -1) {
            applyStatus(state, data);
        }
    }

    /**
     * Maps a manager state to a button look: 0 available, 1 hides the button row, 2 downloading
     * and 3 paused with data as a percent, 4 error, 5 install, 6 shows a toast with the no_sdcard
     * string and then the error look, 7 preparing to install, 8 patch failure. The background
     * reset comes first, so only the error look keeps the red fill.
     */
    final void applyStatus(int state, int data) {
        downloadButton.setBackgroundDrawable(normalBackground);
        switch (state) {
            case 0:
                showAvailable();
                break;
            case 1:
                // Only the container is hidden; the button's tag and text stay as they were.
                btnContainer.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
                showProgress(data, state);
                break;
            case 4:
                showError(R.string.update_error);
                break;
            case 5:
                showInstall();
                break;
            case 6:
                String tip = getContext().getString(R.string.no_sdcard);
                Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
                showError(R.string.update_error);
                break;
            case 7:
                showInstallPrepare();
                break;
            case 8:
                showPatchFail();
                // Re-reads the URL and size so a retry uses whichever source isPatchAvailable now
                // selects.
                refreshVersionData();
                break;
            default:
                break;
        }
    }

    /**
     * A patch takes its size text from info.patchPackageSize and its URL from patchUrl. A full
     * update takes them from packageSize and downloadUrl. With no info both fields keep their old values.
     */
    private void refreshVersionData() {
        SettingUpdateManager updateManager = FileManagerApplication.getInstance()
                .getUpdateManager();
        UpdateInfo info = updateManager.getUpdateInfo();
        if (info != null) {
            if (updateManager.isPatchAvailable()) {
                fileSize = info.patchPackageSize;
                fileUrl = info.patchUrl;
            } else {
                fileSize = info.packageSize;
                fileUrl = info.downloadUrl;
            }
            LogUtils.debug("#", "refreshVersionData mFileUrl: " + fileUrl +
                    ", mFileSize: " + fileSize);
        }
    }

    /**
     * The label is the patch or full "available" format with fileSize filled in, matching the URL
     * that refreshVersionData chose.
     */
    private void showAvailable() {
        btnContainer.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(GONE);

        if (FileManagerApplication.getInstance().getUpdateManager().isPatchAvailable()) {
            downloadButton.setText(String.format(getContext().getString(
                    R.string.setting_version_update_available_patch), fileSize));
        } else {
            downloadButton.setText(String.format(getContext().getString(
                    R.string.setting_version_update_available), fileSize));
        }
        // Static states such as available, install, prepare and patch-fail set progress to 100;
        // the error look sets 0.
        downloadButton.setProgress(100);
        downloadButton.setTag(BTN_AVAILABLE);
    }

    private void showInstall() {
        btnContainer.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(GONE);
        downloadButton.setText(R.string.setting_version_update_install);
        downloadButton.setProgress(100);
        downloadButton.setTag(BTN_INSTALL);

    }

    private void showInstallPrepare() {
        btnContainer.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(GONE);
        downloadButton.setProgress(100);
        downloadButton.setText(R.string.setting_version_update_install_prepare);
        downloadButton.setTag(BTN_INSTALL_PREPARE);
    }

    /**
     * This is the only look that changes the background colour; applyStatus restores
     * normalBackground on the next state.
     */
    private void showError(int error) {
        cancelButton.setVisibility(GONE);
        btnContainer.setVisibility(View.VISIBLE);
        downloadButton.setBackgroundColor(Color.RED);
        downloadButton.setProgress(0);
        downloadButton.setText(R.string.update_error);
        downloadButton.setTag(BTN_ERROR);
    }

    private void showPatchFail() {
        btnContainer.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(GONE);
        downloadButton.setProgress(100);
        downloadButton.setText(R.string.setting_version_update_patch_fail);
        downloadButton.setTag(BTN_PATCH_FAIL);
    }

    /**
     * Package-level entry that brings back the available look without rereading fileUrl or
     * fileSize.
     */
    final void resetToAvailable() {
        showAvailable();
    }

    /**
     * Sets the button's progress to data and builds its label as tip followed by extra, with a
     * TextAppearanceSpan on the extra part only. Example: if tip is 12 characters and extra is 5,
     * the span covers characters 12 to 17.
     */
    private void showProgress(int data, int progressState) {
        btnContainer.setVisibility(View.VISIBLE);
        downloadButton.setProgress(data);

        TextAppearanceSpan colorAppear = new TextAppearanceSpan(getContext(),
                R.style.launcher_update_version_text_extra_style);
        String tip = null;
        String extra = null;
        SpannableString ss = null;
        // States 2 and 3 differ in tag, texts and cancel icon; the cancel icon is visible only
        // while paused.
        if (progressState == 2) {
            downloadButton.setTag(BTN_PROGRESS);
            extra = downloadingExtraText;
            tip = String.format(downloadingText, data);
            cancelButton.setVisibility(GONE);
        } else if (progressState == 3) {
            downloadButton.setTag(BTN_PAUSE);
            extra = pauseExtraText;
            tip = String.format(pauseText, data);
            cancelButton.setVisibility(View.VISIBLE);
        }
        // A null extra becomes empty, so the span range below is zero-length rather than failing
        // on extra.length().
        if (extra == null) {
            extra = "";
        }
        ss = new SpannableString(tip + extra);
        ss.setSpan(colorAppear, ss.length() - extra.length(), ss.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // For any progressState other than 2 or 3, tip stays null and the label is left unchanged.
        if (tip != null) {
            downloadButton.setText(ss);
        }
    }

    /**
     * Tags stored on the download button, which onClick compares with equals. BTN_INSTALL_PREPARE
     * has no branch there, so clicks while it is set match nothing.
     */
    private static final String BTN_ERROR = "key_update_btn_error";

    private static final String BTN_AVAILABLE = "key_update_btn_available";

    private static final String BTN_PROGRESS = "key_update_btn_progress";

    private static final String BTN_INSTALL = "key_update_btn_install";

    private static final String BTN_INSTALL_PREPARE = "key_update_btn_install_prepare";

    private static final String BTN_PAUSE = "key_update_btn_pause";

    private static final String BTN_NEWEST = "key_update_btn_newest";

    private static final String BTN_PATCH_FAIL = "key_update_btn_patch_fail";

    /**
     * Resets manager state 8 to 0 before starting, so a start after a patch failure does not begin
     * from that state. onClick passes the version code string as the third argument.
     */
    private static void startUpdate(String url, String title, String size) {
        SettingUpdateManager updateManager = FileManagerApplication.getInstance()
                .getUpdateManager();
        if (updateManager.getState() == 8) {
            updateManager.state = 0;
        }
        updateManager.isPatchAvailable();
        updateManager.startUpdate(url, title, size);
    }
}
