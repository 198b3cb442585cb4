/*
 * Picks an image through Android's own intents: a content chooser with the camera offered as an
 * extra option. The requesting picker waits in a static field until a result comes back. The host
 * must forward onActivityResult to the static onResultActivity, which decodes, optionally crops,
 * saves as a JPEG under files/images, shows the image and reports its path. Configuration calls
 * return this for chaining and must come before the result arrives.
 */
package com.calvirix.cliente_controle.utils.images_works;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.calvirix.cliente_controle.utils.Send;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image from the gallery or the camera through Android's own intents. actionPiker opens
 * the chooser; the host passes its onActivityResult to onResultActivity, which saves the image as a
 * JPEG in the app's files dir, shows it in the view given to load and hands its path to savePath.
 */
public abstract class PikerImageDevice {

    private static final int REQUEST_PICK_IMAGE = 4721;
    /**
     * Only one picker can wait at a time. A second actionPiker replaces the first, and the next
     * result goes to the second one.
     */
    private static PikerImageDevice pending;

    private final Context context;
    private boolean cropActive;
    private SimpleDraweeView imageView;
    private PikerImageDeviceListener listener;

    PikerImageDevice(Context context) {
        this.context = context;
    }

    /**
     * Subclasses decide whether an Activity or a Fragment starts the intent, and so which
     * onActivityResult receives the answer.
     */
    abstract void startForResult(Intent intent, int requestCode);

    public PikerImageDevice actionPiker(Source source) {
        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), null)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        // Stored before starting, so the result handler can find this picker's context, crop
        // setting, view and listener.
        pending = this;
        startForResult(chooser, REQUEST_PICK_IMAGE);
        return this;
    }

    // A cropped image keeps the centred square of the picture.
    public PikerImageDevice isCropActive(boolean cropActive) {
        this.cropActive = cropActive;
        return this;
    }

    public PikerImageDevice load(SimpleDraweeView imageView) {
        this.imageView = imageView;
        return this;
    }

    public PikerImageDevice savePath(PikerImageDeviceListener listener) {
        this.listener = listener;
        return this;
    }

    public static void onResultActivity(int requestCode, int resultCode, Intent data) {
        PikerImageDevice picker = pending;
        if (requestCode != REQUEST_PICK_IMAGE || picker == null)
            return;
        // Cleared before the result is checked, so a cancelled pick also ends the wait and a later
        // result with the same code is ignored.
        pending = null;
        if (resultCode != Activity.RESULT_OK || data == null)
            return;
        try {
            Bitmap bitmap;
            if (data.getData() != null) {
                try (InputStream in = picker.context.getContentResolver().openInputStream(data.getData())) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } else {
                // With no URI, this is the camera branch: the bitmap comes only from the "data"
                // extra of the result.
                bitmap = (Bitmap) data.getExtras().get("data");
            }
            if (picker.cropActive) {
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                // A 1200x800 image gives side 800 and offsets x 200, y 0, keeping the middle
                // 800x800 square.
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            }
            File dir = new File(picker.context.getFilesDir(), "images");
            dir.mkdirs();
            // The timestamp gives every pick a new file, and earlier files are left in place.
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            if (picker.imageView != null)
                FrescoCustom.setImageFresco(file.getPath(), picker.imageView);
            if (picker.listener != null)
                picker.listener.onSavePathListener(file.getPath());
        } catch (Exception e) {
            // Any failure, such as a null bitmap or an I/O error, is only logged, and neither the
            // view nor the listener is called.
            Send.showLog("PikerImageDevice => " + e.getMessage());
        }
    }
}
