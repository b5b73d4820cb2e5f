/*
 * Renders one community post as a card whose layout depends on its thumbnail count. With at most
 * two thumbnails it shows one large picture; with three or more it shows a three-column grid of
 * the first three. setEnttiy clears the card, inflates the chosen layout, then fills the avatar,
 * nickname, title, views, comments, time and likes, which both layouts must provide under the same
 * ids. Tapping a grid picture opens the travel detail screen for the post's news id; init does
 * nothing, so all work happens on each bind.
 */
package org.pelsaria.aomenyou.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;
import com.jaydenxiao.common.commonwidget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.bean.community.ChannelListContentInfo;
import org.pelsaria.aomenyou.ui.activity.community.TravelDetailActivity;
import org.pelsaria.aomenyou.utils.CommonAdapter;
import org.pelsaria.aomenyou.utils.DensityUtil;
import org.pelsaria.aomenyou.utils.ViewHolders;

public class ItemCommuntiyView extends BaseFramelayout {

    /**
     * View returned by the latest inflate; the fields shared by both layouts are looked up in it
     * at the end of setEnttiy.
     */
    private View view;

    public ItemCommuntiyView(Context context) {
        super(context);
    }

    public ItemCommuntiyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
    }

    public void setEnttiy(final ChannelListContentInfo entity) {
        List<String> lists = entity.getThumbs();
        final int size = lists.size();
        // Clearing old children first lets the same card be rebound with a different layout
        // without stacking one layout on another.
        removeAllViews();
        // For example, 0 to 2 thumbnails use the one-picture layout, and 5 thumbnails use the grid
        // with thumbnails 0, 1 and 2 only.
        if (size <= 2) {
            view = inflate(context, R.layout.item_commnunity_list_one_pic, this);

            ImageView imageView = (ImageView) view.findViewById(R.id.iv_big_pic);
            Point point = DensityUtil.getScreenMetrics(context);
            int width = point.x;
            // The picture fills the parent's width and is half the screen width tall, so a 1080 px
            // wide screen gives a 540 px high image.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,width/2);
            imageView.setLayoutParams(params);
            // With two thumbnails only the first is shown; with none the image is hidden.
            if (size > 0){
                imageView.setVisibility(VISIBLE);
                ImageLoaderUtils.displayMidPhoto(context,imageView,entity.getThumbs().get(0));
            }
            else
                imageView.setVisibility(GONE);
        } else {

            List<String> newLists = new ArrayList<String>();
            // Exactly three are copied; size is at least 3 on this branch, so every get(i) stays
            // in range.
            for (int i = 0; i < 3; i++) {
                newLists.add(lists.get(i));
            }
            view = inflate(context, R.layout.item_commnunity_list_mul_pic, this);
            NoScrollGridView noScrollGridView = (NoScrollGridView) view.findViewById(R.id.nsgv_pic);
            noScrollGridView.setNumColumns(3);
            final CommonAdapter<String> adapter = new CommonAdapter<String>(context, newLists, R.layout.item_community_item_view) {
                @Override
                public void convert(ViewHolders holder, String url) {
                    holder.setSmallImageUrl(R.id.iv_pic, url);
                }
            };
            // Every cell opens the same post detail; the clicked position is not used.
            noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, TravelDetailActivity.class);
                    intent.putExtra("id", entity.getNews_id());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.anim_slider_right_in,
                            R.anim.anim_slider_left_out);
                }
            });
            noScrollGridView.setAdapter(adapter);
        }
        ImageView ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
        ImageLoaderUtils.displayCircle(context, ivPhoto, entity.getMember_icon());
        TextView tvName = (TextView) view.findViewById(R.id.tv_title);
        tvName.setText(entity.getMember_nickname());
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_content);
        tvTitle.setText(entity.getNews_title());
        TextView tv_person = (TextView) view.findViewById(R.id.tv_person);
        tv_person.setText(entity.getViews() + "");
        TextView tv_critical_count = (TextView) view.findViewById(R.id.tv_critical_count);
        String cmt_num = entity.getComment_count();
        // A missing comment count shows as 0 instead of blank text.
        if (TextUtils.isEmpty(cmt_num))
            cmt_num = "0";
        tv_critical_count.setText(cmt_num);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        String news_addtime = entity.getTime();
        if (TextUtils.isEmpty(news_addtime))
            news_addtime = "0";
        // The time is in seconds and is converted to milliseconds; an empty value becomes 0, and a
        // non-numeric string throws NumberFormatException.
        String timeText = TimeUtil.getfriendlyTime(Long.valueOf(news_addtime) * 1000);
        // A null result from the formatter is shown as empty text.
        if (timeText == null)
            timeText = "";
        tv_time.setText(timeText);
        TextView tv_upvote = (TextView) view.findViewById(R.id.tv_upvote);
        String like_count = entity.getLike_count();
        if (TextUtils.isEmpty(like_count))
            like_count = "0";
        tv_upvote.setText(like_count);
    }
}
