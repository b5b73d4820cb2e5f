// Stand-in for the JieCao video player's JCVideoPlayerManager: remembers the player that was started last.
package fm.jiecao.jcvideoplayer_lib;

public class JCVideoPlayerManager {
    static JCVideoPlayer listener;

    public static JCVideoPlayer listener() {
        return listener;
    }
}
