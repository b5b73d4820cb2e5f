// Stand-in for the JieCao video player's base view: plays a url with android.media.MediaPlayer on a SurfaceView, with a start button and a fullscreen toggle.
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class JCVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    private static JCVideoPlayer fullscreenPlayer;

    public int currentState = CURRENT_STATE_NORMAL;
    protected String url;
    protected ImageView startButton;
    protected TextView fullscreenButton;
    private SurfaceHolder holder;
    private MediaPlayer mediaPlayer;
    private OnItemClickListener onItemClickListener;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public JCVideoPlayer(Context context) {
        super(context);
        build(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    private void build(Context context) {
        setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
                holder = h;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(h);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
                holder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick();
            }
        });
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        fullscreenButton = new TextView(context);
        fullscreenButton.setText("全屏");
        fullscreenButton.setTextColor(Color.WHITE);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        fullscreenButton.setPadding(pad, pad, pad, pad);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullscreenPlayer == JCVideoPlayer.this) {
                    exitFullscreen();
                } else {
                    enterFullscreen();
                }
            }
        });
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /** Returns false when this player already holds the same url; otherwise takes it and goes back to NORMAL. */
    public boolean setUp(String url, int screen, Object... objs) {
        if (!TextUtils.isEmpty(url) && url.equals(this.url)) {
            return false;
        }
        if (JCVideoPlayerManager.listener == this) {
            release();
        }
        this.url = url;
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void startPlayLogic() {
        if (JCVideoPlayerManager.listener != null) {
            JCVideoPlayerManager.listener.release();
        }
        JCVideoPlayerManager.listener = this;
        setState(CURRENT_STATE_PREPARING);
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (p == mediaPlayer) {
                    p.start();
                    setState(CURRENT_STATE_PLAYING);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (p == mediaPlayer) {
                    setState(CURRENT_STATE_AUTO_COMPLETE);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                if (p == mediaPlayer) {
                    setState(CURRENT_STATE_ERROR);
                }
                return true;
            }
        });
        try {
            mp.setDataSource(url);
            if (holder != null) {
                mp.setDisplay(holder);
            }
            mp.prepareAsync();
        } catch (Exception e) {
            setState(CURRENT_STATE_ERROR);
        }
    }

    /** Stops the current player and leaves fullscreen. */
    public static void releaseAllVideos() {
        if (fullscreenPlayer != null) {
            fullscreenPlayer.exitFullscreen();
        }
        if (JCVideoPlayerManager.listener != null) {
            JCVideoPlayerManager.listener.release();
        }
    }

    /** Leaves fullscreen and returns true, or returns false when no player is fullscreen. */
    public static boolean backPress() {
        if (fullscreenPlayer == null) {
            return false;
        }
        fullscreenPlayer.exitFullscreen();
        return true;
    }

    protected void setState(int state) {
        currentState = state;
        startButton.setImageResource(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PREPARING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void onStartClick() {
        if (currentState == CURRENT_STATE_PLAYING) {
            mediaPlayer.pause();
            setState(CURRENT_STATE_PAUSE);
        } else if (currentState == CURRENT_STATE_PAUSE) {
            mediaPlayer.start();
            setState(CURRENT_STATE_PLAYING);
        } else if (currentState != CURRENT_STATE_PREPARING) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this);
            }
            startPlayLogic();
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (JCVideoPlayerManager.listener == this) {
            JCVideoPlayerManager.listener = null;
        }
        setState(CURRENT_STATE_NORMAL);
    }

    private void enterFullscreen() {
        Context c = getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof Activity) || getParent() == null) {
            return;
        }
        if (fullscreenPlayer != null) {
            fullscreenPlayer.exitFullscreen();
        }
        ViewGroup content = ((Activity) c).findViewById(android.R.id.content);
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenPlayer = this;
        fullscreenButton.setText("退出全屏");
    }

    private void exitFullscreen() {
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        normalParent = null;
        normalParams = null;
        fullscreenPlayer = null;
        fullscreenButton.setText("全屏");
    }
}
