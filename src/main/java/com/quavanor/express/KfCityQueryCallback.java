/*
 * Builds City_list_Activity's city list from a Kf_City_Bean HTTP reply. Items are taken in the
 * order of activity.letters, and each is turned into a City_Bean.City from its cityid, cityname
 * and pcityname. Then refreshList shows the result. A network failure shows R.string.chaxunshibai
 * and error state 3 instead.
 */
package com.quavanor.express;

import com.quavanor.callbacks.HttpCallback;
import com.quavanor.bean.City_Bean;
import com.quavanor.bean.Kf_City_Bean;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;

class KfCityQueryCallback extends HttpCallback<String> {
    private final City_list_Activity activity;

    KfCityQueryCallback(City_list_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        AppUtils.getInstance().showToastResource(activity, R.string.chaxunshibai);
        activity.showState(3);
        activity.retryButton.setText("网络不给力，请稍后重试~！");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        super.onSuccess(responseInfo);
        Kf_City_Bean kfCityBean = JsonUtils.fromJson(responseInfo.result, Kf_City_Bean.class);
        // cities is replaced on every reply, not appended to.
        activity.cities = new ArrayList<City_Bean.City>();
        for (int i=0; i<activity.letters.length; i++) {
            for (int j=0; j<kfCityBean.getData().getInfo().size(); j++) {
                // The upper-cased first letter of pcityname chooses the section and then replaces
                // pcityname, so the new City holds only that letter. For example, "shanghai"
                // becomes "S". Items whose letter matches no entry in letters are left out.
                if (activity.letters[i].equals(kfCityBean.getData().getInfo().get(j).getPcityname().substring(0, 1).toUpperCase())) {
                    kfCityBean.getData().getInfo().get(j).setPcityname(kfCityBean.getData().getInfo().get(j).getPcityname().substring(0, 1).toUpperCase());
                    // Integer.parseInt needs cityid to be a numeric string.
                    activity.cities.add(new City_Bean.City(Integer.parseInt(kfCityBean.getData().getInfo().get(j).getCityid()),
                            kfCityBean.getData().getInfo().get(j).getCityname(), kfCityBean.getData().getInfo().get(j).getPcityname()));
                }
            }
        }
        activity.refreshList();
    }
}
