/*
 * Lets a signed-in user answer a question with text and up to three pictures, then posts the
 * answer and tells listeners about it. Picked paths live in datas ahead of a trailing empty entry
 * that the grid draws as the add button, and the picker is asked only for the remaining slots.
 * Submitting compresses each picked image asynchronously into files. Only when every image has
 * come back does upload() build a multipart map with a signed MD5 field and send it. On success
 * the returned comment is posted on RxBus under ASK_POST_SUCCESS and the screen closes.
 */
package org.pelsaria.aomenyou.ui.activity.community;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;
import com.jaydenxiao.common.commonwidget.NoScrollGridView;
import com.jaydenxiao.common.security.Md5Security;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.LPSApi;
import org.pelsaria.aomenyou.app.AppConstant;
import org.pelsaria.aomenyou.bean.AddComemntInfo;
import org.pelsaria.aomenyou.bean.AskEvent;
import org.pelsaria.aomenyou.ui.activity.LoginActivity;
import org.pelsaria.aomenyou.utils.CommonAdapter;
import org.pelsaria.aomenyou.utils.LoadingDialogShow;
import org.pelsaria.aomenyou.utils.MyUtils;
import org.pelsaria.aomenyou.utils.ToastUtil;
import org.pelsaria.aomenyou.utils.ViewHolders;

import rx.Subscriber;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 回答问题：内容加最多 3 张图片，成功后发出 ASK_POST_SUCCESS（问答详情把新回答插到最前面）
 */
