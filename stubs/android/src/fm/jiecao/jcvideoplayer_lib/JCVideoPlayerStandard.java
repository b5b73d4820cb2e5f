// Stand-in for the JieCao video player's JCVideoPlayerStandard: the base player plus a title and a thumbnail shown until playback starts.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

public class JCVideoPlayerStandard extends JCVideoPlayer {
    public ImageView thumbImageView;
    private TextView titleTextView;

    public JCVideoPlayerStandard(Context context) {
        super(context);
        build(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    private void build(Context context) {
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Above the video surface, below the buttons.
        addView(thumbImageView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setSingleLine(true);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        titleTextView.setPadding(pad, pad, pad, pad);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /** Returns false without a title argument; otherwise as the base player, and shows objs[0] as the title. */
    @Override
    public boolean setUp(String url, int screen, Object... objs) {
        if (objs.length == 0) {
            return false;
        }
        boolean taken = super.setUp(url, screen, objs);
        if (taken) {
            titleTextView.setText(objs[0] == null ? "" : objs[0].toString());
        }
        return taken;
    }

    @Override
    protected void setState(int state) {
        super.setState(state);
        boolean showing = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE;
        thumbImageView.setVisibility(showing ? GONE : VISIBLE);
        titleTextView.setVisibility(showing ? GONE : VISIBLE);
    }
}
