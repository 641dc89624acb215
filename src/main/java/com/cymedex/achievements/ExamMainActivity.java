/*
 * Builds the exam product's main screen on top of MainTabsActivity. init attaches an ApiPresenter,
 * registers with EventBus and sets four tabs, then shows the exams tab. When a tab posts the
 * avatar-request event, this screen asks for storage and camera permissions and opens a one-image
 * gallery. The inherited onActivityResult then uploads and saves the picked image. onDestroy
 * unregisters from EventBus and detaches the presenter, in that order after super.
 */
package com.cymedex.achievements;

import android.Manifest;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cymedex.achievements.examination.ExaminationFragment;
import com.cymedex.achievements.find.FindFragment;
import com.cymedex.achievements.my_exam.Exam_MyFragment;
import com.cymedex.achievements.team.TeamFragment;
import com.cymedex.achievements.utils.GlideEngine;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The exam product's main screen: the tabs exams, discover, team (admins only) and "my". A tab that asks for a new avatar gets it picked, uploaded and
 * saved here, and all tabs are told its address.
 */
public class ExamMainActivity extends MainTabsActivity {
    /**
     * Counts the permissions granted for the current avatar request.
     */
    public int imgIndex;

    @Override
    public int getContentView() {
        return R.layout.exam_main_activity;
    }

    @Override
    public void init() {
        // The presenter must exist before any avatar is picked, because the inherited
        // onActivityResult and upload callbacks call it.
        presenter = new ApiPresenter();
        presenter.attachView(this);
        EventBus.getDefault().register(this);
        // The team tab is for organisation admins (userRoleStatus 1) and department admins (2).
        int role = SharedPreferencesUtils.getInt(getApplicationContext(), "userRoleStatus", 0);
        setTabs(new Fragment[]{new ExaminationFragment(), new FindFragment(), role == 1 || role == 2 ? new TeamFragment() : null, new Exam_MyFragment()},
                new TextView[]{findViewById(R.id.tab_exam), findViewById(R.id.tab_find), findViewById(R.id.tab_team), findViewById(R.id.tab_my)});
        // nowIndex starts at -1, so show(0) is not skipped as the current tab.
        show(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        if (EventIndex.EXFRAGMENT_OR_MYFRAGMENT_TO_MAINIMG.equals(event.getIndex())) {
            // Reset on each request so that a later request can open the gallery again.
            imgIndex = 0;
            // requestEach emits once per permission. With both granted, the first grant takes
            // imgIndex to 1 and opens the gallery, and the second takes it to 2 and returns. A
            // denied permission does not count, so the gallery still opens on the first permission
            // that is granted.
            new RxPermissions(this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            // The gallery opens once, on the first grant.
                            if (++imgIndex > 1)
                                return;
                            PictureSelector.create(this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(1)
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        } else {
                            // Shown once for each denied permission.
                            Toast.makeText(this, "此权限请在应用设置打开", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps EventBus from delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
        presenter.detachView();
    }
}
