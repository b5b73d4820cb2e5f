/*
 * Binds a list of news entries to six row layouts. Each entry's type string picks a view type, and
 * each view type picks a layout. In convert, the inflated layout id decides which private binder
 * fills the titles, view counts, times, thumbnails, tag labels and click targets. Every binder
 * reads the shared context field for screen sizing and for starting activities. The click handlers
 * cast that context to Activity, so the adapter must be built with an Activity. Video rows also
 * pause any cached audio through a broadcast before the player starts.
 */
package org.pelsaria.aomenyou.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.MultiItemRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.MultiItemTypeSupport;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaydenxiao.common.commonutils.ACache;
import com.jaydenxiao.common.commonutils.TimeUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.bean.NewsInfo;
import org.pelsaria.aomenyou.service.AudioEntity;
import org.pelsaria.aomenyou.service.PlayService;
import org.pelsaria.aomenyou.ui.activity.WebActivity;
import org.pelsaria.aomenyou.ui.activity.news.AudioContentActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsDetailActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsPhotoDetailActivity;
import org.pelsaria.aomenyou.ui.activity.news.SpecialActivity;
import org.pelsaria.aomenyou.ui.activity.news.VideoDetailActivity;
import org.pelsaria.aomenyou.utils.DensityUtil;
import org.pelsaria.aomenyou.widget.ItemHomeAudioView;

/**
 * Describe: 新闻列表adapter
 */
public class NewListAdapter extends MultiItemRecycleViewAdapter<NewsInfo.ListEntity> {
    /**
     * 单小图
     */
    public static final int TYPE_ITEM = 0;
    /**
     * 多图
     */
    public static final int TYPE_PHOTO_ITEM = 1;
    /**
     * 单大图、图集
     */
    public static final int TYPE_BIG_PHOTO_ITEM = 2;
    /**
     * 视频
     */
    public static final int TYPE_VIDEO_ITEM = 3;

    /**
     * 直播
     */
    public static final int TYPE_LIVE_ITEM = 4;

    /**
     * 音频
     */
    public static final int TYPE_AUDIO_ITEM = 5;


    /**
     * Used to measure the screen, build tag TextViews, read colours and start activities. Every
     * click path casts it to Activity, so a non-Activity context fails with ClassCastException on
     * the first click.
     */
    private Context context;

    /**
     * The type-support object is created inside the super call, before this.context is set. It can
     * therefore rely only on the static TYPE_ constants and the entity it is given, not on
     * instance state.
     */
    public NewListAdapter(Context context, List<NewsInfo.ListEntity> datas) {
        super(context, datas, new MultiItemTypeSupport<NewsInfo.ListEntity>() {

            // Each of the six view types gets its own layout. Any other value keeps the
            // item_news_normal default, so convert always receives one of the six layout ids it
            // handles.
            @Override
            public int getLayoutId(int itemType) {
                int res = R.layout.item_news_normal;
                switch (itemType) {
                    case TYPE_ITEM:
                        res = R.layout.item_news_normal;
                        break;
                    case TYPE_PHOTO_ITEM:
                        res = R.layout.item_news_multipic;
                        break;
                    case TYPE_BIG_PHOTO_ITEM:
                        res = R.layout.item_news_bigpic;
                        break;
                    case TYPE_VIDEO_ITEM:
                        res = R.layout.item_news_home_video;
                        break;
                    case TYPE_AUDIO_ITEM:
                        res = R.layout.item_news_home_audio1;
                        break;
                    case TYPE_LIVE_ITEM:
                        res = R.layout.item_news_home_live;
                        break;
                }
                return res;
            }

            // Both "图集" and "单大图" land in TYPE_BIG_PHOTO_ITEM here. setBigpicValues tells them
            // apart later by testing the type string again.
            @Override
            public int getItemViewType(int position, NewsInfo.ListEntity infoEntity) {
                // getType() must not be null. A type string that matches none of the branches
                // falls back to TYPE_ITEM and is drawn with the single-small-picture layout.
                int viewType = TYPE_ITEM;
                if (infoEntity.getType().equals("单小图")) {
                    viewType = TYPE_ITEM;
                } else if (infoEntity.getType().equals("多图")) {
                    viewType = TYPE_PHOTO_ITEM;
                } else if (infoEntity.getType().equals("图集") || infoEntity.getType().equals("单大图")) {
                    viewType = TYPE_BIG_PHOTO_ITEM;
                } else if (infoEntity.getType().equals("视频")) {
                    viewType = TYPE_VIDEO_ITEM;
                } else if (infoEntity.getType().equals("音频")) {
                    viewType = TYPE_AUDIO_ITEM;
                } else if (infoEntity.getType().equals("直播")) {
                    viewType = TYPE_LIVE_ITEM;
                }
                return viewType;
            }
        });
        this.context = context;
    }


