/*
 * Provides file helpers. openFile hands a file to an external viewer through a FileProvider
 * content URI with read access granted. saveScreenshotToPicturesFolder writes a bitmap into the
 * app's external Pictures directory under a name with a timestamp appended, then asks the media
 * scanner to index it. The private getOutputMediaFile builds that target path and returns null if
 * the directory cannot be created.
 */
package com.calvirix.cliente_controle.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment
import androidx.core.content.FileProvider
import com.androidnetworking.utils.Utils
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

class FileUtils {
    companion object {
        fun openFile(context: Context, selectedItem: File) {
            // The authority is the package name plus ".provider", and it must match a declared
            // FileProvider; otherwise getUriForFile throws IllegalArgumentException.
            val selectedUri =
                FileProvider.getUriForFile(
                    context,
                    context.applicationContext.packageName.toString() + ".provider",
                    selectedItem
                )
            val mimeType: String = Utils.getMimeType(selectedUri.toString())
            val newIntent = Intent()
            newIntent.action = Intent.ACTION_VIEW
            // Without this flag, the receiving app could not read the content URI. startActivity
            // throws ActivityNotFoundException when no app handles the MIME type.
            newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            newIntent.setDataAndType(selectedUri, mimeType)
            context.startActivity(newIntent)
        }

        @Suppress("DEPRECATION")
        @Throws(Exception::class)
        fun saveScreenshotToPicturesFolder(context: Context, image: Bitmap, filename: String): File {
            val pictureFile = getOutputMediaFile(context , filename)
            // A null file means the Pictures directory was missing and mkdirs failed, and this is
            // reported as an exception.
            if (pictureFile == null) {
                throw NullPointerException("Error creating media file, check storage permissions!")
            }
            val fos = FileOutputStream(pictureFile)
            // PNG is lossless, so Android's compressor ignores the quality value of 90.
            image.compress(Bitmap.CompressFormat.PNG, 90, fos)
            fos.close()
            // Ask the media scanner to index the saved file
            MediaScannerConnection.scanFile(
                context,
                arrayOf(pictureFile.path),
                arrayOf("image/jpeg"),
                null
            )
            return pictureFile
        }

        private fun getOutputMediaFile(context: Context, filename: String): File? {
            val storageDir = File(
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() +
                        File.separator
            )
            // Create the storage directory if it does not exist
            if (!storageDir.exists()) {
                // mkdirs returns false on failure, and the resulting null makes the caller throw.
                if (!storageDir.mkdirs()) {
                    return null
                }
            }
            // Create a media file name
            val timeStamp = SimpleDateFormat("ddMMyyyy_HHmmss").format(Date())
            // The timestamp is appended directly after the given filename with no separator. For
            // example, "shot_" becomes "shot_" plus two-digit day, two-digit month, four-digit
            // year, an underscore, hours, minutes and seconds, then ".jpg".
            return File(storageDir.path + File.separator + filename + timeStamp + ".jpg")
        }
    }
}
