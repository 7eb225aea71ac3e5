/*
 * Downloads a course video over HTTP into a temporary cache file on a background thread, then
 * renames it into place, reporting progress, success or failure to a listener through a Handler.
 * One shared instance holds the OkHttp client, the cache path and a cancel flag. getDownloadDir
 * must run before download, because it is the only place cachePath is set. cancel sets the flag
 * that the download loop polls between reads.
 */
package com.renrora.zkq.uitl;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.renrora.zkq.http.ApiUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    /**
     * A Handler built without a Looper argument binds to the thread that constructs the singleton,
     * so every listener callback runs on that thread.
     */
    private Handler mHandler = new Handler();
    private static DownloadManager mDownload;
    private OkHttpClient mClient;
    private String cachePath;
    /**
     * volatile so that a cancel() from another thread is seen by the running download loop; one
     * flag serves every download, and download() clears it.
     */
    private volatile boolean isCancel;

    private DownloadManager() {
        mClient = new OkHttpClient.Builder().build();
    }

    /**
     * Double-checked locking: the inner null check stops a second instance when two threads pass
     * the outer check together, and the interned string literal gives every caller the same lock
     * object.
     */
    public static DownloadManager getInstance() {
        if (mDownload == null) {
            synchronized ("DownloadManager") {
                if (mDownload == null) {
                    mDownload = new DownloadManager();
                }
            }
        }
        return mDownload;
    }

    /**
     * Throws instead of returning when storage is not mounted, write permission is missing or the
     * folder can't be created; the result ends with a separator, e.g. <files
     * dir>/memberId/courseId/.
     */
    public String getDownloadDir(Context ctx, String memberId, String courseId) {
        String storage = "";
        try {
            storage = Environment.getExternalStorageState();
        } catch (Exception e) {
        }
        if (!Environment.MEDIA_MOUNTED.equals(storage) ||
                !PermissionMUtil.checkMPermission_WriteExtStorage(ctx)) {
            throw new RuntimeException("SD卡状态有误, 或者没有写SD卡权限");
        }
        if (cachePath == null)
            cachePath = ctx.getExternalCacheDir().getAbsolutePath() + File.separator;
        String path = ctx.getExternalFilesDir(memberId).getAbsolutePath()
                + File.separator + courseId + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            if (!file.mkdirs()) throw new RuntimeException("创建文件失败, 请查看SD卡剩余空间");
        }
        return path;
    }

    /**
     * Makes a separate request only to read the body length; returns 0 on an IOException or an
     * unsuccessful response, and OkHttp reports -1 when the length is unknown.
     */
    private long getContentLength(String downloadUrl) {
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        try {
            Response response = mClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                response.close();
                return contentLength;
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void download(String localUrl, String videoId, DownloadListener listener) {
        isCancel = false;
        String remoteUrl = ApiUtil.BASE_URL + "zApp/member/downloadVedio?vedioId=" + videoId;
        new Thread(() -> {
            try {
                File file = new File(localUrl);
                // cachePath comes from getDownloadDir; new File throws NullPointerException if
                // that was never called.
                File cacheFile = new File(cachePath);
                if (!cacheFile.exists()) {
                    cacheFile.getParentFile().mkdirs();
                    cacheFile.createNewFile();
                }
                cacheFile.delete();

                long readSize = 0, mediaLength = getContentLength(remoteUrl);
                Request request = new Request.Builder().url(remoteUrl).build();
                Response response = mClient.newCall(request).execute();
                // An error page is not the video: it fails the download like a lost connection.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("下载失败: " + response.code());
                }

                InputStream is = response.body().byteStream();
                FileOutputStream out = new FileOutputStream(cacheFile);

                byte[] buf = new byte[16 * 1024];
                int len;
                while ((len = is.read(buf)) != -1) {
                    // Cancellation is checked once per 16 KB chunk, so it takes effect after the
                    // current read returns; the partial cache file is left in place.
                    if (isCancel) {
                        response.close();
                        out.close();
                        mHandler.post(() -> listener.onFail(new Exception("取消")));
                        return;
                    }
                    out.write(buf, 0, len);
                    readSize += len;
                    // progress is only known when the content length could be read
                    if (mediaLength > 0) {
                        // readSize * 100 is computed as a long before the cast, e.g. 5,242,880 of
                        // 20,971,520 bytes gives 25.
                        final int progress = (int) (readSize * 100 / mediaLength);
                        mHandler.post(() -> listener.onUpdate(progress));
                    }
                }
                // The video appears at localUrl only after the whole body is written; if renameTo
                // returns false, no listener method is called.
                if (cacheFile.renameTo(file)) {
                    mHandler.post(listener::onSuccess);
                }
                out.flush();
                is.close();
                out.close();
            } catch (IOException e) {
                mHandler.post(() -> listener.onFail(e));
                e.printStackTrace();
            }
        }).start();
    }

    public void cancel() {
        isCancel = true;
    }

    public interface DownloadListener {
        void onFail(Exception ex);

        void onSuccess();

        void onUpdate(int i);
    }
}
