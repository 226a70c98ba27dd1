/*
 * Builds a bottom-aligned dialog with a title bar, a FileTreeView and an OK/Cancel bar, and
 * returns the path the tree currently holds. newInstance checks the context, reads the divider
 * sizes and builds the root and shadow views. It then fills the content column in order: title,
 * list, divider line, buttons. onCreateDialog attaches the prebuilt root only while the activity's
 * state is not saved. showDialog first dismisses every fragment whose tag contains
 * "FileTreeViewDialog", then shows itself under that tag; callers set the title and button
 * listeners on the returned instance and read getSelectedPath.
 */
package com.tencent.qfilemanager.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.util.TypedValue;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.activity.StateCachedFragmentActivity;
import com.tencent.qfilemanager.util2.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FileTreeViewDialog extends DialogFragment {
    /**
     * Set only by the private constructor; with the public no-arg constructor it stays null, so
     * onCreateDialog sets no content view and showWithTag shows nothing.
     */
    private Context context = null;
    private Resources resources = null;
    /**
     * Passed as the theme of the OutsideTouchDialog2 built in onCreateDialog.
     */
    private int theme = R.style.QubeAlertDlgV2Style;
    boolean cancelable = true;
    private boolean created = false;
    private RelativeLayout root = null;
    private ImageView shadow = null;
    private LinearLayout content = null;
    private LinearLayout.LayoutParams contentParams = null;
    private TextView titleView = null;
    private FileTreeView listView = null;
    private ViewGroup buttonBar = null;
    private DialogInterface.OnDismissListener dismissListener = null;
    private DialogInterface.OnCancelListener cancelListener = null;
    private DialogInterface.OnShowListener showListener = null;
    private DialogInterface.OnKeyListener keyListener = null;
    /**
     * Pixel sizes truncated from dimension resources; their sum is the list's divider height.
     */
    int dividerUpHeight = 0;
    int dividerDownHeight = 0;
    /**
     * One listener shared by both buttons, and put back by setButtonListeners when a null listener
     * is passed for a button.
     */
    private final View.OnClickListener buttonClickListener = new DismissClickListener2(this);

    /**
     * No-arg constructor for the fragment framework; an instance made this way has no context and
     * no views, so it cannot show the tree.
     */
    public FileTreeViewDialog() {
    }

    /**
     * Order matters: checkContext rejects anything but a StateCachedFragmentActivity before
     * initDimensions and buildViews read resources from it and create views with it; the boolean
     * is not read.
     */
    private FileTreeViewDialog(Context context, boolean recusrive) {
        checkContext(context);
        this.context = context;
        this.initDimensions();
        this.buildViews();
    }

    private void initDimensions() {
        this.resources = this.context.getResources();
        this.dividerUpHeight = (int) this.resources
                .getDimension(R.dimen.alertdialog_v2_divider_upline);
        this.dividerDownHeight = (int) this.resources
                .getDimension(R.dimen.alertdialog_v2_divider_downline);
    }

    /**
     * The root centres its children, the content sits at the bottom, and the shadow is laid above
     * the content with a negative bottom margin of 12dp so it overlaps it; at density 2.0 the
     * margin is -24 px.
     */
    private void buildViews() {
        this.root = new RelativeLayout(this.context);
        this.root.setGravity(Gravity.CENTER);

        this.content = new LinearLayout(this.context);
        this.content.setOrientation(LinearLayout.VERTICAL);
        this.content.setBackgroundDrawable(getContentBackground(R.drawable.default_dialog_content_bg));
        // A fixed id is needed because the shadow's ABOVE rule refers to the content by id.
        this.content.setId(1010);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        this.root.addView(this.content, layoutParams);

        // Shadow placed above the content, overlapping it slightly
        this.shadow = new ImageView(this.context);
        RelativeLayout.LayoutParams shadowParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        shadowParams.bottomMargin = (int) (-12.0F * ScreenMetrics
                .getInstance().getDensity());
        shadowParams.addRule(RelativeLayout.ABOVE, this.content.getId());
        this.root.addView(this.shadow, shadowParams);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The framework's handling runs first, then the optional caller listener is told.
        super.onDismiss(dialog);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialog);
        }
    }

    /**
     * The touch counts as outside when it lies beyond the content bounds widened by the window
     * touch slop on each side; with content left 40 and slop 16, x = 23 is outside and x = 24 is
     * inside. A missing content view makes every touch outside.
     */
    boolean isOutsideContent(Context context, MotionEvent ev) {
        boolean returnValue = false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        int slop = configuration != null ? configuration
                .getScaledWindowTouchSlop() : 0;

        if (this.content != null) {
            if (x < this.content.getLeft() - slop
                    || y < this.content.getTop() - slop
                    || x > this.content.getRight() + slop
                    || y > this.content.getBottom() + slop) {
                returnValue = true;
            }
        } else {
            returnValue = true;
        }

        return returnValue;
    }

    /**
     * The cached contentParams field is used if it is set; otherwise the width comes from
     * alertdialog_v2_width and the height wraps. Gravity is forced to centre in both cases.
     */
    private LinearLayout.LayoutParams createContentParams() {
        LinearLayout.LayoutParams contentParams = this.contentParams;
        if (contentParams == null) {
            contentParams = new LinearLayout.LayoutParams(
                    (int) this.resources
                            .getDimension(R.dimen.alertdialog_v2_width),
                    LayoutParams.WRAP_CONTENT);
        }
        contentParams.gravity = Gravity.CENTER;
        return contentParams;
    }

    /**
     * The prebuilt root goes into a fresh container only if the activity has not saved its state;
     * otherwise the dialog has no content view. The show listener is called here with the new
     * dialog, at creation time.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        OutsideTouchDialog2 dialog = new OutsideTouchDialog2(this,
                getActivity(), this.theme);
        if (this.context != null && this.context instanceof StateCachedFragmentActivity) {
            if (!((StateCachedFragmentActivity) this.context).isStateSaved()) {
                RelativeLayout dlgContainer = new RelativeLayout(this.context);
                dlgContainer.addView(this.root, createContentParams());
                dialog.setContentView(dlgContainer);
            }
        }
        if (this.showListener != null) {
            this.showListener.onShow(dialog);
        }
        if (this.keyListener != null) {
            dialog.setOnKeyListener(this.keyListener);
        }
        return dialog;
    }

    /**
     * The only way shown to get a dialog with content: the private constructor builds the root,
     * then initContent fills the column.
     */
    public static FileTreeViewDialog newInstance(Context context) {
        FileTreeViewDialog dialog = new FileTreeViewDialog(context, false);
        dialog.initContent();
        return dialog;
    }

    private static Drawable getContentBackground(int resid) {
        return FileManagerApplication.getInstance().getResources()
                .getDrawable(R.drawable.default_dialog_content_bg);
    }

    /**
     * Resources come from the application instance, not from the dialog's context.
     */
    static int getColor(int resId) {
        return FileManagerApplication.getInstance().getResources()
                .getColor(resId);
    }

    private static int getDimenPixels(int dimenId) {
        return FileManagerApplication.getInstance().getResources()
                .getDimensionPixelSize(dimenId);
    }

    static boolean getBooleanRes(int resId) {
        return FileManagerApplication.getInstance().getResources()
                .getBoolean(resId);
    }

    /**
     * ColorStateList picks the first matching state set, so pressed is tested first, then disabled
     * (a negative attribute means "not enabled"), and the {0} entry catches every other state.
     * Pressed and default use the same colour.
     */
    private static ColorStateList createButtonTextColors() {
        int colorDefault = getColor(R.color.alertdialog_button_color_text_normal);
        int colorPressed = getColor(R.color.alertdialog_button_color_text_normal);
        int colorDisabled = getColor(R.color.launcher_default_dialog_button_color_text_disabled);
        int[][] states = new int[][] { { android.R.attr.state_pressed },
                { -android.R.attr.state_enabled }, { 0 } };
        return new ColorStateList(states, new int[] { colorPressed,
                colorDisabled, colorDefault });
    }

    public final void showDialog() {
        showWithTag(null);
    }

    /**
     * The tag is "FileTreeViewDialog" plus any non-empty suffix, e.g. "Move" gives
     * "FileTreeViewDialogMove". isStateSaved is checked before each fragment step because fragment
     * transactions committed after state saving throw.
     */
    private void showWithTag(String tag) {
        if (this.context != null && this.context instanceof StateCachedFragmentActivity) {
            if (!((StateCachedFragmentActivity) this.context).isStateSaved()) {
                StateCachedFragmentActivity activity = (StateCachedFragmentActivity) this.context;
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                if (fragmentManager != null) {
                    List<Fragment> fragmentList = activity.getFragments();
                    if (fragmentList != null) {
                        // Close any other instance of this dialog that is still showing
                        for (Fragment fragment : fragmentList) {
                            if (fragment == null) {
                                continue;
                            }
                            // Any fragment whose tag contains the prefix is cast to this class and
                            // dismissed without animation, so at most one such dialog is left when
                            // the new one shows.
                            if(!TextUtils.isEmpty(fragment.getTag()) && fragment.getTag().contains("FileTreeViewDialog") && !activity.isStateSaved()) {
                                ((FileTreeViewDialog) fragment).dismissWithoutAnimation();
                            }
                        }
                    }
                    if(!activity.isStateSaved()) {
                        super.show(fragmentManager, !TextUtils.isEmpty(tag) ? "FileTreeViewDialog" + tag : "FileTreeViewDialog");
                    }
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // Once the activity has saved its state, dismiss does nothing; the activity is cast to
        // StateCachedFragmentActivity.
        if(this.getActivity() != null && !((StateCachedFragmentActivity) this.getActivity()).isStateSaved()) {
            super.dismiss();
        }
    }

    private void dismissWithoutAnimation() {
        if(this.getActivity() != null && !((StateCachedFragmentActivity) this.getActivity()).isStateSaved()) {
            if(this.getDialog() != null) {
                // Clearing the window animations makes the replaced dialog vanish at once rather
                // than fading out.
                this.getDialog().getWindow().setWindowAnimations(0);
            }
            super.dismiss();
        }
    }

    /**
     * The rest of the class casts the context and activity to StateCachedFragmentActivity, so any
     * other type is rejected here.
     */
    private static void checkContext(Context context) {
        if (context == null
                || !(context instanceof StateCachedFragmentActivity)) {
            throw new IllegalArgumentException(
                    "context\u4e3anull\u6216\u8005\u7c7b\u578b\u4e0d\u4e3aStateCachedFragmentActivity");
        }
    }

    private void initContent() {
        // The calls set the column order: title (inserted at index 0), list, a 2 px divider, then
        // the button bar.
        if (this.content != null) {
            this.titleView = this.createTitleView();
            this.listView = this.createListView();
            this.createDivider();
            this.buttonBar = this.createButtonBar();
        }
    }

    /**
     * The title container is inserted at index 0 with a fixed title height. The text view has zero
     * height and weight 1 so it fills that container, has equal left and right margins, and stays
     * on one line with an end ellipsis.
     */
    private TextView createTitleView() {
        TitleDividerLayout2 titleContainer = new TitleDividerLayout2(this,
                this.context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) this.resources
                        .getDimension(R.dimen.alertdialog_v2_title_height));
        titleContainer.setOrientation(LinearLayout.VERTICAL);
        titleContainer.setBackgroundResource(R.drawable.alertdialog_title_background);
        this.content.addView(titleContainer, 0, params);

        TextView titleView = new TextView(this.context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        titleParams.weight = 1.0F;
        titleParams.leftMargin = (int) this.resources
                .getDimension(R.dimen.alertdialog_v2_padding);
        titleParams.rightMargin = titleParams.leftMargin;
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(getColor(R.color.alertdialog_title_textColor));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPixels(R.dimen.alertdialog_v2_size_title_text));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleContainer.addView(titleView, titleParams);

        return titleView;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private FileTreeView createListView() {
        // List height is the screen content height minus the title, button bar and menu item
        // heights; e.g. 1800 - 150 - 144 - 144 = 1362 px.
        int listViewHeight = ScreenMetrics.getInstance().getContentHeight() -
                getDimenPixels(R.dimen.alertdialog_v2_title_height) -
                getDimenPixels(R.dimen.alertdialog_v2_btn_parent_height) -
                getDimenPixels(R.dimen.menu_item_height);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, listViewHeight);
        FileTreeView listView = new FileTreeView(this.context);

        listView.setCacheColorHint(android.graphics.Color.TRANSPARENT);
        listView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The wrap-content params set here are replaced by the fixed-height params given to
        // addView below.
        listView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        DividerDrawable2 divider = new DividerDrawable2(
                this);
        listView.setDivider(divider);
        listView.setDividerHeight(this.dividerUpHeight + this.dividerDownHeight);

        // setOverScrollMode exists from Gingerbread on, so it is called only when the app is not
        // running below that level.
        if (!FileManagerApplication.sLessGingerbread) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        this.content.addView(listView, params);
        return listView;
    }

    private void createDivider() {
        View dividerView = new View(this.context);
        // The line is 2 raw pixels high whatever the density.
        dividerView.setBackgroundResource(R.color.alertdialog_title_background);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 2);
        this.content.addView(dividerView, params);
    }

    /**
     * Cancel gets id 1 and OK id 3, the ids setButtonListeners looks up. Each button gets its own
     * text colour list and weighted params, and a 2 px vertical separator goes only between
     * neighbours, so two buttons get one separator.
     */
    private ViewGroup createButtonBar() {
        ButtonDividerLayout2 buttonBar = new ButtonDividerLayout2(this,
                this.context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, getDimenPixels(R.dimen.alertdialog_v2_btn_parent_height));
        params.gravity = Gravity.CENTER;
        this.content.addView(buttonBar, params);

        ArrayList<Button> list = new ArrayList<Button>();
        Button button = new Button(this.context);
        button.setId(1);
        button.setText(android.R.string.cancel);
        list.add(button);
        button = new Button(this.context);
        button.setId(3);
        button.setText(android.R.string.ok);
        list.add(button);

        int count = list.size();

        for (int i = 0; i < list.size(); ++i) {
            button = list.get(i);
            button.setBackgroundResource(R.drawable.file_manager_item_selector);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(createButtonTextColors());
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.resources
                    .getDimension(R.dimen.alertdialog_v2_btn_textsize));
            button.setOnClickListener(this.buttonClickListener);
            buttonBar.addView(button,
                    createButtonParams(button.getId(), count));
            // Vertical separator between neighbouring buttons
            if (i < list.size() - 1) {
                View v = new View(this.context);
                v.setBackgroundResource(R.color.alertdialog_title_background);
                buttonBar.addView(v, new LinearLayout.LayoutParams(2,
                        LayoutParams.MATCH_PARENT));
            }
        }

        return buttonBar;
    }

    /**
     * Equal weights with matching sizes give every button an equal share of the bar.
     */
    private static LinearLayout.LayoutParams createButtonParams(int buttonId,
            int count) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.weight = 1.0f;
        return params;
    }

    /**
     * Does nothing unless the dialog was built by newInstance, since titleView is otherwise null.
     */
    public final FileTreeViewDialog setTitle(int resId) {
        if (this.titleView != null) {
            this.titleView.setText(resId);
        }
        return this;
    }

    /**
     * The first argument goes to OK (id 3) and the last vararg to Cancel (id 1); middle varargs
     * are ignored. For example, setButtonListeners(okL, null, cancelL) gives Cancel cancelL. A
     * null for either button restores buttonClickListener.
     */
    public final FileTreeViewDialog setButtonListeners(
            View.OnClickListener listener, View.OnClickListener... listeners) {
        if (this.buttonBar != null) {
            int token = listeners.length - 1;
            Button positiveButton = (Button) this.buttonBar
                    .findViewById(3);
            if (positiveButton != null) {
                if (listener != null) {
                    positiveButton.setOnClickListener(listener);
                } else {
                    positiveButton.setOnClickListener(this.buttonClickListener);
                }
            }
            Button negativeButton = (Button) this.buttonBar
                    .findViewById(1);
            if (negativeButton != null) {
                if (listeners[token] != null) {
                    negativeButton.setOnClickListener(listeners[token]);
                } else {
                    negativeButton.setOnClickListener(this.buttonClickListener);
                }
            }
        }
        return this;
    }

    /**
     * Asks the tree for its current path; listView exists only after newInstance.
     */
    public final String getSelectedPath() {
        return listView.getCurrentPath();
    }
}
