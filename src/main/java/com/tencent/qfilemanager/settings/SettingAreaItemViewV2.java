/*
 * A settings row built in code. It has a title TextView with id 2 and an optional right-aligned
 * accessory view with id 3, both chosen by the type byte. The key constructors tag the row with
 * its key and call applyType, which builds the accessory before the title so the title's layout
 * rules and padding can see it. Type 1 is a disabled description row, 2 a switch, 3 a radio
 * button, and 4 an arrow image. Types 5 and 6 are text accessories made on the first
 * setAccessoryText call, and 7 is a full-width custom view. setChecked, getRadioButton and
 * setEnabled act on the accessory by type, and setVisibility reports real changes to a listener.
 */
package com.tencent.qfilemanager.settings;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.memory.CacheableImageView;

import qrom.component.widget.RadioButton;
import qrom.component.widget.SwitchButton;

public class SettingAreaItemViewV2 extends RelativeLayout {
    /**
     * Type codes checked by the checked-state, radio and enabled methods; rows of any other type
     * ignore those calls.
     */
    final int TYPE_TEXT = 1;
    final int TYPE_SWITCH = 2;
    final int TYPE_RADIO = 3;
    final int TYPE_ARROW = 4;

    /**
     * getItemHeight uses this when it is non-zero, and otherwise the item height dimension.
     */
    private int height;
    private byte type;
    /**
     * When zero and an icon view exists, the title uses the padding dimension instead.
     */
    private int paddingLeft;

    private CacheableImageView iconView;
    private TextView titleView;
    private View accessoryView;

    private ImageView arrowView;
    /**
     * Notified through onItemClick when visibility changes, not on clicks.
     */
    private OnItemClickListener visibilityListener;

    public SettingAreaItemViewV2(Context context) {
        // Leads to a clickable row with a null tag and no children: type 0 adds no accessory, and
        // title 0 adds no title.
        this(context, null, (byte) 0, 0);
    }

