/*
 * Gets a file path for a content Uri through the media store, and reads a text asset into a single
 * string.
 */
package com.taltafen.justgo.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtil {
    /**
     * Gives null for a null Uri, and falls back to the Uri's own path when the query returns no
     * cursor.
     */
    public static String getFilePath(Activity context, Uri contentUri) {
        String path = null;
        if(null != contentUri) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.managedQuery(contentUri, proj, null, null, null);
            if(null != cursor) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Reads the first row without checking it exists, so the Uri must match at least
                // one row.
                cursor.moveToFirst();
                path = cursor.getString(column_index);
            }
            else {
                path = contentUri.getPath();
            }
        }
        return path;
    }

    /**
     * Adds the system line separator after every line, so the result ends with one. An IOException
     * keeps the lines read so far, or "" if the open fails. The reader is closed in every case.
     */
    public static String readFileFromAsset(Context context, String path) {
        String body = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(path), "UTF-8"));
            String line;
            while((line = reader.readLine()) != null) {
                body += line + System.getProperty("line.separator");
            }
        } catch (IOException e) {

        }
        finally {
            if(reader != null){
                try {
                    reader.close();
                } catch (IOException e) {

                }
            }
        }
        return body;
    }
}
