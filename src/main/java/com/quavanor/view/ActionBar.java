/*
 * A title bar that inflates title_layout into itself and exposes setters for a centre title, a
 * left and a right text slot, a round avatar and a numeric notice badge. No child views are kept
 * in fields; each setter looks the child up by id on every call, so every setter relies on the
 * inflation done in init, which every constructor runs first. For int resource arguments, -1 means
 * hide or clear. For string arguments, null and "" both mean hide. Text slots are hidden with
 * INVISIBLE, which keeps their space, while the avatar and badge use GONE, which frees it.
 */
package com.quavanor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavanor.express.R;
import com.quavanor.util.AppUtils;
import com.quavanor.util.ImageOptions;

/**
 * <p>
 * Description: 标题栏控件
 * </p>
 * */
public class ActionBar extends RelativeLayout {

    public ActionBar(Context context) {
        super(context);
        init();
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The layout is inflated with this view as root, so its children attach directly and
     * findViewById works in every setter. The default background is applied only after inflation,
     * because setbackgroundcolor looks up title_layout.
     */
    private void init() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.title_layout, this);
        setbackgroundcolor(getContext().getResources().getColor(R.color.title_bg));
    }

    public void setTitleInput() {
        findViewById(R.id.title_input).setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题的显示
     * */
    public void setTitleText(int stringId) {
        // Any value other than -1 must name a string resource, or getText throws
        // Resources.NotFoundException. Hiding uses INVISIBLE, so the side slots keep their
        // positions.
        TextView textView = (TextView) findViewById(R.id.title_text);
        if (-1 == stringId) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setText(getContext().getResources().getText(stringId));
            textView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleText(String titleText) {
        TextView textView = (TextView) findViewById(R.id.title_text);
        // Only null and "" hide the title; a string of spaces is still set and shown.
        if (null != titleText && !"".equals(titleText)) {
            textView.setText(titleText);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置标题的颜色
     * */
    public void setTitleTextColor(int color) {
        TextView textView = (TextView) findViewById(R.id.title_text);
        textView.setTextColor(color);
    }

    /**
     * 设置标题字体大小
     * */
    public void setTitleTextSize(int size) {
        TextView textView = (TextView) findViewById(R.id.title_text);
        // The size is converted from dp to pixels first and then handed to setTextSize, which by
        // default reads scaled pixels, so the unit is given as pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.dpToPx(getContext(), size));
    }

    /**
     * 设置标题的背景色
     * */
    public void setbackgroundcolor(int color) {
        // The colour goes on the inflated title_layout child, not on this RelativeLayout itself.
        View textView = findViewById(R.id.title_layout);
        textView.setBackgroundColor(color);
    }

    /**
     * 设置标题左侧边图标显示
     * */
    public void setleftDrawable(int resId) {
        // -1 only removes the icon and leaves visibility unchanged. setCompoundDrawables draws a
        // drawable with the bounds it already has, so bounds are set to the intrinsic size first;
        // with empty bounds nothing would appear. The view is then made visible, in case a text
        // call with -1 had hidden it.
        TextView textView = (TextView) findViewById(R.id.title_left);
        if (-1 == resId) {
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = getContext().getResources().getDrawable(resId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置圆头像
     * */
    public void setleftLog(Bitmap bitmap) {
        // A null bitmap removes the avatar from the layout with GONE, rather than keeping its
        // space.
        if (bitmap == null) {
            findViewById(R.id.title_userlogo).setVisibility(View.GONE);
        } else {
            findViewById(R.id.title_userlogo).setVisibility(View.VISIBLE);
            ((CircleImageView) findViewById(R.id.title_userlogo)).setImageBitmap(bitmap);
        }
    }

    public void setleftLog(Drawable draw) {
        if (draw == null) {
            findViewById(R.id.title_userlogo).setVisibility(View.GONE);
        } else {
            findViewById(R.id.title_userlogo).setVisibility(View.VISIBLE);
            ((CircleImageView) findViewById(R.id.title_userlogo)).setImageDrawable(draw);
        }
    }

    public void setleftLog(String url) {
        if (null == url || "".equals(url)) {
            findViewById(R.id.title_userlogo).setVisibility(View.GONE);
        } else {
            findViewById(R.id.title_userlogo).setVisibility(View.VISIBLE);
            // default_avatar is passed for both resource arguments of the avatar options, and the
            // image from url is then displayed into the round image view.
            ImageOptions.createAvatarOptions(getContext(), R.drawable.default_avatar, R.drawable.default_avatar)
                    .display((CircleImageView) findViewById(R.id.title_userlogo), url);
        }
    }

    /**
     * 设置标题左侧字体大小
     * */
    public void setleftTextSize(int size) {
        TextView textView = (TextView) findViewById(R.id.title_left);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.dpToPx(getContext(), size));
    }

    /**
     * 设置标题左侧文字显示
     * */
    public void setleftText(int stringId) {
        // Same rule as the title: -1 hides with INVISIBLE, and any other id must be a valid string
        // resource.
        TextView textView = (TextView) findViewById(R.id.title_left);
        if (-1 == stringId) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setText(getContext().getResources().getText(stringId));
            textView.setVisibility(View.VISIBLE);
        }
    }

    public void setleftText(String stringId) {
        TextView textView = (TextView) findViewById(R.id.title_left);
        if (null == stringId || "".equals(stringId)) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setText(stringId);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置标题左侧文字的颜色显示
     * */
    public void setleftTextColor(int color) {
        TextView textView = (TextView) findViewById(R.id.title_left);
        textView.setTextColor(color);
    }

    /**
     * 设置标题右侧边图标显示
     * */
    public void setrightDrawable(int resId) {
        // The icon goes in the first (start) slot of setCompoundDrawables, so it sits before the
        // right-hand text, not after it.
        TextView textView = (TextView) findViewById(R.id.title_right);
        if (-1 == resId) {
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = getContext().getResources().getDrawable(resId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置标题右侧字体大小
     * */
    public void setrightTextSize(int size) {
        TextView textView = (TextView) findViewById(R.id.title_right);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.dpToPx(getContext(), size));
    }

    /**
     * 设置标题右侧文字显示
     * */
    public void setrightText(int stringId) {
        TextView textView = (TextView) findViewById(R.id.title_right);
        if (-1 == stringId) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setText(getContext().getResources().getText(stringId));
            textView.setVisibility(View.VISIBLE);
        }
    }

    public void setrightText(String stringId) {
        TextView textView = (TextView) findViewById(R.id.title_right);
        if (null == stringId || "".equals(stringId)) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setText(stringId);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置标题右侧文字的颜色显示
     * */
    public void setrightTextColor(int color) {
        TextView textView = (TextView) findViewById(R.id.title_right);
        textView.setTextColor(color);
    }

    /**
     * 添加Notice,用来显示当前的信息数目
     * */
    public void setrightTitlenotice(int num) {
        // Only 0 hides the badge. Any other value, negative or large, is shown in full, so 150
        // shows "150"; there is no "99+" cap in this overload.
        if (num == 0) {
            findViewById(R.id.title_right_notice).setVisibility(View.GONE);
        } else {
            findViewById(R.id.title_right_notice).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.title_right_notice)).setText(num + "");
        }
    }

    /**
     * 添加Notice,用来显示当前的信息数目
     * */
    public void setrightTitlenotice(String num) {
        // A non-numeric string makes parseInt throw NumberFormatException, which is not caught
        // here. Strings longer than two characters show "99+": "150" gives "99+", while "42" and
        // "-5" are shown as they are.
        if (num == null || "".equals(num) || Integer.parseInt(num) == 0) {
            findViewById(R.id.title_right_notice).setVisibility(View.GONE);
        } else {
            String dis;
            if (num.length() > 2) {
                dis = "99+";
            } else {
                dis = num;
            }
            findViewById(R.id.title_right_notice).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.title_right_notice)).setText(dis);
        }
    }

    /**
     * 设置标题notice的背景色
     * */
    public void setrightTitlenoticebgcolor(int resId) {
        // resId is a colour resource resolved through getColor. This call and the drawable variant
        // below both replace the badge background, so whichever runs last wins.
        View view = findViewById(R.id.title_right_notice);
        view.setBackgroundColor(getContext().getResources().getColor(resId));
    }

    /**
     * 设置notice的背景图
     * */
    public void setrightTitlenoticebgdrawable(int resId) {
        View view = findViewById(R.id.title_right_notice);
        view.setBackgroundDrawable(getContext().getResources().getDrawable(resId));
    }

}
