/*
 * Downloads one URL into one local file with several threads, each fetching its own byte range via
 * an HTTP Range header and writing it at the matching offset. Callers first call
 * getDownloaderInfors off the main thread, which measures the file, preallocates it and splits it
 * into parts. download then starts one thread per unfinished part. Progress and errors reach the
 * caller only as Handler messages. The shared state field governs every thread: each keeps reading
 * only while it is DOWNLOADING, so reset or any thread's error stops them all.
 */
package org.pelsaria.aomenyou.updata;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：多线程分段下载（Range 请求写入 RandomAccessFile）。
 * 进度通过 Handler 发出：what=3（arg1=本次写入字节数，obj=url），what=4（已全部完成，obj=url），
 * what=5（出错，Bundle "error"=原因）。
 */
public class Downloader {
    private static final int INIT = 1;
    private static final int DOWNLOADING = 2;
    private static final int STOP = 3;

    private final String urlstr;
    private final String localfile;
    private final int threadcount;
    private final Handler mHandler;
    private int fileSize;
    /**
     * volatile so a change made by reset or by one thread's error is seen by every download thread
     * at its next loop check.
     */
    private volatile int state = INIT;
    /**
     * 每个线程负责的一段，保存在内存中；delete 清除
     */
    private List<Part> parts;

    public Downloader(String urlstr, String localfile, int threadcount, Context context, Handler mHandler) {
        this.urlstr = urlstr;
        this.localfile = localfile;
        this.threadcount = threadcount;
        this.mHandler = mHandler;
    }

    public boolean isdownloading() {
        return state == DOWNLOADING;
    }

    /**
     * 首次调用时取文件大小、创建本地文件并分段（联网，需在子线程调用）
     */
    public LoadInfo getDownloaderInfors() {
        // Only the first call, or the first after delete, does network work; later calls just sum
        // progress.
        if (parts == null) {
            try {
                init();
            } catch (Exception e) {
                sendError("下载失败：" + e.getMessage());
                // parts stays null, so a later call retries init and download does nothing
                // meanwhile; the caller gets both an error message and a zero-size LoadInfo.
                return new LoadInfo(0, 0, urlstr);
            }
        }
        return new LoadInfo(fileSize, getComplete(), urlstr);
    }

    private void init() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(urlstr).openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        // An unknown length comes back as -1 and is rejected below.
        int size = conn.getContentLength();
        conn.disconnect();
        if (size <= 0) {
            throw new Exception("无法获取文件大小");
        }
        File file = new File(localfile);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        // Preallocating the full size lets every thread seek to its own offset and write
        // independently.
        raf.setLength(size);
        raf.close();
        // Equal parts with the remainder going to the last: size 10 and 3 threads give range 3 and
        // parts 0-2, 3-5, 6-9. A threadcount of 0 throws ArithmeticException, reported as a
        // download error. A size below threadcount gives range 0 and leading parts whose end is
        // below start, which never get a thread.
        int range = size / threadcount;
        List<Part> list = new ArrayList<>();
        for (int i = 0; i < threadcount; i++) {
            int end = i == threadcount - 1 ? size - 1 : (i + 1) * range - 1;
            list.add(new Part(i * range, end));
        }
        // fileSize and parts are set only after every step above succeeded, so a failure never
        // leaves half-built parts.
        fileSize = size;
        parts = list;
    }

    private int getComplete() {
        int complete = 0;
        if (parts != null) {
            for (Part part : parts) {
                complete += part.done;
            }
        }
        return complete;
    }

    /**
     * 为每个未完成的分段启动一个线程
     */
    public void download() {
        // Ignored before init and while already downloading, so repeated calls never start
        // duplicate threads.
        if (parts == null || state == DOWNLOADING) {
            return;
        }
        state = DOWNLOADING;
        // With every byte already written, completion is reported at once; state stays
        // DOWNLOADING, so further calls return early until reset.
        if (getComplete() >= fileSize) {
            mHandler.sendMessage(mHandler.obtainMessage(4, urlstr));
            return;
        }
        for (Part part : parts) {
            // A part is unfinished while its next byte, start + done, is still within end; e.g.
            // part 3-5 with done 3 gives 6, past 5, so it gets no thread.
            if (part.start + part.done <= part.end) {
                new DownloadThread(part).start();
            }
        }
    }

    /**
     * 清除保存的分段记录
     */
    public void delete(String urlstr) {
        // Only this downloader's own url is matched. The next getDownloaderInfors then rebuilds
        // parts and progress restarts from zero.
        if (this.urlstr.equals(urlstr)) {
            parts = null;
        }
    }

    /**
     * 停止并回到初始状态
     */
    public void reset() {
        // Running threads exit at their next loop check; parts keep their done counts, so a later
        // download resumes from them.
        state = INIT;
    }

    private void sendError(String error) {
        Message msg = mHandler.obtainMessage(5);
        Bundle data = new Bundle();
        data.putString("error", error);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    private static class Part {
        final int start;
        final int end;
        /**
         * Bytes of this part already written; only its own thread adds to it, and volatile lets
         * getComplete on other threads read it.
         */
        volatile int done;

        Part(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    private class DownloadThread extends Thread {
        private final Part part;

        DownloadThread(Part part) {
            this.part = part;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            InputStream is = null;
            try {
                conn = (HttpURLConnection) new URL(urlstr).openConnection();
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                // Asks only for the remaining bytes, start + done through end inclusive, so a
                // resumed part continues where it stopped.
                conn.setRequestProperty("Range", "bytes=" + (part.start + part.done) + "-" + part.end);
                raf = new RandomAccessFile(localfile, "rw");
                // Each thread opens its own RandomAccessFile on the shared file and seeks to the
                // same offset it requested.
                raf.seek(part.start + part.done);
                is = conn.getInputStream();
                byte[] buffer = new byte[4096];
                int length;
                // state is checked before each read, so a stop takes effect without reading
                // another block.
                while (state == DOWNLOADING && (length = is.read(buffer)) != -1) {
                    raf.write(buffer, 0, length);
                    part.done += length;
                    // arg1 carries only this block's byte count, so the receiver must accumulate
                    // progress itself.
                    mHandler.sendMessage(mHandler.obtainMessage(3, length, 0, urlstr));
                }
            } catch (Exception e) {
                // STOP also ends the loops of every other running thread.
                state = STOP;
                sendError("下载失败：" + e.getMessage());
            } finally {
                try {
                    if (is != null) is.close();
                    if (raf != null) raf.close();
                } catch (Exception ignored) {
                }
                if (conn != null) conn.disconnect();
            }
        }
    }
}
