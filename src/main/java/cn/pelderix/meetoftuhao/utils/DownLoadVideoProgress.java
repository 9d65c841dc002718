/*
 * Downloads a video from a URL into a cache directory and plays it in a TextureVideoView once the
 * file exists, showing the download percentage in a TextView with a ProgressBar in the meantime.
 * setCoverDown stops the previously recorded view and tags the TextView. It then either plays the
 * cached file at once or hands a new ImgHandler to a SetImgThread on a shared pool. The thread
 * calls getVoiceFormUrl, which streams into a timestamped temporary file, posts percentages to the
 * handler and then copies the file into the cache. The static downMap lets a second request for
 * the same URL wait for the first download instead of starting its own. The handler acts only
 * while the TextView's tag still equals this instance's viewTag, so messages for a TextView that a
 * later setCoverDown call re-tagged are dropped.
 */
package cn.pelderix.meetoftuhao.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.view.TextureVideoView;

import frame.util.DebugLog;
import frame.util.FileNameUtils;
import frame.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;

/**
 * 视频下载（带进度显示）
 */
@SuppressLint("NewApi")
public class DownLoadVideoProgress {
    /**
     * Cache directory with a trailing slash; a cached video's path is this plus the name
     * FileNameUtils derives from the URL.
     */
    public static final String VOICE_PATH = MyApplication.VIDEO_CACHE + "/";
    /**
     * Directory for in-progress downloads; files here are temporary and are deleted once copied
     * into the cache.
     */
    public static final String path = Environment.getExternalStorageDirectory() + "/sp/video/"; // 指定的目录
    /**
     * Maps a URL whose download is running to the handlers of later requests waiting on it; the
     * presence of a key marks a download in progress.
     */
    public static ConcurrentHashMap<String, Vector<Handler>> downMap = new ConcurrentHashMap<>();
    /**
     * Static, so it is shared by all instances; each setCoverDown call stops the view recorded by
     * the previous call before replacing it.
     */
    public static TextureVideoView playingVideoView;
    /**
     * Cached pool shared by every instance; it creates threads as needed, so concurrent downloads
     * of different URLs run in parallel.
     */
    private static ExecutorService pool = Executors.newCachedThreadPool();
    private String downloadUrl;
    /**
     * Compared with the TextView's tag in setCoverDown, SetImgThread.run and
     * ImgHandler.handleMessage to tell whether that view still belongs to this request.
     */
    private Object viewTag;

    public DownLoadVideoProgress(String url, Object viewTag) {
        this.viewTag = viewTag;
        this.downloadUrl = url;
        // Computed with the same formula as getIsLoad and getVoiceFormUrl, so all three look at
        // the same cache file.
        name = VOICE_PATH + FileNameUtils.fromUrl(url);
    }

    private String name;

    public Boolean getIsLoad(String url) {
        // Creates the cache directory if needed; the mere existence of the file counts as loaded.
        new File(VOICE_PATH).mkdirs();
        String name = VOICE_PATH + FileNameUtils.fromUrl(url);
        if (new File(name).exists()) {
            return true;
        }
        return false;
    }

