/*
 * Splash screen that makes sure the storage permissions are handled, then fetches a remote config
 * on a background thread and picks the next screen from it. onCreate calls checkPermissions. On
 * API 23 and above, that either requests READ and WRITE_EXTERNAL_STORAGE or starts the getUrl
 * thread, and onRequestPermissionsResult either asks again or starts the same thread. getUrl waits
 * a second, sends a GET, Base64-decodes the body and parses it as a JSON map. It then stores
 * is_update in SPUtils and opens TestBottomTabBaseActivity or WebViewActivity. Each path through
 * getUrl ends by finishing the splash.
 */
package com.mh.lbt3.venetian.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.base.TestBottomTabBaseActivity;
import com.mh.lbt3.venetian.internet.GetOkHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SplshActivity extends AppCompatActivity {
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static int REQUEST_PERMISSION_CODE = 1;
    /**
     * Request code shared by requestPermissions and the matching case in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 1003;
    /**
     * Runs on a plain Thread, so the blocking execute call stays off the main thread.
     */
    Runnable getUrl = new Runnable() {
        @Override
        public void run() {
            try {
                // The sleep keeps the splash on screen for at least one second before the request
                // goes out.
                Thread.sleep(1000);

                Request request = new Request.Builder()
                        .url("https://backend.example/back/api.php?app_id=YOUR_APP_ID") //请求的url
                        .get()
                        .build();
                //创建一个Call
                Call call = GetOkHttpClient.getHttpClient().newCall(request);
                //执行请求

                Response response = call.execute();

                // An unsuccessful response falls back to the main tab screen, as a failed request does.
                if(response.isSuccessful()){
                    // The body is Base64 text. The decoded bytes become a String in the platform
                    // default charset, which is then parsed as JSON.
                    String body = new String(Base64.decode(response.body().bytes(), Base64.DEFAULT));
                    // With Object values, Gson turns JSON numbers into Double and JSON strings
                    // into String, which is why code is cast to Double below.
                    Map<String,Object> map = new Gson().fromJson(body,new TypeToken<Map<String,Object>>(){}.getType());
                    // Example: a body that decodes to {"code":200,...} gives 200.0, which unboxes
                    // and equals 200. Any other code falls through to the main tab screen.
                    if((Double) map.get("code")==200){
                        // SettingActivity shows its update red point from this flag.
                        SPUtils.getInstance().put("is_update", !"0".equals(map.get("is_update")));
                        // The flags are compared with the string "0". If is_update is "0" there is
                        // no update; then is_wap "0" opens the main tabs, and any other value
                        // opens wap_url in WebViewActivity.
                        if("0".equals(map.get("is_update"))){
                            if("0".equals(map.get("is_wap"))){
                                Intent intent = new Intent(SplshActivity.this,TestBottomTabBaseActivity.class);
                                startActivity(intent);
                                finish();
                            }else{
                                // The two web branches pass the address under different extra
                                // keys, kspath here and url below, each with typeurl 0 or 1 beside
                                // it.
                                String url = (String)map.get("wap_url");
                                Intent intent = new Intent(SplshActivity.this,WebViewActivity.class);
                                intent.putExtra("kspath",url);
                                intent.putExtra("typeurl",0);
                                startActivity(intent);
                                finish();
                            }

                        }else{
                            // Any is_update other than "0", including a missing one, leads here
                            // with update_url.
                            String url = (String)map.get("update_url");
                            Intent intent = new Intent(SplshActivity.this,WebViewActivity.class);
                            intent.putExtra("url",url);
                            intent.putExtra("typeurl",1);
                            startActivity(intent);
                            finish();
                        }
                    }else{
                        Intent intent = new Intent(SplshActivity.this,TestBottomTabBaseActivity.class);
                        startActivity(intent);
                        finish();
                    }


                }else{
                    // Closing the unread response releases its connection before the splash
                    // leaves.
                    response.close();
                    startActivity(new Intent(SplshActivity.this,TestBottomTabBaseActivity.class));
                    finish();
                }
            }catch (Exception e){
                // Any exception, such as a network error, a missing code or a field of another
                // type, is logged, and the splash goes on to the main tab screen.
                e.printStackTrace();
                startActivity(new Intent(SplshActivity.this,TestBottomTabBaseActivity.class));
                finish();
            }

        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splsh);


        checkPermissions();

    }
    /**
     * Both checks also require API 23 or higher. On older releases the list stays empty and the
     * request thread starts at once.
     */
    private void checkPermissions(){
        List<String> permissionNeeded = new ArrayList<>();
      if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            permissionNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
      }
      if(ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED &&Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          permissionNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissionNeeded.isEmpty()) {
            // Only the permissions not yet granted are requested. The answer arrives in
            // onRequestPermissionsResult with REQUEST_CODE_ASK_PERMISSIONS.
            ActivityCompat.requestPermissions(this,permissionNeeded.toArray(new String[permissionNeeded.size()]),REQUEST_CODE_ASK_PERMISSIONS);
        }else{
            new Thread(getUrl).start();
        }
    }

    @SuppressLint("HardwareIds")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // If grantResults is empty, as when the request is interrupted, neither branch
                // runs and no request thread starts.
                if (grantResults.length > 0) {
                    List<String> refusePermissionList = new ArrayList<>();
                    // Example: READ granted and WRITE denied without "don't ask again" puts only
                    // WRITE in the list. The next checkPermissions then requests WRITE alone,
                    // since READ now passes.
                    for (int i = 0; i < grantResults.length; i++) {
                        int result = grantResults[i];
                        String permission = permissions[i];
                        // A permission refused for good, which the system won't ask about again,
                        // is not asked for again.
                        if (result != PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                            refusePermissionList.add(permission);
                        }
                    }
                    // A denial that can still be asked about asks again through checkPermissions.
                    // The request thread starts once every permission is granted or refused for good.
                    if (!refusePermissionList.isEmpty()){//有权限没有通过，需要申请
                        checkPermissions();
                    } else {
                        //说明权限都已经通过，可以做你想做的事情去
                        new Thread(getUrl).start(); //若获取到了权限就通过线程进行请求获取url地址
                    }

                }
                break;
            // Other request codes go to the superclass.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

}
