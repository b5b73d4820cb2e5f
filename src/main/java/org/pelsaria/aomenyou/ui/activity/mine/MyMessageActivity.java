/*
 * Lists the user's notices page by page, showing each one's time and body, and hides
 * MineFragment's static ivUnread view when the screen opens. loadDataForNet fetches pages through
 * Api.getMyMessageList and hands the list to returnData. Leaving by either the title back icon or
 * the system back key first starts MainActivity when AppManager has none recorded, and only then
 * finishes this screen.
 */
package org.pelsaria.aomenyou.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.MessageInfo;
import org.pelsaria.aomenyou.ui.activity.MainActivity;
import org.pelsaria.aomenyou.ui.fragment.MineFragment;
import org.pelsaria.aomenyou.widget.BaseRefreshActivity;

import rx.Subscriber;

/**
 * 描述：我的消息
 */

public class MyMessageActivity extends BaseRefreshActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        commonTitleTvTittle.setText("我的消息");
        // ivUnread is a static field that can be null, hence the check before hiding it.
        if (MineFragment.ivUnread != null) {
            MineFragment.ivUnread.setVisibility(View.GONE);
        }
        commonTitleIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isAddActivity(MainActivity.class) is false, AppManager holds no
                // MainActivity, so one is started before this screen closes. onBackPressed applies
                // the same rule.
                if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
                    MainActivity.startAction(MyMessageActivity.this);
                }
                normalFinish();
            }
        });
    }

    @Override
    protected void initAdapter() {
        commonAdapter = new CommonRecycleViewAdapter<MessageInfo.NoticeListEntity>(this, R.layout.item_my_message) {
            @Override
            public void convert(ViewHolderHelper helper, MessageInfo.NoticeListEntity info) {
                // The time string is multiplied by 1000 after parsing, as in the comment rows, so
                // "60" becomes 60000. A non-numeric value throws NumberFormatException.
                helper.setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(info.getTime()) * 1000));
                helper.setText(R.id.tv_content, info.getBody());
            }
        };
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadDataForNet() {
        String token = (String) SPUtils.get(this, "token", "");
        // Only the token and startPage are sent. Errors stop loading and show the error tip, and a
        // null reply only stops loading.
        Api.getInstance(this).getMyMessageList(new Subscriber<MessageInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(MessageInfo messageInfo) {
                stopLoading(loadedTip);
                if (messageInfo != null) {
                    returnData(messageInfo.getList());
                }
            }
        }, token, startPage);
    }

    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, MyMessageActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public void onBackPressed() {
        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
            MainActivity.startAction(this);
        }
        normalFinish();
    }
}
