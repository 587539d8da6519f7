package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replacement for the download library (not served here): downloads each request's uri over HTTP
 * on a background thread, higher priorities first, into the destination path, and tells the
 * request's listener on the main thread.
 */
public class ThinDownloadManager {
    public static final int ERROR_IO = 1001;

    private static final AtomicInteger ids = new AtomicInteger();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>());

    /**
     * Lets the downloads already queued finish, then ends the worker thread.
     */
    public void release() {
        executor.shutdown();
    }

    public int add(DownloadRequest request) {
        request.downloadId = ids.incrementAndGet();
        executor.execute(new Task(request));
        return request.downloadId;
    }

    private class Task implements Runnable, Comparable<Task> {
        private final DownloadRequest request;

        Task(DownloadRequest request) {
            this.request = request;
        }

        @Override
        public int compareTo(Task other) {
            int byPriority = other.request.getPriority().compareTo(request.getPriority());
            return byPriority != 0 ? byPriority : request.downloadId - other.request.downloadId;
        }

        @Override
        public void run() {
            int code = ERROR_IO;
            String message = null;
            for (int attempt = 0; attempt <= request.getRetryPolicy().getMaxRetries(); attempt++) {
                try (Response response = client.newCall(new Request.Builder().url(request.getUri().toString()).build()).execute()) {
                    if (!response.isSuccessful()) {
                        code = response.code();
                        message = "HTTP " + response.code() + " " + request.getUri();
                        continue;
                    }
                    save(response);
                    post(new Runnable() {
                        public void run() {
                            request.getStatusListener().onDownloadComplete(request);
                        }
                    });
                    return;
                } catch (IOException | RuntimeException e) {
                    code = ERROR_IO;
                    message = e.toString();
                }
            }
            final int errorCode = code;
            final String errorMessage = message;
            post(new Runnable() {
                public void run() {
                    request.getStatusListener().onDownloadFailed(request, errorCode, errorMessage);
                }
            });
        }

        private void save(Response response) throws IOException {
            File file = new File(request.getDestinationURI().getPath());
            file.getParentFile().mkdirs();
            final long total = response.body().contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    done += read;
                    final long downloaded = done;
                    post(new Runnable() {
                        public void run() {
                            int percent = total > 0 ? (int) (downloaded * 100 / total) : 0;
                            request.getStatusListener().onProgress(request, total, downloaded, percent);
                        }
                    });
                }
            }
        }

        private void post(Runnable runnable) {
            if (request.getStatusListener() != null) {
                mainHandler.post(runnable);
            }
        }
    }
}
