/*
 * Renders a string as a barcode Bitmap in a chosen ZXing format and pixel size.
 */
package com.calvirix.cliente_controle.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class BarCode {

    /**
     * Encodes the content into a BitMatrix, then converts it with BarcodeEncoder. Any failure,
     * such as content the format cannot encode, is printed and null is returned, so callers must
     * check for null.
     */
    public static Bitmap generateBarcode(String content, BarcodeFormat barcodeFormat, int width, int heIght){
        MultiFormatWriter writer = new MultiFormatWriter();
        Bitmap bitmap = null;
        try {
            BitMatrix bitMatrix = writer.encode(content, barcodeFormat,
                    width, heIght);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bitMatrix);

        } catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }
}
