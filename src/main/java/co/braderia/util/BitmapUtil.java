/*
 * Makes QR code bitmaps with ZXing, optionally with an icon drawn in the centre. It also loads
 * image files scaled and rotated through CameraUtil, and saves bitmaps as JPEG files. The QR
 * method is an instance method; the other two are static.
 */
package co.braderia.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BitmapUtil {

    /**
     * 二维码边长（像素）
     */
    private static final int QR_SIZE = 400;

    /**
     * 生成内容为str的二维码图片，icon（可为null）画在正中，边长为二维码的1/5
     */
    public Bitmap cretaeBitmap(String str, Bitmap icon) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 中间盖了图标，用最高的纠错级别
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A one-module quiet zone instead of ZXing's default of four leaves more of the 400 px for
        // the code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major fill: index y * width + x matches the stride width passed to
                // setPixels.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (icon != null) {
            // With a 400 px matrix the icon is 80 px square at (160, 160). The icon is stretched
            // into that square whatever its own size.
            int iconSize = width / 5;
            int left = (width - iconSize) / 2;
            int top = (height - iconSize) / 2;
            new Canvas(bitmap).drawBitmap(icon, null, new Rect(left, top, left + iconSize, top + iconSize), null);
        }
        return bitmap;
    }

    /**
     * 读图片文件，缩小到最长边不超过maxSize并按拍摄方向转正；读不出时为null
     */
    public static Bitmap decodeFile(File file, int maxSize) {
        // A missing file returns null before CameraUtil is called.
        if (file == null || !file.exists()) {
            return null;
        }
        return CameraUtil.getBitmap(file.getAbsolutePath(), maxSize);
    }

    /**
     * 把图片按JPEG存到file
     */
    public static void saveLocalBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality. JPEG keeps no transparency, so any alpha in
            // the bitmap is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file even when writing fails; an error while closing
            // is ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
