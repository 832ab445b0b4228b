// Stand-in for the Qiniu SDK's com.qiniu.android.http.ResponseInfo (the real UploadManager sends to Qiniu's public hosts).
package com.qiniu.android.http;

public class ResponseInfo {
    public static final int InvalidToken = -5;
    public static final int InvalidFile = -7;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}