public class QuestionAskActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult to recognise the picker's result.
     */
    private static final int REQUEST_CODE = 10;
    private static final int MAXPHOTONUM = 3;
    private EditText etContent;
    private String id;
    /**
     * 最后一项固定为空串，显示为“添加图片”
     */
    private ArrayList<String> datas = new ArrayList<>();
    /**
     * Compressed copies for the current submit. It is cleared at each submit and after each
     * response, so the count check in compress starts from zero.
     */
    private ArrayList<File> files = new ArrayList<>();
    private CommonAdapter<String> adapter;
    /**
     * Picker thumbnails skip Glide's disk cache and show a placeholder while loading.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop().placeholder(R.drawable.default1_1).crossFade().into(imageView);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_ask;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // Id of the question being answered; it is sent as the "id" field and is part of the
        // signature.
        id = getIntent().getStringExtra("id");
        etContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.iv_actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalFinish();
            }
        });
        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Seeds the add-button entry; every later insert goes before it.
        datas.add("");
        adapter = new CommonAdapter<String>(this, datas, R.layout.item_question_ask_pic_list) {
            @Override
            public void convert(final ViewHolders holder, String s) {
                // Rows are recycled, so each bind first resets the listener, image, camera and
                // delete icons to the add-button state before choosing the real one.
                holder.setOnClickListener(R.id.fl_pic, null);
                ImageLoaderUtils.displayRound1(QuestionAskActivity.this, (ImageView) holder.getView(R.id.iv_pic), "");
                holder.getView(R.id.iv_camera).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_del).setVisibility(View.INVISIBLE);
                // Only the last position is the add button; every other position shows a picked
                // image with a delete icon.
                if (holder.getPosition() == datas.size() - 1) {
                    holder.setOnClickListener(R.id.fl_pic, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The size includes the add entry, so 4 means three pictures are
                            // already chosen.
                            if (datas.size() == MAXPHOTONUM + 1) {
                                ToastUtil.getInstance().showToast(QuestionAskActivity.this, "只能选择" + MAXPHOTONUM + "张图片");
                            } else {
                                // Asks only for the free slots: with one picture, datas holds 2
                                // entries and the picker allows 3 + 1 - 2 = 2 more.
                                choosePhoto(MAXPHOTONUM + 1 - datas.size());
                            }
                        }
                    });
                } else {
                    holder.getView(R.id.iv_camera).setVisibility(View.INVISIBLE);
                    ImageLoaderUtils.displayRound(QuestionAskActivity.this, (ImageView) holder.getView(R.id.iv_pic), s);
                    holder.getView(R.id.iv_del).setVisibility(View.VISIBLE);
                    holder.setOnClickListener(R.id.iv_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removing the tapped path shrinks datas while the add entry stays
                            // last.
                            datas.remove(holder.getPosition());
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        };
        NoScrollGridView gridView = (NoScrollGridView) findViewById(R.id.noscrollgridview);
        gridView.setNumColumns(4);
        gridView.setAdapter(adapter);
    }

    private void choosePhoto(int maxNum) {
        ImgSelConfig config = new ImgSelConfig.Builder(loader)
                .multiSelect(true)
                .titleBgColor(ContextCompat.getColor(this, R.color.text_red))
                .statusBarColor(ContextCompat.getColor(this, R.color.main_color))
                .title("图片")
                .needCamera(true)
                .maxNum(maxNum)
                .build();
        ImgSelActivity.startActivity(this, config, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            if (pathList != null && pathList.size() > 0) {
                for (int i = 0; i < pathList.size(); i++) {
                    // Each path goes in at size - 1, just before the add entry, which keeps that
                    // entry last and the picks in their returned order.
                    datas.add(datas.size() - 1, pathList.get(i));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void submit() {
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            ToastUtil.getInstance().showToast(this, "内容不能为空");
            return;
        }
        if (TextUtils.isEmpty(MyUtils.getToken(this))) {
            LoginActivity.startAction(this);
            return;
        }
        LoadingDialogShow.loading(this, R.string.submiting);
        files.clear();
        // A size of 1 means only the add entry is present, so there is nothing to compress and the
        // answer is sent straight away.
        if (datas.size() == 1) {
            upload();
        } else {
            // Stops at size - 1 to skip the add entry. Each call finishes later in its own
            // callback.
            for (int i = 0; i < datas.size() - 1; i++) {
                compress(datas.get(i));
            }
        }
    }

    private void compress(String path) {
        // Luban compresses the file asynchronously and reports the outcome through the listener
        // below.
        Luban.get(this).load(new File(path)).putGear(3).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                files.add(file);
                // Upload starts only when the count of compressed files equals the count of picked
                // images, for example on the third success when three are picked.
                if (files.size() == datas.size() - 1) {
                    upload();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed image closes the dialog and shows an error. The count then cannot reach
                // the target, so upload does not start for this submit.
                LoadingDialogShow.hideLoading();
                ToastUtil.getInstance().showToast(QuestionAskActivity.this, "图片上传失败");
            }
        }).launch();
    }

    private void upload() {
        String content = etContent.getText().toString().trim();
        String ts = TimeUtil.getTimeStamp();
        Map<String, RequestBody> map = new HashMap<>();
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            // The key carries a filename into the part header, producing name="file_0";
            // filename="<name>", then file_1 and so on in the order of files.
            map.put("file_" + i + "\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }
        map.put("id", RequestBody.create(MediaType.parse("text/plain"), id));
        map.put("content", RequestBody.create(MediaType.parse("text/plain"), content));
        map.put("type", RequestBody.create(MediaType.parse("text/plain"), "moment"));
        map.put("ts", RequestBody.create(MediaType.parse("text/plain"), ts));
        // 与发布页相同的签名方式：字段按 id、content、type、ts 的顺序拼接
        String sig = "id" + id + "content" + content + "type" + "moment" + "ts" + ts;
        // The MD5 covers the concatenated fields plus a fixed suffix. For example, id 7, content
        // hi and ts 100 give id7contenthitypemomentts100 before the suffix is appended.
        map.put("sig", RequestBody.create(MediaType.parse("text/plain"), Md5Security.getMD5(sig + "SIG_SALT_PLACEHOLDER")));
        LPSApi.getInstance(this).postAsk(new Subscriber<AddComemntInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                files.clear();
                LoadingDialogShow.hideLoading();
                ToastUtil.getInstance().showToast(QuestionAskActivity.this, "回答失败");
            }

            @Override
            public void onNext(AddComemntInfo info) {
                files.clear();
                LoadingDialogShow.hideLoading();
                // A null result only hides the dialog; the screen stays open and the user can
                // submit again.
                if (info != null) {
                    if (info.getComment_info() != null) {
                        // The event is posted only when a comment came back; the success toast and
                        // finish happen either way.
                        RxBus.getInstance().post(AppConstant.ASK_POST_SUCCESS, new AskEvent(info.getComment_info()));
                    }
                    ToastUtil.getInstance().showToast(QuestionAskActivity.this, "回答成功");
                    finish();
                }
            }
        }, MyUtils.getToken(this), map);
    }
}
