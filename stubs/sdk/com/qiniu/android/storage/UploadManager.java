// Stand-in for the Qiniu SDK's com.qiniu.android.storage.UploadManager: stores uploads in a local folder
// (system property upload.dir, default target/uploads) instead of sending them to Qiniu's public hosts.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The file is stored under the given key, else under the hex SHA-1 of its content; the handler is
 * called on the main thread, as the real SDK does. An empty token is refused.
 */
public class UploadManager {

    public void put(File file, String key, String token, final UpCompletionHandler completionHandler,
                    UploadOptions options) {
        if (token == null || token.isEmpty()) {
            complete(completionHandler, key, new ResponseInfo(ResponseInfo.InvalidToken, "invalid token"), null);
            return;
        }
        try {
            byte[] data = Files.readAllBytes(file.toPath());
            String hash = sha1Hex(data);
            String storedKey = key != null ? key : hash;
            File target = new File(System.getProperty("upload.dir", "target/uploads"), storedKey);
            target.getAbsoluteFile().getParentFile().mkdirs();
            Files.write(target.toPath(), data);
            JSONObject response = new JSONObject().put("key", storedKey).put("hash", hash);
            complete(completionHandler, storedKey, new ResponseInfo(200, null), response);
        } catch (IOException | JSONException e) {
            complete(completionHandler, key, new ResponseInfo(ResponseInfo.InvalidFile, e.toString()), null);
        }
    }

    private static void complete(final UpCompletionHandler completionHandler, final String key,
                                 final ResponseInfo info, final JSONObject response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                completionHandler.complete(key, info, response);
            }
        });
    }

    private static String sha1Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
