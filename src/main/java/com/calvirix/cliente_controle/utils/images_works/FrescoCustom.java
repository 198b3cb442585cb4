/*
 * Loads images into Fresco drawee views from http or https URLs, local file paths or drawable
 * resources, attaching a progress bar image first. The thumbnail loader downsizes to 150x150, the
 * full-quality loader does not resize, and the blur loader downsizes to 120x120 and blurs.
 * showImage inflates a dialog layout and fills it through the full-quality loader. A null path in
 * the first two loaders leaves the view without a new controller.
 */
package com.calvirix.cliente_controle.utils.images_works;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.utils.PopupMenuCustom;

import java.io.File;

import jp.wasabeef.fresco.processors.BlurPostprocessor;

public class FrescoCustom {


    /**
     * Thumbnail loader: an empty path shows the logo drawable, and any other path is loaded with a
     * 150x150 resize.
     */
    public static void setImageFresco(@Nullable String path, SimpleDraweeView imageView) {
        imageView.getHierarchy().setProgressBarImage(new ProgressBarFresco());

        if (path != null) {
            // Both checks hold only for an empty string, so this branch means "no image" and shows
            // the logo with animation autoplay.
            if (path.equalsIgnoreCase("") && TextUtils.isEmpty(path)) {
                ImageRequest imageRequest =
                        ImageRequestBuilder.newBuilderWithResourceId(R.drawable.logo_pro2)
                                .build();

                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(imageRequest.getSourceUri())
                        .setAutoPlayAnimations(true)
                        .build();
                imageView.setController(controller);

            } else {

                Uri uri;
                if (path.substring(0, 7).equalsIgnoreCase("http://") || path.substring(0, 8).equalsIgnoreCase("https://")) {
                    uri = Uri.parse(path);
                } else {
                    File filePath = new File(path);
                    uri = Uri.fromFile(filePath);
                }
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(150, 150))
                        .setProgressiveRenderingEnabled(true)
                        .setLocalThumbnailPreviewsEnabled(true)
                        .build();

                // Passing the view's current controller lets Fresco reuse it rather than build a
                // new one from scratch.
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(imageView.getController())
                        .setImageRequest(request)
                        .build();
                imageView.setController(controller);
            }
        }
    }

    /**
     * Same flow as setImageFresco, but with no resize, so the image decodes at full size; used for
     * the enlarged view in showImage.
     */
    public static void showHightQuality(@Nullable String path, SimpleDraweeView imageView) {
        imageView.getHierarchy().setProgressBarImage(new ProgressBarFresco());

        if (path != null) {
            if (path.equalsIgnoreCase("") && TextUtils.isEmpty(path)) {
                ImageRequest imageRequest =
                        ImageRequestBuilder.newBuilderWithResourceId(R.drawable.logo_pro2)
                                .build();

                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(imageRequest.getSourceUri())
                        .setAutoPlayAnimations(true)
                        .build();
                imageView.setController(controller);

            } else {

                Uri uri;
                if (path.substring(0, 7).equalsIgnoreCase("http://") || path.substring(0, 8).equalsIgnoreCase("https://")) {
                    uri = Uri.parse(path);
                } else {
                    File filePath = new File(path);
                    uri = Uri.fromFile(filePath);
                }
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setProgressiveRenderingEnabled(true)
                        .setLocalThumbnailPreviewsEnabled(true)
                        .build();

                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(imageView.getController())
                        .setImageRequest(request)
                        .build();
                imageView.setController(controller);
            }
        }
    }

    /**
     * Shows a drawable resource. The request is built to derive the resource URI, and the
     * controller then loads that URI.
     */
    public static void setImageFrescoDrawable(SimpleDraweeView simpleDraweeView, int resID) {
        simpleDraweeView.getHierarchy().setProgressBarImage(new ProgressBarFresco());
        ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(resID)
                .setResizeOptions(new ResizeOptions(640, 480))
                .setProgressiveRenderingEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(request.getSourceUri())
                .build();
        simpleDraweeView.setController(controller);
    }

    public static void setBlurImageFresco(Context c, String path, SimpleDraweeView img) {
        // Blur postprocessor with radius 50, applied to the decoded image before it is displayed.
        BlurPostprocessor blurPostprocessor = new BlurPostprocessor(c, 50);
        img.getHierarchy().setProgressBarImage(new ProgressBarFresco());
        // The condition is false only when the path is empty, in which case the view keeps its
        // current image.
        if (!path.equalsIgnoreCase("") || !TextUtils.isEmpty(path)) {
            Uri uri = null;
            if (path.substring(0, 7).equalsIgnoreCase("http://") || path.substring(0, 8).equalsIgnoreCase("https://")) {
                uri = Uri.parse(path);
            } else {
                File filePath = new File(path);
                uri = Uri.fromFile(filePath);
            }

            ImageRequest request;
            // Decodes at 120x120 before blurring, so the blur works on a small bitmap.
            request = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(120, 120))
                    .setProgressiveRenderingEnabled(true)
                    .setPostprocessor(blurPostprocessor)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .build();

            DraweeController controller2 = Fresco.newDraweeControllerBuilder()
                    .setOldController(img.getController())
                    .setImageRequest(request)
                    .build();
            img.setController(controller2);
        }
    }

    /**
     * Attaches the progress bar and loads a fixed remote animated image, which starts playing as
     * soon as it is ready.
     */
    public static void setImageGifFresco(int resID, SimpleDraweeView img) {
        img.getHierarchy().setProgressBarImage(new ProgressBarFresco());
        new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(resID))
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("https://cdn.dribbble.com/users/1825753/screenshots/4241240/_dribble_post.gif"))
                .setAutoPlayAnimations(true)
                .build();
        img.setController(controller);
    }

    /**
     * Inflates the dialog layout, loads the path at full quality into its large image view, and
     * shows it in the custom popup. The popup is returned so the caller can dismiss it.
     */
    public static PopupMenuCustom showImage(Context context, String path) {
        PopupMenuCustom popupMenu = new PopupMenuCustom(context);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_show_image, null);
        FrescoCustom.showHightQuality(path, (SimpleDraweeView) v.findViewById(R.id.imvLarge));
        popupMenu.addCustomView(v);
        popupMenu.build().show();
        return popupMenu;
    }
}
