/*
 * Runs the login screen: phone and password login, third-party OAuth login through UMShareAPI,
 * links to related screens, and registration of a push alias with JPush. initView picks a device
 * ID through a chain of fallbacks and queues it on the handler. The handler calls JPush, and
 * aliasCallback re-queues the same alias when the result code is 6002. Both login paths go through
 * Api; on success they store the phone and token, post LOGIN_SUCCEES on RxBus, start MainActivity
 * unless AppManager already holds it, and finish. Third-party login relies on onClick setting type
 * and platform first, and on onActivityResult passing results to UMShareAPI.
 */
package org.pelsaria.aomenyou.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings.Secure;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.bean.LoginInfo;
import org.pelsaria.aomenyou.bean.ThirdLoginInfo;
import org.pelsaria.aomenyou.ui.activity.mine.SettingActivity;
import org.pelsaria.aomenyou.utils.LoadingDialogShow;
import org.pelsaria.aomenyou.utils.MyUtils;
import org.pelsaria.aomenyou.utils.RegexValidateUtil;
import org.pelsaria.aomenyou.utils.StringWidthWeightRandom;
import org.pelsaria.aomenyou.utils.ToastUtil;

import rx.Subscriber;
import rx.functions.Action1;

public class LoginActivity extends BaseActivity {
    /**
     * Holds the last SHARE_MEDIA chosen in onClick and stays null until a third-party icon is
     * tapped. Inside the auth listeners a parameter of the same name hides it.
     */
    SHARE_MEDIA platform = null;
    @Bind(R.id.et_account)
    EditText etAccount;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.tv_forgetPwd)
    TextView tvForgetPwd;
    @Bind(R.id.tv_regist)
    TextView tvRegist;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.tv_quickLogin)
    TextView tvQuickLogin;
    @Bind(R.id.tv_protocol)
    TextView tvProtocol;
    @Bind(R.id.iv_wx)
    ImageView ivWx;
    @Bind(R.id.iv_wb)
    ImageView ivWb;
    @Bind(R.id.iv_qq)
    ImageView ivQq;
    @Bind(R.id.ll_third)
    LinearLayout llThird;
    @Bind(R.id.iv_account_cancel)
    ImageView ivAccountCancel;
    @Bind(R.id.iv_pwd_cancel)
    ImageView ivPwdCancel;
    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    @Bind(R.id.commonTitle_iv_setting)
    ImageView commonTitleIvSetting;


    /**
     * The layout returned here must contain every ID the ViewBinder requires, or binding fails.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Opens this screen with the slide-in-from-right pair. The back paths in this class play the
     * reverse pair.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    /**
     * Runs the checks in order; the first failure shows its toast and stops, and only input that
     * passes every check is sent. Inputs are trimmed first. For example, "" gives the empty-phone
     * toast, and a valid phone with password " 12345 " trims to 5 characters and gives the length
     * toast, while "123456" is sent.
     */
    public void login() {
        final String mobile = etAccount.getText().toString().trim();
        String pwd = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {//手机号不能为空
            ToastUtil.getInstance().showToast(this, "手机号不能为空");
        } else if (!RegexValidateUtil.phoneNumberValid(mobile)) {//手机号正确
            ToastUtil.getInstance().showToast(this, getString(R.string.input_phone_correct));
        } else if (TextUtils.isEmpty(pwd)) {//密码不能为空
            ToastUtil.getInstance().showToast(this, "密码不能为空");
        } else if (pwd.length() < 6) {//密码不能少于6位数
            ToastUtil.getInstance().showToast(this, "密码不能少于6位数");
        } else {
            // onStart shows the loading dialog before the request goes out. onError and onNext
            // both hide it, and onCompleted does nothing.
            Api.getInstance(this).login(new Subscriber<LoginInfo>() {
                @Override
                public void onStart() {
                    LoadingDialogShow.loading(LoginActivity.this, R.string.loging);
                    super.onStart();
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LoadingDialogShow.hideLoading();
                    ToastUtil.getInstance().showToast(LoginActivity.this, "登录失败");
                }

                @Override
                public void onNext(LoginInfo info) {
                    LoadingDialogShow.hideLoading();
                    // A null info hides the dialog but stores nothing, shows no toast and leaves
                    // the screen open.
                    if (info != null) {
                        // The phone and token are stored before the event is posted. Keep that
                        // order if subscribers are expected to read them when the event arrives.
                        SPUtils.put(LoginActivity.this, "phone", mobile);
                        MyUtils.setToken(LoginActivity.this, info.getToken());
                        ToastUtil.getInstance().showToast(LoginActivity.this, "登录成功");
                        RxBus.getInstance().post("LOGIN_SUCCEES", new Event("LOGIN_SUCCEES"));
                        // MainActivity is started only when AppManager does not already list it,
                        // so no second copy is created. The finish that follows keeps Back from
                        // returning to this screen.
                        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
                            MainActivity.startAction(LoginActivity.this);
                        }
                        finish();
                    }
                }
            }, mobile, pwd);
        }
    }

    /**
     * Assigned in initView and used by onClick and umAuthListener. It is null until initView has
     * run.
     */
    private UMShareAPI mShareAPI;

    @Override
    public void initView() {
        mShareAPI = UMShareAPI.get(this); //分享
        llThird.setVisibility(View.VISIBLE); //显示第三方登陆

        // readDeviceId can leave devId null when the permission is missing, or set it to null or
        // empty, so both checks below are needed.
        readDeviceId();
        // Fallback chain for the device ID. With the permission granted and a telephony device ID
        // present, that ID is used. Otherwise ANDROID_ID is tried, and if that is also empty, a
        // random string from StringWidthWeightRandom.createRandom(true, 16) is used.
        if (TextUtils.isEmpty(devId)) {
            devId = Secure.getString(getApplicationContext().getContentResolver(),
                    Secure.ANDROID_ID);
        }

        if (TextUtils.isEmpty(devId)) {
            devId = StringWidthWeightRandom.createRandom(true, 16);
        }

        // The chosen ID becomes both the JPush alias and its only tag; see the handler.
        setAliasAndTags(devId);

        // Shows the clear icon whenever the account field has text. INVISIBLE keeps the icon's
        // space, so the row does not shift. Deleting the last character makes s empty and hides
        // it.
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (TextUtils.isEmpty(s)) {
                    ivAccountCancel.setVisibility(View.INVISIBLE);
                } else {
                    ivAccountCancel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The password field's clear icon is toggled by the same rule as the account field's.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    ivPwdCancel.setVisibility(View.INVISIBLE);
                } else {
                    ivPwdCancel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * There are four outcomes. Telephony is present and the permission is granted: the device ID
     * is used, or ANDROID_ID when that ID is null. Telephony is present without the permission:
     * devId is left unchanged. There is no telephony service: ANDROID_ID is used. Any exception:
     * ANDROID_ID is used.
     */
    private void readDeviceId() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // Without the phone-state permission devId stays unset here
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    if (telephonyManager.getDeviceId() != null) {
                        devId = telephonyManager.getDeviceId();
                    } else {
                        devId = Secure.getString(getApplicationContext().getContentResolver(),
                                Secure.ANDROID_ID);
                    }
                }
            } else {
                devId = Secure.getString(getApplicationContext().getContentResolver(),
                        Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            devId = Secure.getString(getApplicationContext().getContentResolver(),
                    Secure.ANDROID_ID);
        }
    }

    /**
     * Goes through the handler instead of calling JPush directly, so the first attempt and the
     * delayed retries from aliasCallback take the same path.
     */
    private void setAliasAndTags(String alias) {
        handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, alias));
    }


    /**
     * Each subscription finishes this screen when a non-null event arrives. Completing
     * forgot-password, quick login, registration, third-party login or phone binding on another
     * screen therefore also closes the login screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mRxManager.on("FORGET_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    finish();
                }
            }
        });
        mRxManager.on("QUICK_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    finish();
                }
            }
        });
        mRxManager.on("REGIST_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    finish();
                }
            }
        });
        mRxManager.on("THRID_LOGIN_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    finish();
                }
            }
        });
        mRxManager.on("BIND_MOBILE_SUCCESS", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    finish();
                }
            }
        });
    }

    /**
     * Does not call super. It repeats the title back button: make sure MainActivity exists,
     * finish, then play the reverse slide.
     */
    @Override
    public void onBackPressed() {
        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
            MainActivity.startAction(this);
        }
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }


    /**
     * One handler serves all 13 listed IDs. The ViewBinder does the actual wiring and sends every
     * one of these clicks here.
     */
    @OnClick({R.id.tv_forgetPwd, R.id.tv_regist, R.id.tv_quickLogin, R.id.iv_wx, R.id.tv_private
            , R.id.iv_wb, R.id.iv_qq, R.id.tv_login, R.id.tv_protocol, R.id.iv_account_cancel,
            R.id.iv_pwd_cancel, R.id.commonTitle_iv_back, R.id.commonTitle_iv_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forgetPwd:
                ForgetPasswordActivity.startAction(this);
                break;
            case R.id.tv_regist:
                RegistActivity.startAction(this);
                break;
            case R.id.tv_private:
                // The privacy and protocol entries both open WebActivity, passing the page to show
                // in the "title" and "url" extras.
                Intent privacyIntent = new Intent(this, WebActivity.class);
                privacyIntent.putExtra("title", "隐私政策");
                privacyIntent.putExtra("url", "http://api.tourapp.example/api/page?id=3  ");
                startActivity(privacyIntent);
                overridePendingTransition(R.anim.anim_slider_right_in,R.anim.anim_slider_left_out);
                break;
            case R.id.tv_quickLogin:
                QuickLoginActivity.startAction(this);
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_protocol:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "用户服务协议");
                intent.putExtra("url", "http://api.tourapp.example/api/page?id=2  ");
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slider_right_in,R.anim.anim_slider_left_out);
                break;
            case R.id.iv_wx:
                // The type codes "1", "2" and "3" are later sent to Api.thirdLogin and
                // BindPhoneActivity. They must be set before doOauthVerify, because the callbacks
                // read the type field rather than receiving it.
                type = "1";
                platform = SHARE_MEDIA.WEIXIN;
                mShareAPI.doOauthVerify(this, platform, umAuthListener);
                break;
            case R.id.iv_wb:
                type = "2";
                platform = SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(this, platform, umAuthListener);
                break;
            case R.id.iv_qq:
                type = "3";
                platform = SHARE_MEDIA.QQ;
                mShareAPI.doOauthVerify(this, platform, umAuthListener);
                break;
            // Setting empty text fires the text watcher, which then hides this icon.
            case R.id.iv_account_cancel:
                etAccount.setText("");
                break;
            case R.id.iv_pwd_cancel:
                etPassword.setText("");
                break;
            case R.id.commonTitle_iv_back:
                if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
                    MainActivity.startAction(this);
                }
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
            case R.id.commonTitle_iv_setting:
                // 跳转设置
                SettingActivity.startAction(this);
                break;
            default:
                break;
        }

    }

    /**
     * Successful authorization only starts the profile request through umAuthListenerInfo. The
     * success toast appears right away, before the profile arrives.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListenerInfo);
            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Reads "uid", "name" and "iconurl" from the profile map and passes them on; a missing key
     * passes null. A null map ends the flow with no message.
     */
    private UMAuthListener umAuthListenerInfo = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data != null) {
                String uid = data.get("uid");
                String name = data.get("name");
                String img = data.get("iconurl");
                thirdLogin(uid, name, img);
                LogUtils.loge("个人信息" + uid + name + img);
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "获取失败" + t.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "获取取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sends type and uid to the server. A non-empty token logs in like the password path, except
     * the stored phone comes from info.getMobile(). An empty token opens BindPhoneActivity with
     * type, name, head and openid and leaves this screen open until the BIND_MOBILE_SUCCESS event
     * from onCreate closes it. A null info does nothing.
     */
    private void thirdLogin(final String uid, final String name, final String img) {

        Api.getInstance(LoginActivity.this).thirdLogin(new Subscriber<ThirdLoginInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(LoginActivity.this, "登录失败");
            }

            @Override
            public void onNext(ThirdLoginInfo info) {

                if (info != null) {
                    if (!TextUtils.isEmpty(info.getToken())) {

                        SPUtils.put(LoginActivity.this, "phone", info.getMobile());
                        MyUtils.setToken(LoginActivity.this, info.getToken());
                        ToastUtil.getInstance().showToast(LoginActivity.this, "授权成功");
                        RxBus.getInstance().post("LOGIN_SUCCEES", new Event("LOGIN_SUCCEES"));
                        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
                            MainActivity.startAction(LoginActivity.this);
                        }
                        finish();
                    } else {
                        Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("name", name);
                        intent.putExtra("head", img);
                        intent.putExtra("openid", uid);
                        BaseActivity.startAction(LoginActivity.this, intent);
                    }
                }

            }
        }, type, uid);
    }

    /**
     * The no-argument Handler attaches to the looper of the thread that creates the activity, so
     * the JPush call runs there. msg.obj carries the alias string, which is also used as the only
     * tag.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_SET_ALIAS:
                    LogUtils.logd(TAG, "Set alias in handler.");
                    Set<String> tagSet = new HashSet<String>();
                    tagSet.add(msg.obj.toString());
                    LogUtils.loge("调用 JPush 接口来设置别名:" + msg.obj);
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, tagSet, aliasCallback);
                    break;

                default:
                    LogUtils.logi(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Shared "what" code used by setAliasAndTags and by the retry in aliasCallback. Any other code
     * only reaches the default log branch.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private String TAG = "MainActivity";
    /**
     * Starts as "1" and is overwritten on each third-party icon tap, before the OAuth flow that
     * reads it begins.
     */
    private String type = "1";
    /**
     * Written only by initView and readDeviceId.
     */
    private String devId;
    /**
     * Code 0 is logged at info level. Code 6002 re-queues the same alias after 1000 * 60 = 60,000
     * ms, for as long as that code keeps coming back. Any other code is logged as an error and not
     * retried.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "设置成功";
                    LogUtils.logi(TAG, logs);
                    break;

                case 6002:
                    logs = "设置别名失败，延迟60秒继续重置";
                    LogUtils.logi(TAG, logs);
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "设置别名的 errorCode = " + code;
                    LogUtils.loge(TAG, logs);
                    break;
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance tied to this activity when it is destroyed.
        UMShareAPI.get(this).release();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
