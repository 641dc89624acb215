/*
 * Scans a QR code to sign in to a back end, passing the token taken from the code to
 * ApiPresenter.refresh_token. init asks for storage and camera permissions and then embeds a
 * CaptureFragment with a custom camera layout. Scan results from that fragment reach
 * analyzeCallback. A flash toggle switches the light through CodeUtils. When the token call
 * succeeds the activity shows a notice and closes; when it fails it shows the error and stays
 * open.
 */
package com.cymedex.achievements.find;

import androidx.fragment.app.FragmentTransaction;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils.AnalyzeCallback;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import com.tbruyelle.rxpermissions2.RxPermissions;

import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.RToken;

public class QRCodeActivity extends BaseActivity {

    public ApiPresenter apiPresenter;
    public ImageView lightIv;
    /**
     * Counts granted results from requestEach, which emits one result for each requested
     * permission.
     */
    public int captureIndex;

    @SuppressLint("CheckResult")
    @Override
    public void init() {
        setTitle("扫码登录后台");
        back();
        apiPresenter = new ApiPresenter();
        apiPresenter.attachView(this);
        lightIv = findViewById(R.id.iv_light);
        lightIv.setSelected(false);
        lightIv.setOnClickListener(v -> {
            try {
                //闪光灯状态切换
                boolean isSelected = !lightIv.isSelected();
                CodeUtils.isLightEnable(isSelected);
                lightIv.setSelected(!lightIv.isSelected());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        /**
         * 先请求所需权限然后初始化二维码扫描器
         */
        RxPermissions mPermissionRequester = new RxPermissions(this);
        captureIndex = 0;
        // Each emission reports one permission; a denial that can still be asked again gets a
        // different message from one the user must change in settings.
        mPermissionRequester.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(permission -> {
            if (permission.granted) {
                // The scanner is added once, on the first grant.
                if (++captureIndex > 1)
                    return;
                //至此,我们开始初始化自定义的CaptureFragment和设置扫描监听事件
                initCapture();

            } else if (permission.shouldShowRequestPermissionRationale) {
                Toast.makeText(this, "权限被拒绝", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "此权限请在应用设置打开", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        apiPresenter.detachView();
    }

    private void initCapture() {
        try {
            //设置二维码扫描器内嵌布局文件
            CaptureFragment captureFragment = new CaptureFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("layout_id", R.layout.my_camera);
            captureFragment.setArguments(bundle);
            captureFragment.setAnalyzeCallback(analyzeCallback);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The scanner goes into the fl_capture container; adding it a second time would put a
            // second scanner there, which captureIndex prevents.
            fragmentTransaction.add(R.id.fl_capture, captureFragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "异常！！！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 二维码扫描监听事件回调
     */
    public AnalyzeCallback analyzeCallback = new AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            //请扫码后进行后续操作操作
            try {
                // Only codes containing randomStr are acted on, and others are ignored. The token
                // is the last piece after splitting on '='; for example, a code ending in
                // randomStr=abc123 yields abc123.
                if (result.contains("randomStr")) {
                    String[] split1 = result.split("=");
                    String token = split1[split1.length - 1];
                    apiPresenter.refresh_token(token);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onAnalyzeFailed() {

        }
    };

    @Override
    public int getContentView() {
        return R.layout.qr_activity;
    }

    @Override
    public void refresh_tokenError(String e) {
        // The BaseActivity handler runs first, then the error is shown and the scanner stays open.
        super.refresh_tokenError(e);
        Toast.makeText(QRCodeActivity.this, e, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void refresh_tokenSuccess(RToken tokens) {
        super.refresh_tokenSuccess(tokens);
        Toast.makeText(QRCodeActivity.this, "后台登录中，请稍等片刻", Toast.LENGTH_SHORT).show();
        // Closes the scanner once the login request has succeeded.
        finish();
    }

}
