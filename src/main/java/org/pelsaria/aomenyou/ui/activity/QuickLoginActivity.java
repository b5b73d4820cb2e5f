/*
 * Lets a user sign in either with a phone number and an SMS code or through one of three social
 * OAuth platforms, then hands the resulting token to the rest of the app. The phone path runs
 * through getCode (send a code, start the countdown), then the login tap (validate, remember
 * codeMobile, submit the code), then the SMSSDK event handler, and finally quickLogin's server
 * call. The social path runs from an icon tap through two UMAuthListener callbacks into
 * thirdLogin, with the platform's code held in the shared type field. On success each path stores
 * the phone and token, posts events over RxBus and closes the screen.
 */
package org.pelsaria.aomenyou.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.bean.LoginInfo;
import org.pelsaria.aomenyou.bean.ThirdLoginInfo;
import org.pelsaria.aomenyou.ui.activity.mine.SettingActivity;
import org.pelsaria.aomenyou.utils.LoadingDialogShow;
import org.pelsaria.aomenyou.utils.MyUtils;
import org.pelsaria.aomenyou.utils.RegexValidateUtil;
import org.pelsaria.aomenyou.utils.ToastUtil;

import rx.Subscriber;
import rx.functions.Action1;

public class QuickLoginActivity extends BaseActivity {

    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    @Bind(R.id.commonTitle_iv_setting)
    ImageView commonTitleIvSetting;
    @Bind(R.id.et_account)
    EditText etAccount;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_getCode)
    TextView tvGetcode;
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
    @Bind(R.id.iv_code_cancel)
    ImageView ivCodeCancel;

    /**
     * Holds the last social platform chosen; every icon tap reassigns it before doOauthVerify uses
     * it.
     */
    SHARE_MEDIA platform = null;
    private UMShareAPI mShareAPI;
    private EventHandler eventHandler;
    /**
     * Server code for the chosen platform: "1" for WEIXIN, "2" for SINA and "3" for QQ. onClick
     * sets it, and thirdLogin reads it later, both for the request and for the BindPhoneActivity
     * extras. The default matches the WEIXIN value.
     */
    private String type = "1";
    /**
     * Written just before submitVerificationCode and compared with the phone the SDK reports back,
     * so a verification for any other number does not trigger quickLogin.
     */
    private String codeMobile;//提交验证码的手机号

    @Override
    public int getLayoutId() {
        return R.layout.activity_quick_login;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Entry point used by other screens; its slide-in animation is the reverse of the pair used
     * when this screen finishes through the back arrow or tv_quickLogin.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, QuickLoginActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    /**
     * Creates the share API handle, registers the SMS event handler and ties each clear button's
     * visibility to its input. onDestroy unregisters this same handler instance, so eventHandler
     * must not be replaced in between.
     */
    @Override
    public void initView() {
        mShareAPI = UMShareAPI.get(this);
        eventHandler = new EventHandler() {
            // The SMS library calls afterEvent, and every UI action inside it is posted with
            // runOnUiThread. Any result other than RESULT_COMPLETE counts as a failure for both
            // event kinds, meaning a wrong code on submit or a refused request on get. Either way
            // the countdown stops, and because cancel alone does not run onFinish, the label and
            // clickability are restored by hand.
            public void afterEvent(final int event, int result, Object data) {
                if (result != SMSSDK.RESULT_COMPLETE) {
                    QuickLoginActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                                ToastUtil.getInstance().showToast(QuickLoginActivity.this, "验证码不正确");
                            } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                                ToastUtil.getInstance().showToast(QuickLoginActivity.this, "验证码条数超过限制");
                            }
                            if (codeTimer != null) {
                                codeTimer.cancel();
                            }
                            tvGetcode.setText(getString(R.string.get_code));
                            tvGetcode.setClickable(true);
                        }
                    });
                } else {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        // On a completed submit, the SDK's data is read as a Map, and its phone
                        // entry is compared with codeMobile on the UI thread. A match here is the
                        // only call to quickLogin in this class.
                        final Object phone = ((Map) data).get("phone");
                        QuickLoginActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                if (phone.equals(codeMobile)) {
                                    quickLogin();
                                }
                            }
                        });
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        QuickLoginActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                ToastUtil.getInstance().showToast(QuickLoginActivity.this, "验证码已发送！请注意查收");
                            }
                        });

                    }
                }
            }

        };
        SMSSDK.registerEventHandler(eventHandler);

        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the field is empty the clear icon is hidden but keeps its layout space;
                // otherwise it is shown. The code field's watcher below does the same for
                // ivCodeCancel.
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
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    ivCodeCancel.setVisibility(View.INVISIBLE);
                } else {
                    ivCodeCancel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the views and click listeners through ButterKnife. The two subscriptions on the
        // inherited mRxManager close this screen when a registration or phone binding done
        // elsewhere reports success over the bus. A null event is ignored.
        ButterKnife.bind(this);
        mRxManager.on("REGIST_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    QuickLoginActivity.this.finish();
                }
            }
        });
        mRxManager.on("BIND_MOBILE_SUCCESS", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    QuickLoginActivity.this.finish();
                }
            }
        });
    }

    @OnClick({R.id.commonTitle_iv_setting,
            R.id.tv_quickLogin,
            R.id.iv_account_cancel,
            R.id.iv_code_cancel,
            R.id.iv_qq,
            R.id.iv_wx,
            R.id.iv_wb,
            R.id.tv_private,
            R.id.tv_getCode,
            R.id.tv_protocol,
            R.id.tv_regist,
            R.id.tv_login,
            R.id.commonTitle_iv_back
    })
    public void onClick(View view) {
        // Every bound click lands here and is dispatched by view id. tv_quickLogin and the back
        // arrow both just finish with the reverse slide animation.
        switch (view.getId()) {
            case R.id.tv_quickLogin:
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
            case R.id.tv_regist:
                RegistActivity.startAction(QuickLoginActivity.this);
                break;
            case R.id.tv_protocol:
                // The user agreement and privacy pages are both shown by WebActivity, built from a
                // title extra and a url extra.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "用户服务协议");
                intent.putExtra("url", "http://api.app.example/api/page?id=2  ");
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);

                break;
            case R.id.tv_private:
                Intent privacyIntent = new Intent(this, WebActivity.class);
                privacyIntent.putExtra("title", "隐私政策");
                privacyIntent.putExtra("url", "http://api.app.example/api/page?id=3  ");
                startActivity(privacyIntent);
                overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                break;
            case R.id.commonTitle_iv_back:
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
            case R.id.commonTitle_iv_setting:
                SettingActivity.startAction(QuickLoginActivity.this);
                break;
            case R.id.iv_account_cancel:
                etAccount.setText("");
                break;
            case R.id.iv_code_cancel:
                etCode.setText("");
                break;
            case R.id.iv_wx:
                // Each social icon records the server type code and the matching platform, then
                // starts OAuth, whose result arrives in umAuthListener. For example, tapping iv_qq
                // sets type to "3" and platform to QQ before doOauthVerify runs.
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
            case R.id.tv_login:
                // Checks run in this order: empty phone, phone format, empty code. Each failure
                // shows a toast and returns before codeMobile is touched. Only when all pass is
                // the number remembered and the code submitted, and the outcome reaches
                // eventHandler later instead of being returned here.
                String mobile = etAccount.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.getInstance().showToast(QuickLoginActivity.this, "手机号不能为空");
                    return;
                }
                if (!RegexValidateUtil.phoneNumberValid(mobile)) {
                    ToastUtil.getInstance().showToast(QuickLoginActivity.this, getString(R.string.input_phone_correct));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.getInstance().showToast(QuickLoginActivity.this, "验证码不能为空");
                    return;
                }
                codeMobile = mobile;
                SMSSDK.submitVerificationCode("86", mobile, code);
                break;
            case R.id.tv_getCode:
                getCode();
                break;
        }
    }

    /**
     * Logs in with the number held in codeMobile at call time. Copying it into the local mobile
     * keeps the stored phone equal to the one that was sent, even if codeMobile changes while the
     * request runs. The loading dialog shown in onStart is hidden in both onError and onNext.
     */
    public void quickLogin() {
        final String mobile = codeMobile;
        Api.getInstance(QuickLoginActivity.this).quicklogin(new Subscriber<LoginInfo>() {
            @Override
            public void onStart() {
                LoadingDialogShow.loading(QuickLoginActivity.this, R.string.loging);
                super.onStart();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed login ends the countdown early. onFinish is called by hand because
                // cancel does not run it, and onFinish is what restores the get-code button.
                if (codeTimer != null) {
                    codeTimer.cancel();
                    codeTimer.onFinish();
                }
                LogUtils.loge(e.toString());
                LoadingDialogShow.hideLoading();
                ToastUtil.getInstance().showToast(QuickLoginActivity.this, "登录失败");
            }

            @Override
            public void onNext(LoginInfo info) {
                LogUtils.loge(String.valueOf(info));
                LoadingDialogShow.hideLoading();
                // A null info hides the dialog but neither stores anything nor finishes, so the
                // user stays on this screen. On success, MainActivity is started only if the app
                // manager does not already hold one. Both QUICK_SUCCEES and the general
                // LOGIN_SUCCEES are posted, so listeners for either one are told.
                if (info != null) {
                    SPUtils.put(QuickLoginActivity.this, "phone", mobile);
                    MyUtils.setToken(QuickLoginActivity.this, info.getToken());
                    ToastUtil.getInstance().showToast(QuickLoginActivity.this, "登录成功");
                    if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
                        MainActivity.startAction(QuickLoginActivity.this);
                    }
                    RxBus.getInstance().post("QUICK_SUCCEES", new Event("QUICK_SUCCEES"));
                    RxBus.getInstance().post("LOGIN_SUCCEES", new Event("LOGIN_SUCCEES"));
                    finish();
                }

            }
        }, mobile);
    }


    /**
     * Runs the same phone checks as the login tap but skips the code check. The countdown starts
     * before the request, so the button is disabled at once, and eventHandler stops it again if
     * the request fails. codeMobile is not set here, only on submit.
     */
    public void getCode() {
        String mobile = etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.getInstance().showToast(QuickLoginActivity.this, "手机号不能为空");
        } else if (!RegexValidateUtil.phoneNumberValid(mobile)) {
            ToastUtil.getInstance().showToast(QuickLoginActivity.this, getString(R.string.input_phone_correct));
        } else {
            codeTimer.start();
            SMSSDK.getVerificationCode("86", mobile);
        }
    }

    /**
     * Counts down 60900 ms in 1000 ms steps. The label is millisUntilFinished / 1000 with integer
     * division, so the first tick, near 60900, shows "60S", and the label falls by one each
     * second; a first tick just under 60000 would show "59S". Each tick keeps the button
     * unclickable, and onFinish restores the text and clicks.
     */
    private CountDownTimer codeTimer = new CountDownTimer(60900, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetcode.setText(millisUntilFinished / 1000 + "S");
            tvGetcode.setClickable(false);
        }

        @Override
        public void onFinish() {
            tvGetcode.setText(getString(R.string.get_code));
            tvGetcode.setClickable(true);
        }
    };

    /**
     * First OAuth stage: a successful authorization only calls getPlatformInfo, whose result goes
     * to umAuthListenerInfo; errors and cancels just show a toast. Both listeners are field
     * initializers, so they exist from construction, before any icon can be tapped.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            mShareAPI.getPlatformInfo(QuickLoginActivity.this, platform, umAuthListenerInfo);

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
     * Second stage: reads uid, name and iconurl from the profile map and passes them to
     * thirdLogin. A null map is ignored without any message.
     */
    private UMAuthListener umAuthListenerInfo = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(final SHARE_MEDIA platform, int action, final Map<String, String> data) {
            if (data != null) {
                final String uid = data.get("uid");
                final String name = data.get("name");
                final String img = data.get("iconurl");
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
     * Unregisters the SMS handler so a destroyed screen no longer gets its events, and stops the
     * countdown so onTick no longer touches the views. codeTimer is then nulled, and the failure
     * paths check it for null before using it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterEventHandler(eventHandler);
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    /**
     * Sends only the chosen type and the platform uid to the server; name and img are just carried
     * along for the binding screen. A non-empty token means the social account is already linked.
     * In that case the phone and token are saved, THRID_LOGIN_SUCCEES and LOGIN_SUCCEES are
     * posted, MainActivity is started if absent and this screen finishes.
     */
    private void thirdLogin(final String uid, final String name, final String img) {
        Api.getInstance(QuickLoginActivity.this).thirdLogin(new Subscriber<ThirdLoginInfo>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                // Failure only shows a toast; this path uses no loading dialog.
                ToastUtil.getInstance().showToast(QuickLoginActivity.this, "登录失败");
            }

            @Override
            public void onNext(ThirdLoginInfo info) {
                if (info != null) {
                    if (!TextUtils.isEmpty(info.getToken())) {
                        SPUtils.put(QuickLoginActivity.this, "phone", info.getMobile());
                        MyUtils.setToken(QuickLoginActivity.this, info.getToken());
                        ToastUtil.getInstance().showToast(QuickLoginActivity.this, "授权成功");
                        RxBus.getInstance().post("THRID_LOGIN_SUCCEES", new Event("THRID_LOGIN_SUCCEES"));
                        RxBus.getInstance().post("LOGIN_SUCCEES", new Event("LOGIN_SUCCEES"));
                        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
                            MainActivity.startAction(QuickLoginActivity.this);
                        }
                        finish();
                    } else {
                        // No token yet: the account must first be bound to a phone number
                        Intent intent = new Intent(QuickLoginActivity.this, BindPhoneActivity.class);
                        // The extras pass on the type, profile name, avatar url and uid. This
                        // screen stays open, and the BIND_MOBILE_SUCCESS subscription closes it
                        // later.
                        intent.putExtra("type", type);
                        intent.putExtra("name", name);
                        intent.putExtra("head", img);
                        intent.putExtra("openid", uid);
                        BaseActivity.startAction(QuickLoginActivity.this, intent);
                    }

                }
            }
        }, type, uid);
    }

    /**
     * Forwards activity results to UMShareAPI, which needs them to complete the authorization
     * started by doOauthVerify and to reach the auth listeners.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
