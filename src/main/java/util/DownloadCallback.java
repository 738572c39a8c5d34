package util;

/**
 * Result of a DownloadHelper download, on the main thread: code 1 with the saved file's Uri as
 * result, or another code with an error message.
 */
public interface DownloadCallback {
    /**
     * fileLen is the byte count cast to int, and on failure all three counts are 0.
     */
    void onResult(int iErrCode, Object result, int fileLen, long downLoadLen, long totalLen);
}