    public SettingAreaItemViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = null;
        titleView = null;
        accessoryView = null;
        arrowView = null;
        visibilityListener = null;
        // Unlike the key constructors, this one calls neither setClickable nor setTag; type 0 with
        // title 0 adds no children.
        this.applyType((byte) 0, 0, 0, 0);
    }

    public SettingAreaItemViewV2(Context context, Object key, byte type, int titleRes) {
        this(context, key, type, 0, titleRes);
    }

    private SettingAreaItemViewV2(Context context, Object key, byte type, int iconRes, int titleRes) {
        // Icon arguments are not forwarded; 0 is passed for the big icon and applyType also
        // receives 0 icons.
        this(context, key, type, 0, titleRes, 0);
    }

    private SettingAreaItemViewV2(Context context, Object key, byte type, int iconRes, int titleRes,
            int iconBigRes) {
        super(context);
        this.iconView = null;
        this.titleView = null;
        this.accessoryView = null;
        this.arrowView = null;
        this.visibilityListener = null;
        this.setClickable(true);
        this.setTag(key);
        // applyType adds the accessory before the title, so addTitle's LEFT_OF rule and right
        // padding can see it.
        this.applyType(type, 0, titleRes, 0);
    }

    private void applyType(byte type, int iconSmall, int title, int iconBig) {
        // The type must be stored first, because addTitle reads this.type to pick the description
        // style.
        this.type = type;
        this.setupAccessory(type, 0);
        this.setTitleRes(title);
    }

    public final void setVisibilityListener(OnItemClickListener listener) {
        this.visibilityListener = listener;
    }

    private void addTitle(CharSequence title) {
        // A null title adds nothing and titleView stays null, so setTitle or setDownloadingText
        // can add one later.
        if (title != null) {
            this.titleView = new TextView(this.getContext());
            this.titleView.setId(2);
            this.titleView.setGravity(Gravity.CENTER_VERTICAL);
            this.titleView.setDuplicateParentStateEnabled(true);
            this.titleView.setSingleLine(false);
            // A type 1 row is disabled as a whole and uses the description size and a single
            // color. Other types use a color state list that follows the row's state through
            // duplicateParentState.
            if (this.type == 1) {
                this.setEnabled(false);
                int titleSize = this.getResources().getDimensionPixelSize(
                        R.dimen.v2_setting_area_item_description_textSize);
                this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                this.titleView.setTextColor(this.getResources().getColor(
                        R.color.v2_setting_area_item_description_color));
            } else {
                int titleSize = this.getResources().getDimensionPixelSize(
                        R.dimen.v2_setting_area_item_title_textSize);
                this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                ColorStateList titleColor = this.getResources().getColorStateList(
                        R.color.v2_setting_area_item_title_color);
                this.titleView.setTextColor(titleColor);
            }

            this.titleView.setText(title);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            if (this.iconView != null) {
                // The title sits right of the view with id 1 when an icon exists, and otherwise at
                // the left edge. It also sits left of the accessory (id 3), so long text wraps
                // before it because single-line mode is off.
                layoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            }
            if (this.accessoryView != null) {
                layoutParams.addRule(RelativeLayout.LEFT_OF, 3);
            }
            this.titleView.setPadding(this.getTextPaddingLeft(), 0, this.getTextPaddingRight(), 0);
            this.addView(this.titleView, layoutParams);
        }
    }

    private void setTitleRes(int titleRes) {
        // Non-positive resource ids mean no title.
        String title = titleRes > 0 ? this.getResources().getString(titleRes) : null;
        addTitle(title);
    }

    private void setupAccessory(int type, int unusedFlag) {
        // Types 5 and 6 are passed null text here, so their TextView is not made until
        // setAccessoryText supplies text. Type 7 inflates a view to use as the custom accessory.
        if (type != 5 && type != 6) {
            if (type == 7) {
                this.addAccessoryView(type, null, LayoutInflater.from(this.getContext()).inflate(0, null));
            } else {
                this.addAccessoryView(type, null, null);
            }
        } else {
            this.addAccessoryView(type, null, null);
        }
    }

    private void addAccessoryView(int type, CharSequence text, View view) {
        if (type == 4) {
            this.accessoryView = new ImageView(this.getContext());
            ((ImageView) this.accessoryView)
                    .setImageResource(R.drawable.v2_setting_area_item_arrow_selector);
        } else if (type == 2) {
            this.accessoryView = new SwitchButton(this.getContext());
            // Switch and radio accessories are made non-clickable, so taps go to the clickable row
            // itself.
            this.accessoryView.setClickable(false);
        } else if (type == 3) {
            this.accessoryView = new RadioButton(this.getContext());
            this.accessoryView.setClickable(false);
        } else if (type == 5 || type == 6) {
            // With no text yet there is no accessory; setAccessoryText calls back in with the text
            // later.
            if (text == null) {
                return;
            }
            this.accessoryView = new TextView(this.getContext());
            int vSize = this.getResources().getDimensionPixelSize(
                    R.dimen.v2_setting_area_item_title_textSize);
            ((TextView) this.accessoryView).setTextSize(TypedValue.COMPLEX_UNIT_PX, vSize);
            ColorStateList vColor = this.getResources().getColorStateList(
                    R.color.v2_setting_area_item_type_text_color);
            ((TextView) this.accessoryView).setTextColor(vColor);
            this.setAccessoryText(text);
        } else {
            // Any other type, or type 7 without a view, gets no accessory, so accessoryView stays
            // null.
            if (type != 7 || view == null) {
                return;
            }
            this.accessoryView = view;
        }

        // Id 3 is the target of the title's LEFT_OF rule, so the title has to be added after this
        // view.
        this.accessoryView.setId(3);
        this.accessoryView.setDuplicateParentStateEnabled(true);
        RelativeLayout.LayoutParams vParam = null;
        // The custom view spans the full width; the other accessories hug the right edge,
        // vertically centered.
        if (type == 7) {
            vParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            vParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            vParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            vParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        this.addView(this.accessoryView, vParam);
    }

    public final int getItemHeight() {
        int iHeight = this.height == 0 ? this.getResources().getDimensionPixelSize(
                R.dimen.v2_setting_area_item_height) : this.height;
        return iHeight;
    }

    private int getTextPaddingLeft() {
        // For example, with paddingLeft 0 and no icon this returns 0, and the title starts at the
        // row's left edge.
        if (this.paddingLeft == 0 && this.iconView != null) {
            return this.getResources().getDimensionPixelSize(
                    R.dimen.v2_setting_area_item_title_paddingLeft);
        } else {
            return this.paddingLeft;
        }
    }

    private int getTextPaddingRight() {
        // Right padding keeps the title away from the accessory, and applies only when one exists.
        if (this.accessoryView == null)
            return 0;
        return this.getResources().getDimensionPixelSize(R.dimen.v2_setting_area_item_inner_padding);
    }

    /**
     * percent is not used; the title is always the downloading string, added as a new TextView if
     * the row has none yet.
     */
    public final void setDownloadingText(int percent) {
        if (this.titleView == null) {
            this.setTitleRes(R.string.update_downloading);
        } else {
            this.titleView.setText(R.string.update_downloading);
        }
    }

    public final void setTitle(CharSequence title) {
        // Adds a TextView on first use when construction made no title; a null title still adds
        // nothing.
        if (this.titleView == null) {
            this.addTitle(title);
        } else {
            this.titleView.setText(title);
        }
    }

    public final void setAccessoryText(CharSequence text) {
        // On a text type, the first call creates the accessory. Type 5 then sets plain text, and
        // type 6 wraps the text in <u> tags through Html.fromHtml so it shows underlined. Other
        // types leave the accessory unchanged.
        if (this.accessoryView == null) {
            this.addAccessoryView(this.type, text, null);
        } else if (this.type == 5) {
            ((TextView) this.accessoryView).setText(text);
        } else {
            if (this.type == 6) {
                ((TextView) this.accessoryView).setText(Html.fromHtml("<u>" + text + "</u>"));
            }
        }
    }

    public final byte getType() {
        return this.type;
    }

    public final void setChecked(boolean checked) {
        // The casts rely on the accessory made for that type; other types ignore the call.
        if (this.type == TYPE_SWITCH) {
            ((SwitchButton) this.accessoryView).setChecked(checked);
        } else if (this.type == TYPE_RADIO) {
            ((RadioButton) this.accessoryView).setChecked(checked);
        }
    }

    public final void setCheckedSilently(boolean checked) {
        // A switch row uses setCheckedImmediately instead of setChecked; a radio row behaves as in
        // setChecked.
        if (this.type == TYPE_SWITCH) {
            ((SwitchButton) this.accessoryView).setCheckedImmediately(checked);
        } else if (this.type == TYPE_RADIO) {
            ((RadioButton) this.accessoryView).setChecked(checked);
        }
    }

    public final RadioButton getRadioButton() {
        // Null for any row that is not a radio row.
        if (this.type == TYPE_RADIO) {
            return (RadioButton) this.accessoryView;
        }
        return null;
    }

    @Override
    public void setVisibility(int visibility) {
        // The listener fires only when visibility really changes, after it is applied. VISIBLE to
        // GONE notifies once, and a repeated GONE does nothing.
        if (this.getVisibility() != visibility) {
            super.setVisibility(visibility);
            if (this.visibilityListener != null) {
                this.visibilityListener.onItemClick(this);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // setEnabled is forwarded only to switch accessories.
        if (this.type == TYPE_SWITCH) {
            this.accessoryView.setEnabled(enabled);
        }
    }
}
