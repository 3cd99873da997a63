/*
 * Drives the home screen: it wires tap targets to the category, quiz, ranking and search screens,
 * runs voice recognition that types partial results into the search box, and shows a banner
 * carousel. The banner flow starts in initView and again on each pull-to-refresh. The getUrl
 * runnable fetches banner JSON on a worker thread and always ends by sending message 17 to
 * handler, which parses it, chooses remote or local banners through getAdFragment and ends the
 * refresh. adImages is the state shared by that parse, the refresh reset and the carousel click
 * handler. The speech EventManager is created in initView, started and stopped from clicks, and
 * released in onDestroy.
 */
package com.mh.lbt3.venetian.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.baidu.speech.asr.SpeechConstant;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.RkApplication;
import com.mh.lbt3.venetian.activity.HomeActivity;
import com.mh.lbt3.venetian.activity.HomePicActivity;
import com.mh.lbt3.venetian.activity.HomeSoundActivity;
import com.mh.lbt3.venetian.activity.HomeTextActivity;
import com.mh.lbt3.venetian.activity.LaJiFenLeiActivity;
import com.mh.lbt3.venetian.activity.LajiFenLeiShunKouActivity;
import com.mh.lbt3.venetian.activity.RefuseDetailActivity;
import com.mh.lbt3.venetian.activity.ScoresRankingActivity;
import com.mh.lbt3.venetian.activity.SettingActivity;
import com.mh.lbt3.venetian.activity.TestLaJiActivity;
import com.mh.lbt3.venetian.activity.TestRecordActivity;
import com.mh.lbt3.venetian.activity.WebViewActivity;
import com.mh.lbt3.venetian.base.BaseJackFragment;
import com.mh.lbt3.venetian.bdAudio.RecogResult;
import com.mh.lbt3.venetian.bean.BannerImage;
import com.mh.lbt3.venetian.internet.GetOkHttpClient;
import com.mh.lbt3.venetian.utils.GsonImpl;
import com.mh.lbt3.venetian.view.CycleViewPager;
import com.mh.lbt3.venetian.widget.ShadowLayoutTwo;
import com.mh.lbt3.venetian.widget.status.AbstractStatus;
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

public class FirstFragment extends BaseJackFragment implements View.OnClickListener {


    /**
     * Universal Image Loader singleton, initialized in initView; getImageView uses it only for
     * remote banners, so it must be set before getAdFragment runs with source 1.
     */
    private ImageLoader imageLoader = null;

    private SmartRefreshLayout refreshLayout;

    private TextView mEtSearch;
    private ImageView mImgPhoto;

    private LottieAnimationView mLottieSound;

    private LottieAnimationView mLotSetting;

    private TextView mTvSoundTips;

    /**
     * Kept in a field so onDestroy can unregister the same instance that initBdSound registered.
     */
    private EventListener mBdEventListener;

    private LinearLayout benditupian_img,cycleViewPager_ll,voice_search_ll,pic_search_ll,text_search_ll;

    private ShadowLayoutTwo search_rel;

    private ImageView mImSound;

    /**
     * Speech recognizer created in initBdSound; it is null until initView reaches that call, which
     * is why onDestroy checks it.
     */
    private EventManager asr;

    /**
     * Rebuilt on every getAdFragment call before any banner view is created, since getImageView
     * reads it for remote images.
     */
    DisplayImageOptions optionsTop;
    /**
     * Holds the gallery picks returned under request code 9; replaced in onActivityResult.
     */
    List<LocalMedia> selectList ;
    
    

    //原始APP主页轮播数据
    private List<BannerImage.DataBean.ImagesBean> adImages = new ArrayList<>();


