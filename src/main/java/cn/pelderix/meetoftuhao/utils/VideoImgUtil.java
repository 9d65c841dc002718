/*
 * Loads video thumbnails into ImageViews off the main thread and keeps them in a soft-reference
 * cache, keyed by video path, that all instances share. setImage or setImageCompress first shows a
 * cached bitmap if it is still held. Otherwise it shows the default image and submits a
 * SetImgThread to the shared pool, with an ImgHandler bound to the view. The first worker for a
 * path registers it in imgDownMap, builds the thumbnail, caches it and wakes the handlers that
 * queued for that path while it worked. A result is applied only if the view's tag still matches
 * imgViewTag, so a view reused for another item keeps its newer content.
 */
package cn.pelderix.meetoftuhao.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ImageView;

import frame.image.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoImgUtil {
    /**
     * Written onto the target view and compared again in the worker and the handler; a null tag
     * matches only a view whose tag is also null.
     */
    private Object imgViewTag;
    private String path;
    /**
     * Stored by setImage and setImageCompress and read by ImgHandler when a result bitmap is null;
     * -1 clears the view instead of showing a resource.
     */
    private int defalutId;//默认图片
    /**
     * Milliseconds the worker sleeps before starting; only values above zero cause a delay, and
     * the constructor sets 0.
     */
    private int time;//延时时间
    // Map的Key是视频路径，值就是软引用的对象(就是该视频的缩略图)
    public static ConcurrentHashMap<String, SoftReference<Bitmap>> cacheBitmap = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
    /* Map的Key是视频路径，值存的是等待该路径缩略图生成完成的所有Handler */
    public static ConcurrentHashMap<String, Vector<Handler>> imgDownMap = new ConcurrentHashMap<String, Vector<Handler>>();
    /**
     * Cached pool shared by every instance; it creates threads on demand, so concurrent requests
     * do not wait for each other to start.
     */
    public static ExecutorService pool = Executors.newCachedThreadPool();

    /**
     * imgViewTag是参数，设置图片的时候，标记ImageView setTag 不然图片会混乱
     *
     * @param path
     * @param imgViewTag
     */
    public VideoImgUtil(String path, Object imgViewTag) {
        this.imgViewTag = imgViewTag;
        this.path = path;
        this.time = 0;
    }


    //销毁bitmap
    public static void recycle() {
        // Iterating a ConcurrentHashMap key set tolerates concurrent puts; each referenced bitmap
        // still alive is recycled before the map is emptied, so a view still showing one would be
        // left holding a recycled bitmap.
        Set<String> keys = cacheBitmap.keySet();
        for (String key : keys) {
            Bitmap bitmap = cacheBitmap.get(key).get();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        cacheBitmap.clear();
    }

    private void setDefault(ImageView img, int defalutId) {
        // -1 means no default image; the view is cleared so it does not keep showing the previous
        // item's image.
        if (defalutId != -1) {
            img.setImageResource(defalutId);
        } else {
            img.setImageDrawable(null);
        }
    }

    public void setImage(ImageView img, int defalutId) {
        if (img == null) {
            return;
        }
        img.setTag(imgViewTag);
        //获取缓存图片
        if (cacheBitmap.containsKey(this.path)) {
            SoftReference<Bitmap> reference = cacheBitmap.get(this.path);
            if (reference.get() != null) {
                img.setImageBitmap(reference.get());
                return;
            }
        }
        //设置默认图片
        setDefault(img, defalutId);

        // A null or empty path leaves the default image shown and starts no work.
        if (path == null || "".equals(path)) {
            return;
        }
        this.defalutId = defalutId;
        // Sizes of -1 tell the worker to keep the thumbnail at its generated size.
        ImgHandler handler = new ImgHandler(img, -1, -1);
        //启动一个子线程来生成视频缩略图
        pool.execute(new SetImgThread(handler));
    }

    /**
     * Same flow as setImage, except that the worker scales the thumbnail to compressW x compressH
     * when both are above zero, e.g. 200 x 150; a 0 or -1 in either one leaves it unscaled.
     */
    public void setImageCompress(ImageView img, int defalutId, int compressW, int compressH) {
        if (img == null) {
            return;
        }

        img.setTag(imgViewTag);
        //获取缓存图片
        if (cacheBitmap.containsKey(this.path)) {
            SoftReference<Bitmap> reference = cacheBitmap.get(this.path);
            if (reference.get() != null) {
                img.setImageBitmap(reference.get());
                return;
            }
        }
        //设置默认图片
        setDefault(img, defalutId);

        if (path == null || "".equals(path)) {
            return;
        }
        this.defalutId = defalutId;
        ImgHandler handler = new ImgHandler(img, compressW, compressH);
        //启动一个子线程来生成视频缩略图
        pool.execute(new SetImgThread(handler));
    }

    //主线程显示到UI
    public class ImgHandler extends Handler {
        ImageView img;
        int compressW, compressH;

        /**
         * super() binds the handler to the Looper of the constructing thread, so setImage must be
         * called from the main thread for handleMessage to run there and touch the view.
         */
        public ImgHandler(ImageView img, int compressW, int compressH) {
            super();
            this.img = img;
            this.compressH = compressH;
            this.compressW = compressW;
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops results for views that were rebound to another item while the thumbnail was
            // being built.
            if (imgViewTag == null && img.getTag() == null || (imgViewTag != null && imgViewTag.equals(img.getTag()))) {
                // 88 is the wake-up sent to queued handlers once the first worker finishes; the
                // handler does not receive the bitmap directly but reruns a worker, which reads
                // the bitmap from the cache.
                if (msg.what == 88) {
                    pool.execute(new SetImgThread(this));
                } else if (msg.obj != null) {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    img.setImageBitmap(bitmap);
                } else {
                    setDefault(img, defalutId);
                }
            }
        }

    }

    /**
     * setImg子线程
     *
     */
    class SetImgThread extends Thread {
        ImageView img;
        ImgHandler handler;
        int compressW, compressH;

        /**
         * Copies the view and the target size from the handler, so a rerun after a wake-up uses
         * the same size as the original request.
         */
        public SetImgThread(ImgHandler handler) {
            this.img = handler.img;
            this.handler = handler;

            compressW = handler.compressW;
            compressH = handler.compressH;
        }

        @Override
        public void run() {
            try {
                if (time > 0)
                    sleep(time);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            // Checked again after the optional sleep, so a view reused in the meantime is skipped
            // without building anything.
            if (imgViewTag == null && img.getTag() == null || (imgViewTag != null && imgViewTag.equals(img.getTag()))) {
                Bitmap bitmap = null;
                //判断软引用里是否包含该bitmap
                if (cacheBitmap.get(path) != null) {
                    bitmap = cacheBitmap.get(path).get();
                }
                //没有要显示的图片
                if (bitmap == null) {
                    //判断其他线程是否在生成这张图片？如果是，则加入等待列表后返回，不再处理
                    // The check and the put (and the removal below) hold the map's lock, so a waiter
                    // is never added to a list that has already been removed and notified.
                    synchronized (imgDownMap) {
                        if (imgDownMap.containsKey(path)) {
                            imgDownMap.get(path).add(handler);
                            return;
                        }
                        //没有，则表示是第一个来到的线程，则初始化等待列表
                        imgDownMap.put(path, new Vector<Handler>());
                    }
                    //进行图片解析
                    bitmap = ThumbnailUtils.createVideoThumbnail(path,
                            MediaStore.Video.Thumbnails.MINI_KIND);

                    if (compressW > 0 && compressH > 0) {
                        bitmap = ImageLoader.compress(bitmap, compressW, compressH);
                    }

                    //缓存中存储
                    SoftReference<Bitmap> reference = new SoftReference<Bitmap>(bitmap);
                    // A null bitmap is cached as well; later lookups see get() return null and
                    // start over.
                    cacheBitmap.put(path, reference);
                    //处理生成完成后所要处理的所有Handler
                    List<Handler> handlers;
                    synchronized (imgDownMap) {
                        // Removing the list clears the in-progress marker for this path, so a
                        // later request whose cache entry has been cleared starts a fresh build.
                        handlers = imgDownMap.remove(path);
                    }
                    if (handlers != null) {
                        // Each waiter gets what=88 with no bitmap; for example, three rows bound
                        // to the same video cause one decode and two 88 messages, and each of
                        // those reruns a worker that hits the cache.
                        for (Handler handler : handlers) {
                            //发一个空消息到由handler处理
                            handler.obtainMessage(88).sendToTarget();
                        }
                    }
                }
                //向主线程显示UI
                Message msg = new Message();
                // what stays 0, so handleMessage takes the obj branch and shows the bitmap, or the
                // default image if the bitmap is null.
                msg.obj = bitmap;
                handler.sendMessage(msg);
            }
        }
    }
}
