/*
 * Shrinks large photos before use. scale decodes an image file with subsampling sized from limits
 * stored in shared preferences, turns it upright from its EXIF orientation, and writes it as a
 * JPEG into the app's image cache directory. The path helpers build timestamped file names under
 * the app cache, and the rotation helpers read and apply the EXIF angle. Files under the size
 * threshold, or that fail to decode, are returned as given.
 */
package com.beltebex.six.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseApplication;
import com.beltebex.six.constants.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CustomImageUtils {

    private static volatile CustomImageUtils customImageUtils = null;

    /**
     * Double-checked locking on the volatile field creates the single instance once across
     * threads.
     */
    public static CustomImageUtils getInstance() {
        if (customImageUtils == null) {
            synchronized (CustomImageUtils.class) {
                if(customImageUtils == null){
                    customImageUtils = new CustomImageUtils();
                }
            }
        }
        return customImageUtils;
    }

    public File scale(String imageUri1){
        File source = new File(imageUri1);

        //源文件大小，300k
        if(source.length() >= 300*1024){
            // Only files of 300 KiB (307,200 bytes) or more are processed; a missing file has
            // length 0 and is returned as is.
            BitmapFactory.Options ops = new BitmapFactory.Options();
            // 这个值设置为true才会有图片信息返回
            ops.inJustDecodeBounds = true;
            // 我们在这里先获取原图的大小
            BitmapFactory.decodeFile(imageUri1, ops);
            int originalHeight = ops.outHeight;
            int originalWidth = ops.outWidth;

            double ratioNum = 1.0;
            // The shorter side sets the factor: landscape divides height by the stored height
            // limit, otherwise width by the stored width limit. Example: 3000x4000 with a width
            // limit of 1080 gives ceil(2.78)=3. Factors below 1 are raised to 1, so images are
            // never upscaled.
            if(originalWidth > originalHeight){
                ratioNum = Math.ceil(1.0 * originalHeight/CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IMAGE_COMPRESS_HEIGHT));
            }else{
                ratioNum = Math.ceil(1.0 * originalWidth/CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IMAGE_COMPRESS_WIDTH));
            }
            if(ratioNum <= 1){
                ratioNum = 1;
            }
            ops.outHeight = (int)(originalHeight/ratioNum);
            ops.outWidth = (int)(originalWidth/ratioNum);
            // BitmapFactory rounds inSampleSize down to a power of two, so a factor of 3 decodes
            // at half size, e.g. 1500x2000.
            ops.inSampleSize = (int)ratioNum;
            ops.inJustDecodeBounds = false;
            Bitmap bm1 = BitmapFactory.decodeFile(imageUri1, ops);
            if(bm1 == null){
                // Files that cannot be decoded are returned unchanged.
                return source;
            }
            bm1 = rotateBitmapByDegree(bm1, getBitmapDegree(imageUri1));
            // Each call writes to a new timestamped file, and the caller gets this path back even
            // if writing failed.
            File fileCache = new File(createCacheImageFile().getPath());
            try{
                FileOutputStream out = new FileOutputStream(fileCache);
                bm1.compress(Bitmap.CompressFormat.JPEG, 60, out);
                out.close();
            }catch (IOException e){
                e.printStackTrace();
            }
            if(!bm1.isRecycled()){
                bm1.recycle();
            } else {
                File file = new File(createCacheImageFile().getPath());
                copyFileUsingFileChannels(fileCache, file);
                return file;
            }
            return fileCache;
        }
        return source;
    }

    private void copyFileUsingFileChannels(File source, File dest){
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try{
            // Copies the whole source from position 0 into dest; both channels are closed in
            // finally even when the copy fails.
            inputChannel = new FileInputStream(source).getChannel();
            outputChannel = new FileOutputStream(dest).getChannel();
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        }catch (IOException e){
            e.printStackTrace();
        }finally{
            try{
                if(inputChannel != null){
                    inputChannel.close();
                }
                if(outputChannel != null){
                    outputChannel.close();
                }
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建缓存图片文件
     * @return Uri
     */
    private Uri createCacheImageFile(){
        // Milliseconds in the name keep files from calls in different milliseconds apart.
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault()).format(new Date()) + ".jpg";
        return createCacheImageFile(getImageCacheDir(), imageFileName);
    }

    public Uri createCacheImageFile(String path, String fileName) {
        File dir = new File(path);
        // Creates missing directories but not the file itself; the returned file Uri only names
        // it.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(path, fileName);
        return Uri.fromFile(file);
    }

    /**
     * 图片缓存目录
     * @return String
     */
    public String getImageCacheDir() {
        // Inside the app's private cache, so the system may delete these files when storage runs
        // low.
        return BaseApplication.getInstance().getCacheDir() + "/ImageCache";
    }

    /**
     * 返回系统公共文件目录
     * @return String
     */
    public String getPublicFilePath(){
        // Inside the app's external cache directory, in a folder named after the app.
        return BaseApplication.getInstance().getExternalCacheDir()+"/"+BaseApplication.getInstance().getResources().getString(R.string.app_name);
    }

    /**
     * 读取图片属性：旋转的角度
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    private int getBitmapDegree(String path) {
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to an angle; other EXIF values, including mirrored
            // ones, give 0, as does a failed read.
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
     * 将图片按照某个角度进行旋转
     * @param bm 需要旋转的图片
     * @param degree 旋转的角度
     * @return 旋转后的图片
     */
    private Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        // createBitmap with this matrix and filtering produces the rotated copy, swapping width
        // and height for 90 and 270.
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // On OutOfMemoryError the unrotated bitmap is returned.
        if (returnBm == null) {
            returnBm = bm;
        }
        // 回收资源
        if (bm != returnBm) {
            // createBitmap can return the source itself, e.g. for 0 degrees, so the original is
            // recycled only when it is a different object, keeping the result usable.
            bm.recycle();
        }
        return returnBm;
    }

}
