/*
 * Links Java code to the native GoCV library, which is loaded only after OpenCV starts. It
 * converts between Android Bitmaps and OpenCV Mats. Each public Mat method hands the Mat's native
 * address to a matching native method. The Bitmap overloads build a temporary Mat and release it
 * once the native call returns. Board state, step counts and record XML come straight from native
 * methods with no Java-side state.
 */
package com.taltafen.justgo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class CvUtil {
    static{
        // GoCV is loaded only if OpenCV loads; if it does not, calling any native method here
        // throws UnsatisfiedLinkError.
        if (!OpenCVLoader.initDebug()) {
            Log.d("ERROR", "Unable to load OpenCV");
        } else {
            System.loadLibrary("GoCV");
        }

    }

    /**
     * The bitmap is created at the Mat's width and height so matToBitmap has a target of matching
     * size.
     */
    public static Bitmap convertMatToBitmap(Mat image) {
        Bitmap bm = Bitmap.createBitmap(image.width(),
                image.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(image, bm);
        return bm;
    }

    public static Mat convertBitmapToMat(Bitmap image) {
        Mat mat = new Mat();
        Utils.bitmapToMat(image, mat);
        return mat;
    }

    public static void handleImage(Mat image) {
        // Only the native address is passed, so the Mat must stay unreleased until the call
        // returns.
        handleImage(image.getNativeObjAddr());
    }

    @Deprecated
    public static int findLines(Mat image) {
        return findLines(image.getNativeObjAddr());
    }

    @Deprecated
    public static int findLines(Bitmap image) {
        // This temporary Mat belongs to the method and is released right after the native call,
        // since the caller never sees it.
        Mat mat = convertBitmapToMat(image);
        int lines = findLines(mat.getNativeObjAddr());
        mat.release();
        return lines;
    }

    @Deprecated
    public static int[][] findStones(Mat image) {
        return findStones(image.getNativeObjAddr());
    }

    @Deprecated
    public static int[][] findStones(Bitmap image) {
        Mat mat = convertBitmapToMat(image);
        int[][] stones = findStones(mat.getNativeObjAddr());
        mat.release();
        return stones;
    }

    @Deprecated
    public static float calcDifference(Mat image1, Mat image2, float threshold) {
        return calcDifference(image1.getNativeObjAddr(), image2.getNativeObjAddr(), threshold);
    }

    @Deprecated
    public static float calcDifference(Bitmap image1, Bitmap image2, float threshold) {
        Mat mat1 = convertBitmapToMat(image1);
        Mat mat2 = convertBitmapToMat(image2);
        // Both temporary Mats are released only after the native result has been read.
        float difference = calcDifference(mat1.getNativeObjAddr(), mat2.getNativeObjAddr(), threshold);
        mat1.release();
        mat2.release();
        return difference;
    }

    /**
     * posMap is passed to native code as a Java array; the int result is the native return value,
     * passed through unchanged.
     */
    public static int drawPic(Mat image, int[][] posMap) {
        return drawPic(image.getNativeObjAddr(), posMap);
    }

    /**
     * These public natives take no image, so any board state they report or reset is held on the
     * native side.
     */
    public static native boolean initBoard(Context context);

    public static native String getPresentBoardString();

    private static native void handleImage(long imageAddress);

    @Deprecated
    private static native int findLines(long imageAddress);
    @Deprecated
    private static native int[][] findStones(long imageAddress);
    @Deprecated
    private static native float calcDifference(long imageAddress1, long imageAddress2, float threshold);
    private static native int drawPic(long imageAddress, int[][] posMap);
    public static native int[][] getPresentBoard();
    public static native boolean hasFinished();
    public static native int[][] countPoints(int[][] board);
    public static native String generateRecordXml();
    public static native int getPresentStepCount();
    public static native int getLastStonePosition();
}
