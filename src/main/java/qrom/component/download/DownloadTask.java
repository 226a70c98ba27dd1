package qrom.component.download;

/**
 * One download, mirroring a row of the download table. The status is 0 pending, 1 started, 2
 * running, 3 completed, 4 failed, 5 cancelled or 6 removed; the task type is, for example, 5 for
 * the self-update.
 */
public class DownloadTask {
    private int id = -1;
    private int status = 0;
    private int type = 0;
    private String url;
    private String savePath;
    private String fileName;
    private long fileSize = 0;
    private long downloadedSize = 0;
    private boolean patchDownload = false;
    private int errorCode = 0;

    public int getTaskId() {
        return id;
    }

    public void setTaskId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTaskType() {
        return type;
    }

    public void setTaskType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /**
     * A patch download holds a bsdiff patch that must be applied to the installed package.
     */
    public boolean isPatchDownload() {
        return patchDownload;
    }

    public void setPatchDownload(boolean patchDownload) {
        this.patchDownload = patchDownload;
    }

    /**
     * Status 3: the whole file is in place.
     */
    public boolean isFinished() {
        return status == 3;
    }

    /**
     * A file that was complete before it reached the manager needs no media scan; no task here is.
     */
    public boolean isDownloadFinished() {
        return false;
    }

    /** A stored task with the same URL is reused only when this is set; no task here sets it. */
    public boolean needsCheck() {
        return false;
    }

    /** Resumable tasks are stored in the table and can be paused and resumed; every task is. */
    public boolean isResumable() {
        return true;
    }

    /** When set, a leftover file of a new task is kept; no task here sets it. */
    public boolean isKeepFile() {
        return false;
    }

    /** Times the engine retried the task; it does not retry. Callers turn to getHost() at 8. */
    public int getRetryCount() {
        return 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * The host of the URL, for a retry through another address.
     */
    public String getHost() {
        return url == null ? null : android.net.Uri.parse(url).getHost();
    }
}
