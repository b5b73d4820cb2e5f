/*
 * Links a phone number to the account given by the openid in the launching intent. The user first
 * asks SMSSDK for a code, then types it in, and once SMSSDK confirms it the number is sent to the
 * server through Api.bindMobile. Control flows from the two click handlers into SMSSDK, back
 * through the EventHandler registered in initView, and on success into bindMobile. The shared
 * codeMobile field and the codeTimer, which locks the get-code button, link these steps. onDestroy
 * unregisters the handler and stops the timer.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.SPUtils;

import java.util.Map;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.bean.LoginInfo;
import org.pelsaria.aomenyou.utils.LoadingDialogShow;
import org.pelsaria.aomenyou.utils.MyUtils;
import org.pelsaria.aomenyou.utils.RegexValidateUtil;
import org.pelsaria.aomenyou.utils.ToastUtil;

import rx.Subscriber;

public class BindPhoneActivity extends BaseActivity {
    /**
     * Read from the intent in initView and passed to bindMobile together with type.
     */
    private String openid;
    private String codeMobile;//提交验证码的手机号
    /**
     * Ticks every 1000 ms for 60900 ms in total. The first tick gives 60900 / 1000 = 60, so the
     * label shows "60S" and counts down. Each tick keeps the button unclickable until onFinish
     * restores the label and makes it clickable again.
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
    private String type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initPresenter() {

    }

    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    @Bind(R.id.commonTitle_tv_tittle)
    TextView commonTitleTvTittle;
    @Bind(R.id.commonTitle_iv_setting)
    ImageView commonTitleIvSetting;
    @Bind(R.id.iv_head)
    ImageView ivHead;
    @Bind(R.id.et_account)
    EditText etAccount;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_bind)
    TextView tvBind;
    @Bind(R.id.tv_getCode)
    TextView tvGetcode;
    @Bind(R.id.iv_account_cancel)
    ImageView ivAccountCancel;
    @Bind(R.id.iv_code_cancel)
    ImageView ivCodeCancel;

    /**
     * Starts the screen with no extras, so the getStringExtra calls in initView return null for
     * this route.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public void initView() {
        // The name extra becomes the title and the head extra is loaded into the round avatar.
        openid = getIntent().getStringExtra("openid");
        commonTitleTvTittle.setText(getIntent().getStringExtra("name"));
        ImageLoaderUtils.displayCircle(this, ivHead, getIntent().getStringExtra("head"));
        type = getIntent().getStringExtra("type");
        // SMSSDK reports both requesting a code and submitting one through this single callback.
        // Every branch moves onto the UI thread with runOnUiThread before it touches views or
        // shows toasts.
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        //校验验证码
                        final Object phone = ((Map) data).get("phone");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (phone.equals(codeMobile)) {
                                    bindMobile();
                                }
                            }
                        });

                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        //获取验证码
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.getInstance().showToast(BindPhoneActivity.this, "验证码已发送！请注意查收");
                            }
                        });
                    }
                } else {
                    // On any failed result, a toast shows which request failed, and the countdown
                    // is stopped and the label reset so the user can ask for a new code at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                                ToastUtil.getInstance().showToast(BindPhoneActivity.this, "验证码不正确");
                            } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                                ToastUtil.getInstance().showToast(BindPhoneActivity.this, "验证码条数超过限制");
                            }

                            if (codeTimer != null) {
                                codeTimer.cancel();
                            }

                            tvGetcode.setText(getString(R.string.get_code));
                            tvGetcode.setClickable(true);
                        }
                    });
                }
            }
        };

        // Registered once per activity instance and unregistered in onDestroy; without that step
        // SMSSDK would keep calling into a finished activity.
        SMSSDK.registerEventHandler(eventHandler);
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button for each field appears only while that field has text. An empty
                // field hides it with INVISIBLE, so the layout keeps its space.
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

    private EventHandler eventHandler;

    /**
     * Runs only after SMSSDK has confirmed the code. A loading dialog covers the request, which
     * sends type, openid, the confirmed number and an empty string.
     */
    private void bindMobile() {
        LoadingDialogShow.loading(this, "绑定中...");
        // A final copy of codeMobile is kept, so a later tap on the bind button cannot change the
        // number that is saved when the response arrives.
        final String mobile = codeMobile;
        Api.getInstance(this).bindMobile(new Subscriber<LoginInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // CountDownTimer.cancel does not call onFinish, so it is called by hand here to
                // restore the get-code label and make the button clickable.
                if (codeTimer != null) {
                    codeTimer.cancel();
                    codeTimer.onFinish();
                }
                LoadingDialogShow.hideLoading();
                ToastUtil.getInstance().showToast(BindPhoneActivity.this, "绑定失败");
            }

            @Override
            public void onNext(LoginInfo loginInfo) {
                LoadingDialogShow.hideLoading();
                // A null result hides the dialog and does nothing more, so the screen stays open.
                if (loginInfo != null) {
                    SPUtils.put(BindPhoneActivity.this, "phone", mobile);
                    MyUtils.setToken(BindPhoneActivity.this,loginInfo.getToken());
                    ToastUtil.getInstance().showToast(BindPhoneActivity.this, "绑定成功");
                    // MainActivity is started only when AppManager has none in its list, which
                    // avoids a second instance when binding began from inside the app.
                    if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
                        MainActivity.startAction(BindPhoneActivity.this);
                    }
                    // Both events are posted before finish so that subscribers elsewhere update
                    // for the new phone and token.
                    RxBus.getInstance().post("BIND_MOBILE_SUCCESS", new Event("BIND_MOBILE_SUCCESS"));
                    RxBus.getInstance().post("LOGIN_SUCCEES", new Event("LOGIN_SUCCEES"));
                    finish();
                }
            }
        }, type, openid, mobile, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @Bind fields stay null until this call has run after super.onCreate.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.commonTitle_iv_back, R.id.commonTitle_iv_setting, R.id.tv_bind, R.id.iv_account_cancel, R.id.iv_code_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commonTitle_iv_back:
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
            case R.id.iv_account_cancel:
                etAccount.setText("");
                break;
            case R.id.iv_code_cancel:
                etCode.setText("");
                break;
            case R.id.tv_bind:
                // Checks run in order, and the first failure shows its toast and returns: empty
                // number, then a number RegexValidateUtil rejects, then an empty code.
                String mobile = etAccount.getText().toString().trim();
                String code = etCode.getText().toString().trim();

                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.getInstance().showToast(BindPhoneActivity.this, "手机号不能为空");
                    return;
                }
                if(!RegexValidateUtil.phoneNumberValid(mobile)) {
                    ToastUtil.getInstance().showToast(this, getString(R.string.input_phone_correct));
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    ToastUtil.getInstance().showToast(BindPhoneActivity.this, "验证码不能为空");
                    return;
                }
                // Stored before the submit call so the SMS callback can check the confirmed number
                // against it.
                codeMobile = mobile;
                SMSSDK.submitVerificationCode("86", mobile, code);
                break;
        }
    }

    /**
     * After the same number checks as the bind button, the countdown starts before the code is
     * requested. If SMSSDK later reports failure, the handler cancels the countdown and restores
     * the button.
     */
    @OnClick(R.id.tv_getCode)
    public void onClick() {
        String mobile = etAccount.getText().toString().trim();

        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.getInstance().showToast(BindPhoneActivity.this, "手机号不能为空");
            return;
        }

        if(!RegexValidateUtil.phoneNumberValid(mobile)) {
            ToastUtil.getInstance().showToast(this, getString(R.string.input_phone_correct));
            return;
        }

        codeTimer.start();
        SMSSDK.getVerificationCode("86", mobile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops SMSSDK callbacks. The timer is cancelled so no tick writes to the
        // label after destruction, and nulling it makes the null checks elsewhere skip it.
        SMSSDK.unregisterEventHandler(eventHandler);
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }
}
