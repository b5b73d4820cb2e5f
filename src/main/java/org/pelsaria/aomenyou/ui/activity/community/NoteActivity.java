/*
 * Shows the user's own posts in three tabs, each backed by a NoteFragment that gets a different
 * "type" argument ("8", "9" or "10"). initView picks up any fragments the fragment manager already
 * holds under the tags "travel", "photo" and "question", then opens tab 0. Tapping a tab row calls
 * selectTab, which resets all tab styles, hides every fragment that exists, highlights the chosen
 * tab and adds its fragment on first use or shows it later, all in one transaction. The back
 * button finishes the activity.
 */
package org.pelsaria.aomenyou.ui.activity.community;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.ui.fragment.community.NoteFragment;

public class NoteActivity extends BaseActivity {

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
    @Bind(R.id.v_line3)
    View vLine3;
    @Bind(R.id.tv_question)
    TextView tvQuestion;

    /**
     * Each tab's fragment stays null until its tab is first selected or the fragment manager
     * restores it. selectTab uses null to choose between add and show.
     */
    private NoteFragment travel;
    private NoteFragment photo;
    private NoteFragment question;

    @Override
    public int getLayoutId() {
        return R.layout.activity_note;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        tvTitle.setText("我的帖子");
        // After a recreation the fragment manager has brought the tabs back; they are found by tag.
        travel = (NoteFragment) getSupportFragmentManager().findFragmentByTag("travel");
        photo = (NoteFragment) getSupportFragmentManager().findFragmentByTag("photo");
        question = (NoteFragment) getSupportFragmentManager().findFragmentByTag("question");
        // Tab 0 is the default each time the view is set up.
        selectTab(0);
    }

    /**
     * 切换(按钮，列表)
     *
     * @param position
     */
    private void selectTab(int position) {
        // Every tab is first reset to gray with its underline hidden, so only the tab chosen below
        // ends up red and underlined.
        tvHappy.setTextColor(getResources().getColor(R.color.text_gray_deep));
        tvPhoto.setTextColor(getResources().getColor(R.color.text_gray_deep));
        tvQuestion.setTextColor(getResources().getColor(R.color.text_gray_deep));
        vLine1.setVisibility(View.INVISIBLE);
        vLine2.setVisibility(View.INVISIBLE);
        vLine3.setVisibility(View.INVISIBLE);
        // Hiding all existing fragments in the same transaction that adds or shows the chosen one
        // means only one tab's list is visible once it commits.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (travel != null) {
            fragmentTransaction.hide(travel);
        }
        if (photo != null) {
            fragmentTransaction.hide(photo);
        }
        if (question != null) {
            fragmentTransaction.hide(question);
        }
        // A position outside 0 to 2 matches no case, leaving all tabs gray and all fragments
        // hidden.
        switch (position) {
            case 0:
                tvHappy.setTextColor(getResources().getColor(R.color.text_red));
                vLine1.setVisibility(View.VISIBLE);
                // Fragments are made lazily: the first selectTab(0) adds travel with type "8"
                // under tag "travel"; later calls find it non-null and only show it.
                if (travel == null) {
                    travel = new NoteFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("type", "8");
                    travel.setArguments(mBundle);
                    fragmentTransaction.add(R.id.fragment, travel, "travel");
                } else {
                    fragmentTransaction.show(travel);
                }
                break;
            case 1:
                tvPhoto.setTextColor(getResources().getColor(R.color.text_red));
                vLine2.setVisibility(View.VISIBLE);
                // Example: tapping the second tab for the first time with travel already shown
                // hides travel and adds photo with type "9"; tapping it again only hides travel
                // and shows photo.
                if (photo == null) {
                    photo = new NoteFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("type", "9");
                    photo.setArguments(mBundle);
                    fragmentTransaction.add(R.id.fragment, photo, "photo");
                } else {
                    fragmentTransaction.show(photo);
                }
                break;
            case 2:
                tvQuestion.setTextColor(getResources().getColor(R.color.text_red));
                vLine3.setVisibility(View.VISIBLE);
                if (question == null) {
                    question = new NoteFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("type", "10");
                    question.setArguments(mBundle);
                    // The tag must match the one initView searches for, or a restored fragment
                    // would be missed and a second one added.
                    fragmentTransaction.add(R.id.fragment, question, "question");
                } else {
                    fragmentTransaction.show(question);
                }
                break;
        }
        // commitAllowingStateLoss still commits after the activity's state has been saved, at the
        // cost that this change may be missing if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @OnClick({R.id.iv_actionbar_back, R.id.rl_happy, R.id.rl_photo, R.id.rl_question})
    public void onViewClicked(View view) {
        // Each clickable id maps to one action; tab rows pass their fixed index 0, 1 or 2 to
        // selectTab.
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
            case R.id.rl_question:
                selectTab(2);
                break;
        }
    }


}
