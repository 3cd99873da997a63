/*
 * Static storage helpers: a check that external storage is mounted, and a JPEG writer that returns
 * the absolute path, or "" on a null bitmap or any failure.
 */
package com.mh.lbt3.camera.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** 图片保存工具 */
public class FileUtil {

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 保存为 JPEG，返回绝对路径，失败返回 "" */
    public static String saveBitmap(String dir, Bitmap b) {
        if (b == null) return "";
        // dir is resolved under the external storage root; the result of mkdirs is ignored, and a
        // missing folder surfaces as an exception, which returns "".
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        File file = new File(folder, "picture_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100; a false compress returns "" and try-with-resources still closes the
            // stream.
            if (!b.compress(Bitmap.CompressFormat.JPEG, 100, out)) return "";
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }
}
