/*
 * Answers the chat library's location request with the stored cinema location, not the device's
 * position. It reads a map API key from the manifest metadata and builds a static map image URL
 * for that point. It then hands a location message to the callback. If no cinema location is set,
 * it shows a toast and returns without calling the callback.
 */
package com.quavanor.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.quavanor.express.App;
import com.quavanor.express.R;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

class AmapLocationProvider implements RongIM.LocationProvider{
    final RongConnectCallback connectCallback;
    AmapLocationProvider(RongConnectCallback connectcallback){
        connectCallback = connectcallback;
    }

    @Override
    public void onStartLocation(Context context, LocationCallback locationcallback){
        String key = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            key = bundle.getString("com.amap.api.v2.apikey");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // This covers both a failed package lookup and metadata without the key entry.
        if (key == null) {
            key = "YOUR_AMAP_API_KEY";
        }
        if (App.cinemaLocation == null){
            AppUtils.getInstance().showToastResource(context, R.string.dingwei);
            return;
        }
        // The map API expects longitude before latitude. The URL uses zoom 10 and an image size of
        // 150*100, with one marker labelled A at the same point as the centre.
        String url = (new StringBuilder()).append("http://restapi.amap.com/v3/staticmap?location=").append(App.cinemaLocation.getLongitude()).append(",").append(App.cinemaLocation.getLatitude()).append("&zoom=").append("10").append("&size=").append("150").append("*").append("100").append("&markers=").append("mid,,").append("A:").append(App.cinemaLocation.getLongitude()).append(",").append(App.cinemaLocation.getLatitude()).append("&key=").append(key).toString();
        LogUtils.log(url);
        // obtain takes latitude first, the reverse of the URL order, and uses the cinema address
        // as the place name.
        locationcallback.onSuccess(LocationMessage.obtain(App.cinemaLocation.getLatitude(), App.cinemaLocation.getLongitude(), App.cinemaLocation.getCinemaAddress(), Uri.parse(url)));
    }
}
