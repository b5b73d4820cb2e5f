/*
 * Shows the signed-in member's profile and saves changes to it. initView wires the views and
 * immediately fetches the current profile to fill the avatar and four text fields. Saving sends
 * the trimmed text fields as one edit request. Picking an avatar in the single-image picker
 * uploads it at once as a separate multipart request. Each successful change posts INFO_CHANGE on
 * RxBus for any listener.
 */
package org.pelsaria.aomenyou.ui.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.app.AppConstant;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.bean.MemberInfo;
import org.pelsaria.aomenyou.utils.LoadingDialogShow;
import org.pelsaria.aomenyou.utils.MyUtils;
import org.pelsaria.aomenyou.utils.ToastUtil;

import rx.Subscriber;

/**
 * 个人信息：显示并修改昵称、性别、生日、地址和头像，修改成功后发出 INFO_CHANGE
 */
public class PersonInfoActivity extends BaseActivity {

    /**
     * Request code for the avatar picker, checked in onActivityResult.
     */
    private static final int REQUEST_CODE = 11;
    private ImageView ivHead;
    private EditText etNickname;
    private EditText etSex;
    private EditText etBirthday;
    private EditText etAddress;
    /**
     * Picker thumbnails, loaded center-cropped with Glide.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).centerCrop().into(imageView);
        }
    };

    public static void startAction(Activity activity) {
        startAction(activity, PersonInfoActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_info;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        ivHead = (ImageView) findViewById(R.id.iv_head);
        etNickname = (EditText) findViewById(R.id.et_nickname);
        etSex = (EditText) findViewById(R.id.et_sex);
        etBirthday = (EditText) findViewById(R.id.et_birthday);
        etAddress = (EditText) findViewById(R.id.et_address);
        findViewById(R.id.commonTitle_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalFinish();
            }
        });
        findViewById(R.id.ll_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single selection with maxNum 1, so the picker is asked for one image only.
                ImgSelConfig config = new ImgSelConfig.Builder(loader)
                        .multiSelect(false)
                        .titleBgColor(ContextCompat.getColor(PersonInfoActivity.this, R.color.text_red))
                        .statusBarColor(ContextCompat.getColor(PersonInfoActivity.this, R.color.main_color))
                        .title("图片")
                        .needCamera(true)
                        .maxNum(1)
                        .build();
                ImgSelActivity.startActivity(PersonInfoActivity.this, config, REQUEST_CODE);
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // The fetch runs on every creation. If it fails, the fields stay empty and only a toast is
        // shown.
        getUserInfo();
    }

    private void getUserInfo() {
        Api.getInstance(this).getUserInfo(new Subscriber<MemberInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(PersonInfoActivity.this, "获取个人信息失败");
            }

            @Override
            public void onNext(MemberInfo info) {
                // A null result leaves the fields as they are.
                if (info != null) {
                    ImageLoaderUtils.displayCircle(PersonInfoActivity.this, ivHead, info.getIcon());
                    etNickname.setText(info.getNickname());
                    etSex.setText(info.getSex());
                    etBirthday.setText(info.getBirthday());
                    etAddress.setText(info.getAddress());
                }
            }
        }, MyUtils.getToken(this));
    }

    private void save() {
        // The dialog is hidden in both onError and onNext, so either outcome closes it.
        LoadingDialogShow.loading(this, R.string.submiting);
        // Arguments after the token go in the order sex, nickname, birthday, address, which
        // differs from the screen order. They must stay in the order the API method expects.
        Api.getInstance(this).editUserInfo(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadingDialogShow.hideLoading();
                ToastUtil.getInstance().showToast(PersonInfoActivity.this, "保存失败");
            }

            @Override
            public void onNext(Object o) {
                LoadingDialogShow.hideLoading();
                // A null body is not treated as success: the dialog closes, but no toast or event
                // follows.
                if (o != null) {
                    ToastUtil.getInstance().showToast(PersonInfoActivity.this, "保存成功");
                    RxBus.getInstance().post(AppConstant.INFO_CHANGE, new Event(AppConstant.INFO_CHANGE));
                }
            }
        }, MyUtils.getToken(this), etSex.getText().toString().trim(), etNickname.getText().toString().trim(),
                etBirthday.getText().toString().trim(), etAddress.getText().toString().trim());
    }

    /**
     * Uploads the picked file as the avatar. On success it shows the image from the local path
     * without refetching the profile.
     */
    private void uploadHead(final String path) {
        File file = new File(path);
        Map<String, RequestBody> map = new HashMap<>();
        // 与发布页相同的写法：key 里带上文件名，生成 name="file"; filename="x.jpg"
        map.put("file\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        // Loading starts only after the map is built, and it is hidden in both callbacks.
        LoadingDialogShow.loading(this, R.string.submiting);
        Api.getInstance(this).uploadAvatar(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadingDialogShow.hideLoading();
                ToastUtil.getInstance().showToast(PersonInfoActivity.this, "头像上传失败");
            }

            @Override
            public void onNext(Object o) {
                LoadingDialogShow.hideLoading();
                if (o != null) {
                    // Shows the local file rather than a server address, since the response body
                    // is not read.
                    ImageLoaderUtils.displayCircle(PersonInfoActivity.this, ivHead, path);
                    ToastUtil.getInstance().showToast(PersonInfoActivity.this, "头像修改成功");
                    RxBus.getInstance().post(AppConstant.INFO_CHANGE, new Event(AppConstant.INFO_CHANGE));
                }
            }
        }, MyUtils.getToken(this), map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, such as a cancelled picker, is ignored.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            if (pathList != null && pathList.size() > 0) {
                // Only the first path is used; a missing or empty list does nothing.
                uploadHead(pathList.get(0));
            }
        }
    }
}
