/*
 * Gathers the app's shared helpers for unit conversion, theme-keyed colours and drawables, view
 * capture and watermarking, blocking HTTP GET and POST, WeChat sharing and login, dialogs, toasts
 * and logout. Most helpers are instance methods reached through getInstance(), which creates one
 * object on first use; dpToPx, spToPx, checkUpdate and setHighlightText are static. Every
 * theme-keyed setter falls back, for any number it does not list, to the same value it gives theme
 * 3. Some methods chain: both WeChat shares encode their thumbnail through bitmapToPngBytes,
 * setFont empties its font folder through deleteDirectoryContents when loading fails, and logout2
 * clears the stored user and then checks isAppInForeground before calling showExitOverlay. State
 * outside this object lives in App's static fields and the "users" shared preferences.
 */
package com.quavanor.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChatManager;
import com.quavanor.bean.User_Bean;
import com.quavanor.express.App;
import com.quavanor.express.R;
import com.quavanor.express.User_loginActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.update.UmengUpdateAgent;

import io.rong.imkit.RongIM;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AppUtils {

    /**
     * Created on the first getInstance() call and returned by every later call.
     */
    private static AppUtils instance;

    private ServiceConnection serviceConnection = new ServiceConnector(this);

    /**
     * Private, so instances come only from getInstance().
     */
    private AppUtils() {
    }

    /**
     * Scales dp by the screen density and rounds to the nearest whole pixel.
     */
    public static int dpToPx(Context context, float dp) {
        // With no context there is no density, so the dp value is returned truncated, as if the
        // density were 1.
        if (context == null) {
            return (int) dp;
        }
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 5 dp at
        // density 2.0 gives 10.5, which becomes 10, and at density 1.5 gives 8.0, which becomes 8.
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * Lazy creation: the first call builds the instance and later calls return the same one.
     */
    public static AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    /**
     * Configures the Umeng update agent and starts a check; forced goes to the dialog-button
     * listener and showResult to the update listener.
     */
    public static void checkUpdate(Context context, boolean forced, boolean showResult) {
        // Allows the update check on any connection, not only on Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateListener(new UpdateListener(showResult, context));
        UmengUpdateAgent.setDialogListener(new DialogButtonListener(forced));
        // The listeners are set through static setters on the agent, so they must be in place
        // before this call starts the check, and each call replaces the listeners from the
        // previous call.
        UmengUpdateAgent.forceUpdate(context);
    }

    /**
     * s must be a format string holding one %s; text is wrapped in a grey font tag and placed
     * there, so s "Hi %s!" with text "abc" renders "Hi " plus a grey "abc" plus "!".
     */
    public static void setHighlightText(TextView tv, String s, String text) {
        text = "<font color=#a3a3a3>" + text + "</font>";
        tv.setText(Html.fromHtml(String.format(s, text)));
    }

    /**
     * scaledDensity includes the user's font-size setting, so the same sp value can give more
     * pixels than dpToPx would; the + 0.5f rounds to the nearest pixel.
     */
    public static int spToPx(Context context, float sp) {
        return (int) (context.getResources().getDisplayMetrics().scaledDensity * sp + 0.5f);
    }

    /**
     * Joins the prefix and the current millisecond count, so "img" gives a string such as "img"
     * followed by the digits; a null prefix gives the digits alone.
     */
    private String generateTimestampId(String prefix) {
        if (prefix == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return prefix + System.currentTimeMillis();
    }

    /**
     * 解析日期格式字符串到毫秒（1970年以来）
     *
     * @param format 日期格式
     * @param date   日期字符串
     */
    public long parseDateToMillis(String format, String date) throws Exception {
        // The pattern uses the default locale and time zone, and parse throws a ParseException
        // when the start of date does not match format.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        java.util.Date d = sdf.parse(date);
        return d.getTime();
    }

    /**
     * Shows the card drawable for a theme in imageview and also decodes the same drawable into a
     * new Bitmap for the caller.
     */
    @SuppressWarnings("deprecation")
    public Bitmap setCardImage(Context context, int theme, ImageView imageview) {
        Bitmap bitmap;
        // Themes 2 to 8 map to card1 to card7, one step lower; theme 3 uses card2.
        if (2 == theme) {
            imageview.setImageResource(R.drawable.card1);
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.card1);
        } else if (3 == theme) {
            imageview.setImageResource(R.drawable.card2);
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.card2);
        } else if (4 == theme) {
            imageview.setImageResource(R.drawable.card3);
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.card3);
        } else if (5 == theme) {
            imageview.setImageResource(R.drawable.card4);
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.card4);
        } else if (6 == theme) {
            imageview.setImageResource(R.drawable.card5);
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.card5);
        } else if (7 == theme) {
            imageview.setImageResource(R.drawable.card6);
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.card6);
        } else if (8 == theme) {
            imageview.setImageResource(R.drawable.card7);
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.card7);
        } else {
            // Theme 1 and any number outside 2 to 8 get card2, the same drawable as theme 3.
            imageview.setImageResource(R.drawable.card2);
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.card2);
        }
        return bitmap;
    }

    /**
     * 添加水印
     *
     * @param src 原图
     * @param wm  要添加的水印图
     */
    public Bitmap addWatermark(Context context, Bitmap src, Bitmap wm) {
        // Returns a new ARGB_8888 bitmap the size of src with wm drawn over it; src and wm are
        // left as they were.
        int w = src.getWidth();
        int h = src.getHeight();
        int ww = wm.getWidth();
        int wh = wm.getHeight();

        //创建一个新的和SRC长度宽度一样的位图
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The watermark's left edge sits 5 dp in from the right edge and its bottom touches the
        // bottom edge: a 720x1280 src with a 100x40 wm at density 2.0 puts it at x = 720 - 100 -
        // 10 = 610 and y = 1280 - 40 = 1240.
        Canvas cv = new Canvas(newb);
        Paint p = new Paint();
        p.setAlpha(50);
        //在画布 0，0坐标上开始绘制原始图片
        cv.drawBitmap(src, 0, 0, null);
        // 水印画在右下角
        cv.drawBitmap(wm, w - ww - AppUtils.dpToPx(context, 5), h - wh, null);
        // 存储新合成的图片
        cv.save(Canvas.ALL_SAVE_FLAG);
        // The save is matched by this restore, so the canvas ends with no saved state.
        cv.restore();
        return newb;//返回位图
    }

    // 截取视图并添加水印
    public Bitmap captureWatermarkedView(Context context, View v) {
        // The view must already be laid out, since Bitmap.createBitmap throws for a zero width or
        // height.
        Bitmap newBitmap = Bitmap.createBitmap(v.getWidth(), v
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(newBitmap);
        // Drawing into the canvas renders the view's current content into newBitmap at its own
        // size.
        v.draw(c);
        Bitmap wm = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.shuiyin);
        newBitmap = addWatermark(context, newBitmap, wm);// 为bitmap添加水印
        return newBitmap;
    }

    // 对普通的view视图截图简单处理
    public Bitmap captureView(View v) {
        // Same capture as captureWatermarkedView without the watermark; the view must have a
        // non-zero size.
        Bitmap newBitmap = Bitmap.createBitmap(v.getWidth(), v
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(newBitmap);
        v.draw(c);
        return newBitmap;
    }

    /**
     * Shows a full-screen popup centred over activityLayout, reusing window when given and
     * otherwise inflating pd_popup into a new one.
     */
    public PopupWindow showPopup(Context context, PopupWindow window,
                                 View activityLayout) {
        PopupWindow popupWindow = null;
        View iv = null;
        try {
            // 加载popupWindow的布局文件
            if (window == null) {
                iv = View.inflate(context, R.layout.pd_popup, null);
                // -1 is MATCH_PARENT for both sizes, and false makes the popup non-focusable; the
                // caller keeps the returned window and can pass it back to reuse it.
                PopupWindow created = new PopupWindow(iv, -1, -1, false);
                created.showAtLocation(activityLayout, Gravity.CENTER, 0,
                        0);
                popupWindow = created;
            } else {
                window.showAtLocation(activityLayout, Gravity.CENTER, 0,
                        0);
                popupWindow = window;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the shown window, or null when inflating or showing threw.
        if (popupWindow != null) {
            return popupWindow;
        } else {
            return null;
        }
    }

    /**
     * Blocking GET that returns the response body as one string, or an empty string when there is
     * no entity; network errors are thrown to the caller, so it must run off the main thread.
     */
    public String httpGet(String url) throws Exception {
        StringBuilder sb = new StringBuilder();
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams params = httpClient.getParams();
        // Both the connect timeout and the socket read timeout are 5 seconds.
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, 5000);
        HttpGet httpGet = new HttpGet(url);
        HttpResponse response = httpClient.execute(httpGet);
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    entity.getContent(), "UTF-8"), 8192);
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so a body of "a\nb" comes back as "ab".
                sb.append(line);
            }
            reader.close();
        }
        return sb.toString();
    }

    /**
     * Formats with the default locale and time zone; getCurrentDateTimeString uses the pattern
     * "yyyy.MM.dd HH:mm".
     */
    public String formatDate(String format, long dateMillis) {
        return new SimpleDateFormat(format).format(new Date(dateMillis));
    }

    /**
     * Blocking form POST that returns the body joined the same way as httpGet, with 10-second
     * timeouts.
     */
    public String httpPost(String url, List<NameValuePair> nvp)
            throws Exception {
        HttpPost request = new HttpPost(url);
        StringBuilder sb = new StringBuilder();
        // The pairs are URL-encoded as UTF-8 into an application/x-www-form-urlencoded body.
        request.setEntity(new UrlEncodedFormEntity(nvp, "utf-8"));
        HttpClient httpClient = new DefaultHttpClient();
        // Setting the parameters directly has the same effect as the HttpConnectionParams calls in
        // httpGet.
        httpClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                10000);
        HttpResponse response = httpClient.execute(request);
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    entity.getContent(), "UTF-8"), 8192);
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
        }
        return sb.toString();
    }

    /**
     * Themes 1 to 8 each have a fixed background colour.
     */
    public void setThemeBackground(int theme, View vg) {

        if (1 == theme) {
            vg.setBackgroundColor(Color.rgb(190, 190, 190));
        } else if (2 == theme) {
            vg.setBackgroundColor(Color.rgb(255, 232, 241));
        } else if (3 == theme) {
            vg.setBackgroundColor(Color.rgb(255, 254, 252));
        } else if (4 == theme) {
            vg.setBackgroundColor(Color.rgb(213, 249, 248));
        } else if (5 == theme) {
            vg.setBackgroundColor(Color.rgb(56, 70, 104));
        } else if (6 == theme) {
            vg.setBackgroundColor(Color.rgb(248, 244, 211));
        } else if (7 == theme) {
            vg.setBackgroundColor(Color.rgb(203, 244, 221));
        } else if (8 == theme) {
            vg.setBackgroundColor(Color.rgb(206, 119, 119));
        } else {
            // Any other theme gets the theme 3 colour.
            vg.setBackgroundColor(Color.rgb(255, 254, 252));
        }

    }

    /**
     * Themes 1 to 8 map to date1 to date8; any other theme uses date3.
     */
    public void setDateIcon(int theme, ImageView iv) {
        if (1 == theme) {
            iv.setImageResource(R.drawable.date1);
        } else if (2 == theme) {
            iv.setImageResource(R.drawable.date2);
        } else if (3 == theme) {
            iv.setImageResource(R.drawable.date3);
        } else if (4 == theme) {
            iv.setImageResource(R.drawable.date4);
        } else if (5 == theme) {
            iv.setImageResource(R.drawable.date5);
        } else if (6 == theme) {
            iv.setImageResource(R.drawable.date6);
        } else if (7 == theme) {
            iv.setImageResource(R.drawable.date7);
        } else if (8 == theme) {
            iv.setImageResource(R.drawable.date8);
        } else {
            iv.setImageResource(R.drawable.date3);
        }
    }

    /**
     * Text colours for themes 1 to 8; any other theme gets the theme 3 colour.
     */
    public void setThemeTextColor(int theme, TextView tv) {
        if (1 == theme) {
            tv.setTextColor(Color.rgb(255, 255, 255));
        } else if (2 == theme) {
            tv.setTextColor(Color.rgb(125, 99, 109));
        } else if (3 == theme) {
            tv.setTextColor(Color.rgb(127, 118, 101));
        } else if (4 == theme) {
            tv.setTextColor(Color.rgb(72, 111, 111));
        } else if (5 == theme) {
            tv.setTextColor(Color.rgb(197, 211, 242));
        } else if (6 == theme) {
            tv.setTextColor(Color.rgb(147, 144, 123));
        } else if (7 == theme) {
            tv.setTextColor(Color.rgb(95, 128, 110));
        } else if (8 == theme) {
            tv.setTextColor(Color.rgb(255, 236, 236));
        } else {
            tv.setTextColor(Color.rgb(127, 118, 101));
        }
    }

    /**
     * Shows a short toast from a string resource id.
     */
    public void showToastResource(Context context, int toastResid) {
        // A zero id is never a valid resource, so it returns early with no lookup.
        if (context == null || toastResid == 0) {
            return;
        }
        try {
            Toast.makeText(context, context.getResources().getText(toastResid),
                    Toast.LENGTH_SHORT).show();
        } catch (Resources.NotFoundException e) {
            // A missing resource is logged and no toast is shown.
            e.printStackTrace();
        }
    }

    /**
     * Loads a font file by number from the express/fonts folder on external storage: 1 to 4 pick a
     * font file, 5 restores the default, and other numbers leave the typeface as it is.
     */
    @SuppressWarnings("deprecation")
    public void setFont(Context context, int isFont, TextView tv) {
        File f = null;
        try {
            // If external storage is not mounted nothing is changed, not even for font 5.
            if (AppUtils.getInstance().isExternalStorageMounted()) {
                f = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/express/fonts/");
                if (!f.exists()) {
                    // Creates the folder so the path exists.
                    f.mkdirs();
                }
                String filePath = f.getAbsolutePath() + "/";
                if (1 == isFont) {
                    tv.setTypeface(Typeface.createFromFile(filePath + "HYChenMZJF1.ttf"));
                } else if (2 == isFont) {
                    tv.setTypeface(Typeface.createFromFile(filePath + "HYLeMTJF1.ttf"));
                } else if (3 == isFont) {
                    tv.setTypeface(Typeface.createFromFile(filePath + "HYXueJTJF1.ttf"));
                } else if (4 == isFont) {
                    tv.setTypeface(Typeface.createFromFile(filePath + "HYHanSTFJ1.ttf"));
                } else if (5 == isFont) {
                    tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                }
            }
        } catch (Exception e) {
            // If loading a font throws, the view falls back to the default typeface and the files
            // directly inside the font folder are deleted.
            tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            if (f != null) {
                if (f.exists()) {
                    deleteDirectoryContents(f);
                }
            }
            e.printStackTrace();
        }
    }

    /**
     * The context is not used; the handler goes to a LogoutRunnable that runs on a new thread.
     */
    public void startLogout(Context context, Handler handler) {
        new Thread(new LogoutRunnable(this, handler)).start();
    }

    /**
     * Null or empty strings show nothing.
     */
    public void showToast(Context context, String toastStr) {
        if (context == null) {
            return;
        }
        if (toastStr != null && !"".equals(toastStr)) {
            try {
                Toast.makeText(context, String.valueOf(toastStr), Toast.LENGTH_SHORT)
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a "提示" dialog whose neutral button carries a LogoutConfirmListener with the context,
     * handler and builder, and whose positive button carries a SimpleDialogListener.
     */
    @SuppressLint("InlinedApi")
    public void showConfirmDialog(final Context context, String str, final Handler mHandler) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setNeutralButton("确定", new LogoutConfirmListener(this, context, mHandler, builder));
            builder.setPositiveButton("取消", new SimpleDialogListener(this, builder));
            builder.setMessage(str);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One-button dialog whose label comes from the caller; any error while building or showing is
     * logged.
     */
    public void showDialogWithButton(Context context, String str, String buttonText) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setNeutralButton(buttonText, new SimpleDialogListener(this, builder));
            builder.setMessage(str);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a tab view by id: 1 to 4 set the label and icon.
     */
    public void setTabItem(View v, int tabId) {
        TextView tv = (TextView) v.findViewById(R.id.tab_item_tv);
        ImageView iv = (ImageView) v.findViewById(R.id.tab_item_iv);
        TextView tabTitle = (TextView) v.findViewById(R.id.tab_title_tv);
        if (1 == tabId) {
            tv.setText("表白卡");
            iv.setImageResource(R.drawable.love_card);
            // Tabs 1 and 2 hide the title view; tabs 3 and 4 leave its visibility as it was, and
            // other ids change nothing.
            tabTitle.setVisibility(View.GONE);
        } else if (2 == tabId) {
            tv.setText("消息");
            iv.setImageResource(R.drawable.msg);
            tabTitle.setVisibility(View.GONE);
        } else if (3 == tabId) {
            tv.setText("我的");
            iv.setImageResource(R.drawable.mine);
        } else if (4 == tabId) {
            tv.setText("设置");
            iv.setImageResource(R.drawable.settings);
        }
    }

    /**
     * Does nothing for null or for a popup that is not showing.
     */
    public void dismissPopup(final PopupWindow popup) {
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }

    /**
     * Deletes only the entries directly inside directory; directory itself stays.
     */
    public void deleteDirectoryContents(File directory) {
        File[] allContents = directory.listFiles();
        // listFiles returns null when directory is not a directory or cannot be read.
        if (allContents != null) {
            for (int i = 0; i < allContents.length; i++) {
                if (allContents[i].exists()) {
                    // File.delete only removes empty folders, so a subfolder with content is left,
                    // and a failed delete is ignored.
                    allContents[i].delete();
                }
            }
        }
    }

    /**
     * Sends bm to WeChat as an image with a PNG thumbnail; returns what sendReq returns.
     */
    public boolean shareImageToWeChat(int scene, Bitmap bm, IWXAPI api) {

        WXImageObject imgObj = new WXImageObject(bm);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail is scaled to a height of 150 px keeping the aspect; for example, a 600x900
        // image gives a 100x150 thumbnail and a 300x100 one a 450x150 thumbnail.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bm, bm.getWidth() * 150 / bm.getHeight(), 150, true);
        // The caller's bitmap is recycled here, after the thumbnail is made from it, so the caller
        // must not draw it again.
        bm.recycle();
        // Passing true recycles the thumbnail once it is encoded.
        msg.thumbData = bitmapToPngBytes(thumbBmp, true);
        msg.title = "想对你说";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "img" followed by the current millisecond count.
        req.transaction = generateTimestampId("img");
        req.message = msg;
        // 0 sends to a chat session; any other value posts to the timeline.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        return api.sendReq(req);

    }

    /**
     * 比较消息发送时间与当前时间所处的时段；
     * 同一天且处于同一时段时返回false，其余情况返回true
     */
    public boolean isOutsideCurrentPeriod(long sendTime) {
        // Returns true when the send time is not set.
        if (sendTime == 0) {
            return true;
        }
        // Both calendars use the default time zone, so both times are read in local time.
        Calendar now = Calendar.getInstance();
        int nowDay = now.get(Calendar.DAY_OF_MONTH);
        int nowHour = now.get(Calendar.HOUR_OF_DAY);
        int nowMinute = now.get(Calendar.MINUTE);
        //发送时间
        Calendar sendCal = Calendar.getInstance();
        sendCal.setTimeInMillis(sendTime);
        int sendHour = sendCal.get(Calendar.HOUR_OF_DAY);
        int sendMinute = sendCal.get(Calendar.MINUTE);

        int sendDay = sendCal.get(Calendar.DAY_OF_MONTH);
        // Only the day-of-month fields are compared; when they differ the method returns true.
        if (nowDay == sendDay) {
            LogUtils.log(sendHour + "--" + sendMinute);
            // Hour and minute are compared together as hhmm, so the periods are before 08:30,
            // from 08:30 to before 20:30, and from 20:30 on; 07:45 falls in the first.
            if (sendHour * 100 + sendMinute < 830) {
                if (nowHour * 100 + nowMinute < 830) {
                    return false;
                } else {
                    return true;
                }
            } else if (sendHour * 100 + sendMinute < 2030) {
                // A message sent at 12:00 gives 1200, in the middle period, so a current time of
                // 19:59 (1959) returns false and 21:00 (2100) returns true.
                if (nowHour * 100 + nowMinute < 2030) {
                    return false;
                } else {
                    return true;
                }
            } else if (sendHour * 100 + sendMinute >= 2030) {
                if (nowHour * 100 + nowMinute >= 2030) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        // Reached when the day-of-month values differ.
        return true;
    }

    /**
     * Returns true when there is no active network, when it is not connected, or when the lookup
     * throws.
     */
    public boolean isNetworkUnavailable(Context context) {
        try {
            ConnectivityManager conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conn.getActiveNetworkInfo();
            // A null NetworkInfo means no default network is active.
            return info == null || !info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Shares a web page link with a title, a description and the launcher icon as its thumbnail;
     * scene follows the same 0 rule as shareImageToWeChat.
     */
    public boolean shareWebpageToWeChat(Context context, int scene, String url, String title, String desc, IWXAPI api) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // The icon is decoded fresh on each call, and bitmapToPngBytes recycles it once it is
        // encoded.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        msg.thumbData = bitmapToPngBytes(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the bare millisecond count, with no prefix.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        return api.sendReq(req);
    }

    /**
     * Encodes a bitmap to PNG bytes and can recycle it afterwards.
     */
    public byte[] bitmapToPngBytes(Bitmap bitmap, boolean shouldRecycle) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        // Recycling happens only after compress has read the pixels; in the other order there
        // would be nothing to encode.
        if (shouldRecycle) {
            bitmap.recycle();
        }
        byte[] bytes = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Returns the day numbers of a month as two-digit strings, from "01" up to "28", "29", "30" or
     * "31".
     */
    public String[] getDaysOfMonth(int year, int month) {
        int len = 29;
        if (month == 4 || month == 6 || month == 9 || month == 11) {
            len = 30;
        } else if (month == 2) {
            // Gregorian leap-year rule: 2000 and 2024 give 29 days in February, 1900 and 2023 give
            // 28.
            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                len = 29;
            } else {
                len = 28;
            }
        } else {
            // Any month not named above, including numbers outside 1 to 12, gets 31 days.
            len = 31;
        }
        String[] days = new String[len];
        // Single-digit days get a leading zero, so day 7 becomes "07" and day 12 stays "12".
        for (int i = 0; i < days.length; i++) {
            days[i] = String.valueOf(i + 1);
            if (days[i].length() < 2) {
                days[i] = "0" + days[i];
            }
        }
        return days;
    }

    /**
     * Keeps only digits and ASCII letters, so "ab:12-CD" becomes "ab12CD".
     */
    public String filterAlphanumeric(String src) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < src.length(); i++) {
            // Character.isDigit also accepts digits from other scripts, while the letter test
            // accepts only a to z and A to Z.
            if (Character.isDigit(src.charAt(i))) {
                sb.append(src.charAt(i));
            } else if ((src.charAt(i) >= 'a' && src.charAt(i) <= 'z') || (src.charAt(i) >= 'A' && src.charAt(i) <= 'Z')) {
                sb.append(src.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * Second set of background colours for themes 1 to 8; any other theme gets the theme 3 colour.
     */
    public void setAltThemeBackground(int theme, View v) {

        if (1 == theme) {
            v.setBackgroundColor(Color.rgb(255, 255, 255));
        } else if (2 == theme) {
            v.setBackgroundColor(Color.rgb(169, 144, 154));
        } else if (3 == theme) {
            v.setBackgroundColor(Color.rgb(190, 189, 168));
        } else if (4 == theme) {
            v.setBackgroundColor(Color.rgb(125, 166, 166));
        } else if (5 == theme) {
            v.setBackgroundColor(Color.rgb(115, 133,
                    165));
        } else if (6 == theme) {
            v.setBackgroundColor(Color.rgb(191, 189,
                    172));
        } else if (7 == theme) {
            v.setBackgroundColor(Color.rgb(147, 171, 158));
        } else if (8 == theme) {
            v.setBackgroundColor(Color.rgb(255, 236, 236));
        } else {
            v.setBackgroundColor(Color.rgb(190, 189, 168));
        }


    }

    /**
     * Themes 1 to 8 map to location1 to location8; any other theme uses location3.
     */
    public void setLocationIcon(int theme, ImageView iv) {
        if (1 == theme) {
            iv.setImageResource(R.drawable.location1);
        } else if (2 == theme) {
            iv.setImageResource(R.drawable.location2);
        } else if (3 == theme) {
            iv.setImageResource(R.drawable.location3);
        } else if (4 == theme) {
            iv.setImageResource(R.drawable.location4);
        } else if (5 == theme) {
            iv.setImageResource(R.drawable.location5);
        } else if (6 == theme) {
            iv.setImageResource(R.drawable.location6);
        } else if (7 == theme) {
            iv.setImageResource(R.drawable.location7);
        } else if (8 == theme) {
            iv.setImageResource(R.drawable.location8);
        } else {
            iv.setImageResource(R.drawable.location3);
        }
    }

    /**
     * Uses the same colours as setAltThemeBackground, applied to text.
     */
    public void setAltThemeTextColor(int theme, TextView tv) {
        if (1 == theme) {
            tv.setTextColor(Color.rgb(255, 255, 255));
        } else if (2 == theme) {
            tv.setTextColor(Color.rgb(169, 144, 154));
        } else if (3 == theme) {
            tv.setTextColor(Color.rgb(190, 189, 168));
        } else if (4 == theme) {
            tv.setTextColor(Color.rgb(125, 166, 166));
        } else if (5 == theme) {
            tv.setTextColor(Color.rgb(115, 133, 165));
        } else if (6 == theme) {
            tv.setTextColor(Color.rgb(191, 189, 172));
        } else if (7 == theme) {
            tv.setTextColor(Color.rgb(147, 171, 158));
        } else if (8 == theme) {
            tv.setTextColor(Color.rgb(255, 236, 236));
        } else {
            tv.setTextColor(Color.rgb(190, 189, 168));
        }
    }

    /**
     * Starts WeChat authorisation through the shared App.wxApi, or shows a toast when WeChat is
     * not installed or the request could not be sent.
     */
    public void startWeChatLogin(Context context) {
        if (App.wxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            // Asks for the scope that includes user profile data.
            req.scope = "snsapi_userinfo";
            // The current millisecond count serves as the state value for the request.
            req.state = System.currentTimeMillis() + "";
            boolean sendReq = App.wxApi.sendReq(req);
            if (!sendReq) {
                AppUtils
                        .getInstance()
                        .showToastResource(context,
                                R.string.weixinqidongshibai);
            }
        } else {
            AppUtils.getInstance().showToastResource(context,
                    R.string.weianzhuangweixin);
        }
    }

    /**
     * Opens the login screen, passing action as the "type" extra.
     */
    public void openLoginActivity(Context context, int action) {
        Intent it = new Intent(context, User_loginActivity.class);
        it.putExtra("type", action);
        // NEW_TASK lets a non-Activity context start it, and CLEAR_TOP finishes any activities
        // above an existing login screen.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(it);
    }

    /**
     * Same dialog as showDialogWithButton with the label fixed to "确定".
     */
    public void showOkDialog(Context context, String str) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setNeutralButton("确定", new SimpleDialogListener(this, builder));
            builder.setMessage(str);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the storage state string is exactly MEDIA_MOUNTED.
     */
    public boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }


    /**
     * Current local time as "yyyy.MM.dd HH:mm", the same pattern convertPmTime parses.
     */
    public String getCurrentDateTimeString() {
        Date date = new Date(System.currentTimeMillis());
        return new SimpleDateFormat("yyyy.MM.dd HH:mm")
                .format(date);
    }

    /**
     * 获取imei deviceid，为空时使用MAC地址
     */
    public String getDeviceIdentifier(Context context) {
        // Reads the telephony device id first.
        String id = ((TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE)).getDeviceId();
        // A null or empty id falls back to the Wi-Fi MAC address.
        if (id == null || "".equals(id)) {
            id = getMacAddress(context);
        }
        // Filtering drops separators such as the colons in a MAC address, leaving only letters and
        // digits.
        id = filterAlphanumeric(id);
        return id;
    }

    /**
     * Turns "yyyy.MM.dd hh:mm AM/PM" text into the 24-hour "yyyy.MM.dd HH:mm" form; null gives an
     * empty string.
     */
    public String convertPmTime(String time) {
        if (time == null) {
            return "";
        }
        // 12 AM is hour 00 and 12 PM is noon, so the 12 o'clock hour is read as 00 below.
        time = time.replaceFirst(" 12:(\\d\\d) ([AP]M)$", " 00:$1 $2");
        // AM values only lose the suffix, so " 09:15 AM" becomes " 09:15".
        if (time.endsWith("AM")) {
            time = time.substring(0, time.lastIndexOf(" "));
        } else if (time.endsWith("PM")) {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy.MM.dd HH:mm");
            String noon = time.substring(0, time.lastIndexOf(" "));
            try {
                // PM values are parsed without the suffix and moved forward 12 hours, so " 01:30
                // PM" becomes " 13:30" on the same date, and " 12:05 PM", after the 00 rewrite,
                // becomes " 12:05".
                long startPM = sdf.parse(noon)
                        .getTime() + 1000l * 3600 * 12;
                LogUtils.log("startPM:" + sdf.format(new Date(startPM)));
                time = sdf.format(new Date(startPM));
            } catch (ParseException e) {
                e.printStackTrace();
                // Text that does not parse gives an empty string.
                time = "";
            }
        }
        return time;
    }

    /**
     * 3 sets right, 2 sets centre, and any other value sets left.
     */
    public void setTextGravity(int gravity, TextView tv) {
        if (3 == gravity) {
            tv.setGravity(Gravity.RIGHT);
        } else if (2 == gravity) {
            tv.setGravity(Gravity.CENTER);
        } else {
            tv.setGravity(Gravity.LEFT);
        }
    }

    /**
     * Two-button dialog: the neutral button carries an OpenWeChatDownloadListener built with the
     * context and builder, and the positive button a SimpleDialogListener.
     */
    @SuppressLint("InlinedApi")
    public void showCancelDialog(final Context context, String str) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setNeutralButton("确定", new OpenWeChatDownloadListener(this, context, builder));
            builder.setPositiveButton("取消", new SimpleDialogListener(this, builder));
            builder.setMessage(str);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the MAC address from the current Wi-Fi connection info.
     */
    public String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    /**
     * ACTION_VIEW for the parsed URL; no FLAG_ACTIVITY_NEW_TASK is set, so the context needs to be
     * an Activity.
     */
    public void openUrlInBrowser(Context context, String url) {
        Intent browser = new Intent(Intent.ACTION_VIEW);
        browser.setData(Uri.parse(url));
        context.startActivity(browser);
    }

    /**
     * Adds a full-screen view inflated from tuichujianting straight to the window manager, above
     * other windows.
     */
    @SuppressLint("InlinedApi")
    public void showExitOverlay(Context context) {
        final WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        final LayoutParams params = new LayoutParams();
        params.height = LayoutParams.MATCH_PARENT;
        params.width = LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.RGBA_8888;
        // FLAG_LAYOUT_IN_SCREEN lets the view cover the status bar area as well.
        params.flags = LayoutParams.FLAG_FULLSCREEN
                | LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // TYPE_SYSTEM_ALERT windows need the SYSTEM_ALERT_WINDOW permission, and addView throws
        // without it.
        params.type = LayoutParams.TYPE_SYSTEM_ALERT;
        View v = LayoutInflater.from(context).inflate(R.layout.tuichujianting,
                null);
        Button back = (Button) v
                .findViewById(R.id.tuichujianting_popup_yes);
        // The button's listener receives the window manager and the view so it can act on this
        // overlay.
        back.setOnClickListener(new ExitClickListener(this, context, windowManager, v));
        // The overlay stays on screen until some code removes it from the window manager.
        windowManager.addView(v, params);
    }

    /**
     * Broadcasts the count under the action "com.quavanor.receiver.cardscount".
     */
    public void sendCardsCountBroadcast(Context context, String cardsCount) {
        Intent intent = new Intent();
        intent.setAction("com.quavanor.receiver.cardscount");
        Bundle cardZeroBundle = new Bundle();
                /* 传递自定义消息 */
        cardZeroBundle.putString(JPushInterface.EXTRA_EXTRA,
                "{\"type\":\"gift\",\"cardscount\":\"" + cardsCount + "\"}");
        // The JSON string is stored under JPush's EXTRA_EXTRA key; a count of "3" gives
        // {"type":"gift","cardscount":"3"}.
        intent.putExtras(cardZeroBundle);
        context.sendBroadcast(intent);
    }

    /**
     * 检查当前进程是否在前台显示
     */
    public boolean isAppInForeground(Context context) {
        // The app counts as foreground when the top activity's class name starts with the package
        // name.
        String packageName = getAppPackageName(context);
        String topActivityClassName = getTopActivityName(context);
        if (packageName != null && topActivityClassName != null
                && topActivityClassName.startsWith(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取应用包名
     */
    public String getAppPackageName(Context context) {
        // Delegates to Context.getPackageName().
        return context.getPackageName();
    }

    /**
     * 获取顶部最高级Activity
     */
    public String getTopActivityName(Context context) {
        String topActivityClassName = null;
        ActivityManager activityManager = (ActivityManager) (context
                .getSystemService(android.content.Context.ACTIVITY_SERVICE));
        // Asks for at most one task, the most recent, whose top activity is read below.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        if (runningTaskInfos != null) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            topActivityClassName = topActivity.getClassName();
        }
        return topActivityClassName;
    }

    /**
     * 登出
     */
    public void logout2(Context context) {
        // Clears the in-memory session first: the placeholder bitmap and configuration are
        // dropped, and the current user is replaced with one whose id and city id are empty
        // strings.
        App.placeholderBitmap = null;
        App.currentUser = new User_Bean.Data();
        App.currentUser.setId("");
        App.currentUser.setCityid("");
        App.configuration = null;
        try {
            // A failure in the RongIM logout is logged so the rest of the logout still runs.
            RongIM.getInstance().logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Easemob logout reports its outcome to a LogoutCallback built with this instance.
        EMChatManager.getInstance().logout(new LogoutCallback(this));
        SharedPreferences sp = context.getSharedPreferences(
                "users", Context.MODE_PRIVATE);
        if (sp != null) {

            // The stored data is cleared only when the prefs hold an "id" string; otherwise
            // nothing is cleared and no overlay appears.
            if (sp.getAll() != null && sp.getAll().size() > 0
                    && sp.getString("id", null) != null) {
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                if (editor.commit()) {
                    // The exit overlay is shown only after the clear has been committed and while
                    // the app is in the foreground.
                    if (AppUtils.getInstance().isAppInForeground(context)) {
                        AppUtils.getInstance().showExitOverlay(context);
                    }
                }

            }
        }

    }

    /**
     * 获取app versionName
     */
    public String getVersionName(Context context) {
        // Returns the versionName from the package info, or an empty string when it is null, empty
        // or cannot be read.
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = info.versionName;
            if (versionName != null && versionName.length() > 0) {
                return versionName;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns the package's versionCode, or 0 when the lookup throws.
     */
    public int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = info.versionCode;
            if (versionCode != 0) {
                return versionCode;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