    /**
     * Dispatch goes by layout id rather than view type. This works because getLayoutId maps each
     * view type to a distinct layout. A new type needs a new case in both places.
     */
    @Override
    public void convert(ViewHolderHelper helper, NewsInfo.ListEntity entity) {
        switch (helper.getLayoutId()) {
            case R.layout.item_news_normal:
                setNormalValues(helper, entity, getPosition(helper));
                break;
            case R.layout.item_news_multipic:
                setMultpicValues(helper, entity, getPosition(helper));
                break;
            case R.layout.item_news_bigpic:
                setBigpicValues(helper, entity, getPosition(helper));
                break;
            case R.layout.item_news_home_video:
                setVideoItemValues(helper, entity, getPosition(helper));
                break;
            case R.layout.item_news_home_audio1:
                setAudioValues(helper,entity,getPosition(helper));
                break;
            case R.layout.item_news_home_live:
                setLiveValues(helper,entity,getPosition(helper));
                break;
        }

    }

    /**
     * 设置直播item
     *
     * @param helper
     * @param info
     * @param position
     */
    private void setLiveValues(ViewHolderHelper helper, final NewsInfo.ListEntity info, int position) {
        // The live row's image is sized to 16:9 of the screen width less 14dp. For example, a
        // 1080px screen at density 3 gives 1080 - 42 = 1038, and 1038 * 9 / 16 = 583 after integer
        // division.
        ImageView iv = helper.getView(R.id.videoplayer);
        int screenWidth = DensityUtil.getScreenMetrics(context).x - DensityUtil.dip2px(context, 14);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth * 9 / 16);
        iv.setLayoutParams(params);

