/*
 * Builds the app's image loader with a memory cache, a disk cache in a fixed folder on external
 * storage, and a default display config shared by every load. Each call replaces the static loader
 * and config, so the last call wins.
 */
package com.zenroza.iptv.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.File;

public class BitmapCacheHelper
{
    private static BitmapUtils bitmapUtils;
    private static BitmapDisplayConfig displayConfig;    
    /**
     * Computed once, when the class loads.
     */
    public static String cacheDir = Environment.getExternalStorageDirectory().getPath() + "/tvplayer/cache/";
    /**
     * 200 MiB is 209715200 bytes, which still fits in an int.
     */
    private static int maxDiskCacheSize = 200*1024*1024;
    
    public static BitmapUtils createBitmapUtils(Context context, int defaultDrawRes)
    {
        File cacheFolder = new File(cacheDir);
        if (!cacheFolder.exists())
            cacheFolder.mkdirs();
        
        displayConfig = new BitmapDisplayConfig();
        // RGB_565 stores two bytes per pixel and keeps no alpha.
        displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
        displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
        // The same resource is shown both while loading and after a failed load.
        displayConfig.setLoadingDrawable(context.getResources().getDrawable(defaultDrawRes));
        displayConfig.setLoadFailedDrawable(context.getResources().getDrawable(defaultDrawRes));
        
        // The heap limit in kilobytes, passed whole as the memory-cache size argument.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        bitmapUtils = new BitmapUtils(context, cacheDir, maxMemory, maxDiskCacheSize);
        bitmapUtils.configDiskCacheEnabled(true);
        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDefaultDisplayConfig(displayConfig);
        
        return bitmapUtils;
    }
    
}