    /**
     * 下载url对应的视频到缓存目录，成功则返回1，否则返回-1
     */
    int getVoiceFormUrl(String urlString, ImgHandler handler) {
        // flag becomes 1 only after the copy into the cache returns; exceptions are printed and
        // swallowed, so callers see -1 on any failure.
        int flag = -1;
        try {

            new File(VOICE_PATH).mkdirs();
            String name = VOICE_PATH + FileNameUtils.fromUrl(urlString);
            // A cached file short-circuits with 1 and no network access.
            if (new File(name).exists()) {
                flag = 1;
                return flag;
            }

            DebugLog.log("url", urlString);
            // 指定的目录如果不存在，创建一个新目录
            File dirs = new File(path);
            if (!dirs.exists())
                dirs.mkdirs();

            // The timestamp suffix keeps the temporary name apart from the cache name, and from
            // other temporary downloads of the same URL started in a different millisecond.
            String fileName = path + FileNameUtils.fromUrl(urlString) + System.currentTimeMillis();

            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            DebugLog.log("url", conn.getResponseCode() + "");
            // Only an exact 200 is downloaded; any other status returns -1.
            if (conn.getResponseCode() == 200) {
                InputStream in = conn.getInputStream();
                FileOutputStream out = new FileOutputStream(fileName);
                try {
                    // The content length is the divisor for the percentage: with len 512000, after
                    // 256000 bytes curLen * 100 / len gives 50, sent as "50"; curLen is long, so
                    // the product does not overflow int.
                    long len = conn.getContentLength();
                    byte[] buffer = new byte[1024];
                    int count;
                    long curLen = 0;
                    // -1 is end of stream
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        curLen += count;
                        // One message per read: a 512000-byte file posts at least 500 progress
                        // messages, because each read returns at most 1024 bytes.
                        Message message = new Message();
                        message.obj = curLen * 100 / len + "";
                        // Code 124 is the one ImgHandler treats as a progress update carrying the
                        // percentage string.
                        message.what = 124;
                        handler.sendMessage(message);
                    }
                    out.close();
                    in.close();

                    // The cache path is written only after the whole stream has been read into the
                    // temporary file.
                    File mp3File = new File(fileName);
                    File mp3CacheFile = new File(name);
                    FileUtils.copyFile(mp3File, mp3CacheFile);
                    flag = 1;
                } finally {
                    // Closed and the temporary file deleted whether the download finished or failed.
                    out.close();
                    in.close();
                    conn.disconnect();
                    new File(fileName).delete();
                }

            } else {
                return -1;
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    public void setCoverDown(TextView textView, TextureVideoView textureVideoView, ProgressBar pb) {

        if (playingVideoView != null) {
            playingVideoView.stop();
        }
        playingVideoView = textureVideoView;
        // With no TextView the previous view has already been stopped, but nothing new is played.
        if (textView == null) {
            return;
        }
        // Marks this request as the owner of the TextView; threads and handlers of earlier
        // requests compare against this tag and stop acting once another call re-tags it.
        textView.setTag(viewTag);
        if (getIsLoad(downloadUrl)) {
            if (viewTag == null && textView.getTag() == null || (viewTag != null && viewTag.equals(textView.getTag()))
                    ) {//已经加载过

                // The file is already cached, so playback starts directly and the progress widgets
                // are hidden.
                textureVideoView.setDataSource(name);
                textureVideoView.play();
                textView.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);
                textureVideoView.setVisibility(View.VISIBLE);
            }
        } else {
            if (name != null && !"".equals(name)) {
                // The ImgHandler constructor makes the text and bar visible. Its no-argument
                // Handler constructor binds to the calling thread's Looper, so setCoverDown must
                // run on a thread with a Looper, and messages are handled there.
                ImgHandler handler = new ImgHandler(textView, playingVideoView, pb);
                pool.execute(new SetImgThread(handler));
            }

        }
    }

    /**
     * Handed to the pool as a Runnable rather than started as its own thread.
     */
    class SetImgThread extends Thread {
        TextView textView;
        ImgHandler handler;
        TextureVideoView videoView;

        public SetImgThread(ImgHandler handler) {

            this.textView = handler.textView;
            this.handler = handler;
            this.videoView = handler.videoView;
        }

        public void run() {

            // If the TextView was re-tagged, nothing is done and no message is sent.
            if (viewTag == null && textView.getTag() == null
                    || (viewTag != null && viewTag.equals(textView.getTag()))) {

                // Checked again on the worker because the file may have appeared since
                // setCoverDown, for example when a waiter reruns after code 88.
                if (!getIsLoad(downloadUrl)) {
                    //下载

                    // The check and the put (and the removal below) hold the map's lock, so a waiter
                    // is never added to a list that has already been removed and notified.
                    synchronized (downMap) {
                        // Another thread owns this URL's download; this handler is parked and
                        // later receives 88, which reruns the lookup.
                        if (downMap.containsKey(downloadUrl)) {

                            Vector<Handler> q = downMap.get(downloadUrl);
                            if (q != null) {
                                q.add(handler);
                            }
                            return;
                        } else {
                            // Putting an empty list makes this thread the owner of the download
                            // for the URL.
                            Vector<Handler> hs = new Vector<Handler>();
                            downMap.put(downloadUrl, hs);
                        }
                    }

                    // Blocking network and file work, done on the pool thread.
                    int flags = getVoiceFormUrl(downloadUrl, handler);


                    // On failure the cache file is removed and 111 is sent; ImgHandler ignores
                    // 111, so the text and bar stay shown.
                    if (flags == -1) {
                        new File(name).delete();
                        handler.obtainMessage(111).sendToTarget();
            /*导致URL请求超时或者网络异常*/

                    } else if (flags == -2) {
                        handler.obtainMessage(111).sendToTarget();
                        new File(name).delete();

                    } else if (flags == 1) {//成功
                        // Code 125 reaches ImgHandler's final branch, which plays the cached file.
                        handler.obtainMessage(125).sendToTarget();
                    }

                    Vector<Handler> waiting;
                    synchronized (downMap) {
                        // After removal a new request for the URL becomes the owner again.
                        waiting = downMap.remove(downloadUrl);
                    }


                    if (waiting != null) {
                        for (Handler h : waiting) {
                            // Sent on failure too: each waiter reruns SetImgThread, finds no cache
                            // file, and one of them starts a new download.
                            h.obtainMessage(88).sendToTarget();

                        }
                    }
                } else {

                    // Already cached, so playback is requested without downloading.
                    handler.obtainMessage(125).sendToTarget();
                }


            }
        }
    }


    /**
     * Per-request handler holding the views to update; it runs on the Looper of the thread that
     * created it.
     */
    public class ImgHandler extends Handler {
        TextureVideoView videoView;
        TextView textView;
        ProgressBar progressBar;

        /**
         * Requires non-null textView and pb, because it sets their visibility before anything
         * else.
         */
        public ImgHandler(TextView textView, TextureVideoView videoView, ProgressBar pb) {
            textView.setVisibility(View.VISIBLE);
            pb.setVisibility(View.VISIBLE);
            this.textView = textView;
            this.videoView = videoView;
            this.progressBar = pb;
        }

        public void handleMessage(Message msg) {
            if (viewTag == null && textView.getTag() == null
                    || (viewTag != null && viewTag.equals(textView.getTag()))) {
                if (msg.what == 88) {
                    // The owning download has ended; the lookup runs again so this request either
                    // plays the cache or starts its own download.
                    pool.execute(new SetImgThread(this));
                    return;
                } else if (msg.what == 124) {
                    String obj = (String) msg.obj;
                    textView.setText(obj + "%");
                    // The final "100" is shown as 99%; the view switches to the video on the 125
                    // that follows a successful copy.
                    if (obj.equals("100")) {
                        textView.setText("99%");
                    } else {
                        textView.setText(obj + "%");
                        try {
                            // Mirrors the owner's progress onto each waiting handler's TextView.
                            // The cast expects ImgHandler entries, and any exception is swallowed.
                            Vector<Handler> waiting = downMap.get(downloadUrl);
                            if (waiting != null) {
                                for (Handler h : waiting) {
                                    ((ImgHandler) h).setPbTx(obj);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                } else if (msg.what == 111) {
                } else {
                    // Any code other than 88, 124 and 111 (here 125) plays the cached file at name
                    // and hides the progress widgets.
                    videoView.setDataSource(name);
                    videoView.play();
                     textView.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Sets the percentage text directly, without the tag check used in handleMessage.
         */
        void setPbTx(String i) {
            if (textView != null) {
                textView.setText(i + "%");
            }
        }
    }
}
