/*
 * Runs phone-number registration in two stages. A tap on the get-code button validates the number,
 * starts a countdown on that button and asks SMSSDK to send a code; a tap on the register button
 * validates every field, remembers the number in codeMobile and submits the code. The SMSSDK event
 * handler registered in initView receives both results, shows toasts on the main thread and, when
 * a submitted code is accepted for the remembered number, calls retist, which sends the server
 * request. On success a token and the phone are stored, events go out on RxBus and the screen
 * closes, and onDestroy unregisters the handler and stops the timer.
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

/**
 * Describe:注册界面
 */

public class RegistActivity extends BaseActivity {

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
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.et_surepassword)
    EditText etSurepassword;
    @Bind(R.id.tv_regist)
    TextView tvRegist;
    @Bind(R.id.tv_protocol)
    TextView tvProtocol;
    @Bind(R.id.iv_wx)
    ImageView ivWx;
    @Bind(R.id.iv_wb)
    ImageView ivWb;
    @Bind(R.id.iv_qq)
    ImageView ivQq;
    @Bind(R.id.iv_account_cancel)
    ImageView ivAccountCancel;
    @Bind(R.id.iv_code_cancel)
    ImageView ivCodeCancel;
    @Bind(R.id.iv_pwd_cancel)
    ImageView ivPwdCancel;
    @Bind(R.id.iv_surepwd_cancel)
    ImageView ivSurepwdCancel;
    /**
     * Created and registered with SMSSDK in initView, and onDestroy unregisters this same
     * instance, so it must not be replaced in between.
     */
    private EventHandler eventHandler;
    /**
     * Set only just before a code is submitted; the SMS callback compares the verified phone with
     * it, and retist sends it rather than the current text of etAccount.
     */
    private String codeMobile;//提交验证码的手机号
    @Override
    public int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Opens this screen from activity with a slide-in-from-right transition; the back button in
     * onClick plays the reverse pair.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, RegistActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    /**
     * 注册
     */
    public void retist() {
        // Uses the number captured when the code was submitted, so edits to the account field
        // after submission do not change which number is registered.
        final String mobile = codeMobile;
        final String pwd = etPassword.getText().toString().trim();
        String surepwd = etSurepassword.getText().toString().trim();
        // The loading dialog shown here is hidden again in both onError and onNext.
        LoadingDialogShow.loading(RegistActivity.this, R.string.submiting);
        Api.getInstance(this).register(new Subscriber<LoginInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any failure stops the countdown and restores the get-code button to its
                // clickable label so the user can request a new code.
                if (codeTimer != null) {
                    codeTimer.cancel();
                }
                tvGetcode.setText(getString(R.string.get_code));
                tvGetcode.setClickable(true);
                LoadingDialogShow.hideLoading();
                ToastUtil.getInstance().showToast(RegistActivity.this, "注册失败");
            }

            @Override
            public void onNext(LoginInfo info) {
                LoadingDialogShow.hideLoading();
                // A null result only hides the dialog, so the user stays on this screen with no
                // toast.
                if (info != null) {
                    // The token and phone are written before the events below are posted, so
                    // anything reacting to those events already finds the stored values.
                    MyUtils.setToken(RegistActivity.this, info.getToken());
                    SPUtils.put(RegistActivity.this, "phone", mobile);
                    ToastUtil.getInstance().showToast(RegistActivity.this, "注册成功");
                    if (codeTimer != null) {
                        codeTimer.cancel();
                    }
                    //如果主界面没有开启，开启主界面
                    if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
                        MainActivity.startAction(RegistActivity.this);
                    }
                    // Both a registration event and a login event are posted, so subscribers to
                    // either key react, and finish then closes this screen.
                    RxBus.getInstance().post("REGIST_SUCCEES", new Event("REGIST_SUCCEES"));
                    RxBus.getInstance().post("LOGIN_SUCCEES", new Event("LOGIN_SUCCEES"));
                    finish();
                }
            }
        }, mobile, pwd, surepwd, "");
    }

    /**
     * 获取验证码
     */
    public void getCode() {
        // Runs the same first two checks as the register button, so an empty or malformed number
        // never starts the countdown.
        String mobile = etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.getInstance().showToast(this, "手机号不能为空");
            return;
        }
        if (!RegexValidateUtil.phoneNumberValid(mobile)) {
            ToastUtil.getInstance().showToast(this, getString(R.string.input_phone_correct));
            return;
        }


        // The timer starts before the SDK call, so the button is disabled at once; a failure
        // reported through the event handler cancels it and restores the label.
        codeTimer.start();
        SMSSDK.getVerificationCode("86", mobile);
    }

    /**
     * The first tick comes right at start with about 60900 ms left, and 60900 / 1000 is 60 in long
     * division, so the button reads 60S, then 59S and so on, one tick per second, until onFinish
     * restores the label.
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

    @Override
    public void initView() {
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Complete results are split by event: an accepted code may lead to registration,
                // while a sent code leads only to a toast.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        // For submit events data is cast to Map and read under the "phone" key.
                        final Object phone = ((Map) data).get("phone");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Registration runs only when the verified phone equals
                                // codeMobile, so a result for any other number does nothing.
                                if (phone.equals(codeMobile)) {
                                    retist();
                                }
                            }
                        });
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//验证码发送成功
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.getInstance().showToast(RegistActivity.this, "验证码已发送！请注意查收");
                            }
                        });
                    }

                } else {
                    // Handles every result that is not complete: a toast chosen by event type,
                    // then the countdown is cancelled and the get-code button made clickable
                    // again, also after a rejected submit.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                                ToastUtil.getInstance().showToast(RegistActivity.this, "验证码不正确");
                            } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                                ToastUtil.getInstance().showToast(RegistActivity.this, "验证码条数超过限制");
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
        SMSSDK.registerEventHandler(eventHandler);
        //输入框文字发生变化
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher shows its field's cancel icon while the field has text; INVISIBLE
                // rather than GONE keeps the icon's space, so the layout does not shift.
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
        //输入框文字发生变化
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
        //输入框文字发生变化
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
        //输入框文字发生变化
        etSurepassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    ivSurepwdCancel.setVisibility(View.INVISIBLE);
                } else {
                    ivSurepwdCancel.setVisibility(View.VISIBLE);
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
        // Binds the @Bind fields and @OnClick listeners through RegistActivity$$ViewBinder once
        // super.onCreate has returned.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.commonTitle_iv_back, R.id.commonTitle_iv_setting, R.id.tv_getCode, R.id.tv_regist, R.id.tv_protocol
            , R.id.iv_wx, R.id.iv_wb, R.id.iv_qq, R.id.iv_account_cancel, R.id.iv_code_cancel
            , R.id.iv_pwd_cancel, R.id.iv_surepwd_cancel, R.id.tv_private})
    public void onClick(View view) {
        // Dispatches on the view id, and ids listed in @OnClick that have no case here, such as
        // the settings and social icons, pass through the switch with no effect.
        switch (view.getId()) {
            case R.id.commonTitle_iv_back:
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
            case R.id.tv_getCode:
                getCode();
                break;
            case R.id.tv_regist:
                // Validation stops at the first failure with a toast, in this order: empty or
                // malformed phone, empty code, empty password, password under 6 characters, then
                // an empty or mismatching confirmation. For example, a trimmed password of 5
                // characters passes the empty check and stops at the length check.
                String mobile = etAccount.getText().toString().trim();
                String pwd = etPassword.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                String surepwd = etSurepassword.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.getInstance().showToast(this, "手机号不能为空");
                    return;
                }
                if (!RegexValidateUtil.phoneNumberValid(mobile)) {
                    ToastUtil.getInstance().showToast(this, getString(R.string.input_phone_correct));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.getInstance().showToast(this, getString(R.string.input_code_empty));
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.getInstance().showToast(this, "密码不能为空");
                    return;
                }
                if (pwd.length() < 6) {
                    ToastUtil.getInstance().showToast(this, "密码不能少于6位数");
                    return;
                }
                if (TextUtils.isEmpty(surepwd)) {
                    ToastUtil.getInstance().showToast(this, getString(R.string.input_surepwd_empty));
                    return;
                }
                if (!surepwd.equals(pwd)) {
                    ToastUtil.getInstance().showToast(this, getString(R.string.input_surepwd));
                    return;
                }
                // codeMobile is set before the submit so the SMS callback can match its phone
                // against it; registration itself happens later, in the event handler.
                codeMobile = mobile;
                SMSSDK.submitVerificationCode("86", mobile, code);
                break;
            case R.id.tv_protocol:
                // Opens the service agreement in WebActivity through the title and url extras,
                // with the same slide transition as startAction.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "用户服务协议");
                intent.putExtra("url", "http" +
                        "://api.app.example/api/page?id=2  ");
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                break;
            case R.id.iv_account_cancel:
                // Clearing the text fires that field's watcher, which hides the cancel icon again.
                etAccount.setText("");
                break;
            case R.id.iv_code_cancel:
                etCode.setText("");
                break;
            case R.id.iv_pwd_cancel:
                etPassword.setText("");
                break;
            case R.id.iv_surepwd_cancel:
                etSurepassword.setText("");
                break;
            case R.id.tv_private:
                // Works like the agreement case, with the privacy title and its own url.
                Intent privacyIntent = new Intent(this, WebActivity.class);
                privacyIntent.putExtra("title", "隐私政策");
                privacyIntent.putExtra("url", "http" +
                        "://api.app.example/api/page?id=3  ");
                startActivity(privacyIntent);
                overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the handler added in initView so SMS results no longer reach this finished
        // activity.
        SMSSDK.unregisterEventHandler(eventHandler);
        if (codeTimer != null) {
            codeTimer.cancel();
            // Nulling codeTimer makes the null checks in the callbacks skip cancel after
            // destruction.
            codeTimer = null;
        }
    }
}
