/*
 * Loads Bitmaps in three ways: from a drawable resource looked up by name, from Fresco's main disk
 * cache by key, or from a file path with downscaling. The cache lookup passes the file it finds to
 * getFileBitmap, which does the scaled decode. Failures give null rather than throwing.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;

import frame.util.DebugLog;

import java.io.File;

/**
 * Desc Bitmap 工具类
 */

public class ImageUtils {
    private static final String TAG = ImageUtils.class.getSimpleName();

    /**
     * @param name:图片名称
     * @return 从Res中读取图片，最好应用程序退出时释放掉这些图片占用的内存资源
     */
    public static Bitmap getBitmapByDrawable(String name, Context context) {
        Context otherContext = context.getApplicationContext();
        try {
            // The drawable is looked up by name under the application's package.
            int id = context.getResources().getIdentifier(name, "drawable",
                    otherContext.getPackageName());
            return BitmapFactory.decodeResource(context.getResources(), id);
        } catch (Exception e) {
            DebugLog.log(TAG, e.toString());
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * @param md5     :图片标识符
     * @return 从Fresco缓存中读取
     */
    public static Bitmap getCacheBitmap(String md5, int width, int height) {
        Bitmap bitmap = null;
        try {
            FileCache fileCache = Fresco.getImagePipelineFactory()
                    .getMainFileCache();
            // The given string is used directly as the cache key, so it must match the key the
            // image was stored under.
            CacheKey cacheKey = new SimpleCacheKey(md5.toString());
            FileBinaryResource resource = (FileBinaryResource) fileCache
                    .getResource(cacheKey);
            // If getResource yields null, this dereference throws and the result is null.
            File cacheFile = resource.getFile();
            if (cacheFile != null) {
                if (cacheFile.exists()) {
                    bitmap = getFileBitmap(cacheFile.getPath(), width, height);
                }
            }
        } catch (Exception e) {
            DebugLog.log(TAG, e.toString());
            return null;
        } finally {
            // The return in finally overrides the catch's return, so the method always ends here
            // with bitmap.
            return bitmap;
        }
    }

    /**
     * @return 按宽高压缩后的图片
     */
    public static Bitmap getFileBitmap(String path, int width, int height) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 设置为ture只获取图片大小s
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled; no pixels are
            // decoded.
            bitmap = BitmapFactory.decodeFile(path, options);
            // 返回为空
            // 计算宽高压縮比
            int widthRatio = options.outWidth / width;
            int heightRatio = options.outHeight / height;
            // 压缩比率
            int ratio = 1;
            // 压缩比率取小的一个
            if (widthRatio >= heightRatio) {
                ratio = heightRatio;
            } else {
                ratio = widthRatio;
            }
            // 设置比率（最小是1）
            options.inSampleSize = ratio > 0 ? ratio : 1;
            // 设置为false,解析Bitmap对象加入到内存中
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            DebugLog.log(TAG, e.toString());
            return bitmap;
        } finally {
            return bitmap;
        }
    }
}
