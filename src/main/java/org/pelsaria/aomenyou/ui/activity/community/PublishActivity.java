/*
 * Lets the user write a titled post with optional pictures and sends it as one multipart request.
 * A grid shows the chosen pictures followed by a trailing "+" cell that opens the image picker,
 * and picked paths come back through onActivityResult and go in at the front of datas. On submit
 * the input is checked, then each picture is compressed on its own, and checkFile collects the
 * results in files and calls upload once every picture is in. upload builds the form parts, signs
 * the text fields with a timestamp, and closes the screen when the request returns a non-null
 * result.
 */
package org.pelsaria.aomenyou.ui.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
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
import org.pelsaria.aomenyou.bean.Event;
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
 * 发布提问，话题
 */

public class PublishActivity extends BaseActivity {

    @Bind(R.id.noscrollgridview)
    NoScrollGridView noscrollgridview;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.et_title)
    EditText etTitle;
    @Bind(R.id.et_content)
    EditText etContent;

    /**
     * Paths of picked pictures, always followed by the empty entry that stands for the "+" cell,
     * so the picture count is size() - 1.
     */
    private ArrayList<String> datas;
    private CommonAdapter<String> adapter;
    /**
     * Category sent as category_id and included in the signature; read from the launching intent.
     */
    private String cate_id;
    /**
     * Compressed picture files gathered by checkFile; emptied after each request and before each
     * new round of compression, so the count starts at zero.
     */
    private ArrayList<File> files = new ArrayList<>();
    /**
     * Matched in onActivityResult to recognise the picker's result; other request codes are
     * ignored.
     */
    private static final int REQUEST_CODE = 10;
    /**
     * Picture limit, 3 unless the intent's maxPhoto says otherwise; the values 3 and 9 also change
     * how submit and success behave.
     */
    private static int MAXPHOTONUM = 3;
    /**
     * Used by the picker to show thumbnails: no disk cache, centre-cropped, with a placeholder
     * while loading.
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
        return R.layout.activity_publish;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("发布");
        tvTitle.setText(getIntent().getStringExtra("tittle"));
        datas = new ArrayList<>();
        datas.add("");//最后一项默认空，为+号
        adapter = new CommonAdapter<String>(this, datas, R.layout.item_question_ask_pic_list) {
            @Override
            public void convert(final ViewHolders holder, String s) {
                //先清除图片点击事件
                holder.setOnClickListener(R.id.fl_pic, null);
                // Sets the "+" look: empty image, camera shown, delete hidden. The picture branch
                // below overrides these, so nothing from an earlier binding of this holder stays.
                ImageLoaderUtils.displayRound1(PublishActivity.this, (ImageView) holder.getView(R.id.iv_pic), "");
                holder.getView(R.id.iv_camera).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_del).setVisibility(View.INVISIBLE);
                //如果是位置是集合长度减一时，设置+号
                if (holder.getPosition() == datas.size() - 1) {
                    holder.setOnClickListener(R.id.fl_pic, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When full, datas holds MAXPHOTONUM pictures plus the "+" cell, so
                            // with a limit of 3, size 4 means full. Otherwise, one picture picked
                            // gives size 2, and choosePhoto(3 + 1 - 2) allows 2 more.
                            if (datas.size() == MAXPHOTONUM + 1) {
                                ToastUtil.getInstance().showToast(PublishActivity.this, "只能选择" + MAXPHOTONUM + "张图片");
                            } else {
                                //最多选择张数为总张数减集合当前长度
                                choosePhoto(MAXPHOTONUM + 1 - datas.size());
                            }
                        }
                    });
                } else {
                    //不是+号，设置图片视图
                    holder.getView(R.id.iv_camera).setVisibility(View.INVISIBLE);
                    ImageLoaderUtils.displayRound(PublishActivity.this, (ImageView) holder.getView(R.id.iv_pic), s);
                    holder.getView(R.id.iv_del).setVisibility(View.VISIBLE);
                    holder.setOnClickListener(R.id.iv_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes by index, at the position this holder shows at tap time. The
                            // "+" cell is last and has no delete icon, so it is never removed.
                            datas.remove(holder.getPosition());
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            }
        };
        noscrollgridview.setNumColumns(4);
        noscrollgridview.setAdapter(adapter);
        Intent intent = getIntent();
        cate_id = intent.getStringExtra("cate_id");
        // Read after the adapter is built; it is used only inside click handlers, so the value is
        // in place before any tap.
        MAXPHOTONUM = intent.getIntExtra("maxPhoto", 3);
    }

    private void upload() {
        // Each entry becomes one form part, passed to uploadAvatar together with the token.
        Map<String, RequestBody> map = new HashMap<>();
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            String name = file.getName();
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The key closes the name and adds a filename attribute. When a part header is written
            // as name="<key>", it reads name="file_0"; filename="<name>". Indexes follow files,
            // which holds files in the order their compressions finished.
            map.put("file_" + i + "\"; filename=\"" + name, requestBody);
        }
        String title = etTitle.getText().toString();
        String content = etContent.getText().toString();
        map.put("title", RequestBody.create(MediaType.parse("text/plain"), title));
        map.put("content", RequestBody.create(MediaType.parse("text/plain"), content));
        map.put("category_id", RequestBody.create(MediaType.parse("text/plain"), cate_id));
        // 签名与ts字段使用同一时间戳
        String timeStamp = TimeUtil.getTimeStamp();
        map.put("ts", RequestBody.create(MediaType.parse("text/plain"), timeStamp));
        // The signature covers category_id, title, content and ts in this fixed order, each value
        // after its name. For example, cate_id 10, title A, content B and ts T give
        // category_id10titleAcontentBtsT, and a fixed suffix is appended before the MD5.
        String sig = "category_id" + cate_id + "title" + title + "content" + content + "ts" + timeStamp;
        map.put("sig", RequestBody.create(MediaType.parse("text/plain"), Md5Security.getMD5(sig + "SIG_SALT_PLACEHOLDER")));
        String token = MyUtils.getToken(this);
        LPSApi.getInstance(this).uploadAvatar(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // files is emptied on both outcomes, so a later submit starts a fresh count in
                // checkFile.
                files.clear();
                LoadingDialogShow.hideLoading();
                ToastUtil.getInstance().showToast(PublishActivity.this, "发布失败");
            }

            @Override
            public void onNext(Object path) {
                files.clear();
                LoadingDialogShow.hideLoading();
                // A null result counts as failure and keeps the screen open with its input.
                if (path != null) {
                    // Only the 3-picture setup announces MY_ASK_CHANGE on RxBus to listeners of
                    // that event.
                    if (MAXPHOTONUM == 3) {
                        RxBus.getInstance().post("MY_ASK_CHANGE", new Event("MY_ASK_CHANGE"));
                    }
                    ToastUtil.getInstance().showToast(PublishActivity.this, "发布成功");
                    finish();
                } else {
                    ToastUtil.getInstance().showToast(PublishActivity.this, "发布失败");
                }
            }
        }, token, map);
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
        // The picker returns to onActivityResult with REQUEST_CODE. maxNum caps how many pictures
        // it returns, using the remaining room computed by the caller.
        ImgSelActivity.startActivity(this, config, REQUEST_CODE);
        overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result Intent leaves the grid as it was.
        if ((requestCode == REQUEST_CODE) && (resultCode == RESULT_OK) && (data != null)) {
            // 图片路径
            List<String> pathList = data.getStringArrayListExtra("result");
            if (pathList.size() > 0) {
                for (int i = 0; i < pathList.size(); i++) {
                    // Each path goes in at index 0, so the "+" cell stays last and the picked
                    // order flips: picking a then b from [""] gives [a, ""] then [b, a, ""].
                    datas.add(0, pathList.get(i));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields and attaches the click handlers through
        // PublishActivity$$ViewBinder.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_actionbar_back)
    public void onViewClicked() {
        normalFinish();
    }

    @OnClick(R.id.tv_right)
    public void onViewClicked1() {
        // Checks run in order and stop at the first failure: empty title, title longer than 20
        // chars, empty content, then, for the 9-picture setup, no picture (size 1 means only the
        // "+" cell).
        if (TextUtils.isEmpty(etTitle.getText().toString())) {
            ToastUtil.getInstance().showToast(this, "标题不能为空");
        } else if (etTitle.getText().toString().length() > 20) {
            ToastUtil.getInstance().showToast(this, "标题不能超过20个字");
        } else if (TextUtils.isEmpty(etContent.getText().toString())) {
            ToastUtil.getInstance().showToast(this, "内容不能为空");
        } else if (MAXPHOTONUM == 9 && datas.size() == 1) {
            ToastUtil.getInstance().showToast(this, "必须要至少上传一张图片");
        } else {
            // No stored token means the user is not logged in, so the login screen opens and
            // nothing is sent.
            String token = (String) SPUtils.get(this, "token", "");
            if (TextUtils.isEmpty(token)) {
                LoginActivity.startAction(this);
            } else {
                LoadingDialogShow.loading(PublishActivity.this, R.string.submiting);
                // With the 3-picture limit, a post without pictures goes straight to upload and
                // skips compression.
                if (MAXPHOTONUM == 3 && datas.size()==1) {
                    upload();
                } else {
                    // The loop stops before the "+" cell. Each image is compressed on its own, and
                    // checkFile sends the post once all have finished. Files left by a failed
                    // submit are dropped first.
                    files.clear();
                    for (int i = 0; i < datas.size() - 1; i++) {
                        compress(datas.get(i));
                    }

                }
            }
        }
    }

    private void compress(String path) {
        File file = new File(path);
        // Compresses with Luban at gear 3; the result or failure arrives in the listener below
        // once launch runs the job.
        Luban.get(this).load(file).putGear(3).
                setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Each compressed file is handed to checkFile, which decides when all are
                        // in.
                        checkFile(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed compression leaves the count short, so that submit never
                        // reaches upload; the dialog goes so the user can submit again.
                        LoadingDialogShow.hideLoading();
                        ToastUtil.getInstance().showToast(PublishActivity.this, "图片上传失败");
                    }
                }).launch();
    }

    private void checkFile(File file) {
        files.add(file);
        // Sends once the collected count equals the picture count; with three pictures, the third
        // success calls upload, whichever picture it was.
        if (files.size() == datas.size() - 1) {
            upload();
        }
    }
}
