/*
 * Hosts three question tabs as fragments in one container, plus a button that opens the publish
 * screen. setSelectTab hides every tab that exists, then shows the chosen one or adds it on first
 * use, and colours the chosen label red and the others grey. Fragments are tagged when added, and
 * initView looks them up by those tags, so a recreated activity reuses them rather than adding
 * copies. The two personal tabs need a stored token; without one, the login screen opens and the
 * current tab stays.
 */
package org.pelsaria.aomenyou.ui.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.SPUtils;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.ui.activity.LoginActivity;
import org.pelsaria.aomenyou.ui.fragment.community.QuestionListFragment;
import org.pelsaria.aomenyou.ui.fragment.community.QuestionNewfragment;
import org.pelsaria.aomenyou.ui.fragment.community.QuestionReplyFragment;

public class QuestionActivity extends BaseActivity {
    @Bind(R.id.tv_new_ask)
    TextView tvNewAsk;
    @Bind(R.id.tv_my_question)
    TextView tvMyQuestion;
    @Bind(R.id.tv_my_reply)
    TextView tvMyReply;
    @Bind(R.id.fl_body)
    FrameLayout flBody;
    @Bind(R.id.iv_publish)
    ImageView ivPublish;
    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    @Bind(R.id.commonTitle_tv_tittle)
    TextView commonTitleTvTittle;
    /**
     * Tab fragments, null until first shown or recovered by tag; hideAllFragment skips the null
     * ones.
     */
    private QuestionNewfragment newAskFragment;
    private QuestionListFragment myQuestionFragment;
    private QuestionReplyFragment myReplyFragment;
    /**
     * Tab to show: 0 new questions, 1 my questions, 2 my replies. It starts at 0 for each new
     * activity instance.
     */
    private int tabIndex=0;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_questions;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        commonTitleTvTittle.setText("问答");
        // After a recreation the fragment manager has brought the tabs back; they are found by tag.
        newAskFragment = (QuestionNewfragment) getSupportFragmentManager().findFragmentByTag("homeFragment");
        myQuestionFragment = (QuestionListFragment) getSupportFragmentManager().findFragmentByTag("activityFragment");
        myReplyFragment = (QuestionReplyFragment) getSupportFragmentManager().findFragmentByTag("mineFragment");
        setSelectTab(tabIndex);
    }
    private void setSelectTab(int i) {
        // The hides and the show or add all go into one transaction, so the switch is applied
        // together.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(fragmentTransaction);
        switch (i) {
            case 0:
                tvNewAsk.setTextColor(getResources().getColor(R.color.text_red));
                tvMyQuestion.setTextColor(getResources().getColor(R.color.text_gray_littlest));
                tvMyReply.setTextColor(getResources().getColor(R.color.text_gray_littlest));
                if (newAskFragment == null) {
                    newAskFragment = new QuestionNewfragment();
                    Bundle b = new Bundle();
                    // Each tab gets id "10", the same category that iv_publish passes to
                    // PublishActivity; tabs 1 and 2 also get type "1" or "2".
                    b.putString("id", "10");
                    newAskFragment.setArguments(b);
                    // This tag must match the lookup in initView, or a recreated activity would
                    // add a second copy.
                    fragmentTransaction.add(R.id.fl_body, newAskFragment, "homeFragment");
                } else {
                    // Showing an existing fragment keeps its state instead of building a new one.
                    fragmentTransaction.show(newAskFragment);
                }
                break;
            case 1:
                tvNewAsk.setTextColor(getResources().getColor(R.color.text_gray_littlest));
                tvMyQuestion.setTextColor(getResources().getColor(R.color.text_red));
                tvMyReply.setTextColor(getResources().getColor(R.color.text_gray_littlest));
                if (myQuestionFragment == null) {
                    myQuestionFragment = new QuestionListFragment();
                    //传递参数
                    Bundle b = new Bundle();
                    b.putString("id", "10");
                    b.putString("type","1");
                    myQuestionFragment.setArguments(b);
                    fragmentTransaction.add(R.id.fl_body, myQuestionFragment, "activityFragment");
                } else {
                    fragmentTransaction.show(myQuestionFragment);
                }
                break;
            case 2:
                tvNewAsk.setTextColor(getResources().getColor(R.color.text_gray_littlest));
                tvMyQuestion.setTextColor(getResources().getColor(R.color.text_gray_littlest));
                tvMyReply.setTextColor(getResources().getColor(R.color.text_red));
                if (myReplyFragment == null) {
                    myReplyFragment = new QuestionReplyFragment();
                    //传递参数
                    Bundle b = new Bundle();
                    b.putString("id", "10");
                    b.putString("type","2");
                    myReplyFragment.setArguments(b);
                    fragmentTransaction.add(R.id.fl_body, myReplyFragment, "mineFragment");
                } else {
                    fragmentTransaction.show(myReplyFragment);
                }
                break;
        }
        // Commits even after state has been saved, where a plain commit would throw; such a change
        // may be missing after a restore.
        fragmentTransaction.commitAllowingStateLoss();
    }
    private void hideAllFragment(FragmentTransaction ft) {
        if (newAskFragment != null) {
            ft.hide(newAskFragment);
        }

        if (myQuestionFragment != null) {
            ft.hide(myQuestionFragment);
        }

        if (myReplyFragment != null) {
            ft.hide(myReplyFragment);
        }
    }
    @OnClick({R.id.tv_new_ask, R.id.tv_my_question, R.id.tv_my_reply, R.id.iv_publish, R.id.commonTitle_iv_back})
    public void onClick(View view) {
        //判断登录
        String token = (String) SPUtils.get(this, "token", "");
        switch (view.getId()) {
            case R.id.commonTitle_iv_back:
                normalFinish();
                break;
            // The new-questions tab needs no token.
            case R.id.tv_new_ask:
                tabIndex = 0;
                setSelectTab(tabIndex);
                break;
            case R.id.tv_my_question:
                if (!TextUtils.isEmpty(token)) {
                    tabIndex = 1;
                    setSelectTab(tabIndex);
                }else{
                    // Without a token, tabIndex keeps its old value and no tab changes.
                    LoginActivity.startAction(QuestionActivity.this);
                }

               break;
            case R.id.tv_my_reply:
                if (!TextUtils.isEmpty(token)) {
                    tabIndex = 2;
                    setSelectTab(tabIndex);
                }else{
                    LoginActivity.startAction(QuestionActivity.this);
                }

                break;
            case R.id.iv_publish:
                Intent intent = new Intent(QuestionActivity.this, PublishActivity.class);
                // No maxPhoto extra is passed, so PublishActivity keeps its limit of 3. That
                // allows a post with no pictures and posts MY_ASK_CHANGE after success.
                intent.putExtra("cate_id", "10");
                intent.putExtra("tittle", "问答");
                startAction(QuestionActivity.this, intent);
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields and attaches onClick through QuestionActivity$$ViewBinder.
        ButterKnife.bind(this);
    }
}
