/*
 * Camera screen that takes one still photo through a JCameraView set to capture only. initData
 * copies the "pos" extra into position, which picks the on-screen tip and is read again when a
 * photo arrives. initData uses mJCameraView, which initView assigns, so initView must run first.
 * When external storage is writable, only position 16 saves the bitmap and passes its path on,
 * either by opening PublishCircleActivity or as this activity's result, as the "incircle" extra
 * decides. The screen then finishes. onResume and onPause pass the lifecycle on to the view, and
 * onStart makes the window fullscreen.
 */
package com.mh.lbt3.venetian.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.mh.lbt3.camera.JCameraView;
import com.mh.lbt3.camera.listener.ClickListener;
import com.mh.lbt3.camera.listener.ErrorListener;
import com.mh.lbt3.camera.listener.JCameraListener;
import com.mh.lbt3.camera.util.FileUtil;
import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.base.BaseActivity;

import java.io.File;

/**
 * 拍照界面
 */
public class TakeCameraActivity extends BaseActivity {

    /**
     * Assigned in initView; initData and the lifecycle methods dereference it, so they must run
     * after initView.
     */
    private JCameraView mJCameraView;
    /**
     * Copy of the "pos" extra, 0 when absent, set in initData and read by the capture callback; 16
     * is the only value for which the photo is saved.
     */
    private int position;

    @Override
    protected void initView() throws Exception {
        setContentView(R.layout.activity_circle_camera);
        mJCameraView = findViewById(R.id.cameraview);
        //只能拍照
        mJCameraView.setFeatures(JCameraView.BUTTON_STATE_ONLY_CAPTURE);
        // The tip text comes from a string resource; per-position labels are set later on
        // image_tip in initData.
        mJCameraView.setTip(getString(R.string.touch_your_photo));
        //JCameraView监听
        mJCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //错误监听

            }

            @Override
            public void AudioPermissionError() {
            }
        });
        //JCameraView监听
        final int inCircle = getIntent().getIntExtra("incircle", 0);
        // inCircle is read once and captured by this listener: 1 opens the publish screen, 0
        // returns the path to the caller, and any other value does neither.
        mJCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {

                // When external storage is not writable the callback does nothing, so the bitmap
                // is dropped and the screen stays open for another shot.
                if (FileUtil.isExternalStorageWritable()) {
                    // Builds <external storage root>/<app name>/img and creates it with mkdirs,
                    // which also makes any missing parent folders.
                    String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getString(R.string.app_name) + "/img";
                    File file = new File(appDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // For every other position the bitmap is not saved and the activity just
                    // finishes below.
                    if (position == 16) {
                        String fileName = getString(R.string.app_name) + "/img";
                        // Passes the same relative folder name to FileUtil.saveBitmap and forwards
                        // whatever path string it returns in the "path" extra.
                        String path = FileUtil.saveBitmap(fileName, bitmap);
                        Intent intent = new Intent(TakeCameraActivity.this, PublishCircleActivity.class);
                        intent.putExtra("path", path);
                        // With inCircle 1 this activity starts the publish screen itself; with 0
                        // it hands the same intent back as its result to the activity that started
                        // it for a result.
                        if (inCircle == 1)
                            startActivity(intent);//跳转到发布页
                        else if (inCircle == 0)
                            setResult(RESULT_OK, intent);

                    }

                    // Reached for any position once storage is writable, so the screen closes
                    // after each such capture.
                    finish();
                }


            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {

                // Only shows the returned video path in a short toast; nothing is saved or
                // returned.
                Toast.makeText(TakeCameraActivity.this, "获取到视频路径:" + url, Toast.LENGTH_SHORT).show();
            }
        });
        //左边按钮点击事件
        mJCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // Closing here sets no result, so a caller waiting for one receives
                // RESULT_CANCELED.
                finish();
            }
        });
        ///右边按钮点击事件
        mJCameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
            }
        });

    }

    //按比例裁剪图片

    /**
     * @param w
     * @param h
     * @param
     */
    public static Bitmap ImageCropWH(int w, int h, Bitmap bitmap) {

        // A null bitmap gives null back without touching anything else.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Only portrait or square bitmaps and targets no wider than tall are accepted; anything
        // else returns null uncropped.
        if (width > height || w < h) {
            return null;
        }

        // 按宽高比计算裁剪高度
        int nh = (int) ((float) width / w * h);
        // Example: a 1080x1920 bitmap with w=300, h=400 gives nh = 1080/300*400 = 1440 and y =
        // (1920-1440)/2 = 240, a vertically centred band.
        int y = (height - nh) / 2;

        // Takes the full width and nh rows from y; if nh exceeds the bitmap height, y is negative
        // and Bitmap.createBitmap throws IllegalArgumentException.
        bitmap = Bitmap.createBitmap(bitmap, 0, y, width, nh, null, false);
        // The cropped band already has the w:h ratio, so scaling to exactly w by h pixels keeps
        // proportions; filtering is on for smoother output.
        bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);

        return bitmap;
    }

    @Override
    protected void initData() throws Exception {
        // Defaults to 0 when the extra is absent, which matches no branch below and leaves
        // image_tip and car_pic_bg as they are.
        position = getIntent().getIntExtra("pos", 0);

        // Positions 1 to 15 each set a label on image_tip, and only 1 to 4 and 15 also swap in an
        // example background; 2 and 4 share the same image.
        if (position == 1) {
            mJCameraView.image_tip.setText("左前45°");
            mJCameraView.image_tip.setBackgroundResource(R.mipmap.photograph_example_1);
        } else if (position == 2) {
            mJCameraView.image_tip.setText("正前");
            mJCameraView.image_tip.setBackgroundResource(R.mipmap.photograph_example_2);
        } else if (position == 3) {
            mJCameraView.image_tip.setText("正侧");
            mJCameraView.image_tip.setBackgroundResource(R.mipmap.photograph_example_3);
        } else if (position == 4) {
            mJCameraView.image_tip.setText("正后");
            mJCameraView.image_tip.setBackgroundResource(R.mipmap.photograph_example_2);
        } else if (position == 5) {
            mJCameraView.image_tip.setText("车灯");
        } else if (position == 6) {
            mJCameraView.image_tip.setText("后灯");
        } else if (position == 7) {
            mJCameraView.image_tip.setText("轮胎");
        } else if (position == 8) {
            mJCameraView.image_tip.setText("车门");
        } else if (position == 9) {
            mJCameraView.image_tip.setText("前排");
        } else if (position == 10) {
            mJCameraView.image_tip.setText("中控");
        } else if (position == 11) {
            mJCameraView.image_tip.setText("后排");
        } else if (position == 12) {
            mJCameraView.image_tip.setText("仪表盘");
        } else if (position == 13) {
            mJCameraView.image_tip.setText("发动机");
        } else if (position == 14) {
            mJCameraView.image_tip.setText("变速杆");
        } else if (position == 15) {
            mJCameraView.image_tip.setText("后备箱");
            mJCameraView.image_tip.setBackgroundResource(R.mipmap.photograph_example_4);
        } else if (position == 16) {
            // Position 16 sets no label and instead hides the car_pic_bg view.
            mJCameraView.car_pic_bg.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Running in onStart reapplies the flags each time the activity becomes visible. From
        // KitKat on, sticky immersive mode hides both status and navigation bars; older devices
        // get only the fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            //for lower api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to the camera view after the activity's own resume; it is paired with
        // the onPause call below.
        mJCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mJCameraView.onPause();
    }
}
