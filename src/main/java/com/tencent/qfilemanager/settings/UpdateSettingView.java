/*
 * Settings page for the app version: a logo header with a back control, a current-version row, and
 * a check-update button aligned to the bottom. A check runs half a second after the view attaches
 * and again on each check-button click. requestUpdateCheck shows a non-cancelable loading dialog
 * and asks the update manager to check. Results arrive through onItemsUpdated, which posts a
 * ViewUpdateTask to the main-looper handler. onVersionInfoUpdated applies a result: it adds a
 * new-version area on the first non-empty result and shows or hides it by status. Detaching
 * removes the pending check, dismisses the dialog and unregisters the listener.
 */
package com.tencent.qfilemanager.settings;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.ui.QubeAlertDialogV2;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.LogUtils;

public class UpdateSettingView extends BaseSettingView implements Handler.Callback,
        View.OnClickListener, ItemsUpdateListener {

    /**
     * Bound to the main looper with this view as its callback, so handleMessage and posted tasks
     * run on the UI thread.
     */
    private Handler handler;

    /**
     * Set only by a button click, so the automatic check after attach shows no result toast. It is
     * cleared when the next result arrives.
     */
    private boolean checkRequested = false;

    private SettingAreaViewV2 newVersionArea;

    private SettingAreaItemViewV2 newVersionItem;

    /**
     * showLoadingDialog creates and shows a dialog only while this field is null.
     */
    QubeAlertDialogV2 processDialog;

    public UpdateSettingView(Context context) {
        this(context, null);
    }

    public UpdateSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * buildItem runs first because it assigns containerLayout, which addCurrentVersionItem adds
     * its area to.
     */
    private void initView(Context context) {
        buildItem(2, R.string.setting_item_about);
        addCurrentVersionItem(containerLayout, context);
        handler = new Handler(getContext().getMainLooper(), this);
    }

    /**
     * Replaces the base layout completely; type and settingTypeNameResId are not read. Each view
     * gets its hashCode as an id so RelativeLayout rules can refer to it, and the container is
     * placed between the header and the bottom-aligned button.
     */
    @Override
    protected final void buildItem(int type, int settingTypeNameResId) {
        Context context = getContext();
        setBackgroundColor(context.getResources()
                .getColor(R.color.setting_layout_bg));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        View logoHeader = LayoutInflater.from(getContext()).inflate(
                R.layout.setting_update_logo_header_view, null);
        logoHeader.setId(logoHeader.hashCode());
        TextView backArrow = (TextView) logoHeader.findViewById(R.id.back_icon);
        // Clicks are dispatched by tag in onClick, so the back control and the check button share
        // one listener.
        backArrow.setTag(BACK_BTN);
        backArrow.setOnClickListener(this);
        addView(logoHeader, lp);

        TextView checkUpdateBtn = new TextView(context);
        checkUpdateBtn.setId(checkUpdateBtn.hashCode());
        checkUpdateBtn.setTag(CHECK_UPDATE_BTN);
        checkUpdateBtn.setOnClickListener(this);
        checkUpdateBtn
                .setTextColor(context.getResources().getColorStateList(
                        R.color.launcher_setting_update_btn_text_color));
        checkUpdateBtn.setText(R.string.check_update);
        checkUpdateBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, context
                .getResources().getDimension(
                        R.dimen.launcher_setting_version_text_version_size));
        checkUpdateBtn
                .setBackgroundResource(R.drawable.base_v2_blue_button_bg_selector);
        checkUpdateBtn.setGravity(Gravity.CENTER);
        lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.leftMargin = (int) context.getResources().getDimension(
                R.dimen.v2_setting_area_item_paddingLeft);
        lp.rightMargin = (int) context.getResources().getDimension(
                R.dimen.v2_setting_area_item_paddingRight);
        lp.topMargin = (int) context.getResources().getDimension(
                R.dimen.launcher_setting_version_btn_margin_top);
        lp.bottomMargin = (int) context.getResources().getDimension(
                R.dimen.launcher_setting_version_btn_margin_bottom);
        addView(checkUpdateBtn, lp);

        View containerViewRoot = LayoutInflater.from(context).inflate(R.layout.setting_container_view,
                null);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.BELOW, logoHeader.getId());
        containerParams.addRule(RelativeLayout.ABOVE, checkUpdateBtn.getId());
        containerParams.topMargin = getResources().getDimensionPixelSize(R.dimen.v2_setting_area_item_without_title_margin_top);
        addView(containerViewRoot, containerParams);
        containerLayout = (LinearLayout) containerViewRoot
                .findViewById(R.id.setting_container);
    }

    /**
     * 添加固化Item。
     */
    private void addCurrentVersionItem(LinearLayout layout, Context context) {
        // 版本信息setting区域
        List<SettingAreaItemViewV2> versionAreaItemList = new ArrayList<SettingAreaItemViewV2>();
        // The row uses key key_current_version. Its accessory text is a fixed literal, not read
        // from the installed package.
        SettingAreaItemViewV2 itemSettingAreaItemView = new SettingAreaItemViewV2(
                context, "key_current_version",
                (byte) 5, R.string.current_version);
        versionAreaItemList.add(itemSettingAreaItemView);
        itemSettingAreaItemView
                .setAccessoryText("1.0 \u6b63\u5f0f\u7248");
        SettingAreaViewV2 versionArea = new SettingAreaViewV2(context);
        versionArea.setItems(versionAreaItemList, this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerLayout.addView(versionArea, params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FileManagerApplication.getInstance().getUpdateManager()
                .setItemsListener(this);
        // The automatic check is delayed 500 ms. onDetachedFromWindow removes it, so it does not
        // fire after the view leaves the window.
        handler.sendEmptyMessageDelayed(HANDLER_MSG_CHECK_UPDATE, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(HANDLER_MSG_CHECK_UPDATE);
        if (processDialog != null) {
            processDialog.dismiss();
        }
        processDialog = null;
        FileManagerApplication.getInstance().getUpdateManager()
                .setItemsListener(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only HANDLER_MSG_CHECK_UPDATE triggers work, but every message is reported as handled.
        switch (msg.what) {
            case HANDLER_MSG_CHECK_UPDATE:
                requestUpdateCheck();
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        final String tag = (String) v.getTag();
        if (BACK_BTN.equals(tag)) {
            if (listener != null) {
                (listener).canGoBack();
            }
        } else if (CHECK_UPDATE_BTN.equals(tag)) {
            checkRequested = true;
            requestUpdateCheck();
        } else if ("key_new_version".equals(tag)) {
            if (listener != null) {
                (listener).openSubPage("key_setting_update_detail", true);
            }
        }
    }

    @Override
    public final void onItemsUpdated(int state, ArrayList obj) {
        LogUtils.info("#", "view onReceiveVersionInfo status: " +
                state + ", datas == null: " + (obj == null));
        // Posting runs the UI update on the handler's main looper, whatever thread calls this
        // method.
        handler.post(new ViewUpdateTask(this, state, obj));
    }

    private void requestUpdateCheck() {
        // The loading dialog appears before the check starts.
        showLoadingDialog();
        FileManagerApplication.getInstance().getUpdateManager().checkUpdate();
    }

    /**
     * Toasts the result first, then updates the rows. Only obj.get(0) is read. The new-version
     * area is created once, on the first non-empty result, and reused after that.
     */
    final void onVersionInfoUpdated(int status, ArrayList obj) {
        showCheckResultToast(FileManagerApplication.getInstance(), status);

        if (obj != null && !obj.isEmpty()) {
            UpdateInfo info = (UpdateInfo) obj.get(0);
            if (newVersionArea == null) {
                List<SettingAreaItemViewV2> newVersionAreaItemList = new ArrayList<SettingAreaItemViewV2>();
                newVersionItem = new SettingAreaItemViewV2(
                        getContext(),
                        "key_new_version",
                        (byte) 4,
                        R.string.setting_item_show_belong_app);
                newVersionAreaItemList.add(newVersionItem);
                newVersionArea = new SettingAreaViewV2(getContext());
                newVersionArea
                        .setItems(newVersionAreaItemList, this);
                newVersionArea
                        .showFindVersionTitle(R.string.find_new_version_text);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                containerLayout.addView(newVersionArea, params);
            }

            if (info != null) {
                newVersionItem.setTitle(info.title);
            }
            // Statuses 0 and 4 hide the area. Status 1 shows it and marks the row as downloading
            // when a task already exists for the patch or full URL. Any other status leaves
            // visibility as it was.
            switch (status) {
                case 0:
                case 4:
                    newVersionArea.setVisibility(View.GONE);
                    break;
                case 1:
                    newVersionArea.setVisibility(View.VISIBLE);
                    if (info != null) {
                        SettingUpdateManager updateManager =
                                FileManagerApplication.getInstance()
                                        .getUpdateManager();
                        // The patch URL is used when a patch is available, otherwise the full
                        // download URL.
                        String url = updateManager.isPatchAvailable() ? info.patchUrl
                                : info.downloadUrl;
                        if (updateManager.getTaskByUrl(url) != null) {
                            newVersionItem
                                    .setDownloadingText(R.string.update_downloading);
                        } else {
                            newVersionItem.setTitle(info.title);
                        }
                    } else {
                        newVersionArea.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // A null or empty result hides an existing area and never creates one.
            if (newVersionArea != null) {
                newVersionArea.setVisibility(View.GONE);
            }
        }

    }

    private void showCheckResultToast(Context context, int status) {
        // Only checks started by a click get a toast. Statuses other than 0, 1 and 4 leave
        // toastStringId at -1, so nothing shows, but the flag is still cleared.
        if (checkRequested) {
            checkRequested = false;
            int toastStringId = -1;
            switch (status) {
                case 0:
                    toastStringId = R.string.check_version_info_no_update;
                    break;
                case 1:
                    toastStringId = R.string.check_version_info_success;
                    break;
                case 4:
                    toastStringId = R.string.check_version_info_failed;
                    break;
            }
            if (toastStringId > 0) {
                Toast.makeText(context, toastStringId, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showLoadingDialog() {
        if (processDialog == null) {
            processDialog = QubeAlertDialogV2.newInstance(getContext(), 32);
            View contentView = LayoutInflater.from(getContext()).inflate(
                    R.layout.launcher_process_dialog, null);
            processDialog.addCustomView(contentView);
            ImageView loadingView = (ImageView) contentView
                    .findViewById(R.id.launcher_loading_anim);
            if (loadingView != null) {
                loadingView.startAnimation(AnimationUtils.loadAnimation(
                        FileManagerApplication.getInstance(), R.anim.search_loading));
            }
            // ViewDismissListener is given this view and is called when the dialog is dismissed.
            processDialog.setOnDismissListener(new ViewDismissListener(this));
            processDialog.setCancelable(false);
            processDialog.disableCancelOnTouchOutside(false);
            processDialog.show();
        }
    }

    /**
     * Dismisses the dialog but leaves processDialog set; onDetachedFromWindow is where the field
     * is nulled.
     */
    final void dismissLoadingDialog() {
        if (processDialog != null) {
            processDialog.dismiss();
        }
    }

    /**
     * Message id sent by onAttachedToWindow and handled in handleMessage.
     */
    private static final int HANDLER_MSG_CHECK_UPDATE = 1;

    private static final String CHECK_UPDATE_BTN = "key_check_update_tag";

    private static final String BACK_BTN = "key_back_tag";
}
