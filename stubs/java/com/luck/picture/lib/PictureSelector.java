// Stand-in for the Support-era PictureSelector (com.luck.picture.lib, not served in that form): hands on to
// the system picker and turns its result Intent into LocalMedia holding filesystem paths.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static Context appContext; // kept to resolve content:// results
    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        Context c = activity != null ? activity : fragment.getContext();
        if (c != null) appContext = c.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) { return new PictureSelector(activity, null); }

    public static PictureSelector create(Fragment fragment) { return new PictureSelector(null, fragment); }

    public PictureSelectionModel openGallery(int mimeType) { return new PictureSelectionModel(activity, fragment, mimeType); }

    /** Paths of the picked files: data.getClipData() items, else data.getData(); unresolvable ones are skipped. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> out = new ArrayList<>();
        // The library reads the LocalMedia list from an extra its own picker puts in the Intent;
        // this stub derives paths from the clip data and data URI instead.
        if (data == null) return out;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) {
            Uri u = clip.getItemAt(i).getUri();
            if (u != null && !uris.contains(u)) uris.add(u);
        }
        if (data.getData() != null && !uris.contains(data.getData())) uris.add(data.getData());
        for (Uri u : uris) {
            String path = toPath(u);
            if (path != null) out.add(new LocalMedia(path));
        }
        return out;
    }

    private static String toPath(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) return uri.getPath();
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme) || appContext == null) return null;
        ContentResolver cr = appContext.getContentResolver();
        try (Cursor c = cr.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            String p = c != null && c.moveToFirst() ? c.getString(0) : null;
            if (p != null && !p.isEmpty()) return p;
        } catch (Exception ignored) {
        }
        // When MediaStore gives no path, the content is copied into the cache directory and the
        // copy's path is returned.
        File f = new File(appContext.getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()));
        try (InputStream in = cr.openInputStream(uri); OutputStream os = new FileOutputStream(f)) {
            if (in == null) throw new java.io.IOException("no stream");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return f.getAbsolutePath();
        } catch (Exception e) {
            f.delete();
            return null;
        }
    }
}
