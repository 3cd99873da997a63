/*
 * Builds a camera screen from legacy android.hardware.Camera: a full-size preview SurfaceView, a
 * centred outline image, a top tip and a bottom bar with tip text and three buttons. The host must
 * call onResume to open the back camera and onPause to release it. surfaceReady is shared with the
 * surface callbacks so the preview display is attached whichever comes first, the camera or the
 * surface. The capture button leads to takePicture, and jpegCallback decodes the JPEG and hands
 * the Bitmap to JCameraListener. The left and right buttons only forward to their ClickListeners.
 */
package com.mh.lbt3.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mh.lbt3.camera.listener.ClickListener;
import com.mh.lbt3.camera.listener.ErrorListener;
import com.mh.lbt3.camera.listener.JCameraListener;

/**
 * 相机视图（旧版 android.hardware.Camera）：预览 + 拍照
 */
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * Only bit 0x001 is read, by setFeatures and takePicture: it is set in 0x101 and 0x103 and
     * clear in 0x102, so ONLY_RECORDER hides and blocks capture.
     */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;   // 257 只能拍照
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;  // 258 只能录像
    public static final int BUTTON_STATE_BOTH = 0x103;           // 259 两者都可以

    /**
     * Public so the host can set the tip text and outline image directly.
     */
    public TextView image_tip;   // 顶部提示
    public ImageView car_pic_bg; // 车辆轮廓

    private SurfaceView surfaceView;
    private TextView tipView;
    private Button leftBtn, captureBtn, rightBtn;
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume attaches the holder only while
     * this is set.
     */
    private boolean surfaceReady;
    /**
     * Defaults to BOTH, so capture works until setFeatures clears bit 0x001.
     */
    private int features = BUTTON_STATE_BOTH;

    private ErrorListener errorListener;
    private JCameraListener jCameraListener;
    private ClickListener leftClickListener, rightClickListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context c) {
        setBackgroundColor(Color.BLACK);
        // The order of addView calls sets the z-order: preview at the bottom, then outline, top
        // tip, and the bottom bar drawn last on top.
        surfaceView = new SurfaceView(c);
        // Registered before the surface exists so surfaceCreated is delivered once the view is
        // attached.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        car_pic_bg = new ImageView(c);
        car_pic_bg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(car_pic_bg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        image_tip = new TextView(c);
        image_tip.setTextColor(Color.WHITE);
        image_tip.setGravity(Gravity.CENTER);
        addView(image_tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        LinearLayout bottom = new LinearLayout(c);
        bottom.setOrientation(LinearLayout.VERTICAL);
        tipView = new TextView(c);
        tipView.setTextColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        bottom.addView(tipView);
        LinearLayout row = new LinearLayout(c);
        row.setGravity(Gravity.CENTER);
        leftBtn = button(c, row, "返回");
        captureBtn = button(c, row, "拍照");
        rightBtn = button(c, row, "确定");
        bottom.addView(row);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Null checks make the buttons no-ops until listeners are set.
        leftBtn.setOnClickListener(v -> { if (leftClickListener != null) leftClickListener.onClick(); });
        rightBtn.setOnClickListener(v -> { if (rightClickListener != null) rightClickListener.onClick(); });
        captureBtn.setOnClickListener(v -> takePicture());
    }

    private static Button button(Context c, LinearLayout row, String text) {
        Button b = new Button(c);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setBackgroundColor(0x99000000); // 半透明深色
        // Width 0 with weight 1 lets the three buttons share the row width equally; the margins
        // are in pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lp.setMargins(8, 8, 8, 8);
        row.addView(b, lp);
        return b;
    }

    /**
     * Example: 0x102 & 0x001 is 0, so the button goes GONE; takePicture checks the same bit, so
     * direct calls are blocked too.
     */
    public void setFeatures(int state) {
        features = state;
        // 257 只拍照；录像未实现，不含拍照位时隐藏拍照按钮
        captureBtn.setVisibility((state & 0x001) != 0 ? VISIBLE : GONE);
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setErrorLisenter(ErrorListener l) { errorListener = l; }

    public void setJCameraLisenter(JCameraListener l) { jCameraListener = l; }

    public void setLeftClickListener(ClickListener l) { leftClickListener = l; }

    public void setRightClickListener(ClickListener l) { rightClickListener = l; }

    /** 打开后置摄像头并开始预览 */
    public void onResume() {
        // Repeated calls are no-ops while a camera is held; onPause must release it before it can
        // be reopened.
        if (camera != null) return;
        try {
            camera = Camera.open();
            // A null from Camera.open (no back camera) becomes an exception so the catch path
            // releases and reports it.
            if (camera == null) throw new RuntimeException("no back camera");
            // If the surface is not created yet, surfaceCreated later sets the display and starts
            // the preview.
            if (surfaceReady) camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            // releaseCamera nulls the field, so a later onResume can try again.
            releaseCamera();
            if (errorListener != null) errorListener.onError();
        }
    }

    /** 停止预览并释放 */
    public void onPause() {
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera == null) return;
        try {
            // Failures from stopPreview are ignored so release and nulling still happen.
            camera.stopPreview();
        } catch (Exception ignored) {
        }
        camera.release();
        camera = null;
    }

    /** 拍照，供测试或外部直接调用 */
    public void takePicture() {
        // Returns silently when there is no camera or the capture bit is clear.
        if (camera == null || (features & 0x001) == 0) return;
        try {
            // Only the JPEG callback is given; shutter and raw are null.
            camera.takePicture(null, null, jpegCallback);
        } catch (Exception e) {
            if (errorListener != null) errorListener.onError();
        }
    }

    private final Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera cam) {
            // Null data or bytes that cannot be decoded leave bmp null.
            Bitmap bmp = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bmp == null) { // 数据无法解码时给一张预览尺寸的空图
                // Stays 1x1 if the parameters cannot be read; Math.max keeps both sides at least 1
                // because createBitmap rejects zero sizes. Example: a 1280x720 preview gives a
                // blank 1280x720 ARGB bitmap.
                int w = 1, h = 1;
                try {
                    Camera.Size s = cam.getParameters().getPreviewSize();
                    w = Math.max(1, s.width);
                    h = Math.max(1, s.height);
                } catch (Exception ignored) {
                }
                bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            // 拍照后预览会停止，重新开启
            try {
                // Uses the field rather than cam, so no restart happens if the camera was released
                // before the callback.
                if (camera != null) camera.startPreview();
            } catch (Exception ignored) {
            }
            // The listener always receives a non-null bitmap.
            if (jCameraListener != null) jCameraListener.captureSuccess(bmp);
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set before the camera check, so an onResume that comes later attaches this holder.
        surfaceReady = true;
        if (camera == null) return;
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            if (errorListener != null) errorListener.onError();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later onResume does not attach a destroyed holder.
        surfaceReady = false;
        if (camera != null) camera.stopPreview();
    }
}
