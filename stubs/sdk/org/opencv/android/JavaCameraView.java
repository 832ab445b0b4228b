// Stands in for the OpenCV Android SDK's JavaCameraView: the camera is a device, so frames are the
// images named, comma-separated, by the system property camera.frames (read again on every round),
// shown in a loop on a background thread while the view is enabled. None named: no frames.
package org.opencv.android;

import android.content.Context;

import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.List;

public class JavaCameraView extends CameraBridgeViewBase {
    public static final String FRAMES_PROPERTY = "camera.frames";
    private static final long FRAME_INTERVAL_MS = 50;

    private Thread mThread;
    private volatile boolean mStopThread;

    public JavaCameraView(Context context, int cameraId) {
        super(context, cameraId);
    }

    public static class JavaCameraSizeAccessor implements ListItemAccessor {
        @Override
        public int getWidth(Object obj) {
            return (int) ((Size) obj).width;
        }

        @Override
        public int getHeight(Object obj) {
            return (int) ((Size) obj).height;
        }
    }

    @Override
    protected boolean connectCamera(int width, int height) {
        List<Size> sizes = new ArrayList<Size>();
        for (Mat frame : readFrames()) {
            sizes.add(frame.size());
        }
        // False here means none of the listed images could be read, since no camera is opened;
        // OpenCV returns false when the camera cannot be opened or set up.
        if (sizes.isEmpty()) {
            return false;
        }
        Size size = calculateCameraFrameSize(sizes, new JavaCameraSizeAccessor(), width, height);
        mFrameWidth = (int) size.width;
        mFrameHeight = (int) size.height;
        mStopThread = false;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!mStopThread) {
                    List<Mat> frames = readFrames();
                    if (frames.isEmpty()) {
                        pause();
                    }
                    for (Mat rgba : frames) {
                        if (mStopThread) {
                            break;
                        }
                        // Images of another size are scaled to the chosen frame size, whereas a
                        // real camera already delivers preview frames at the size it was set to.
                        if (rgba.cols() != mFrameWidth || rgba.rows() != mFrameHeight) {
                            Imgproc.resize(rgba, rgba, new Size(mFrameWidth, mFrameHeight));
                        }
                        JavaCameraFrame frame = new JavaCameraFrame(rgba);
                        deliverAndDrawFrame(frame);
                        frame.release();
                        pause();
                    }
                }
            }
        }, "CameraFrames");
        mThread.setDaemon(true);
        mThread.start();
        return true;
    }

    @Override
    protected void disconnectCamera() {
        mStopThread = true;
        if (mThread != null) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
    }

    private static void pause() {
        try {
            Thread.sleep(FRAME_INTERVAL_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static List<Mat> readFrames() {
        List<Mat> frames = new ArrayList<Mat>();
        for (String path : System.getProperty(FRAMES_PROPERTY, "").split(",")) {
            Mat bgr = path.trim().isEmpty() ? new Mat() : Imgcodecs.imread(path.trim());
            if (!bgr.empty()) {
                Mat rgba = new Mat();
                Imgproc.cvtColor(bgr, rgba, Imgproc.COLOR_BGR2RGBA);
                frames.add(rgba);
            }
            bgr.release();
        }
        return frames;
    }

    private static class JavaCameraFrame implements CvCameraViewFrame {
        private final Mat mRgba;
        private final Mat mGray = new Mat();

        JavaCameraFrame(Mat rgba) {
            mRgba = rgba;
            Imgproc.cvtColor(rgba, mGray, Imgproc.COLOR_RGBA2GRAY);
        }

        @Override
        public Mat rgba() {
            return mRgba;
        }

        @Override
        public Mat gray() {
            return mGray;
        }

        void release() {
            mRgba.release();
            mGray.release();
        }
    }
}
