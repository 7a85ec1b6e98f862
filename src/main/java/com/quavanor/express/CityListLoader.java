/*
 * Reads the city JSON through App.utils.getCityJson, parses it and rebuilds activity.cities in the
 * order of activity.letters, then posts 1 to activity.handler. If parsing yields null, it posts -1
 * instead and leaves cities as it was. The list is written before the message is sent, so the
 * handler reads it only once it is complete.
 */
package com.quavanor.express;

import com.quavanor.bean.City_Bean;
import com.quavanor.util.JsonUtils;

import java.util.ArrayList;

class CityListLoader implements Runnable {
    private final City_list_Activity activity;

    CityListLoader(City_list_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String json = "";
        try {
            // A read failure is only printed, and the parse result below then decides between -1
            // and 1.
            json = App.utils.getCityJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        City_Bean city = JsonUtils.fromJson(json, City_Bean.class);
        if (city == null) {
            activity.handler.sendEmptyMessage(-1);
            return;
        }
        activity.cities = new ArrayList<City_Bean.City>();
        // The outer loop over letters sets the order: every city filed under letters[0] comes
        // before those under letters[1]. A city whose first pinyin letter matches no entry is left
        // out.
        for (int i=0; i<activity.letters.length; i++) {
            for (int j=0; j<city.getCities().size(); j++) {
                if (activity.letters[i].equals(city.getCities().get(j).getCityPinYin().substring(0, 1).toUpperCase())) {
                    // The city's pinyin is replaced by its upper-cased first letter, which serves
                    // as its section key. For example, "beijing" becomes "B".
                    city.getCities().get(j).setCityPinYin(city.getCities().get(j).getCityPinYin().substring(0, 1).toUpperCase());
                    activity.cities.add(city.getCities().get(j));
                }
            }
        }
        activity.handler.sendEmptyMessage(1);
    }
}