    /**
     * One listener for every tap target bound in initView, dispatched by view id; the four
     * category tiles map to detail types 4, 1, 2 and 3 through openDetails.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.et_search:
                    startActivity(new Intent(getActivity(), HomeActivity.class));
                    break;
                case R.id.home_down_sound_img:
                    openBdAudio();
                    break;
                case R.id.home_down_sound_lottie:
                    //停止语音识别
                    asr.send(SpeechConstant.ASR_STOP, "{}", null, 0, 0);
                    // Restores the idle mic icon and prompt at once; the ASR_FINISH callback in
                    // initBdSound applies the same state when the recognizer reports the end.
                    mLottieSound.setVisibility(View.GONE);
                    mImSound.setVisibility(View.VISIBLE);
                    mTvSoundTips.setText("按下说话");
                    break;
                // The photo icon opens the same HomeActivity as the search box.
                case R.id.home_t_photo:
                    startActivity(new Intent(getActivity(), HomeActivity.class));
                    break;
                case R.id.qitalayi_ll:
                    openDetails(4);
                    break;

                case R.id.kehuishou_ll:
                    openDetails(1);
                    break;

                case R.id.youhai_ll:
                    openDetails(2);
                    break;

                //纺织品
                case R.id.yifu_ll:
                    openDetails(3);
                    break;
                case R.id.benditupian_img:
                    startActivity(new Intent(getActivity(), LaJiFenLeiActivity.class));
                    break;
                //测一测
                case R.id.test_ll:
                    startActivity(new Intent(getActivity(), TestLaJiActivity.class));
                    break;
                case R.id.shunkouliu_ll:
                    startActivity(new Intent(getActivity(), LajiFenLeiShunKouActivity.class));
                    break;
                //成绩
                case R.id.chengjipaihang_ll:
                    startActivity(new Intent(getActivity(), ScoresRankingActivity.class));
                    break;
                case R.id.record_ll:
                    // The record screen opens only for logged-in users, whose flag is 0.
                    if (getIsLogin() == 0) {
                        startActivity(new Intent(getActivity(), TestRecordActivity.class));
                    } else {
                        showToast("您还未登录！");
                    }
                    break;
                case R.id.pic_search_ll:
                    startActivity(new Intent(getActivity(), HomePicActivity.class));
                    break;
                case R.id.voice_search_ll:
                    startActivity(new Intent(getActivity(), HomeSoundActivity.class));
                    break;
                case R.id.text_search_ll:
                    startActivity(new Intent(getActivity(), HomeTextActivity.class));
                    break;

            }
        }

    };

    /**
     * Runs on a plain worker thread started from initView and from the refresh listener, because
     * execute() blocks; it waits one second first. Only a successful response with a non-empty
     * body carries data, under key dataStr. Any other outcome, including an exception, falls
     * through to the empty message below.
     */
    Runnable getUrl = new Runnable() {
        public void run() {
            try {
                Thread.sleep(1000);
                Request mRequest = new Request.Builder()
                        .url("http://203.0.113.10/ADMApp/YOUR_APP_ID/")
                        .get()
                        .build();
                Response response = GetOkHttpClient.getHttpClient().newCall(mRequest).execute();
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("dataStr", result);
                        Message message = Message.obtain();
                        message.setData(bundle);
                        // 17 is the only code the handler acts on, which ties this message to the
                        // banner update.
                        message.what = 17;
                        handler.sendMessage(message);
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

    /**
     * Created on the thread that builds the fragment, and does the UI work for getUrl. Remote
     * banners (source 1) are used only when the parsed response has code 200 and an active data
     * switch; every other parse result sends getAdFragment source 2.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 17) {
                String result = msg.getData().getString("dataStr");
                BannerImage banner = GsonImpl.get().toObject(result, BannerImage.class);
                if (banner != null && banner.getCode() == 200) {
                    BannerImage.DataBean data = banner.getData();
                    if (data != null && data.isActive()) {//开关

                        // Replaces the list object rather than filling the old one, so the list
                        // cleared by a refresh is dropped.
                        adImages = data.getImages();
                        getAdFragment(1);
                    } else
                        getAdFragment(2);
                } else
                    getAdFragment(2);

                // Finishing only while refreshing leaves the first load, which has no refresh in
                // progress, alone; the search bar hidden by onRefresh is shown again here.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                    search_rel.setVisibility(View.VISIBLE);
                }

            }
        }
    };

    /**
     * Binds views and listeners, sets up refresh behaviour and the image loader, creates the
     * speech recognizer, and then starts the first banner fetch. If the early return is taken,
     * every view field stays null, and the later callbacks depend on it having passed.
     */
    @Override
    public void initView(View parent) {

        if (getActivity() == null || !isAdded())
            return;

        parent.findViewById(R.id.qitalayi_ll).setOnClickListener(clickListener);
        parent.findViewById(R.id.kehuishou_ll).setOnClickListener(clickListener);
        parent.findViewById(R.id.youhai_ll).setOnClickListener(clickListener);
        parent.findViewById(R.id.yifu_ll).setOnClickListener(clickListener);
        benditupian_img = parent.findViewById(R.id.benditupian_img);
        benditupian_img.setOnClickListener(clickListener);

        cycleViewPager_ll=parent.findViewById(R.id.cycleViewPager_ll) ;
        //搜索框
        search_rel=parent.findViewById(R.id.search_rel);
        mImgPhoto = parent.findViewById(R.id.home_t_photo);
        mImgPhoto.setOnClickListener(clickListener);
        mEtSearch = parent.findViewById(R.id.et_search);
        mEtSearch.setOnClickListener(clickListener);

        //语音
        mLottieSound = parent.findViewById(R.id.home_down_sound_lottie);
        mLottieSound.setOnClickListener(clickListener);
        mLotSetting = parent.findViewById(R.id.lottie_home_setting);
        mTvSoundTips = parent.findViewById(R.id.home_down_sound_tips);
        mImSound = parent.findViewById(R.id.home_down_sound_img);
        mImSound.setOnClickListener(clickListener);
        //设置刷新
        refreshLayout = parent.findViewById(R.id.refreshLayout);
        //头部
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false).setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary)));
        //底部
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        //加载更多
        refreshLayout.setEnableLoadmoreWhenContentNotFull(true);
        //刷新时是否可以点击
        refreshLayout.setDisableContentWhenRefresh(true);
        //加载时是否可以点击
        refreshLayout.setDisableContentWhenLoading(true);
        //自动加载
        refreshLayout.setEnableAutoLoadmore(true);

