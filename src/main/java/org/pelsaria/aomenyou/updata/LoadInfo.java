/*
 * Snapshot of download progress for one url, built by Downloader.getDownloaderInfors and never
 * changed after construction.
 */
package org.pelsaria.aomenyou.updata;

/**
 * 描述：下载信息，文件大小与已完成的字节数
 */
public class LoadInfo {
    private int fileSize;
    /**
     * 调用方用 complete / fileSize * 100 算百分比，所以不是整数
     */
    private double complete;
    private String urlstring;

    public LoadInfo(int fileSize, int complete, String urlstring) {
        this.fileSize = fileSize;
        // The int argument is widened to double, so 512 / 2048 * 100 yields 25.0 rather than 0
        // from integer division.
        this.complete = complete;
        this.urlstring = urlstring;
    }

    public int getFileSize() {
        return fileSize;
    }

    public double getComplete() {
        return complete;
    }

    @Override
    public String toString() {
        return "LoadInfo [fileSize=" + fileSize + ", complete=" + complete + ", urlstring=" + urlstring + "]";
    }
}
