/*
 * Builds a modal alert dialog as a support DialogFragment and assembles its whole view tree in
 * code from a bit mask of content flags. A static factory checks that the context is a
 * StateCachedFragmentActivity. It builds a root RelativeLayout that holds a vertical content
 * column and a shadow view, then appends whichever title, message, input, list, custom container,
 * check box and button bar the flags ask for. Callers fill those parts through chained setters and
 * then call show, which first dismisses other dialogs tagged with the shared marker and does
 * nothing once the activity has saved its state. onCreateDialog wraps the prebuilt tree in an
 * OutsideTouchDialog, and dismiss and cancel events reach the stored listeners after the
 * fragment's own handling.
 */
package com.tencent.qfilemanager.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.activity.StateCachedFragmentActivity;
import com.tencent.qfilemanager.util2.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialogs are built through newInstance, which hands the activity to a private constructor; lint's
 * ValidFragment check, which flags non-default fragment constructors, is suppressed for that
 * reason.
 */
@SuppressLint("ValidFragment")
public class QubeAlertDialogV2 extends DialogFragment {
    /**
     * Static and shared by every instance, so each newInstance call overwrites it with the flags
     * of the dialog built most recently.
     */
    static int type = -1;
    /*
     * 上下文对象，同时兼具FM的FragmentActivity属性。 && instanceOf(com.tencent.qfilemanager.activity
     * .StateCachedFragmentActivity)
     */
    private Context context = null;

    /**
     * 资源引用
     */
    private Resources resources = null;

    /**
     * 主题样式
     */
    private int themeStyle = R.style.QubeAlertDlgV2Style;

    /**
     * 是否点击周边（外部）区域时取消对话框(默认为是)
     */
    boolean cancelOnTouchOutside = true;

    /**
     * 是否使用自定义的布局，即用户自己定制。
     */
    private boolean hasCustomLayout = false;

    /** 以下是对话框中主要UI组件的引用 **/
    /** 对话框根部局——相对布局 **/
    private RelativeLayout rootLayout = null;

    /** 阴影View **/
    private ImageView shadowView = null;

    /** 纵向内容布局——线性布局 **/
    private LinearLayout contentLayout = null;

    /** 内容区域布局参数 **/
    private LinearLayout.LayoutParams contentParams = null;

    /** 标题视图 **/
    private TextView titleView = null;

    /** 文本输入框 **/
    private EditText editText = null;

    /** 提示消息 **/
    private TextView messageView = null;

    /** 选项框 **/
    private CheckBox checkBox = null;

    /** 列表视图 **/
    private ListView listView = null;

    /** 自定义的视图所在的容器（插入到标题与按钮栏之间） **/
    private ViewGroup customContainer = null;

    /** 按钮栏 **/
    private ViewGroup buttonContainer = null;

    /** 对话框被释放的回调 **/
    private DialogInterface.OnDismissListener dismissListener = null;

    /**
     * Invoked from onCancel after DialogFragment's own cancel handling, in the same way the
     * dismiss listener is invoked from onDismiss.
     */
    private DialogInterface.OnCancelListener cancelListener = null;

    /** 对话框显示和按键的回调 **/
    private DialogInterface.OnShowListener showListener = null;

    /**
     * Attached to the Dialog in onCreateDialog, and only when it is non-null.
     */
    private DialogInterface.OnKeyListener keyListener = null;

    /**
     * Pixel heights read from resources in initResources; their sum sets the divider height of the
     * list view whenever one is built or given an adapter.
     */
    int dividerTopHeight = 0;
    int dividerBottomHeight = 0;

    /**
     * The framework uses this constructor when it re-creates the fragment. Such an instance has no
     * context, views or flags, so onCreateDialog sets no content and showWithTag returns without
     * showing anything.
     */
    public QubeAlertDialogV2() {
    }

    private QubeAlertDialogV2(Context context, boolean hasCustomLayout) {
        // Throws IllegalArgumentException for a null context or any other context type, so every
        // dialog that is actually built holds an activity whose state can be checked.
        checkContext(context);

        this.context = context;
        this.hasCustomLayout = hasCustomLayout;
        // resources must be filled before newInstance calls setupContent, because every view
        // builder reads its margins and sizes through this field.
        initResources();
        initViews();
    }

