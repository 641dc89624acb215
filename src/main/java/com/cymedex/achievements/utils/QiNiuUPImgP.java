package com.cymedex.achievements.utils;

import android.content.Context;
import android.net.Uri;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.Map;

/**
 * Uploads images with the Qiniu SDK to the app server's host, with a token from getuploadtoken.
 * The result comes back on the main thread: the stored key, from which the images are shown.
 */
public class QiNiuUPImgP {
    public interface UpImgReturn {
        void success(int index, String response, String key);

        void error(String error);
    }

    public Context context;
    public UpImgReturn upImgReturn;
    public UploadManager uploadManager;

    public QiNiuUPImgP(Context context) {
        this.context = context;
        Uri server = Uri.parse(RetrofitUtils.baseUrl());
        Configuration configuration = new Configuration.Builder()
                .zone(new FixedZone(new String[]{server.getHost() + ":" + server.getPort()}))
                .useHttps(false)
                .build();
        uploadManager = new UploadManager(configuration);
    }

    public void setUploadManager(UpImgReturn upImgReturn) {
        this.upImgReturn = upImgReturn;
    }

    /**
     * Uploads file under a key made from the time and fileName; params are Qiniu's "x:" fields.
     */
    public void upImg(int index, File file, String fileName, Map<String, String> params, String uploadToken) {
        String key = System.currentTimeMillis() + "_" + fileName;
        uploadManager.put(file, key, uploadToken, (upKey, info, response) -> {
            if (info.isOK()) {
                upImgReturn.success(index, response.toString(), upKey);
            } else {
                upImgReturn.error(info.error);
            }
        }, new UploadOptions(params, null, false, null, null));
    }
}
