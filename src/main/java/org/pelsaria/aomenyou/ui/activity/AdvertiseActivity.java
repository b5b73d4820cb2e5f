/*
 * Splash advertising screen shown before MainActivity. initView reads the ads from the intent,
 * sums their display times in seconds, and starts a 100 ms timer that fills a circular progress
 * view and opens MainActivity at 100. Up to four images rotate through one-shot tasks on the same
 * timer, each task scheduling the next after the current ad's time. postion records which ad is on
 * screen, so a tap on the image opens that ad's link in WebActivity. Cancelling the shared timer
 * stops both the progress and the rotation.
 */
package org.pelsaria.aomenyou.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.bean.AdvUrlBean;
import org.pelsaria.aomenyou.bean.AdvertiseBean;
import org.pelsaria.aomenyou.widget.PercentCircleView;

public class AdvertiseActivity extends BaseActivity {

    @Bind(R.id.PercentCircleView)
    PercentCircleView PercentCircleView;

    @Bind(R.id.layout_inter)
    RelativeLayout layoutInter;
    @Bind(R.id.activity_advertise)
    RelativeLayout activityAdvertise;
    @Bind(R.id.img_advertise)
    ImageView img_advertise;
    @Bind(R.id.layout_bottom)
    RelativeLayout layoutBottom;

    /**
     * Shared by the progress task and the image tasks and set to null once cancelled. Each
     * schedule call checks for null, because a cancelled Timer throws on new tasks.
     */
    Timer timer;
    private float progress;
    /**
     * Total display time of all ads, in seconds.
     */
    private float time;
    private ArrayList<AdvUrlBean> urlList;
    /**
     * Index of the ad now on screen, 0 to 3, read by onClick.
     */
    private int postion;
    /**
     * Set when an ad link was opened, so onResume moves on to MainActivity instead of returning to
     * the ad.
     */
    private boolean back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_advertise;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

        urlList = new ArrayList<>();
        timer = new Timer();
        List<AdvertiseBean.AdsListBean> ads_list = (List<AdvertiseBean.AdsListBean>) getIntent().getSerializableExtra("ads_list");
        if (ads_list != null && ads_list.size() > 0) {
            for (int i = 0; i < ads_list.size(); i++) {
                // Each ad's time is a numeric string in seconds; a non-numeric value makes
                // parseInt throw here.
                int apdTime = Integer.parseInt(ads_list.get(i).getTime());
                time = time + apdTime;

                AdvUrlBean advUrlBean = new AdvUrlBean();
                String apd_filepath = ads_list.get(i).getImage();
                String apd_linkUrl = ads_list.get(i).getLink();
                String apd_name = ads_list.get(i).getTitle();

                advUrlBean.setFileUrl(apd_linkUrl);
                advUrlBean.setImgUrl(apd_filepath);
                advUrlBean.setApdTime(apdTime);
                advUrlBean.setTitle(apd_name);
                urlList.add(advUrlBean);

            }
        }

        // The step per 100 ms tick is 100 / time / 10. For example, ads of 3 and 2 seconds give
        // time 5 and a step of 2, so the bar starts at 2 and reaches 100 on the 49th tick. With no
        // ads, time is 0, the step is infinite, and the first tick opens MainActivity.
        progress += 100f / time / 10f;
        if (PercentCircleView != null) {
            PercentCircleView.setmProgress(progress);
        }
        timer.schedule(task, 100, 100);