        // The image loader is initialized with the default configuration for the host activity,
        // and this must come before any displayImage call in getImageView.
        imageLoader = ImageLoader.getInstance();
        //初始化
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

        parent.findViewById(R.id.test_ll).setOnClickListener(clickListener);
        parent.findViewById(R.id.shunkouliu_ll).setOnClickListener(clickListener);
        parent.findViewById(R.id.chengjipaihang_ll).setOnClickListener(clickListener);
        parent.findViewById(R.id.record_ll).setOnClickListener(clickListener);
        parent.findViewById(R.id.pic_search_ll).setOnClickListener(clickListener);
        parent.findViewById(R.id.voice_search_ll).setOnClickListener(clickListener);
        parent.findViewById(R.id.text_search_ll).setOnClickListener(clickListener);

        initBdSound();
        selectList = new ArrayList<>();
        // First banner load; the result arrives later through handler.
        new Thread(getUrl).start();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing first means a refresh that fails or returns an inactive switch leaves
                // no stale remote banners, so getAdFragment shows placeholders.
                adImages.clear();
                search_rel.setVisibility(View.GONE);
                new Thread(getUrl).start();

            }
        });

    }

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }



    @Override
    public void showStatus(View view, AbstractStatus status) {

    }


    /**
     * Opens settings when the tapped view is class_setting; taps routed through clickListener
     * never reach this method.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.class_setting) {

            startActivity(new Intent(mContext, SettingActivity.class));
        }
    }

        /**
         * Asks for storage and camera permission, then opens a single-image gallery picker whose
         * result comes back to onActivityResult under request code 9; a denial does nothing.
         */
        @SuppressLint("WrongConstant")
    private void openCamera() {

        PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {

                        // 单选图片，请求码 9
                        PictureSelector.create(FirstFragment.this.getActivity())
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(1)
                                .selectionMode(PictureConfig.SINGLE)
                                .forResult(9);

                    }

                    @Override
                    public void onDenied(List<String> deniedForever,
                                         List<String> denied) {
                    }
                })
                .request();
    }

    /**
     * Recognition starts only after all five permissions are granted, and the UI switches to the
     * animation and the end-speaking prompt at the same moment; a denial only logs and shows a
     * toast.
     */
    @SuppressLint("WrongConstant")
    private void openBdAudio() {
        PermissionUtils.permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        mLottieSound.setVisibility(View.VISIBLE);
                        mImSound.setVisibility(View.GONE);
                        asr.send(SpeechConstant.ASR_START, "{}", null, 0, 0);
                        mTvSoundTips.setText("按下结束说话");
                    }

                    @Override
                    public void onDenied(List<String> deniedForever,
                                         List<String> denied) {
                        LogUtils.e("权限不足");
                        Toast.makeText(getActivity(), "权限不足", Toast.LENGTH_SHORT).show();
                    }
                })
                .request();
    }

    @Override
    public void onDestroy() {
        //停止识别，不再回调已关闭的界面
        if (asr != null) {
            asr.send(SpeechConstant.ASR_STOP, "{}", null, 0, 0);
            asr.unregisterListener(mBdEventListener);
        }
        super.onDestroy();
    }

    /**
     * Registers one listener that maps recognizer events to the UI: READY shows the animation,
     * FINISH restores the mic icon and prompt, and PARTIAL writes the first candidate into the
     * search box. For example, candidates ["battery", "batteries"] put battery there.
     */
    private void initBdSound() {
        mBdEventListener = (name, params, data, offset, length) -> {
            if (name.equals(SpeechConstant.CALLBACK_EVENT_ASR_READY)) {
                mLottieSound.setVisibility(View.VISIBLE);
                mImSound.setVisibility(View.GONE);
            }
            if (name.equals(SpeechConstant.CALLBACK_EVENT_ASR_FINISH)) {
                mLottieSound.setVisibility(View.GONE);
                mTvSoundTips.setText("按下说话");
                mImSound.setVisibility(View.VISIBLE);
            }
            if (name.equals(SpeechConstant.CALLBACK_EVENT_ASR_PARTIAL)) {
                String[] results = RecogResult.parseJson(params).getResultsRecognition();
                if (results != null && results.length > 0) {
                    mEtSearch.setText(results[0]);
                }
            }
        };
        // Uses the host activity as context, so this must run while the fragment is attached,
        // which initView checks before calling it.
        asr = EventManagerFactory.create(getActivity(), "asr");
        asr.registerListener(mBdEventListener);
    }


    /**
     * Ignores anything but RESULT_OK with request code 9; the original path of the first picked
     * item goes to loadImage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 9:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    if (selectList != null && selectList.size() > 0) {
                        loadImage(selectList.get(0).getPath());
                    }
                    break;
            }
        }
    }

    @SuppressLint("CheckResult")
    private void loadImage(String imgPath) {

    }

    /**
     * Only types 1 to 4 open RefuseDetailActivity, with the value passed as extra type; any other
     * id is ignored.
     */
    private void openDetails(int id) {

        if (id == 1 || id == 2 || id == 3 || id == 4) {
            Intent it = new Intent(getActivity(), RefuseDetailActivity.class);
            it.putExtra("type", id);
            startActivity(it);
        }
    }

    /**
     * Reads islogin from the layifenleigongju store; 0 means logged in, and 1, also the default
     * when the key is unset, means logged out.
     */
    private int getIsLogin() {
        return RkApplication.getIntValue("layifenleigongju", "islogin", 1);
    }


    //广告页，1远程，2为本地
    public void getAdFragment(int adSource) {

        // The handler can fire after the fragment is detached, so this guard stops child-fragment
        // and view access in that case.
        if (!isAdded())
            return;
        // The pager is a child fragment found by id in this fragment's layout.
        CycleViewPager cycleViewPager = (CycleViewPager) getChildFragmentManager()
                .findFragmentById(R.id.cycleViewPager);

        // Local mode shows the static image and hides the pager with INVISIBLE, which keeps its
        // space in the layout; the pager is still filled below.
        if (adSource == 2) {
            benditupian_img.setVisibility(View.VISIBLE);
            cycleViewPager_ll.setVisibility(View.INVISIBLE);
        } else {
            benditupian_img.setVisibility(View.GONE);
            cycleViewPager_ll.setVisibility(View.VISIBLE);
        }

        List<ImageView> ads = new ArrayList<ImageView>();
        optionsTop = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.placeholder) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.placeholder) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.placeholder)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 设置图片可以进行一些编码，解码操作
                .build();

        // 设置图片循环轮播监听器，用于每一个页面的展示内容的设置和事件绑定
        CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

            @Override
            public void onImageClick(int position) {
                // 单击图片处理事件
                if (cycleViewPager.isCycle() && adSource == 1) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("kspath", adImages.get(position - 1).getDown_url());
                    startActivity(intent);
                }
            }
        };

        try {

            // Builds ads with one extra view at each end, a copy of the last banner first and of
            // the first banner last, so n banners give n + 2 views (3 give 5). In local mode the
            // first URL is left empty because getImageView ignores it and shows the bundled image.
            if (adImages != null && adImages.size() > 0) {
                // 下面是图片轮播的数据，可以网络获取或本地加载，然后放进去，供解析展示
                ads.clear();
                // 将最后一个ImageView添加进来
                ads.add(getImageView(adSource == 1 ? adImages.get(adImages.size() - 1).getBanner_url() : "", adSource));
                for (int i = 0; i < adImages.size(); i++) {
                    ads.add(getImageView(adImages.get(i).getBanner_url(), adSource));
                }
                // 将第一个ImageView添加进来
                ads.add(getImageView(adImages.get(0).getBanner_url(), adSource));

                cycleViewPager.setCycle(true);
                cycleViewPager.setData(ads, mAdCycleViewListener);
                cycleViewPager.setWheel(true);
                // 设置轮播时间
                cycleViewPager.setTime(2000);

                // 隐藏指示器
                cycleViewPager.hiddenIndicatorLayout();
            } else { // 无轮播数据时显示默认图3张
                // Used whenever adImages is empty, whatever the source: three placeholder views
                // with no wraparound copies at the ends.
                ads.clear();
                List<ImageView> lsImgs = new ArrayList<ImageView>();
                for (int j = 0; j < 3; j++) {
                    ImageView pic = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.view_banner, null);
                    pic.setImageResource(R.mipmap.placeholder);
                    lsImgs.add(pic);
                }

                ads.add(lsImgs.get(0));
                ads.add(lsImgs.get(1));
                ads.add(lsImgs.get(2));//后续如果有添加图，得改这里
                cycleViewPager.setCycle(true);
                cycleViewPager.setData(ads, mAdCycleViewListener);
                cycleViewPager.setWheel(true);
                cycleViewPager.setTime(2000);
                cycleViewPager.hiddenIndicatorLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    //控制图片轮播显示的图片
    private ImageView getImageView(String pic, int adSource) {
        ImageView imageView = (ImageView) LayoutInflater.from(getActivity()).inflate(
                R.layout.view_banner, null);
        if (adSource == 1) {
            imageLoader.displayImage(pic, imageView,
                    optionsTop);
        } else {
            imageView.setImageResource(R.mipmap.guanggao_01);
        }
        return imageView;
    }

}
