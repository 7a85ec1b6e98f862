/*
 * A single input screen serves three modes, chosen by the "type" intent extra: 2 is
 * verification-code entry, 3 is friend search by ID, and anything else is nickname editing.
 * setupViews sets the title, hint, length limit and keyboard for the mode. onclick rejects empty
 * input, and in nickname mode it also rejects an unchanged nickname. submit then builds either a
 * POST form or a GET URL and hands the response to NicknameUpdateCallback. The layout must be set
 * in onCreate before setupViews, because setupViews looks up views by ID.
 */
package com.quavanor.express;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.util.LogUtils;
import com.quavanor.view.ActionBar;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

public class Nickname_Activity extends Activity {

    private ActionBar actionBar;
    private EditText nicknameInput;
    /**
     * The mode is read once in setupViews, and both onclick and submit branch on it afterwards.
     */
    int type;

    private void setupViews() {
        ActivityStack.getInstance().addActivity(this);
        Intent intent = getIntent();
        // The action bar is first set to the nickname-mode title and button, and the branches
        // below override them for modes 2 and 3.
        initActionBar();
        // Defaults to 1 when the extra is absent. Values other than 2 or 3 also get the nickname
        // layout.
        type = intent.getIntExtra("type", 1);
        nicknameInput = (EditText) findViewById(R.id.nickname_name);
        TextView nicknameType = (TextView) findViewById(R.id.nickname_type);
        if (2 == type) {
            actionBar.setTitleText(R.string.yanzhengma);
            actionBar.setrightText(R.string.tijiao);
            nicknameInput.setHint("请输入验证码");
            nicknameType.setVisibility(View.GONE);
            // Codes are capped at 8 characters and use the numeric keyboard.
            nicknameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
            nicknameInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (3 == type) {
            actionBar.setTitleText(R.string.chazhaohaoyou);
            actionBar.setrightText(R.string.sousuo);
            nicknameInput.setHint("请输入表白号");
            nicknameType.setVisibility(View.VISIBLE);
            // Shows the user's own ID as a reference while they search for someone else's.
            nicknameType.setText("我的表白号：" + App.currentUser.getBiaobaiId());
            nicknameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
            nicknameInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            actionBar.setTitleText(R.string.xiugainicheng);
            nicknameInput.setHint("请输入昵称");
            actionBar.setrightText(R.string.save);
            nicknameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
            nicknameType.setVisibility(View.VISIBLE);
            nicknameType.setText("好名字表白更容易~!!!");
            nicknameInput.setInputType(InputType.TYPE_CLASS_TEXT);
            // The input is pre-filled only with a non-empty nickname, so the hint stays visible
            // for users without one.
            if (App.currentUser != null
                    && App.currentUser.getNickname() != null
                    && !"".equals(App.currentUser.getNickname())) {
                nicknameInput.setText(App.currentUser.getNickname());
            }
        }
    }

    private void initActionBar() {
        actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setTitleText(R.string.xiugainicheng);
        actionBar.setleftText(R.string.back);
        actionBar.setleftDrawable(R.drawable.back);
        actionBar.setrightText(R.string.save);
    }

    public void onclick(View v) {
        switch (v.getId()) {
        case R.id.title_left:
            ActivityStack.getInstance().removeActivity(this);
            break;
        case R.id.title_right:
            // The emptiness check does not trim, so input made only of spaces passes through to
            // submit. The toast text depends on the mode.
            if (nicknameInput == null
                    || "".equals(nicknameInput.getText().toString())) {
                if (2 == type) {
                    AppUtils.getInstance().showToastResource(this,
                            R.string.yanzhengmabunengweikong);
                } else if (3 == type) {
                    AppUtils.getInstance().showToastResource(this,
                            R.string.idbunengweikong);
                } else {
                    AppUtils.getInstance().showToastResource(this,
                            R.string.nichengbunengweikong);
                }
            } else {
                // In nickname mode, an exact match with the stored nickname shows a "not changed"
                // toast instead of sending a request. For example, "Amy" against "Amy" is blocked,
                // while "amy" is submitted.
                if (1 == type && App.currentUser != null
                        && !"".equals(App.currentUser.getId())
                        && App.currentUser.getNickname() != null
                        && App.currentUser.getNickname().equals(nicknameInput.getText().toString())) {
                    AppUtils.getInstance().showToastResource(this,
                            R.string.nichengmeiyouxiugai);
                } else {
                    submit();
                }
            }
            break;

        default:
            break;
        }
    }

    private void submit() {
        // With no network, the method returns before any request is built.
        if (AppUtils.getInstance().isNetworkUnavailable(this)) {
            AppUtils.getInstance().showToastResource(this, R.string.wangluo);
            return;
        }
        HttpMethod httpMethod = null;
        String url = null;
        RequestParams requestParams = new RequestParams();
        String text = nicknameInput.getText().toString();
        // Mode 1 posts uid, nickname and the device identifier as the token in the form body. The
        // GET modes leave requestParams empty and put everything into the URL.
        if (type == 1) {
            httpMethod = HttpMethod.POST;
            url = "http://www.service.example/user/xgnick";
            requestParams.a("uid", App.currentUser.getId());
            requestParams.a("nickname", text);
            requestParams.a("token",
                    AppUtils.getInstance().getDeviceIdentifier(this));
        } else {
            httpMethod = HttpMethod.GET;
            if (type == 2) {
                url = "http://www.service.example"
                        + "/user/getcode&token="
                        + AppUtils.getInstance()
                                .getDeviceIdentifier(this)
                        + "&uid="
                        + App.currentUser.getId()
                        + "&code="
                        + Uri.encode(text);
            } else if (type == 3) {
                url = "http://api.service.example/index.php?"
                        + "c=friend&m=getUserById&uid="
                        + App.currentUser.getId()
                        + "&token="
                        + AppUtils.getInstance()
                                .getDeviceIdentifier(this)
                        + "&find_id=" + Uri.encode(text);
            }
        }
        LogUtils.log(url);
        // The network result, whether success or failure, is handled by NicknameUpdateCallback,
        // not by this activity.
        HttpRequestHelper.send(httpMethod, requestParams, url,
                new NicknameUpdateCallback(this, true, this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nickname);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng's MobclickAgent expects onPause and onResume to be reported in pairs for each
        // activity, to track sessions.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
