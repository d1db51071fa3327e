/*
 * Opens a chooser for sharing a line of text together with an icon image. shareMsg loads
 * share_icon.png from the app assets and writes it to a cache file through CustomImageUtils. It
 * then exposes that file through a FileProvider content URI and attaches it, with the text, to an
 * ACTION_SEND intent.
 */
package com.beltebex.six.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareUtils {
    private volatile static ShareUtils shareUtils;
    private final String SHARE_ICON_NAME = "share_icon.png";
    public ShareUtils() {
    }

    public static ShareUtils getInstance() {
        if (shareUtils == null) {
            synchronized (ShareUtils.class) {
                if (shareUtils == null) {
                    shareUtils = new ShareUtils();
                }
            }
        }
        return shareUtils;
    }

    public void shareMsg(Context context, String activityTitle, String title, String url) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The chooser holds this same shareIntent object, so extras added below still reach the
        // target when the chooser starts.
        Intent chooseIntent = Intent.createChooser(shareIntent, context.getString(R.string.app_name));

        Bitmap share_icon = getImageFromAssetsFile(SHARE_ICON_NAME);
        // The authority must match a FileProvider declared for the app, and the file must sit
        // under that provider's configured paths; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri imageUri = FileProvider.getUriForFile(
                context,
                "com.beltebex.six.image.fileprovider",
                saveBitmapFile(share_icon, SHARE_ICON_NAME));

        // EXTRA_REPLACEMENT_EXTRAS exists only from API 21, so older versions get the same text
        // and image without per-package overrides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, activityTitle + " " + title + " " + url);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

            //Facebook只接收url作为文本
            Bundle facebookBundle = new Bundle();
            facebookBundle.putString(Intent.EXTRA_TEXT, url);
            Bundle replacementExtras = new Bundle();
            // For the package key given here, the chooser overrides EXTRA_TEXT with just the url.
            replacementExtras.putBundle("com.facebook.katana", facebookBundle);
            chooseIntent.putExtra(Intent.EXTRA_REPLACEMENT_EXTRAS, replacementExtras);

            context.startActivity(chooseIntent);
        } else {
            shareIntent.putExtra(Intent.EXTRA_TEXT, activityTitle + " " + title + " " + url);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            context.startActivity(chooseIntent);
        }
    }

    private Bitmap getImageFromAssetsFile(String fileName) {
        // Returns null when the asset can't be opened.
        Bitmap image = null;
        AssetManager am = BaseApplication.getInstance().getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Expects a non-null bitmap. It writes the bitmap as JPEG at quality 100 over the cache file
     * and returns the file even when writing failed.
     */
    private File saveBitmapFile(Bitmap bitmap, String fileName){
        File file = new File(CustomImageUtils.getInstance().createCacheImageFile(CustomImageUtils.getInstance().getPublicFilePath(), fileName).getPath());
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
