/*
 * Exercises the discover tab against the stub server. It covers the hot exams and category lists,
 * a refresh that picks up changed server data, an empty category, the QR scanner that logs a user
 * into the back office, and the loading dialog on failed requests. Each test starts from
 * examMain() for one account and reaches FindFragment through main.fragments[1] after tapping the
 * tab. Server data is read and changed through server.store(), and the tokens are cleared under
 * its lock.
 */
package com.cymedex.achievements.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;

import com.cymedex.achievements.AppTestBase;
import com.cymedex.achievements.ExamMainActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.event.EventCreateTest;
import com.cymedex.achievements.view.LoadingDialogManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode lets the QR test draw real pixels into a Bitmap for the scanner to decode.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoverTest extends AppTestBase {

    @Test
    public void hotExamsAndCategories() {
        ExamMainActivity main = examMain("13800000001");
        main.findViewById(R.id.tab_find).performClick();
        FindFragment find = (FindFragment) main.fragments[1];
        // The hot list may show either of the two exams, so either one counts as loaded.
        waitUntil(() -> findText(find.ex_list, "企业价值观测验") != null || findText(find.ex_list, "公司文化入门") != null);
        waitUntil(() -> findText(find.category_list_rv, "公司文化入门") != null);

        // A pull to refresh loads again what the server holds now.
        server.store().exams.get("e1").examinationName = "公司文化进阶";
        find.onRefresh();
        waitUntil(() -> findText(find.category_list_rv, "公司文化进阶") != null);

        // A category with no exams shows a toast instead of a list.
        clickRow(find.category_rv, "财务基础");
        waitUntil(() -> "该分类下暂无试题".equals(ShadowToast.getTextOfLatestToast()));
        clickRow(find.category_rv, "销售");
        waitUntil(() -> findText(find.category_list_rv, "销售话术基础") != null);
    }

    @Test
    public void scannedCodeLogsInTheBackOffice() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ExamMainActivity main = examMain("13800000001");
        main.findViewById(R.id.tab_find).performClick();
        main.findViewById(R.id.sys).performClick();
        QRCodeActivity scan = next(QRCodeActivity.class);

        // A 200 by 200 QR matrix of a login link is drawn pixel by pixel, black for set bits and
        // white otherwise. The bitmap is then handed straight to the capture fragment as a camera
        // frame.
        BitMatrix matrix = new QRCodeWriter().encode("https://admin.example/login?randomStr=ab12cd", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ((CaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.fl_capture)).onPreviewFrame(frame);
        // The scan screen closes once it has decoded the code.
        waitUntil(() -> scan.isFinishing());
        assertEquals("后台登录中，请稍等片刻", ShadowToast.getTextOfLatestToast());
        // The randomStr value from the link becomes the key of the stored login, mapped to the
        // scanning user u2.
        assertEquals("u2", server.store().qrLogins.get("ab12cd"));
    }

    @Test
    public void failedRequestsCloseTheLoadingDialog() {
        ExamMainActivity main = examMain("13800000001");
        tap(main.findViewById(R.id.tab_find));
        FindFragment find = (FindFragment) main.fragments[1];
        // Waiting until no loading dialog remains gives a clean start, so each later check sees
        // the dialog of a single request.
        waitUntil(() -> findText(find.category_list_rv, "公司文化入门") != null && LoadingDialogManager.newInstance().loadingDialog == null);

        // The session ends on the server, so a category's exams and a refresh fail.
        synchronized (server.store()) {
            // With every access token gone, the server rejects the session; the lock keeps this
            // from overlapping a request the server is handling.
            server.store().accessTokens.clear();
        }
        clickRow(find.category_rv, "销售");
        // The failed category request must still close its dialog.
        waitUntil(() -> LoadingDialogManager.newInstance().loadingDialog == null);
        find.onRefresh();
        // onRefresh shows the dialog before its request returns, so the dialog is there right
        // after the call.
        assertNotNull(LoadingDialogManager.newInstance().loadingDialog);
        waitUntil(() -> LoadingDialogManager.newInstance().loadingDialog == null);
    }

    @Test
    public void scannerAddedOnceForBothPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ExamMainActivity main = examMain("13800000001");
        tap(main.findViewById(R.id.tab_find));
        tap(main.findViewById(R.id.sys));
        QRCodeActivity scan = next(QRCodeActivity.class);
        EventCreateTest.cameraGrantedLater(scan);
        // The capture container has exactly one child, so the scanner was added once even though
        // the two permissions were granted at different times.
        assertEquals(1, ((ViewGroup) scan.findViewById(R.id.fl_capture)).getChildCount());
    }
}
