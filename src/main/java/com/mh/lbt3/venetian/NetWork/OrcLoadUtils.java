/*
 * Builds a cold RxJava Observable that uploads an image file as a multipart "file" field and emits
 * the "name" field of the JSON reply. Any failure becomes an empty string instead of an error. The
 * work runs on the io scheduler and the result arrives on the Android main thread, so subscribers
 * may touch views.
 */
package com.mh.lbt3.venetian.NetWork;

import com.mh.lbt3.venetian.internet.GetOkHttpClient;

import org.json.JSONObject;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片识别：把图片上传到识别接口，得到图片里物品的名称。
 */
public class OrcLoadUtils {

    public static final String IMAGE_URL = "https://api.example/trash/image";

    /** 在后台上传，主线程发出名称；识别失败时发出空字符串 */
    public static Observable<String> imageTag(final String path) {
        // fromCallable defers the upload until subscription, and every subscription repeats it.
        return Observable.fromCallable(() -> {
            File file = new File(path);
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                    .build();
            Request request = new Request.Builder().url(IMAGE_URL).post(body).build();
            // The blocking execute is fine on the io thread; try-with-resources closes the
            // response.
            try (Response response = GetOkHttpClient.getHttpClient().newCall(request).execute()) {
                // optString gives "" when "name" is absent; a non-JSON body throws and
                // onErrorReturnItem turns it into "".
                return new JSONObject(response.body().string()).optString("name");
            }
        }).onErrorReturnItem("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