    /**
     * 初始化所用到的一些资源引用
     */
    private void initResources() {
        resources = context.getResources();
        dividerTopHeight = (int) resources.getDimension(R.dimen.alertdialog_v2_divider_upline);
        dividerBottomHeight = (int) resources.getDimension(R.dimen.alertdialog_v2_divider_downline);
    }

    /**
     * 创建对话框主要布局
     */
    private void initViews() {
        // 相对布局
        rootLayout = new RelativeLayout(context);
        rootLayout.setGravity(Gravity.CENTER);

        // 线性(上下)布局
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundDrawable(getDrawable(R.drawable.default_dialog_content_bg));
        // A fixed id gives the shadow view something to anchor to through the RelativeLayout ABOVE
        // rule further down.
        contentLayout.setId(1010);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        rootLayout.addView(contentLayout, layoutParams);

        shadowView = new ImageView(context);
        RelativeLayout.LayoutParams shadowParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // A negative bottom margin pulls the shadow down by 12dp so that it overlaps the top of
        // the content column; at a density of 2.0 this is -24 px.
        shadowParams.bottomMargin = -(int) (12f * ScreenMetrics.getInstance().getDensity());
        shadowParams.addRule(RelativeLayout.ABOVE, contentLayout.getId());
        rootLayout.addView(shadowView, shadowParams);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    /**
     * 取消点击对话框外部（周边）区域时取消dialog的特性
     */
    public final void disableCancelOnTouchOutside(boolean b) {
        cancelOnTouchOutside = false;
    }

    /**
     * Reports whether a touch falls outside the content column, measured against the column's
     * left, top, right and bottom as seen by its parent. If no column exists, the touch counts as
     * outside.
     */
    boolean isTouchOutside(final Context context, MotionEvent event) {
        boolean result = false;
        int x = (int) event.getX();
        int y = (int) event.getY();

        ViewConfiguration vc = ViewConfiguration.get(context);
        // The window touch slop widens the accepted box on every side. With a slop of 16 and a
        // content left edge of 40, a touch at x=30 still counts as inside.
        int scale = vc != null ? vc.getScaledWindowTouchSlop() : 0;

        if (contentLayout != null) {
            // 如果判断时机过早，contentLayout可能未布局导致结果不准确
            boolean isInBound = (x >= contentLayout.getLeft() - scale && y >= contentLayout.getTop() - scale
                    && x <= contentLayout.getRight() + scale && y <= contentLayout.getBottom() + scale);
            result = !isInBound;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 内容区域的布局参数，未指定时按默认宽度创建
     */
    private LinearLayout.LayoutParams createContentParams() {
        // A preset contentParams object is reused as it is, apart from the gravity that is forced
        // below. Without one, the width comes from alertdialog_v2_width and the height wraps the
        // content.
        LinearLayout.LayoutParams params = this.contentParams;
        if (params == null) {
            params = new LinearLayout.LayoutParams((int) resources.getDimension(R.dimen.alertdialog_v2_width),
                    LayoutParams.WRAP_CONTENT);
        }
        params.gravity = Gravity.CENTER;
        return params;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        OutsideTouchDialog dialog = new OutsideTouchDialog(this, getActivity(), themeStyle);
        // The prebuilt rootLayout is attached only while the activity has not saved its state;
        // otherwise the dialog is returned with no content view.
        if (context != null && context instanceof StateCachedFragmentActivity) {
            if (!((StateCachedFragmentActivity) context).isStateSaved()) {
                RelativeLayout container = new RelativeLayout(context);
                container.addView(rootLayout, createContentParams());
                dialog.setContentView(container);
            }
        }
        // The show listener fires here, while the dialog is being created, which is before its
        // window actually appears on screen.
        if (showListener != null) {
            showListener.onShow(dialog);
        }
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener);
        }
        return dialog;
    }

    /**
     * 创建对话框的实例
     * 
     * @param context
     *            由于内部只能使用FragmentManager管理弹框，所以不得不需要StateCachedFragmentActivity
     * @param contentFlags
     *            内容标志位组合
     */
    public static QubeAlertDialogV2 newInstance(Context context, int contentFlags) {
        // Building the dialog can throw IllegalArgumentException from the constructor;
        // setupContent must run after the constructor because it needs the content column and
        // resources.
        type = contentFlags;
        QubeAlertDialogV2 dialog = new QubeAlertDialogV2(context, false);
        dialog.setupContent(contentFlags);
        return dialog;
    }

    /**
     * 创建对话框的实例
     * 
     * @param context
     *            由于内部只能使用FragmentManager管理弹框，所以不得不需要StateCachedFragmentActivity
     * @param contentFlags
     *            内容标志位组合
     * @param hasCustomLayout
     *            是否使用自定义的布局
     */
    public static QubeAlertDialogV2 newInstance(Context context, int contentFlags, boolean hasCustomLayout) {
        type = contentFlags;
        QubeAlertDialogV2 dialog = new QubeAlertDialogV2(context, hasCustomLayout);
        dialog.setupContent(contentFlags);
        return dialog;
    }

    /**
     * Drawables, colors, dimensions and booleans in these helpers come from the application's
     * resources, not from the dialog's own context.
     */
    private static Drawable getDrawable(int id) {
        return FileManagerApplication.getInstance().getResources().getDrawable(id);
    }

    static int getColor(int id) {
        return FileManagerApplication.getInstance().getResources().getColor(id);
    }

    private static int getDimensionPixel(int id) {
        return FileManagerApplication.getInstance().getResources().getDimensionPixelSize(id);
    }

    static boolean getBoolean(int id) {
        return FileManagerApplication.getInstance().getResources().getBoolean(id);
    }

    private static ColorStateList createButtonTextColors() {
        int macth = getColor(R.color.alertdialog_button_color_text_normal);
        int textColor = getColor(R.color.alertdialog_button_color_text_normal);
        int disableColor = getColor(R.color.launcher_default_dialog_button_color_text_disabled);
        // Entries are matched in order and the first match wins: pressed, then disabled, then the
        // {0} entry, which serves as the catch-all default. Pressed and default both read
        // alertdialog_button_color_text_normal.
        ColorStateList dividerColors = new ColorStateList(new int[][] { { android.R.attr.state_pressed },
                { -android.R.attr.state_enabled }, { 0 } }, new int[] { textColor, disableColor, macth });
        return dividerColors;
    }

    private static StateListDrawable createEditBackground() {
        StateListDrawable sld = new StateListDrawable();
        Drawable normalDrawable = getDrawable(R.drawable.default_dialog_edit_bg_normal);
        Drawable focusedDrawable = getDrawable(R.drawable.default_dialog_edit_bg_focused);
        // The focused state is added before the empty state set, because an empty set matches
        // every state and would otherwise always win.
        sld.addState(new int[] { android.R.attr.state_focused }, focusedDrawable);
        sld.addState(new int[] {}, normalDrawable);
        return sld;
    }

    private static StateListDrawable createCheckBoxDrawable() {
        StateListDrawable sld = new StateListDrawable();
        Drawable normalDrawable = getDrawable(R.drawable.default_dialog_checkbox_btn_is_not_checked);
        Drawable checkedDrawable = getDrawable(R.drawable.default_dialog_checkbox_btn_checked);
        sld.addState(new int[] { android.R.attr.state_checked }, checkedDrawable);
        sld.addState(new int[] {}, normalDrawable);
        return sld;
    }

    public final void show() {
        showWithTag(null);
    }

    /**
     * Returns early when the context is not a StateCachedFragmentActivity or the activity has
     * saved its state, because a transaction committed after that point is rejected by the support
     * FragmentManager.
     */
    public final void showWithTag(String tag) {
        if (context != null && context instanceof StateCachedFragmentActivity) {
            StateCachedFragmentActivity activity = (StateCachedFragmentActivity) context;
            if (activity.isStateSaved()) {
                // 判断activity是否正在销毁
                return;
            }
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                // 移除其他相同的AlertDialog，防止界面中有多个弹框
                List<Fragment> fragments = activity.getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        // The tag is tested with contains, so earlier dialogs shown with a suffix
                        // tag are dismissed as well. Any fragment whose tag holds the marker is
                        // cast to this class, so the marker has to be reserved for these dialogs.
                        if (fragment != null && !TextUtils.isEmpty(fragment.getTag())
                                && fragment.getTag().contains("qube_alert_dialog_v2")) {
                            if (!activity.isStateSaved()) {
                                ((QubeAlertDialogV2) fragment).dismissSafely();
                            }

                        }
                    }
                }
                if (!activity.isStateSaved()) {
                    // With an empty tag the fragment tag is the bare marker; a tag of "Rename"
                    // gives "qube_alert_dialog_v2Rename".
                    super.show(fragmentManager, TextUtils.isEmpty(tag) ? "qube_alert_dialog_v2"
                            : ("qube_alert_dialog_v2" + tag));
                }
            }
        }
    }

    private void dismissSafely() {
        // Works only while the host activity exists and has not saved its state; the host is
        // assumed to be a StateCachedFragmentActivity.
        if (getActivity() != null && !((StateCachedFragmentActivity) getActivity()).isStateSaved()) {
            if (getDialog() != null) {
                // Setting the window animations to zero makes the replaced dialog vanish at once,
                // with no exit animation under the new one.
                getDialog().getWindow().setWindowAnimations(0);
            }
            super.dismiss();
        }
    }

    // context必须为非空的StateCachedFragmentActivity
    private static void checkContext(Context context) {
        if (context == null || !(context instanceof StateCachedFragmentActivity)) {
            throw new IllegalArgumentException("context为null或者类型不为StateCachedFragmentActivity");
        }
    }

    /**
     * 关闭界面中标签为qube_alert_dialog_v2的对话框
     */
    public static void dismissAll(StateCachedFragmentActivity activity) {
        if (activity != null && !activity.isStateSaved()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                List<Fragment> fragments = activity.getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        // Unlike showWithTag, this test uses exact equality, so dialogs shown with
                        // a non-empty suffix tag are left open.
                        if (fragment != null && "qube_alert_dialog_v2".equals(fragment.getTag())) {
                            if (!activity.isStateSaved()) {
                                ((QubeAlertDialogV2) fragment).dismissSafely();
                            }

                        }
                    }
                }
            }
        }
    }

    /************************************** 公开方法 ***************************************/
    /**
     * 设置对话框被释放事件的回调
     */
    public final void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    /************************************* 初始化方法 **************************************/

    /**
     * 按内容标志位初始化对话框的各部分内容
     */
    private void setupContent(int contentFlags) {
        if (contentLayout != null) {
            // Flag bits: 1 title, 2 input box, 4 message, 8 check box, 0x10 list, 0x20 custom
            // container, 0x1c0 button bar. Apart from the title, which always goes to index 0,
            // views are appended in the order of the code below, so the message comes before the
            // input even though its bit is higher.
            if ((contentFlags & 1) == 1) {
                // 添加标题
                titleView = createTitleView();
            }

            // The message drops its bottom margin when a custom container (0x20) or a check box
            // (8) is also requested, since those views follow it.
            if ((contentFlags & 4) == 4) {
                // 添加提示消息
                messageView = createMessageView(((contentFlags & 0x20) == 0x20 || (contentFlags & 8) == 8));
            }

            if ((contentFlags & 2) == 2) {
                // 添加文本输入框
                editText = createEditText();
            }

            if ((contentFlags & 0x10) == 0x10) {
                // 添加List列表
                listView = createListView();
            }

            if ((contentFlags & 0x20) == 0x20) {
                // 添加自定义的布局容器
                customContainer = createCustomContainer((contentFlags & 8) == 8);
            }
            // 检测是否需添加选项框
            if ((contentFlags & 8) == 8) {
                checkBox = createCheckBox();
            }
            // Keeps only the button bits. Flags 0x85 (title, message, 128) give a title, a message
            // with its bottom margin, a divider and a bar with cancel and OK.
            int buttonType = contentFlags & 0x1c0;
            // 添加按钮栏
            if (buttonType > 0) {
                // The 2-pixel divider is added only when a button bar follows, separating the
                // content from the buttons.
                addDivider();
                buttonContainer = createButtonBar(buttonType);
            }
        }
    }

    /**
     * 创建标题视图
     */
    private TextView createTitleView() {
        // The wrapper is given a fixed height of alertdialog_v2_title_height, and the text view
        // inside fills it.
        TitleDividerLayout wrapper = new TitleDividerLayout(this, context);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) resources.getDimension(R.dimen.alertdialog_v2_title_height));
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.setBackgroundResource(R.drawable.alertdialog_title_background);
        // Index 0 keeps the title at the top of the column whatever was added before it.
        contentLayout.addView(wrapper, 0, params);

        TextView view = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        // A zero height with weight 1 lets the text view take the whole wrapper height, so the
        // centred single line sits in the middle of the title bar.
        layoutParams.weight = 1;
        layoutParams.leftMargin = (int) resources.getDimension(R.dimen.alertdialog_v2_padding);
        layoutParams.rightMargin = layoutParams.leftMargin;
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getColor(R.color.alertdialog_title_textColor));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getDimensionPixel(R.dimen.alertdialog_v2_size_title_text));
        view.setSingleLine();
        view.setEllipsize(TruncateAt.END);
        wrapper.addView(view, layoutParams);
        return view;
    }

    /**
     * 创建提示消息视图
     * 
     * @param hasBelowContent
     *            是否有下方内容（用于设置布局参数）
     */
    private TextView createMessageView(boolean hasBelowContent) {
        TextView view = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) resources.getDimension(R.dimen.alertdialog_v2_msg_top_margin);
        layoutParams.leftMargin = (int) resources.getDimension(R.dimen.alertdialog_v2_padding);
        layoutParams.rightMargin = (int) resources.getDimension(R.dimen.alertdialog_v2_padding);
        if (!hasBelowContent) {
            layoutParams.bottomMargin = (int) resources.getDimension(R.dimen.alertdialog_v2_msg_bottom_margin);
        }
        view.setTextColor(getColor(R.color.launcher_default_dialog_color_title_text));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.alertdialog_v2_size_title_text));
        // ScrollingMovementMethod lets a message longer than the dialog scroll inside the
        // TextView, and the fading edge hints that more text lies beyond it.
        view.setMovementMethod(ScrollingMovementMethod.getInstance());
        view.setVerticalFadingEdgeEnabled(true);
        contentLayout.addView(view, layoutParams);
        return view;
    }

    /**
     * 创建列表视图
     */
    private ListView createListView() {
        LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        ListView listView = new ListView(context);
        // A transparent cache hint and a transparent selector keep the list from painting a
        // highlight over the dialog's own background.
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(0));
        listView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        listView.setDivider(new DividerDrawable(this));
        // The list gap equals both divider heights together, which are the sizes the list's
        // DividerDrawable is built from.
        listView.setDividerHeight(dividerTopHeight + dividerBottomHeight);
        // Over-scroll glow is turned off only on platforms that are not flagged as older than
        // Gingerbread, where the over-scroll API exists.
        if (!FileManagerApplication.sLessGingerbread) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        contentLayout.addView(listView, listViewParams);
        return listView;
    }

    /**
     * 创建自定义视图容器
     * 
     * @param hasBelowContent
     *            是否有下方内容（用于设置布局参数）
     */
    private ViewGroup createCustomContainer(boolean hasBelowContent) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        LinearLayout container = new LinearLayout(context);
        // With a custom layout the container gets no margins or gravity, so the caller's view
        // reaches the dialog edges. Otherwise it is padded, and the bottom margin is dropped when
        // a check box follows.
        if (!hasCustomLayout) {
            params.gravity = Gravity.CENTER;
            params.topMargin = (int) resources.getDimension(R.dimen.alertdialog_v2_custom_view_top_margin);
            if (!hasBelowContent) {
                params.bottomMargin = (int) resources.getDimension(R.dimen.alertdialog_v2_custom_view_bottom_margin);
            }
            params.leftMargin = (int) resources.getDimension(R.dimen.alertdialog_v2_padding);
            params.rightMargin = params.leftMargin;
        }
        contentLayout.addView(container, params);
        return container;
    }

    private void addDivider() {
        View divider = new View(context);
        divider.setBackgroundResource(R.color.alertdialog_title_background);
        // The height is a raw 2 pixels, not a density-scaled value.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
        contentLayout.addView(divider, params);
    }

    /**
     * 创建按钮栏；按钮id：1为取消，2为忽略，3为确定（仅取消按钮时其id为3）
     * 
     * @param buttonType
     *            内容标志位中的按钮部分(0x1c0)
     */
    private ViewGroup createButtonBar(int buttonType) {
        ButtonDividerLayout buttonDividerLayout = new ButtonDividerLayout(this, context);
        buttonDividerLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                getDimensionPixel(R.dimen.alertdialog_v2_btn_parent_height));
        params.gravity = Gravity.CENTER;

        // 按钮父视图加入到内容视图中
        contentLayout.addView(buttonDividerLayout, params);

        List<Button> buttons = new ArrayList<Button>();
        Button cancelBtn = new Button(context);
        // A value of exactly 64 means a single button with id 3, so setters treat it as the
        // positive button. Any other value, including a mix such as 192, gives cancel id 1.
        if (buttonType == 64) {
            cancelBtn.setId(3);
        } else {
            cancelBtn.setId(1);
        }
        cancelBtn.setText(android.R.string.cancel);
        buttons.add(cancelBtn);

        if (buttonType == 256) {
            Button neutralBtn = new Button(context);
            neutralBtn.setText("ignore");
            neutralBtn.setId(2);
            buttons.add(neutralBtn);
        }

        // Only the exact values 128 and 256 add OK, and only 256 adds the ignore button; 192
        // therefore gives a bar with cancel alone.
        if (buttonType == 128 || buttonType == 256) {
            Button okBtn = new Button(context);
            okBtn.setId(3);
            okBtn.setText(android.R.string.ok);
            buttons.add(okBtn);
        }

        int count = buttons.size();
        for (int i = 0; i < buttons.size(); i++) {
            Button btn = buttons.get(i);
            btn.setBackgroundResource(R.drawable.file_manager_item_selector);
            btn.setGravity(Gravity.CENTER);
            // Each button gets its own ColorStateList, built by createButtonTextColors.
            btn.setTextColor(createButtonTextColors());
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.alertdialog_v2_btn_textsize));
            // Every button starts with the shared default listener; setButtonListeners can replace
            // it per button.
            btn.setOnClickListener(buttonClickListener);
            LinearLayout.LayoutParams btnLayoutParams = createButtonParams(btn.getId(), count);
            buttonDividerLayout.addView(btn, btnLayoutParams);

            // 按钮之间的分隔线
            if (i < buttons.size() - 1) {
                // A 2-pixel vertical line goes between neighbouring buttons but not after the last
                // one, so three buttons get two lines.
                View divider = new View(context);
                divider.setBackgroundResource(R.color.alertdialog_title_background);
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(2, LayoutParams.MATCH_PARENT);
                buttonDividerLayout.addView(divider, dividerParams);
            }
        }
        return buttonDividerLayout;
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when
     * newInstance later calls setupContent and the buttons receive it.
     */
    private final View.OnClickListener buttonClickListener = new DismissClickListener(this);

    private static LinearLayout.LayoutParams createButtonParams(int buttonType, int count) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        // All buttons receive the same weight, so they divide the bar width equally.
        params.weight = 1f;
        return params;
    }

    /**
     * 创建文本输入框
     */
    private EditText createEditText() {
        EditText et = new EditText(context);
        et.setBackgroundDrawable(createEditBackground());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.alertdialog_v2_edit_height));
        params.topMargin = (int) resources.getDimension(R.dimen.alertdialog_v2_edit_top_margin);
        params.bottomMargin = (int) resources.getDimension(R.dimen.alertdialog_v2_edit_bottom_margin);
        params.leftMargin = (int) resources.getDimension(R.dimen.alertdialog_v2_padding);
        params.rightMargin = params.leftMargin;
        et.setTextAppearance(context, R.style.alertdialog_edittext_textStyle);
        // The horizontal padding is 25 raw pixels on each side, not scaled for density.
        et.setPadding(25, 0, 25, 0);
        // Input is limited to three visible lines.
        et.setMaxLines(3);
        Resources res = context.getResources();
        et.setHighlightColor(res.getColor(R.color.details_edittext_highlight_color));
        contentLayout.addView(et, params);
        return et;
    }

    /**
     * 创建文本复选框
     */
    private CheckBox createCheckBox() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) resources.getDimension(R.dimen.alertdialog_v2_checkbox_top_margin);
        params.bottomMargin = (int) resources.getDimension(R.dimen.alertdialog_v2_custom_view_bottom_margin);
        params.leftMargin = (int) resources.getDimension(R.dimen.alertdialog_v2_padding);
        params.rightMargin = params.leftMargin;
        CheckBox box = new CheckBox(context);
        box.setCompoundDrawablePadding((int) resources.getDimension(R.dimen.alertdialog_v2_checkbox_text_padding_left));
        box.setButtonDrawable(createCheckBoxDrawable());
        box.setTextColor(getColor(R.color.alertdialog_title_textColor));
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.alertdialog_v2_checkbox_text_size));
        // A transparent background leaves only the custom check drawable and the text visible.
        box.setBackgroundColor(0x00000000);
        contentLayout.addView(box, params);
        return box;
    }

    /************************************** 公开方法 *****************************************/

    /**
     * 设置标题文本内容
     */
    public final QubeAlertDialogV2 setTitle(int resId) {
        // Each setter is a no-op when its part was not requested in the content flags, and returns
        // this so calls can be chained.
        if (titleView != null) {
            titleView.setText(resId);
        }
        return this;
    }

    /**
     * 设置提示消息内容
     */
    public final QubeAlertDialogV2 setMessage(int resId) {
        if (messageView != null) {
            messageView.setText(resId);
        }
        return this;
    }

    /**
     * 获取文本输入框中的文本; 若文本输入框不存在（没有在构建时指定），则返回null
     */
    public final CharSequence getInputText() {
        // Returns the EditText's own text object, so later typing changes it; call toString for a
        // fixed copy.
        return editText != null ? editText.getText() : null;
    }

    /**
     * 在自定义视图容器中添加进度视图
     */
    public final QubeAlertDialogV2 addProgressView(int resId) {
        if (customContainer != null) {
            // Inflating with the container as root attaches the inflated layout to it straight
            // away.
            LayoutInflater.from(context).inflate(resId, customContainer);
        }
        return this;
    }

    /**
     * 添加自定义的布局视图
     */
    public final QubeAlertDialogV2 addCustomView(View view) {
        if (customContainer != null) {
            customContainer.addView(view);

        }
        return this;
    }

    /**
     * 获取文本输入框的引用
     */
    public final EditText getEditText() {
        return editText;
    }

    /**
     * 获取用户定制的VIEW(自定义视图)容器，即指定了CUSTOME类型视图的容器，此属性在创建对话框实例时需要确定
     */
    public final ViewGroup getCustomContainer() {
        return customContainer;
    }

    /**
     * 设置按钮栏中显示的文本内容
     * 
     * @param positiveResId
     *            id为3的按钮的文本
     * @param resIds
     *            1~2个资源id；为2个时最后一个用于忽略按钮，其余用于取消按钮
     */
    public final QubeAlertDialogV2 setButtonTexts(int positiveResId, int... resIds) {
        if (buttonContainer != null) {
            // Index of the last resource id, which is where the fall-through below starts reading.
            int tempLen = resIds.length - 1;
            Button positiveBtn = (Button) buttonContainer.findViewById(3);
            ColorStateList colorStateList = createButtonTextColors();
            if (positiveBtn != null) {
                positiveBtn.setText(resources.getString(positiveResId));
                if (colorStateList != null) {
                    positiveBtn.setTextColor(colorStateList);
                }
            }
            switch (resIds.length) {
            // Case 2 falls through into case 1. With an ignore button, resIds[1] labels it and
            // resIds[0] labels cancel. Without one, tempLen is not reduced, so cancel gets
            // resIds[1]; for type 128, passing (ok, a, b) labels cancel with b.
            case 2:
                Button neutralBtn = (Button) buttonContainer.findViewById(2);
                if (neutralBtn != null) {
                    neutralBtn.setText(resources.getString(resIds[tempLen]));
                    if (colorStateList != null) {
                        neutralBtn.setTextColor(colorStateList);
                    }
                    tempLen--;
                }
            case 1:
                Button negativeBtn = (Button) buttonContainer.findViewById(1);
                if (negativeBtn != null) {
                    negativeBtn.setText(resources.getString(resIds[tempLen]));
                    if (colorStateList != null) {
                        negativeBtn.setTextColor(colorStateList);
                    }
                }
                break;
            // An empty array, or one with more than two ids, changes only the button with id 3.
            case 0:
                break;
            default:
                break;
            }
        }
        return this;
    }

    /**
     * 设置按钮栏中按钮的事件监听，为null时使用默认的监听
     * 
     * @param positiveBtnListener
     *            id为3的按钮的监听
     * @param listeners
     *            0~2个监听；为2个时最后一个用于忽略按钮，其余用于取消按钮
     */
    public final QubeAlertDialogV2 setButtonListeners(View.OnClickListener positiveBtnListener,
            View.OnClickListener... listeners) {
        if (buttonContainer != null) {
            // Index of the last listener, which is where the fall-through below starts reading.
            int len = listeners.length - 1;
            Button positiveBtn = (Button) buttonContainer.findViewById(3);
            if (positiveBtn != null) {
                if (positiveBtnListener != null) {
                    positiveBtn.setOnClickListener(positiveBtnListener);
                } else {
                    positiveBtn.setOnClickListener(buttonClickListener);
                }
            }

            // A null listener for any present button restores the default listener. Case 2 falls
            // through into case 1.
            switch (listeners.length) {
            case 2:
                Button neutralBtn = (Button) buttonContainer.findViewById(2);
                if (neutralBtn != null) {
                    if (listeners[len] != null) {
                        neutralBtn.setOnClickListener(listeners[len]);
                    } else {
                        neutralBtn.setOnClickListener(buttonClickListener);
                    }
                }
                // Unlike setButtonTexts, the index drops even when no ignore button exists. With
                // type 128 and listeners (a, b), cancel therefore gets a.
                len--;
            case 1:
                Button negativeBtn = (Button) buttonContainer.findViewById(1);
                if (negativeBtn != null) {
                    if (listeners[len] != null) {
                        negativeBtn.setOnClickListener(listeners[len]);
                    } else {
                        negativeBtn.setOnClickListener(buttonClickListener);
                    }
                }
                break;
            // With no extra listeners, the ignore and cancel buttons go back to the default
            // listener.
            case 0:
                Button neutralButton = (Button) buttonContainer.findViewById(2);
                if (neutralButton != null) {
                    neutralButton.setOnClickListener(buttonClickListener);
                }
                Button negativeButton = (Button) buttonContainer.findViewById(1);
                if (negativeButton != null) {
                    negativeButton.setOnClickListener(buttonClickListener);
                }
                break;
            default:
                break;
            }
        }
        return this;
    }

    /**
     * 设置对话框的列表视图
     */
    public final QubeAlertDialogV2 setAdapter(ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        if (listView != null) {
            // The divider and its height are set again before the adapter is attached, using the
            // same pair of heights as createListView.
            listView.setDivider(new DividerDrawable(this));
            listView.setDividerHeight(dividerTopHeight + dividerBottomHeight);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(listener);
        }
        return this;
    }

}
