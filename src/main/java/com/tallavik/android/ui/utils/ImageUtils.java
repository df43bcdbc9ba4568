/*
 * Provides static bitmap helpers. The loader opens a content or URL uri, reads its size and
 * orientation, downsamples large images, rotates them upright, centre-crops to a square and scales
 * to 312x312. Other helpers blur an image through RenderScript and convert compressed bitmaps to
 * and from Base64 strings.
 */
package com.tallavik.android.ui.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageUtils {
    /**
     * Any exception while loading, decoding or cropping is logged and turns into a null result.
     */
    public static Bitmap getDownScaledBitmap(Context context, Uri imageURI) {
        try {
            Bitmap bitmap = getCorrectlyOrientedImage(context, imageURI);
            return bitmap;
        }catch (Exception exception)
        {
            Log.e("exceptionCaught", "exception:" + exception.getMessage());

        }
        return null;
    }

    /**
     * Two passes over the source: the bounds-only decode reads dimensions and consumes the stream,
     * so it is reopened before the pixel decode.
     */
    private static Bitmap getCorrectlyOrientedImage(Context context, Uri photoUri) throws IOException {
        InputStream is = getInputStreamFromURI(context, photoUri);
        BitmapFactory.Options dbo = new BitmapFactory.Options();
        dbo.inScaled = false;
        dbo.inDither = false;
        dbo.inPreferredConfig = Bitmap.Config.ARGB_8888;
        dbo.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, dbo);
        is.close();
        int rotatedWidth, rotatedHeight;
        int orientation = getOrientation(context, photoUri);
        // For 90 or 270 degrees, width and height are swapped so the size limit applies to the
        // upright shape.
        if (orientation == 90 || orientation == 270) {
            rotatedWidth = dbo.outHeight;
            rotatedHeight = dbo.outWidth;
        } else {
            rotatedWidth = dbo.outWidth;
            rotatedHeight = dbo.outHeight;
        }
        Bitmap srcBitmap;
        is = getInputStreamFromURI(context, photoUri);
        // For a 4000x3000 image: ratios 3.33 and 2.5, max 3.33, inSampleSize 3, which the decoder
        // rounds down to a power of two, 2, giving 2000x1500.
        if (rotatedWidth > 1200 || rotatedHeight > 1200) {
            float widthRatio = ((float) rotatedWidth) / ((float) 1200);
            float heightRatio = ((float) rotatedHeight) / ((float) 1200);
            float maxRatio = Math.max(widthRatio, heightRatio);
            // Decode a subsampled bitmap from the stream

            BitmapFactory.Options dbo2 = new BitmapFactory.Options();
            dbo2.inScaled = false;
            dbo2.inDither = false;
            dbo2.inPreferredConfig = Bitmap.Config.ARGB_8888;

            dbo2.inSampleSize = (int) maxRatio;
            srcBitmap = BitmapFactory.decodeStream(is, null, dbo2);
        } else {
            // Images within 1200 on both sides are decoded at full size with default options.
            srcBitmap = BitmapFactory.decodeStream(is);
        }
        is.close();
        /*
         * if the orientation is not 0 (or -1, which means we don't know), we
         * have to do a rotation.
         */
        if (orientation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(),
                    matrix, true);
        }
        Bitmap cropped;
        // For a 2000x1500 bitmap, the crop starts at x = 1000 - 750 = 250 and takes a 1500x1500
        // square; portrait images offset on y instead.
        if (srcBitmap.getWidth() >= srcBitmap.getHeight()) {
            cropped = Bitmap.createBitmap(
                    srcBitmap,
                    srcBitmap.getWidth() / 2 - srcBitmap.getHeight() / 2,
                    0,
                    srcBitmap.getHeight(),
                    srcBitmap.getHeight()
            );
        } else {
            cropped = Bitmap.createBitmap(
                    srcBitmap,
                    0,
                    srcBitmap.getHeight() / 2 - srcBitmap.getWidth() / 2,
                    srcBitmap.getWidth(),
                    srcBitmap.getWidth()
            );
        }
        // The square is scaled to 312x312 with bilinear filtering.
        int dimens = 312;
        return Bitmap.createScaledBitmap(cropped,
                dimens,
                dimens, true);
    }

    private static InputStream getInputStreamFromURI(Context context, Uri photoUri) throws IOException {
        InputStream is;
        if (photoUri.toString().startsWith("content://")) {
            is = context.getContentResolver().openInputStream(photoUri);
        } else {
            URL url = new URL(photoUri.toString());
            is = url.openStream();
        }
        return is;
    }

    /**
     * getOrientation gets the orientation of an image on the system.
     */
    private static int getOrientation(Context context, Uri photoUri) {
        try {
            String imagePath = getRealPathFromURI(context, photoUri);

            if (!photoUri.toString().startsWith("content://")) {
                return getExifRotation(imagePath);
            } else {
                Cursor cursor = context.getContentResolver().query(photoUri,
                        new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);

                if (cursor != null && cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    return cursor.getInt(0);
                }
                return -1;
            }
        } catch (Exception e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        return 0;
    }

    /**
     * Falls back to the uri's own path when the query returns no cursor; otherwise returns the
     * DATA column of the first row.
     */
    private static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }

    /**
     * Maps the EXIF rotate-90/180/270 tags to degrees; any other value, including flips or a
     * missing tag, and any read failure give 0.
     */
    private static int getExifRotation(String imgPath) {
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            // Getting the rotation of the image
            int rotationDegree = 0;
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationDegree = 270;
                    break;
            }
            return rotationDegree;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static Bitmap blur(Context context, Bitmap image) {
        float BITMAP_SCALE = 0.4f;
        float BLUR_RADIUS = 15f;

        // Blurring a copy scaled to 40% lowers the cost; a 1000x500 image is blurred at 400x200,
        // and the result keeps that smaller size.
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // Provides a same-size target for the blur output.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);

        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // ScriptIntrinsicBlur accepts radii from 0 up to 25; 15 is applied to the reduced image.
        scriptIntrinsicBlur.setRadius(BLUR_RADIUS);
        scriptIntrinsicBlur.setInput(tmpIn);
        scriptIntrinsicBlur.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);

        return outputBitmap;
    }

    public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) {
        String result = "";
        // A null bitmap yields an empty string. Quality is ignored by lossless formats such as
        // PNG, and Base64.DEFAULT inserts line breaks.
        if( bitmap != null ) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(compressFormat, quality, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();

            result = Base64.encodeToString(byteArray, Base64.DEFAULT);
        }
        return result;
    }

    public static Bitmap base64StringToBitmap(String bitmap) {
        // Null or empty input yields null. Malformed Base64 makes Base64.decode throw
        // IllegalArgumentException, and bytes that are not an image make decodeByteArray return
        // null.
        if(bitmap == null || bitmap.isEmpty()) {
            return null;
        } else {
            byte[] decodeBytes = Base64.decode(bitmap, Base64.DEFAULT);
            if( decodeBytes.length > 0 ) {
                return BitmapFactory.decodeByteArray(decodeBytes, 0, decodeBytes.length);
            } else {
                return null;
            }
        }
    }
}
