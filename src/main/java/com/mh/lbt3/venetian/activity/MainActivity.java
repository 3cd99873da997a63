/*
 * Home screen with four category tiles, a search field and a banner carousel. The search field is
 * filled either by speech recognition or by the result of OrcLoadUtils.imageTag on a picked photo.
 * getUrl fetches banner data on a background thread and hands it to the main thread as message 17;
 * the Handler parses it and getAdFragment turns it into carousel views. Pull-to-refresh clears the
 * list and repeats the same fetch. Speech uses one EventManager created in initBdSound, started
 * and stopped from the click listener and released in onDestroy. Photo picking goes through
 * PictureSelector with request code 9, and onActivityResult passes the first chosen path to
 * loadImage.
 */
package com.mh.lbt3.venetian.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.baidu.speech.asr.SpeechConstant;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mh.lbt3.venetian.NetWork.OrcLoadUtils;
import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.bdAudio.RecogResult;
import com.mh.lbt3.venetian.bean.BannerImage;
import com.mh.lbt3.venetian.internet.GetOkHttpClient;
import com.mh.lbt3.venetian.utils.GsonImpl;
import com.mh.lbt3.venetian.view.CycleViewPager;
import com.mh.lbt3.venetian.widget.ShadowLayoutTwo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends AppCompatActivity {
    private EventManager asr;//识别类
    private EventListener mBdEventListener;//识别回调
    private TextView mTvSoundTips, mEtSearch;
    private ImageView mImSound, mImgPhoto;
    private LottieAnimationView mLottieSound, mLotSetting;
    private SmartRefreshLayout refreshLayout;
    private ShadowLayoutTwo search_rel;
    /**
     * Holds the latest picker result; only index 0 is ever read.
     */
    List<LocalMedia> selectList;
    private DisplayImageOptions optionsTop;

    private ImageLoader imageLoader = null;
    /**
     * Filled only when the server reports active banner data. The handler replaces the reference,
     * refresh clears it, and getAdFragment reads it to build the carousel.
     */
    private List<BannerImage.DataBean.ImagesBean> adImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.qitalayi_ll).setOnClickListener(clickListener);
        findViewById(R.id.kehuishou_ll).setOnClickListener(clickListener);
        findViewById(R.id.youhai_ll).setOnClickListener(clickListener);
        findViewById(R.id.yifu_ll).setOnClickListener(clickListener);

        search_rel=findViewById(R.id.search_rel);
        mImgPhoto = findViewById(R.id.home_t_photo);
        mImgPhoto.setOnClickListener(clickListener);//打开相册
        mEtSearch = findViewById(R.id.et_search);
        mLottieSound = findViewById(R.id.home_down_sound_lottie);
        //点击停止识别
        mLottieSound.setOnClickListener(clickListener);
        mLotSetting = findViewById(R.id.lottie_home_setting);
        mTvSoundTips = findViewById(R.id.home_down_sound_tips);
        //开启语音
        mImSound = findViewById(R.id.home_down_sound_img);
        mImSound.setOnClickListener(clickListener);

        refreshLayout =findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(this).setShowBezierWave(false).setColorSchemeColors
                (MainActivity.this.
                getResources().getColor(R.color.colorPrimary)));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadmoreWhenContentNotFull(true);
        // Content is blocked while refreshing, so taps on tiles and buttons do nothing until the
        // handler calls finishRefresh.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableAutoLoadmore(true);

        imageLoader = ImageLoader.getInstance();
        // The singleton must be initialised before getImageView calls displayImage. Init here runs
        // before the first fetch, which sleeps a second before posting its result.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        initBdSound();
        selectList = new ArrayList<>();

        // First banner load; the result arrives later as handler message 17.
        new Thread(getUrl).start();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing first means a failed refresh leaves adImages empty, which sends
                // getAdFragment to its default-image branch. search_rel stays hidden until the
                // handler sees the refresh finishing.
                adImages.clear();
                search_rel.setVisibility(View.GONE);
                new Thread(getUrl).start();
            }
        });
    }


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.qitalayi_ll:
                    // The tiles map to type codes 4, 1, 2 and 3, which openDetails passes on as
                    // the "type" extra.
                    openDetails(4);
                    break;
                case R.id.kehuishou_ll:
                    openDetails(1);
                    break;
                case R.id.youhai_ll:
                    openDetails(2);
                    break;
                case R.id.yifu_ll:
                    openDetails(3);
                    break;
                case R.id.home_t_photo://点击开启相册
                    openCamera();
                    break;
                case R.id.home_down_sound_lottie://点击停止识别
                    // Stopping resets the UI here directly. The FINISH callback in initBdSound
                    // sets the same state again if it arrives.
                    asr.send(SpeechConstant.ASR_STOP, "{}", null, 0, 0);
                    mLottieSound.setVisibility(View.GONE);
                    mImSound.setVisibility(View.VISIBLE);
                    mTvSoundTips.setText("按下说话");
                    break;
                case R.id.home_down_sound_img://开始语音识别
                    openBdAudio();
                    break;
                default:
                    break;
            }
        }
    };

    //初始化识别
    private void initBdSound() {
        // Each callback compares name against three event constants, so at most one branch runs,
        // and any other event is ignored.
        mBdEventListener = (name, params, data, offset, length) -> {
            //在引擎就绪后回调，这里时可以在UI上更改，以通知用户现在可以说话了（展示动画等）
            if (name.equals(SpeechConstant.CALLBACK_EVENT_ASR_READY)) {
                LogUtils.e("引擎就绪，可以说话，一般在收到此事件后通过UI通知用户可以说话了");
                mLottieSound.setVisibility(View.VISIBLE);
                mImSound.setVisibility(View.GONE);
            }
            //识别结束后回调，UI上切换回原状态
            if (name.equals(SpeechConstant.CALLBACK_EVENT_ASR_FINISH)) {
                LogUtils.e("识别结束");
                mLottieSound.setVisibility(View.GONE);
                mTvSoundTips.setText("按下说话");
                mImSound.setVisibility(View.VISIBLE);
            }
            //部分识别结果
            if (name.equals(SpeechConstant.CALLBACK_EVENT_ASR_PARTIAL)) {
                LogUtils.e(params);
                // Partial results arrive as JSON in params. Only the first candidate is shown, so
                // each newer partial result overwrites the text from the previous one.
                RecogResult partResult = RecogResult.parseJson(params);
                String[] results = partResult.getResultsRecognition();
                if (results != null && results.length > 0) {
                    mEtSearch.setText(results[0]);
                }
            }
        };
        // asr is created once, here in onCreate, so the click handler and onDestroy rely on it
        // being non-null.
        asr = EventManagerFactory.create(MainActivity.this, "asr");
        asr.registerListener(mBdEventListener);
    }

    @Override
    protected void onDestroy() {
        //停止识别，不再回调已关闭的界面
        asr.send(SpeechConstant.ASR_STOP, "{}", null, 0, 0);
        asr.unregisterListener(mBdEventListener);
        super.onDestroy();
    }

    //打开相册进行识别
    @SuppressLint("WrongConstant")
    private void openCamera() {
        // Storage and camera must both be granted before the gallery opens. Request code 9 must
        // match the case in onActivityResult.
        PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).callback
                (new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        PictureSelector.create(MainActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(1)// 最大图片选择数量
                                .selectionMode(PictureConfig.SINGLE)// 单选
                                .forResult(9); //结果回调onActivityResult code
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                    }
                }).request();
    }

    //开启语音识别
    @SuppressLint("WrongConstant")
    private void openBdAudio() {
        // ASR_START is sent only after all five permissions are granted. The UI switches to the
        // animation immediately rather than waiting for READY, which later sets the same state
        // again.
        PermissionUtils.permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        mLottieSound.setVisibility(View.VISIBLE);
                        mImSound.setVisibility(View.GONE);
                        asr.send(SpeechConstant.ASR_START, "{}", null, 0, 0);
                        mTvSoundTips.setText("按下结束说话");
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        LogUtils.e("权限不足");
                        Toast.makeText(MainActivity.this, "权限不足", Toast.LENGTH_SHORT).show();
                    }
                }).request();
    }

    private void openDetails(int type) {
        // Codes outside 1–4 are ignored and start nothing.
        if(type==1||type==2||type==3||type==4) {
            Intent intent = new Intent(this, RefuseDetailActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        }

    }

    //识别所选图片
    @SuppressLint("CheckResult")
    private void loadImage(String path) {
        // The callback writes the result's string form into the search field only when that string
        // is non-empty.
        OrcLoadUtils.imageTag(path).subscribe(s -> {
            LogUtils.e(s.toString());
            if (s != null && !StringUtils.isEmpty(s.toString()))
                mEtSearch.setText(s.toString());
        });
    }

    /**
     * An adSource of 1 loads server images by URL. Any other value shows the bundled tupian_01
     * drawable in each slot, or three launcher icons when adImages is empty. Each call rebuilds
     * the carousel from the current adImages.
     */
    public void getAdFragment(final int adSource) {

        final CycleViewPager cycleViewPager = (CycleViewPager) getSupportFragmentManager()
                .findFragmentById(R.id.cycleViewPager);
        List<ImageView> views = new ArrayList<ImageView>();
        optionsTop = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_launcher) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_launcher)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.ic_launcher)  //设置图片加载/解码过程中错误时候显示的图片
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();//构建完成
        // 图片本身的点击事件的监听器
        CycleViewPager.ImageCycleViewListener adCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
            @Override
            public void onImageClick(int position) {
                if (cycleViewPager.isCycle()) {
                    if (adSource == 1) {
                        Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                        // Subtracting one maps the carousel position back to adImages, because
                        // views index 1 holds adImages index 0 after the wrap copy added in front.
                        // Only server banners (adSource 1) open WebViewActivity.
                        intent.putExtra("kspath", adImages.get(position-1).getDown_url());
                        intent.putExtra("typeurl", 0);
                        startActivity(intent);
                    }

                }
            }
        };
        try {
            // Example: adImages [A, B, C] becomes views [C, A, B, C, A], five views with a copy of
            // the last image in front and a copy of the first at the end. When adSource is not 1
            // the front slot gets an empty URL, which getImageView ignores in that case.
            if (adImages != null && adImages.size() > 0) {
                views.clear();
                // 在首位添加末尾一张图片
                views.add(getImageView(adSource == 1 ? adImages.get((adImages.size() - 1)).getBanner_url
                        () : "", adSource));
                for (int i = 0; i < adImages.size(); i++) {
                    // 将服务器拿到的rul一项一项添加进容器

                    views.add(getImageView(adImages.get(i).getBanner_url(), adSource));
                }
                // 在最后添加第一张图片
                views.add(getImageView(adImages.get(0).getBanner_url(), adSource));
                // 在加载数据前设置是否循环
                cycleViewPager.setCycle(true);
                // 设置轮播
                cycleViewPager.setData(views, adCycleViewListener);
                // 开启自动轮播
                cycleViewPager.setWheel(true);
                // 设置轮播时间
                cycleViewPager.setTime(2000);
                //隐藏指示器
                cycleViewPager.hiddenIndicatorLayout();
            } else {

                // 无广告数据时显示默认图片
                views.clear();
                List<ImageView> list = new ArrayList<ImageView>();
                // Without data, three launcher-icon views are used and no wrap copies are added.
                for (int i = 0; i < 3; i++) {
                    ImageView img = (ImageView) LayoutInflater.from(MainActivity.this).inflate(R.layout.view_banner, null);
                    img.setImageResource(R.mipmap.ic_launcher);
                    list.add(img);

                }
                views.add(list.get(0));
                views.add(list.get(1));
                views.add(list.get(2));
                // 在加载数据前设置是否循环
                cycleViewPager.setCycle(true);
                // 设置轮播
                cycleViewPager.setData(views, adCycleViewListener);
                // 开启自动轮播
                cycleViewPager.setWheel(true);
                // 设置轮播时间
                cycleViewPager.setTime(2000);
                //隐藏指示器
                cycleViewPager.hiddenIndicatorLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private ImageView getImageView(String url, int adSource) {
        // Inflated with a null parent and cast, so the root of view_banner must itself be an
        // ImageView. displayImage loads asynchronously into it using optionsTop, which
        // getAdFragment builds before calling this.
        ImageView img = (ImageView) LayoutInflater.from(MainActivity.this).inflate(R.layout.view_banner, null);
        if (adSource == 1) {
            imageLoader.displayImage(url, img, optionsTop);
        } else {
            img.setImageResource(R.drawable.tupian_01);
        }
        return img;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick (resultCode other than RESULT_OK) leaves the search field unchanged.
        if (resultCode == RESULT_OK) {//结果处理
            switch (requestCode) {
                case 9://图片选择
                    // The result list is read from the Intent; with maxSelectNum 1 it holds at
                    // most one item.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0)
                        loadImage(selectList.get(0).getPath());
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Created during field initialisation on the main thread, so it is bound to the main looper
     * and handleMessage can update views.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 17) {
                // A failed fetch sends an empty message 17, so getData() yields an empty Bundle
                // and result is null here.
                String result = msg.getData().getString("dataStr");
                BannerImage banner = GsonImpl.get().toObject(result, BannerImage.class);
                // Server images are used only when the response has code 200 and active data.
                // Every other case, including a null parse result, shows defaults through adSource
                // 2.
                if (banner != null && banner.getCode() == 200) {
                    BannerImage.DataBean dataBean = banner.getData();
                    if (dataBean != null && dataBean.isActive()) {
                        adImages = dataBean.getImages();
                        getAdFragment(1);
                    } else {
                        getAdFragment(2);
                    }

                } else {
                    getAdFragment(2);
                }
                // The isRefreshing check leaves search_rel alone after the first automatic load.
                // After a pull-to-refresh it ends the spinner and shows the search bar again.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                    search_rel.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    Runnable getUrl = new Runnable() {
        @Override
        public void run() {
            try {
                // Runs on a plain Thread because execute() blocks. It waits one second, then
                // requests the ad endpoint.
                Thread.sleep(1000);
                String path = "http://203.0.113.10/ADMApp/YOUR_APP_ID/";//广告地址
                Request request = new Request.Builder().url(path).get().build();

                Response response = GetOkHttpClient.getHttpClient().newCall(request).execute();
                // Only a successful, non-empty body is forwarded as "dataStr", and that path
                // returns early. Any other outcome, including an exception, falls through to the
                // empty message below, so the main thread still builds the carousel and ends any
                // refresh.
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("dataStr", result);
                        Message msg = Message.obtain();
                        msg.setData(bundle);
                        msg.what = 17;
                        handler.sendMessage(msg);
                        return;
                    }
                }
                response.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 请求失败也通知主线程：结束刷新，显示默认图片
            handler.sendEmptyMessage(17);
        }
    };
}
