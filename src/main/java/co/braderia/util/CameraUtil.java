/*
 * Helpers for getting and loading photos: launch the camera, the gallery picker or a crop
 * activity, then turn the returned Uri into a file path and a downsampled bitmap corrected for
 * EXIF orientation. Photos go under a Cargo folder on external storage. The static cameraUri is
 * shared state: the capture variant without a file name writes to it, and both crop methods reset
 * it to the default file, so callers read the result from it in onActivityResult. getFileFromUri
 * chains getImgByteArray, getBitmapFromUri, getImagePathFromURI and getBitmap, then writes the
 * JPEG bytes over the default file.
 */
package co.braderia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraUtil {
    /**
     * File name used whenever no name, or an empty one, is given.
     */
    public static final String photo = "cargo_photo.jpg";
    /**
     * Computed once at class load and ends with a separator, so a file name can be appended
     * directly.
     */
    public static final String IMAGE_DIR = Environment
            .getExternalStorageDirectory()
            + File.separator
            + "Cargo"
            + File.separator;
    /**
     * Longest edge in pixels of bitmaps returned by getBitmapFromUri, reached by sampling and then
     * scaling in getBitmap.
     */
    public static final int BITMAP_SIZE = 616;
    private static final String TAG = "CameraUtil";
    // 调用拍照程序时使用的照片保存地址
    public static Uri cameraUri = defaultFileUri();

    // Makes the folder if needed and returns the default file, keeping its contents.
    private static Uri defaultFileUri() {
        File imageDir = new File(IMAGE_DIR);
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        return Uri.fromFile(new File(IMAGE_DIR + photo));
    }

    //创建新文件
    public static final Uri createNewFile() {
        // Returns the default file's Uri after deleting any earlier photo there, so the camera
        // writes to an empty path.
        return Uri.fromFile(createFile());
    }

    //创建新文件
    public static final Uri createNewFile(String fileName) {
        return Uri.fromFile(createFile(fileName));
    }

    public static File createFile() {
        return createFile(null);
    }

    /**
     * Creates the folder if needed, maps a null or empty name to the default photo name, and
     * deletes any existing file at that path. It does not create the new file; the returned File
     * points to a path that does not exist yet. Example: "a.jpg" gives IMAGE_DIR + "a.jpg".
     */
    public static File createFile(String fileName) {
        File imageDir = new File(IMAGE_DIR);
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = photo;
        }
        File result = new File(IMAGE_DIR + fileName);
        if (result.exists()) {
            result.delete();
        }
        return result;
    }

    // 调用系统相机拍照功能时使用
    public static boolean startImageCaptureIntent(Activity act,
                                                  int requestid) {
        // Output goes to the current cameraUri. Unlike the named variant, it does not clear an
        // earlier file first. This method and both other capture launchers return true once the
        // chooser has been started.
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        Intent intent = Intent.createChooser(intentCamera, "选择照片");

        act.startActivityForResult(intent, requestid);
        return true;
    }

    // 调用系统相机拍照功能时使用
    public static boolean startImageCaptureIntent(Activity act,
                                                  int requestid, String fileName) {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The Uri for the new file is not stored, so the caller must rebuild the path from
        // IMAGE_DIR and fileName to find the photo.
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, createNewFile(fileName));
        Intent intent = Intent.createChooser(intentCamera, "选择照片");
        act.startActivityForResult(intent, requestid);
        return true;
    }

    // 从Fragment调用系统相机拍照
    public static boolean startImageCaptureIntentFromFragment(Fragment fragment, int requestid, String fileName) {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, createNewFile(fileName));
        Intent intent = Intent.createChooser(intentCamera, "选择照片");
        // Launching through the fragment sends the result to the fragment's own onActivityResult
        // rather than the activity's.
        fragment.startActivityForResult(intent, requestid);
        return true;
    }

    // 调用图库功能使用
    public static boolean gotoAlbumView(Activity act, int requestid) {
        Uri originalUri = null;
        boolean haveFindAlbum = false;
        // Picks the external image collection when storage is mounted, and the internal one
        // otherwise.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            originalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            originalUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        }
        if (originalUri != null) {
            haveFindAlbum = true;

            try {
                Intent intentImage = new Intent(
                        Intent.ACTION_GET_CONTENT, originalUri);
                intentImage.addCategory(Intent.CATEGORY_OPENABLE);
                intentImage.setType("image/*");
                Intent intent = Intent.createChooser(
                        intentImage, "选择照片");
                if (intent != null) {
                    // A positive requestid asks for a result; zero or a negative id only opens the
                    // picker.
                    if (requestid > 0) {
                        act.startActivityForResult(intent, requestid);
                    } else {
                        act.startActivity(intent);
                    }
                    return true;
                }
            } catch (RuntimeException e) {
                //FindAlbum 发生异常
            }
        }

        // Reached only when a RuntimeException or a null chooser stopped the launch; the toast is
        // shown before returning false.
        if (haveFindAlbum)
            Toast.makeText(act, "未找到相册", Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Same flow as gotoAlbumView, but it starts from the fragment and shows no toast on failure.
     */
    public static boolean gotoAlbumViewFromFragment(Fragment fragment, int requestid) {
        Uri originalUri = null;
        boolean haveFindAlbum = false;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            originalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            originalUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        }
        if (originalUri != null) {
            haveFindAlbum = true;
            try {
                Intent intentImage = new Intent(
                        Intent.ACTION_GET_CONTENT, originalUri);
                intentImage.addCategory(Intent.CATEGORY_OPENABLE);
                intentImage.setType("image/*");
                Intent intent = Intent.createChooser(
                        intentImage, "选择照片");
                if (intent != null) {
                    if (requestid > 0) {
                        fragment.startActivityForResult(intent, requestid);
                    } else {
                        fragment.startActivity(intent);
                    }
                    return true;
                }
            } catch (RuntimeException e) {
                //FindAlbum 发生异常
            }
        }
        return false;
    }

    /**
     * Returns null for a null Uri. A Uri whose path cannot be resolved also ends as null, because
     * getBitmap logs and returns null for a null name.
     */
    public static Bitmap getBitmapFromUri(Context thisContext, Uri imgUri) {
        if (imgUri == null)
            return null;
        // Rebuilds the Uri from its string form, giving a new object with the same value.
        imgUri = Uri.parse(imgUri.toString());
        String filePath = getImagePathFromURI(thisContext, imgUri);
        return getBitmap(filePath, BITMAP_SIZE);
    }

    public static String getPathFromUri(Context thisContext, Uri imgUri) {
        if (imgUri == null)
            return null;
        imgUri = Uri.parse(imgUri.toString());
        return getImagePathFromURI(thisContext, imgUri);
    }

    /**
     * Re-encodes as JPEG and drops quality by 10 per pass while the output is more than 1024 KB by
     * integer division, that is at least 1,049,600 bytes. The first loop pass repeats quality 100,
     * then 90, 80 and so on. The last encoding is then decoded back into a bitmap.
     */
    private static Bitmap compressImage(String fileName) {
        if (fileName != null) {
            Bitmap image = BitmapFactory.decodeFile(fileName);
            if (image != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                int options = 100;
                while (baos.toByteArray().length / 1024 > 1024) {
                    baos.reset();
                    image.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    options -= 10;
                }
                ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
                return BitmapFactory.decodeStream(isBm, null, null);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * A file: scheme gives its path directly. Any other scheme is looked up through the
     * ContentResolver, and the MediaStore DATA column of the first row is read. The result is null
     * for a null Uri or null cursor, and any exception while reading is printed and also leaves
     * null.
     */
    public static final String getImagePathFromURI(Context thisContext,
                                                   Uri contentUri) {
        String result = null;
        if (contentUri != null) {
            if ("file".equals(contentUri.getScheme())) {
                result = contentUri.getPath();
            } else {
                String[] proj = {MediaStore.Images.Media.DATA};
                // 从媒体库查询图片的文件路径
                Cursor cursor = thisContext.getContentResolver().query(
                        contentUri, proj, null, null, null);
                if (cursor != null) {
                    try {
                        // The boolean from moveToFirst is not checked; on an empty cursor the read
                        // that follows throws, which the catch turns into a null result.
                        cursor.moveToFirst();
                        int column_index = cursor.getColumnIndexOrThrow(proj[0]);
                        if (column_index < cursor.getCount()) {
                            result = cursor.getString(column_index);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // The cursor is closed on both paths, and an error while closing is
                            // ignored so that it cannot hide the result.
                            cursor.close();
                        } catch (Exception e) {
                            // 忽略
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Decodes in two passes: the first reads only the bounds, and the second decodes with a sample
     * size taken from the longer edge. Any remaining excess is then removed with a matrix that
     * also applies EXIF flips and rotation. A null name, a failed decode or repeated out-of-memory
     * errors all give null.
     */
    public static Bitmap getBitmap(String fileName, int imgSize) {
        if (fileName != null) {
            Bitmap imgBitmap = null;
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            try {
                BitmapFactory.decodeFile(fileName, opt);
            } catch (Exception e) {
                Log.i(TAG, e.toString());
                return null;
            }
            int bSampleSize = 1;
            int picHeight = opt.outHeight;
            int picWidth = opt.outWidth;
            // Example with imgSize 616: a 3264x2448 photo gives 3264/616 = 5 by integer division.
            // Images smaller than imgSize, or bounds that could not be read, give 0 or less, which
            // is raised to 1.
            if (picWidth >= picHeight)
                bSampleSize = picWidth / imgSize;
            else
                bSampleSize = picHeight / imgSize;
            if (bSampleSize < 1)
                bSampleSize = 1;

            opt.inSampleSize = bSampleSize;
            opt.inJustDecodeBounds = false;
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opt.inDither = false;
            opt.inScaled = false;
            try {
                imgBitmap = BitmapFactory.decodeFile(fileName, opt);
            } catch (Exception e) {
                Log.i(TAG, e.toString());
                if (null != imgBitmap)
                    imgBitmap.recycle();

                return null;
            } catch (OutOfMemoryError e) {
                if (null != imgBitmap && !imgBitmap.isRecycled())
                    imgBitmap.recycle();
                imgBitmap = null;
                try {
                    opt.inSampleSize = bSampleSize + 1;
                    imgBitmap = BitmapFactory.decodeFile(fileName, opt);
                } catch (OutOfMemoryError memoryError) {
                    if (null != imgBitmap && !imgBitmap.isRecycled())
                        imgBitmap.recycle();
                    imgBitmap = null;
                }
            }

            if (imgBitmap == null) {
                return null;
            }
            int height = imgBitmap.getHeight();
            int width = imgBitmap.getWidth();
            float scale = 1.0f;
            // Only shrinks. Example: an 816x612 decode gets scale 616/816 ≈ 0.755, giving 616x462;
            // images within imgSize keep 1.0.
            if (height > imgSize || width > imgSize) {
                if (width >= height)
                    scale = (float) imgSize / width;
                else
                    scale = (float) imgSize / height;
            }
            // 使用Exif来设置缩放和翻转
            Matrix matrix = getExifInterfaceMatrix(fileName, scale);
            // For the three rotation tags, the setRotate inside getExifInterfaceMatrix is replaced
            // by its later setScale, so rotation comes only from this postRotate. Flipped images
            // get 0 here and keep their negative scale.
            int angle = readPictureDegree(fileName);
            matrix.postRotate(angle);
            // 返回缩放后的图片
            Bitmap bitmap = null;
            try {
                bitmap = Bitmap.createBitmap(imgBitmap, 0, 0, imgBitmap
                        .getWidth(), imgBitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            // The source is recycled unless createBitmap returned that same object. If
            // createBitmap ran out of memory, bitmap is null, the source is still recycled, and
            // null is returned.
            if (!imgBitmap.equals(bitmap)) {
                imgBitmap.recycle();
            }

            return bitmap;
        }
        Log.i(TAG, "getBitmapFromUri fileName is null...");
        return null;
    }

    /**
     * Flip tags return right away with one axis negated, for example (-scale, scale) for a
     * horizontal flip. Every other orientation ends in setScale(scale, scale), which overwrites
     * any rotation set earlier in the switch.
     */
    public static Matrix getExifInterfaceMatrix(String fileName, float scale) {
        Matrix m = new Matrix();
        int orientation = getExifOrientation(fileName);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                m.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                m.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                m.setRotate(270);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                m.setScale(-scale, scale);
                return m;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                m.setScale(scale, -scale);
                return m;
            default:
                break;
        }
        m.setScale(scale, scale);
        return m;
    }

    /**
     * Returns -1 when the tag is missing or the file cannot be read.
     */
    public static int getExifOrientation(String fileName) {
        ExifInterface exif;
        int orientation = -1;
        try {
            exif = new ExifInterface(fileName);
            orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, -1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * Always writes to the default photo file, deleting any earlier one. If no bytes were
     * produced, the write throws and is caught, so the file that is returned is left empty.
     */
    public static File getFileFromUri(Context content,
                                      Uri uri) {
        byte[] imgData = getImgByteArray(content, uri);
        File file = createFile();
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(imgData);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != bos) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != fos) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Returns the downsampled bitmap encoded as JPEG at quality 100, or null when loading or
     * encoding fails. The bitmap is recycled once its bytes have been taken.
     */
    public static byte[] getImgByteArray(Context context, Uri picUrl) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] imgData = null;
        Bitmap bitmap = null;
        try {
            bitmap = getBitmapFromUri(context, picUrl);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (bitmap != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                imgData = out.toByteArray();
                out.close();
                bitmap.recycle();
            } catch (Exception e) {
                imgData = null;
                if (null != bitmap)
                    bitmap.recycle();
            }
        }
        return imgData;
    }

    /**
     * Asks for a square crop at 150x150. The default file becomes cameraUri, where the cropped
     * result is read. A null Uri does nothing.
     */
    public static void startCropImage(Activity activity, Uri uri, int requestCode) {
        if (null != uri) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");

            // 裁剪比例和输出图片大小
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 150);
            intent.putExtra("outputY", 150);

            cameraUri = defaultFileUri();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The crop box is held at 18:10 whatever width and height are passed. Example: 360x200 matches
     * that ratio, while other sizes are left to "scale" to fit.
     */
    public static void startCropImage(Activity activity, Uri uri,
                                      int requestCode, int width, int height) {
        if (null != uri) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");

            // 裁剪比例和输出图片大小
            intent.putExtra("aspectX", 18);
            intent.putExtra("aspectY", 10);
            intent.putExtra("outputX", width);
            intent.putExtra("outputY", height);

            intent.putExtra("scale", true);
            cameraUri = defaultFileUri();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public static int readPictureDegree(String path) {
        // Stays 0 for a missing tag, for flip orientations and when the file cannot be read.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片
     *
     * @param angle  旋转的角度
     * @param bitmap 图片对象
     * @return Bitmap图片
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // 旋转图片动作
        Matrix matrix = new Matrix();
        // Returns a new rotated bitmap and leaves the one passed in unrecycled; the caller owns
        // both.
        matrix.postRotate(angle);
        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
