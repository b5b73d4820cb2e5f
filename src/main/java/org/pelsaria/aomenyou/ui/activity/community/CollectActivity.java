/*
 * Community favourites screen with two tabs, each backed by its own CollectFragment instance in
 * one shared container. initView sets the title, reuses any tab fragments the fragment manager
 * already holds, and opens tab 0. Clicks on the tab rows call selectTab again. That method resets
 * both labels and underlines, hides both fragments, then shows or lazily creates the chosen one in
 * a single transaction. The back icon ends the activity through normalFinish.
 */
package org.pelsaria.aomenyou.ui.activity.community;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.ui.fragment.community.CollectFragment;

public class CollectActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.v_line1)
    View vLine1;
    @Bind(R.id.tv_happy)
    TextView tvHappy;
    @Bind(R.id.tv_photo)
    TextView tvPhoto;
    @Bind(R.id.v_line2)
    View vLine2;
    /**
     * Null until its tab is first selected or it is found by tag after recreation; the null check
     * in selectTab decides between adding and showing.
     */
    private CollectFragment travel;
    private CollectFragment photo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        tvTitle.setText("社区收藏");
        // After a recreation the fragment manager has brought the tabs back; they are found by tag.
        travel = (CollectFragment) getSupportFragmentManager().findFragmentByTag("travel");
        photo = (CollectFragment) getSupportFragmentManager().findFragmentByTag("photo");
        // Tab 0 is shown first; if neither fragment existed yet, this adds the travel fragment.
        selectTab(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    private void selectTab(int i) {
        tvHappy.setTextColor(getResources().getColor(R.color.text_gray_deep));
        tvPhoto.setTextColor(getResources().getColor(R.color.text_gray_deep));
        vLine1.setVisibility(View.INVISIBLE);
        vLine2.setVisibility(View.INVISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();

        // Hiding both first means only the fragment shown or added below is visible once the
        // transaction commits.
        if (travel != null) {
            transaction.hide(travel);
        }
        if (photo != null) {
            transaction.hide(photo);
        }

        switch (i) {
            case 0:
                tvHappy.setTextColor(getResources().getColor(R.color.text_red));
                vLine1.setVisibility(View.VISIBLE);
                if (travel == null) {
                    // 如果travel为空，则创建一个并添加到界面上
                    travel = new CollectFragment();
                    Bundle b = new Bundle();
                    // The type argument is the only thing that tells the two fragments apart: "8"
                    // for this tab, "9" for the other.
                    b.putSerializable("type", "8");
                    travel.setArguments(b);
                    // The tag must match the "travel" lookup in initView, or a recreated activity
                    // would add a second copy.
                    transaction.add(R.id.fragment, travel, "travel");
                } else {
                    // 如果travel不为空，则直接将它显示出来
                    transaction.show(travel);
                }
                break;
            case 1:
                tvPhoto.setTextColor(getResources().getColor(R.color.text_red));
                vLine2.setVisibility(View.VISIBLE);

                if (photo == null) {
                    // 如果photo为空，则创建一个并添加到界面上
                    photo = new CollectFragment();
                    Bundle b = new Bundle();
                    b.putSerializable("type", "9");
                    photo.setArguments(b);
                    transaction.add(R.id.fragment, photo, "photo");
                } else {
                    // 如果photo不为空，则直接将它显示出来
                    transaction.show(photo);
                }
                break;
            // Any other index leaves both fragments hidden and both labels gray.
            default:
                break;
        }

        // 提交事务
        transaction.commitAllowingStateLoss();
    }
    @OnClick({R.id.iv_actionbar_back, R.id.rl_happy, R.id.rl_photo})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id; ids other than these three are ignored.
        switch (view.getId()) {
            case R.id.iv_actionbar_back:
                normalFinish();
                break;
            case R.id.rl_happy:
                selectTab(0);
                break;
            case R.id.rl_photo:
                selectTab(1);
                break;
        }
    }
}