        // Only the first thumbnail is shown. With an empty list no URL is set, so the view keeps
        // whatever image it held before.
        if(info.getThumbs().size()>0){
            helper.setBigImageUrl(R.id.videoplayer,info.getThumbs().get(0));
        }
        // An empty view count shows "0". The live row takes its time from getCreated_at rather
        // than getTime. The value is read as seconds and multiplied by 1000 into milliseconds, and
        // Long.valueOf throws NumberFormatException if it is not numeric.
        helper.setText(R.id.tv_title, info.getTitle())
                .setText(R.id.tv_num, TextUtils.isEmpty(info.getViews()) ? "0" : info.getViews())
                .setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(info.getCreated_at()) * 1000));
        helper.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoDetailActivity.startAction((Activity)context,info.getId());
            }
        });
    }


    /**
     * 设置单小图item
     *
     * @param helper
     * @param info
     * @param position
     */
    private void setNormalValues(ViewHolderHelper helper, final NewsInfo.ListEntity info, int position) {
        // A single thumbnail fills iv_photo; the other fields follow the same pattern as the live
        // row, but the time comes from getTime.
        if (info.getThumbs().size() > 0) {
            helper.setImageUrl(R.id.iv_photo, info.getThumbs().get(0));
        }
        helper.setText(R.id.tv_tittle, info.getTitle())
                .setText(R.id.tv_num, TextUtils.isEmpty(info.getViews()) ? "0" : info.getViews())
                .setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(info.getTime()) * 1000));
        setLable(helper, info.getTags());
        //是否专题
        if (info.getIs_special().equals("是")) {
            helper.setVisible(R.id.tv_lable_special, true);
        } else {
            helper.setVisible(R.id.tv_lable_special, false);
        }
        helper.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click priority is fixed. A non-empty link opens WebActivity with "url" and
                // "title" extras and a slide transition. Otherwise a special entry opens
                // SpecialActivity, and only when it has a thumbnail; with none, the click does
                // nothing. Everything else opens NewsDetailActivity by id.
                if (!TextUtils.isEmpty(info.getLink())) {
                    Intent i = new Intent(context, WebActivity.class);
                    i.putExtra("url", info.getLink());
                    i.putExtra("title", info.getTitle());
                    context.startActivity(i);
                    ((Activity) context).
                            overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                } else if (info.getIs_special().equals("是")) {
                    if (info.getThumbs().size() > 0) {
                        SpecialActivity.startAction((Activity) context, info.getSpecial_id(),
                                info.getTitle(), info.getThumbs().get(0), info.getShareurl(), info.getId());
                    }
                } else {
                    NewsDetailActivity.startAction((Activity) context, info.getId());
                }
            }
        });

    }

    /**
     * 设置标签
     *
     * @param helper
     * @param lable
     */
    private void setLable(ViewHolderHelper helper, List<NewsInfo.TagInfo> lable) {
        // The container is cleared first because row views are rebound to other entries. Without
        // this, labels from earlier bindings would pile up. The tag list must be non-null; an
        // empty list leaves the row without labels.
        final LinearLayout llLable = helper.getView(R.id.ll_lable);
        llLable.removeAllViews();
        for (int i = 0; i < lable.size(); i++) {
            // Each tag becomes a 22dp-wide, 9sp centred TextView with a 6dp left margin. "广告" gets
            // the gray frame with white text, and any other tag gets the red frame with red text.
            if (lable.get(i).getTag().equals("广告")) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 22), LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setText(lable.get(i).getTag());
                textView.setTextSize(9);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.shape_gray_frame);
                textView.setTextColor(context.getResources().getColor(R.color.bg_white));
                params.setMargins(DensityUtil.dip2px(context, 6), 0, 0, 0);
                textView.setLayoutParams(params);
                llLable.addView(textView);
            } else {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 22), LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setText(lable.get(i).getTag());
                textView.setTextSize(9);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.shape_red_frame);
                textView.setTextColor(context.getResources().getColor(R.color.text_red));
                params.setMargins(DensityUtil.dip2px(context, 6), 0, 0, 0);
                textView.setLayoutParams(params);
                llLable.addView(textView);
            }
        }
    }

    /**
     * 设置多图item
     *
     * @param helper
     * @param info
     * @param position
     */
    private void setMultpicValues(ViewHolderHelper helper, final NewsInfo.ListEntity info, int position) {

        // The multi-picture row sets title, count and time like the single-picture row, then runs
        // the same label and special-marker logic.
        helper.setText(R.id.tv_tittle, info.getTitle())
                .setText(R.id.tv_num, TextUtils.isEmpty(info.getViews()) ? "0" : info.getViews())
                .setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(info.getTime()) * 1000));
        setLable(helper, info.getTags());
        //是否专题
        if (info.getIs_special().equals("是")) {
            helper.setVisible(R.id.tv_lable_special, true);
        } else {
            helper.setVisible(R.id.tv_lable_special, false);
        }
        ImageView ivLeft = helper.getView(R.id.iv_photoLeft);
        ImageView ivCenter = helper.getView(R.id.iv_photoCenter);
        ImageView ivRight = helper.getView(R.id.iv_photoRight);
        // Three equal tiles share the width less 28dp. Their height is three quarters of a tile,
        // evaluated left to right in integer arithmetic. For example, 1080px at density 3 gives
        // 1080 - 84 = 996, 996 / 3 = 332, and 332 * 3 / 4 = 249.
        int screenWidth = DensityUtil.getScreenMetrics(context).x - DensityUtil.dip2px(context, 28);
        RelativeLayout.LayoutParams paramsLeft = new RelativeLayout.LayoutParams(
                screenWidth / 3, screenWidth / 3 * 3 / 4);
        paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout.LayoutParams paramsCenter = new RelativeLayout.LayoutParams(
                screenWidth / 3, screenWidth / 3 * 3 / 4);
        paramsCenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(
                screenWidth / 3, screenWidth / 3 * 3 / 4);
        paramsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivLeft.setLayoutParams(paramsLeft);
        ivCenter.setLayoutParams(paramsCenter);
        ivRight.setLayoutParams(paramsRight);
        // Images are loaded only when there are at least three thumbnails. With fewer, none of the
        // three tiles is updated.
        if (info.getThumbs().size() >= 3) {
            helper.setImageUrl(R.id.iv_photoLeft, info.getThumbs().get(0));
            helper.setImageUrl(R.id.iv_photoCenter, info.getThumbs().get(1));
            helper.setImageUrl(R.id.iv_photoRight, info.getThumbs().get(2));
        }
        helper.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click routing matches the single-picture row: link, then special with
                // thumbnail, then news detail.
                if (!TextUtils.isEmpty(info.getLink())) {
                    Intent i = new Intent(context, WebActivity.class);
                    i.putExtra("url", info.getLink());
                    i.putExtra("title", info.getTitle());
                    context.startActivity(i);
                    ((Activity) context).
                            overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                } else if (info.getIs_special().equals("是")) {
                    if (info.getThumbs().size() > 0) {
                        SpecialActivity.startAction((Activity) context, info.getSpecial_id(),
                                info.getTitle(), info.getThumbs().get(0), info.getShareurl(), info.getId());
                    }
                } else {
                    NewsDetailActivity.startAction((Activity) context, info.getId());
                }
            }
        });
    }

    /**
     * 设置大图、图集item
     *
     * @param helper
     * @param info
     * @param position
     */
    private void setBigpicValues(ViewHolderHelper helper, final NewsInfo.ListEntity info, int position) {
        ImageView iv = helper.getView(R.id.iv_photo);
        // The image spans the parent's width, and its height is half of the screen width less
        // 14dp. For example, 1038 / 2 = 519 on a 1080px, density-3 screen. The LinearLayout params
        // mean iv_photo's parent must be a LinearLayout.
        int screenWidth = DensityUtil.getScreenMetrics(context).x - DensityUtil.dip2px(context, 14);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 2);
        iv.setLayoutParams(params);

        if (info.getThumbs().size() > 0) {
            helper.setMidImageUrl(R.id.iv_photo, info.getThumbs().get(0));
        }
        helper.setText(R.id.tv_tittle, info.getTitle())
                .setText(R.id.tv_num, TextUtils.isEmpty(info.getViews()) ? "0" : info.getViews())
                .setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(info.getTime()) * 1000));
        setLable(helper, info.getTags());
        //是否专题
        if (info.getIs_special().equals("是")) {
            helper.setVisible(R.id.tv_lable_special, true);
        } else {
            helper.setVisible(R.id.tv_lable_special, false);
            // The picture-set label is only updated when the entry is not special. For special
            // entries tv_lable_pic keeps the visibility from its previous binding.
            if (info.getType().equals("图集")) {
                helper.setVisible(R.id.tv_lable_pic, true);
            } else {
                helper.setVisible(R.id.tv_lable_pic, false);
            }
        }

        helper.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click has one more branch than the other picture rows. A non-special "图集"
                // entry without a link opens NewsPhotoDetailActivity, and "单大图" falls through to
                // NewsDetailActivity.
                if (!TextUtils.isEmpty(info.getLink())) {
                    Intent i = new Intent(context, WebActivity.class);
                    i.putExtra("url", info.getLink());
                    i.putExtra("title", info.getTitle());
                    context.startActivity(i);
                    ((Activity) context).
                            overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                } else if (info.getIs_special().equals("是")) {
                    if (info.getThumbs().size() > 0) {
                        SpecialActivity.startAction((Activity) context, info.getSpecial_id(),
                                info.getTitle(), info.getThumbs().get(0), info.getShareurl(), info.getId());
                    }
                } else if (info.getType().equals("图集")) {
                    NewsPhotoDetailActivity.startAction((Activity) context, info.getId());
                } else {
                    NewsDetailActivity.startAction((Activity) context, info.getId());
                }
            }
        });

    }


    /**
     * 设置音频item
     *
     * @param helper
     * @param entity
     * @param position
     */
    private void setAudioValues(ViewHolderHelper helper, final NewsInfo.ListEntity entity, int position) {
        // All audio display work is handed to ItemHomeAudioView.setEntity. The adapter only wires
        // the row click, which opens AudioContentActivity with the entry id and two zero
        // arguments.
        ItemHomeAudioView itemHomeAudioView = helper.getView(R.id.itemView);
        itemHomeAudioView.setEntity(entity);
        helper.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入音频详情
                AudioContentActivity.startAction(((Activity) context), entity.getId(), 0, 0);
            }
        });

    }


    /**
     * The video row sets no title TextView; the title is passed to the player through setUp
     * instead. The player is sized to 16:9 of the screen width less 14dp, the same as the live
     * row.
     */
    private void setVideoItemValues(ViewHolderHelper helper, final NewsInfo.ListEntity entity, int position) {
        helper.setText(R.id.tv_num, TextUtils.isEmpty(entity.getViews()) ? "0" : entity.getViews());
        helper.setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(entity.getTime()) * 1000));
        setLable(helper, entity.getTags());
        JCVideoPlayerStandard jcVideoPlayerStandard = helper.getView(R.id.videoplayer);
        int screenWidth = DensityUtil.getScreenMetrics(context).x - DensityUtil.dip2px(context, 14);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth * 9 / 16);
        jcVideoPlayerStandard.setLayoutParams(params);
        String url = entity.getPlayurl();

        // The thumbnail and the player's item-click hook are attached only when setUp returns
        // true. Glide loads the first thumbnail through the inherited mContext, caching all disk
        // variants, centre-cropping, cross-fading, and falling back to default16_9 on error.
        boolean setUp = jcVideoPlayerStandard.setUp(url, 0, entity.getTitle());
        if (setUp) {
            if(entity.getThumbs().size()>0){
                Glide.with(mContext)
                        .load(entity.getThumbs().get(0))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .error(R.drawable.default16_9)
                        .crossFade()
                        .into(jcVideoPlayerStandard.thumbImageView);
            }
            jcVideoPlayerStandard.setOnItemClickListener(new JCVideoPlayer.OnItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    //通知service暂停播放声音
                    //获取已经播放的音频
                    AudioEntity audioEntity = (AudioEntity) ACache.get(context).getAsObject("audio");
                    if (audioEntity != null && !TextUtils.isEmpty(audioEntity.id)) {
                        Intent intent = new Intent();
                        intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
                        intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO, PlayService.AudioOrderBroadcastReceiver.ORDERPAUSE);
                        intent.putExtra(AudioEntity.class.getName(), audioEntity);
                        context.sendBroadcast(intent);
                        ACache.get(context).put("audio", new AudioEntity());
                    }
                }
            });
        }
        // Only the bottom strip opens VideoDetailActivity. Taps on the player itself go to the
        // player and the audio-pause hook above.
        helper.setOnClickListener(R.id.rl_bottom, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoDetailActivity.startAction(((Activity) context), entity.getId());
            }
        });

    }

}
