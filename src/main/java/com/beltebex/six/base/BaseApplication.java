package com.beltebex.six.base;

import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import com.beltebex.six.constants.Constants;
import com.beltebex.six.network.ApiClient;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.liulishuo.filedownloader.FileDownloader;

import io.realm.Realm;

/**
 * The application: the one instance every screen and helper reaches through getInstance(), and the
 * place where the libraries the code uses are set up before any screen starts.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);
        // Java memory and transcoder: the image pipeline then needs no native library.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build();
        Fresco.initialize(this, config, null, false);
        FileDownloader.setup(this);
        ApiClient.getInstance().init();
        // The mode the Me tab stored, so a cold start shows what its switch says.
        AppCompatDelegate.setDefaultNightMode(CustomSharedPreferences.getInstance().getBooleanValue(Constants.KEY_NIGHT_MODE)
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        // FileUtils roots the cache and download folders at this setting; until the user picks one
        // in the settings, it is the primary storage, the settings' first choice.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_DOWNLOAD_PATH))) {
            CustomSharedPreferences.getInstance().putStringValue(Constants.KEY_OF_DOWNLOAD_PATH, Environment.getExternalStorageDirectory().getAbsolutePath());
        }
    }
}
