// Stand-in for ChatKit's ImageLoader (com.stfalcon.chatkit.commons): the app loads each image URL into its view.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url, Object payload);
}