        // Counts from 1 to 4 are passed on as the size; five or more ads match no branch, so no
        // image is loaded.
        if (urlList != null && urlList.size() > 0) {
            if (urlList.size() == 1) {
                dealAdvImg(1);
            } else if (urlList.size() == 2) {
                dealAdvImg(2);
            } else if (urlList.size() == 3) {
                dealAdvImg(3);

            } else if (urlList.size() == 4) {
                dealAdvImg(4);

            }

        }
    }

    /**
     * Shows the first image at once. With two or more ads, it schedules task2 to replace the image
     * after the first ad's time, which starts the chain.
     */
    private void dealAdvImg(int size) {
        postion = 0;
        if (img_advertise != null) {
            ImageLoaderUtils.displayRound(this, img_advertise, urlList.get(0).getImgUrl());
        }
        if (size != 1) {
            //两张，三张，四张
            if (timer != null) {
                timer.schedule(task2, urlList.get(0).getApdTime() * 1000);

            }
        }
    }

    /**
     * Repeating progress tick whose work runs on the UI thread, because it updates a view and
     * starts an activity. Reaching 100 cancels the timer, which also drops any image task still
     * waiting.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            AdvertiseActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress += 100f / time / 10f;
                    if (PercentCircleView != null) {
                        PercentCircleView.setmProgress(progress);
                        if (progress >= 100) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            startActivity(new Intent(AdvertiseActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                }
            });
        }
    };

    /**
     * Shows the second image and, with three or four ads, schedules task3 after the second ad's
     * time. For example, times 3, 2 and 4 put the second image at about 3 s and the third at about
     * 5 s.
     */
    TimerTask task2 = new TimerTask() {
        @Override
        public void run() {
            AdvertiseActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    postion = 1;
                    if (img_advertise != null) {
                        ImageLoaderUtils.displayRound(AdvertiseActivity.this, img_advertise, urlList.get(1).getImgUrl());
                    }
                    if (urlList.size() == 3 || urlList.size() == 4) {
                        if (timer != null) {
                            timer.schedule(task3, urlList.get(1).getApdTime() * 1000);
                        }
                    }
                }
            });
        }
    };

    /**
     * Shows the third image and, only with four ads, schedules task4 after the third ad's time.
     */
    TimerTask task3 = new TimerTask() {
        @Override
        public void run() {
            AdvertiseActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    postion = 2;
                    if (img_advertise != null) {
                        ImageLoaderUtils.displayRound(AdvertiseActivity.this, img_advertise, urlList.get(2).getImgUrl());
                    }
                    if (urlList.size() == 4) {
                        if (timer != null) {
                            timer.schedule(task4, urlList.get(2).getApdTime() * 1000);
                        }
                    }
                }
            });
        }
    };

    /**
     * Last step of the chain: shows the fourth image and schedules nothing.
     */
    TimerTask task4 = new TimerTask() {
        @Override
        public void run() {
            AdvertiseActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    postion = 3;
                    if (img_advertise != null) {
                        ImageLoaderUtils.displayRound(AdvertiseActivity.this, img_advertise, urlList.get(3).getImgUrl());
                    }
                }
            });
        }
    };

    @OnClick({R.id.layout_inter, R.id.img_advertise})
    public void onClick(View view) {
        switch (view.getId()) {
            // Skip opens MainActivity at once and stops the timer, so the progress task cannot
            // open it a second time.
            case R.id.layout_inter:
                startActivity(new Intent(this, MainActivity.class));
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                finish();
                break;
            // Opens the link of the ad now on screen, chosen by postion. Without a link nothing
            // happens, and the countdown continues.
            case R.id.img_advertise:
                Intent intent = new Intent(this, WebActivity.class);
                String url = null;
                String title = null;
                if (urlList != null && urlList.size() > 0) {
                    if (postion == 0) {
                        title = urlList.get(0).getTitle();
                        url = urlList.get(0).getFileUrl();
                    } else if (postion == 1) {
                        title = urlList.get(1).getTitle();
                        url = urlList.get(1).getFileUrl();
                    } else if (postion == 2) {
                        title = urlList.get(2).getTitle();
                        url = urlList.get(2).getFileUrl();
                    } else if (postion == 3) {
                        title = urlList.get(3).getTitle();
                        url = urlList.get(3).getFileUrl();
                    }
                }
                if (!TextUtils.isEmpty(url)) {
                    intent.putExtra("title", title);
                    intent.putExtra("url", url);
                    // back makes onResume continue to MainActivity after the web page returns. The
                    // timer stops so the countdown cannot open MainActivity behind the web page.
                    back = true;
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer when the screen closes any other way, so no task posts work to a
        // finished activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 从广告页面 点击覆盖墩进入,回来后，关闭当前activity
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (back) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
