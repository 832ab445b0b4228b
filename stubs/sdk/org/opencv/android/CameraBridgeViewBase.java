// Stands in for the OpenCV Android SDK's CameraBridgeViewBase: a view that hands camera frames to a
// CvCameraViewListener2 while enabled (the frames come from its subclass; nothing is drawn).
package org.opencv.android;

import android.content.Context;
import android.view.SurfaceView;

import org.opencv.core.Mat;
import org.opencv.core.Size;

import java.util.List;

public abstract class CameraBridgeViewBase extends SurfaceView {
    public static final int CAMERA_ID_BACK = 99;

    protected int mFrameWidth;
    protected int mFrameHeight;
    private CvCameraViewListener2 mListener;
    private boolean mStarted;

    /**
     * cameraId is ignored here, unlike OpenCV, which keeps it to choose the camera to open.
     */
    public CameraBridgeViewBase(Context context, int cameraId) {
        super(context);
    }

    public interface CvCameraViewListener2 {
        void onCameraViewStarted(int width, int height);

        void onCameraViewStopped();

        Mat onCameraFrame(CvCameraViewFrame inputFrame);
    }

    public interface CvCameraViewFrame {
        Mat rgba();

        Mat gray();
    }

    public interface ListItemAccessor {
        int getWidth(Object obj);

        int getHeight(Object obj);
    }

    public void setCvCameraViewListener(CvCameraViewListener2 listener) {
        mListener = listener;
    }

    public synchronized void enableView() {
        if (!mStarted && connectCamera(getWidth(), getHeight())) {
            mStarted = true;
            if (mListener != null) {
                mListener.onCameraViewStarted(mFrameWidth, mFrameHeight);
            }
        }
    }

    public synchronized void disableView() {
        if (mStarted) {
            mStarted = false;
            disconnectCamera();
            if (mListener != null) {
                mListener.onCameraViewStopped();
            }
        }
    }

    protected abstract boolean connectCamera(int width, int height);

    protected abstract void disconnectCamera();

    /**
     * The largest supported size that fits the view, or the first one when none fits.
     */
    protected Size calculateCameraFrameSize(List<?> supportedSizes, ListItemAccessor accessor, int surfaceWidth, int surfaceHeight) {
        int width = 0;
        int height = 0;
        for (Object size : supportedSizes) {
            int w = accessor.getWidth(size);
            int h = accessor.getHeight(size);
            if (w <= surfaceWidth && h <= surfaceHeight && w >= width && h >= height) {
                width = w;
                height = h;
            }
        }
        if ((width == 0 || height == 0) && !supportedSizes.isEmpty()) {
            width = accessor.getWidth(supportedSizes.get(0));
            height = accessor.getHeight(supportedSizes.get(0));
        }
        return new Size(width, height);
    }

    protected void deliverAndDrawFrame(CvCameraViewFrame frame) {
        if (mListener != null) {
            // The Mat that the listener returns is dropped and nothing is drawn, unlike OpenCV,
            // which turns that Mat into a bitmap and draws it on the surface.
            mListener.onCameraFrame(frame);
        }
    }
}
