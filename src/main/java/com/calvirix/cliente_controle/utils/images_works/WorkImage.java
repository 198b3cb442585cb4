/*
 * Groups static image helpers. One re-encodes a file as JPEG bytes for upload, one loads a URL or
 * local path into an ImageView through Picasso, and one renders a View to a bitmap and shares it
 * as a picture.
 */
package com.calvirix.cliente_controle.utils.images_works;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Image helpers: JPEG bytes of a file for upload, loading a URL or local path with Picasso, and
 * sharing a rendered View as a picture.
 */
public class WorkImage {

    public static byte[] Encode_image(Context context, File file) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // decodeFile returns null for a file it can't decode, which makes this call throw. The
        // JPEG quality is 80.
        BitmapFactory.decodeFile(file.getPath()).compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    public static void loadImagePicasso(String path, ImageView imageView, boolean centerCrop) {
        // Any path starting with "http", including https, is loaded as a URL; anything else is
        // loaded as a local file.
        RequestCreator request = path.startsWith("http") ? Picasso.get().load(path) : Picasso.get().load(new File(path));
        if (centerCrop)
            request.fit().centerCrop();
        request.into(imageView);
    }

    public static void shareImage(Activity activity, View view) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is painted first so transparent areas of the view don't come out black in the
        // JPEG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        // insertImage stores the picture in the shared MediaStore and returns its content URI as a
        // string, or null if saving fails.
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "IMG_" + System.currentTimeMillis(), null);
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        activity.startActivity(Intent.createChooser(share, null));
    }
}
