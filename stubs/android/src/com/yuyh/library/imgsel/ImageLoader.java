// Stand-in for the image-selector library's ImageLoader: the app supplies how a thumbnail is shown.
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
