/*
 * Handles push broadcasts from the JPush SDK, logging every intent's extras and then branching on
 * the intent action. A received notification is parsed as JSON, and a "logout" type ends the
 * session through AppUtils, but only while the app is in the foreground. An opened notification is
 * parsed the same way, and its "type" field picks which screen to start. Foreground checks, the
 * static Tab_card_one.resumed flag and App.configuration decide whether navigation happens and
 * what is updated first. Registration, custom-message, rich-push and connection-change actions are
 * only logged.
 */
package com.quavanor.express;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.quavanor.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Runs on each broadcast the receiver is registered for. The action string is compared against
     * the SDK constants in turn, and only the first match runs.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("JPush", "[1] onReceive - " + intent.getAction() + ", extras: "
                + buildExtrasString(bundle));

        // The registration-ID and custom-message branches do nothing beyond the extras log written
        // above.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // registration id is not handled here
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
                .getAction())) {
            // custom messages are not handled here
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
                .getAction())) {
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.d("JPush", "[4] 接收到推送下来的通知" + extra);
            try {
                // If the extra is not valid JSON or has no "type" key, a JSONException is thrown
                // and caught below, so no logout happens.
                JSONObject content = new JSONObject(extra);
                String type = content.getString("type");
                // A logout notification that arrives while the app is in the background leaves the
                // session untouched here.
                if ("logout".equals(type)
                        && AppUtils.getInstance().isAppInForeground(context)) {
                    AppUtils.getInstance().logout2(context);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
                .getAction())) {
            Log.d("JPush", "[6] 用户点击打开了通知");
            System.out.println("ACTION_NOTIFICATION_OPENED");
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                // Everything from here to the end of the try is covered by catch (Exception), so a
                // malformed payload lands in the fallback below. Examples are a missing key, bad
                // JSON, or a non-numeric "id" that makes parseInt throw NumberFormatException.
                JSONObject content = new JSONObject(extra);
                String type = content.getString("type");
                if ("logoue".equals(type)) {
                    if (!AppUtils.getInstance().isAppInForeground(context)) {
                        Intent mainIntent = new Intent(context,
                                MainActivity.class);
                        mainIntent.putExtras(bundle);
                        // NEW_TASK is required because the receiver's Context is not an Activity.
                        // CLEAR_TOP drops any activities above an existing MainActivity.
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                    }
                } else if ("advert".equals(type)) {
                    String goodstype = content.getString("goodstype");
                    // "id" arrives as a string and is parsed here, so "42" becomes 42. A value
                    // such as "abc" throws and reaches the fallback.
                    int id = Integer.parseInt(content.getString("id"));
                    String name = content.getString("name");
                    // Only the exact string "1" opens Brand_List_Activity, with both id and name.
                    // Any other goodstype opens Products_Activity with the id alone. Neither
                    // intent sets CLEAR_TOP, so the screen opens on top whether or not the app is
                    // in the foreground.
                    if ("1".equals(goodstype)) {
                        Intent productIntent = new Intent(context,
                                Brand_List_Activity.class);
                        productIntent.putExtra("id", id);
                        productIntent.putExtra("name", name);
                        productIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(productIntent);
                    } else {
                        Intent brandIntent = new Intent(context,
                                Products_Activity.class);
                        brandIntent.putExtra("id", id);
                        brandIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(brandIntent);
                    }
                } else if ("gift".equals(type)) {
                    // When the app is in the background, PageframeActivity opens with type 10 and
                    // clears the stack above it. In the foreground it navigates only if
                    // Tab_card_one is not already resumed, and otherwise does nothing.
                    if (!AppUtils.getInstance().isAppInForeground(context)) {
                        Intent giftIntent1 = new Intent(context,
                                PageframeActivity.class);
                        giftIntent1.putExtra("type", 10);
                        giftIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(giftIntent1);
                    } else {
                        if (!Tab_card_one.resumed) {
                            if (App.configuration != null) {
                                // The card count is stored before navigating, so it is in place
                                // when the screen opens. A missing "cardscount" key throws here.
                                // Because the app is in the foreground, the fallback then only
                                // prints the trace.
                                App.configuration.setCardscount(content
                                        .getString("cardscount"));
                            }
                            Intent giftIntent = new Intent(context,
                                    PageframeActivity.class);
                            giftIntent.putExtra("type", 10);
                            giftIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(giftIntent);
                        }
                    }
                } else if ("upgrade".equals(type)) {
                    // An upgrade notification navigates only from the background, using type 11. A
                    // tap while in the foreground does nothing.
                    if (!AppUtils.getInstance().isAppInForeground(context)) {
                        Intent giftIntent = new Intent(context,
                                PageframeActivity.class);
                        giftIntent.putExtra("type", 11);
                        giftIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(giftIntent);
                    }
                } else if ("system".equals(type)) {
                    // A system notification is the only type here that opens its screen without
                    // checking the foreground state.
                    Intent systemIntent = new Intent(context,
                            System_activity.class);
                    systemIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(systemIntent);
                } else {
                    // Unrecognized types bring up MainActivity only when the app is not already
                    // showing.
                    if (!AppUtils.getInstance().isAppInForeground(context)) {
                        Intent mainIntent = new Intent(context,
                                MainActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                    }
                }
            } catch (Exception e) {
                // The fallback for any parse failure mirrors the unknown-type branch: it opens
                // MainActivity only from the background.
                if (!AppUtils.getInstance().isAppInForeground(context)) {
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                }
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
                .getAction())) {
            Log.d("JPush",
                    "[7] 用户收到到RICH PUSH CALLBACK: "
                            + bundle.getString(JPushInterface.EXTRA_EXTRA));
            System.out.println("RICH PUSH CALLBACK");
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
                .getAction())) {
            // The flag defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(
                    JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.e("JPush", "[8]" + intent.getAction()
                    + " connected state change to " + connected);
            System.out.println("ACTION_CONNECTION_CHANGE");
        } else {
            Log.d("JPush", "[9] Unhandled intent - " + intent.getAction());
            System.out.println("Unhandled intent");
        }
    }

    // 打印所有的intent extra数据
    private static String buildExtrasString(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per extra, so an empty bundle yields an empty
        // string. The notification ID is read with getInt and the connection flag with getBoolean.
        // Bundle.getString returns null for values that are not strings, so these two would
        // otherwise print null.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
