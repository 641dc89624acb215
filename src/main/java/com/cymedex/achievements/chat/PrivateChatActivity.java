/*
 * Runs a one-to-one chat with the user whose id comes from the intent. It polls the message list
 * every 5 seconds through ApiPresenter and fills in missing sender details before showing messages
 * in a ListView. Text goes out through push. Images go out through upimg: the gallery picks them,
 * each is uploaded with its own upload token, and its URL is then sent as a message. Presenter
 * callbacks drive the flow: sendmsg, then sendmsgSuccess, getchatmsglist and
 * getchatmsglistSuccess. onDestroy stops the timer and detaches the presenter.
 */
package com.cymedex.achievements.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;

import com.google.gson.Gson;
import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.R;
import com.cymedex.achievements.event.PrivateChatBean;
import com.cymedex.achievements.event.WordsBean;
import com.cymedex.achievements.event.adapter.WordsAdapter;
import com.cymedex.achievements.login.bean.UserInfo;
import com.cymedex.achievements.utils.GlideEngine;
import com.cymedex.achievements.utils.KeybordS;
import com.cymedex.achievements.utils.QiNiuUPImgP;
import com.cymedex.achievements.utils.RxTimer;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.cymedex.achievements.utils.ToastUtil;
import com.cymedex.achievements.view.LoadingDialogManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrivateChatActivity extends BaseActivity {
    public ApiPresenter apiPresenter;
    public String chatUserId;
    /**
     * Counts permission grants within one upimg tap, so the gallery opens at most once per tap.
     */
    public int imgIndex;
    public String userName;
    public EditText chatet;
    public RxTimer rxTimer;
    public WordsAdapter wordsAdapter;
    public UserInfo userInfo_my;
    public QiNiuUPImgP qiNiuUPImgP;
    /**
     * JSON of the last list shown. It starts empty, so the first non-empty poll always counts as a
     * change.
     */
    public String json = "";
    public ListView chat_rl;
    /**
     * Images from the last gallery pick, addressed by the index passed through getuploadtoken.
     */
    public List<LocalMedia> localMedias = new ArrayList<>();
    @Override
    public void getchatmsglistError(String s) {
        super.getchatmsglistError(s);
        ToastUtil.show(s);
    }

    @Override
    public void getchatmsglistSuccess(PrivateChatBean privateChatBean) {
        super.getchatmsglistSuccess(privateChatBean);
        // Closes the loading dialog opened by push or by an image send.
        LoadingDialogManager.newInstance().dismiss();
        // For a null or empty list only the tips view changes and the adapter keeps its old data.
        if (privateChatBean.getChatList() == null || privateChatBean.getChatList().size() == 0) {
            findViewById(R.id.tips).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tips).setVisibility(View.GONE);
            String json_new = new Gson().toJson(privateChatBean.getChatList());
            // The 5-second poll usually returns the same messages, and comparing their JSON skips
            // rebinding and scrolling when nothing changed.
            if (!json.equals(json_new)) {
                json = json_new;

                // Your own profile is built once from shared preferences and reused for every
                // later poll.
                if (userInfo_my == null) {
                    userInfo_my = new UserInfo();
                    userInfo_my.setId(SharedPreferencesUtils.getString(getApplicationContext(), "userId"));
                    userInfo_my.setName(SharedPreferencesUtils.getString(getApplicationContext(), "userName"));
                    userInfo_my.setAvatarId(SharedPreferencesUtils.getString(getApplicationContext(), "avatarId"));
                }

                // Messages from chatUserId get the partner's profile and all others get your own,
                // but only where the server sent no profile.
                for (int i = 0; i < privateChatBean.getChatList().size(); i++) {
                    privateChatBean.getChatList().get(i).setUserId(privateChatBean.getChatList().get(i).getSendUserId());
                    if (privateChatBean.getChatList().get(i).getSendUserId().equals(chatUserId)) {
                        if (privateChatBean.getChatList().get(i).getUserVo() == null) {
                            privateChatBean.getChatList().get(i).setUserVo(privateChatBean.getChatUserVo());
                        }
                    } else {
                        if (privateChatBean.getChatList().get(i).getUserVo() == null) {
                            privateChatBean.getChatList().get(i).setUserVo(userInfo_my);
                        }
                    }
                }
                wordsAdapter.updateData(privateChatBean.getChatList());
                // Always-scroll mode keeps the list at the newest message after the data changes.
                chat_rl.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            }
        }
    }


    @Override
    public void getuploadtokenError(String s) {
        super.getuploadtokenError(s);
    }

    @Override
    public void getuploadtokenSuccess(BaseResult<String> result,final int i) {
        super.getuploadtokenSuccess(result,i);
        // The index i names which entry of localMedias this token is for.
        String token = result.getData();
        // The uploader and its callback are created once and shared by every later image upload.
        if (qiNiuUPImgP == null) {
            qiNiuUPImgP = new QiNiuUPImgP(getApplicationContext());
            qiNiuUPImgP.setUploadManager(new QiNiuUPImgP.UpImgReturn() {
                @Override
                public void error(String msg) {
                    Toast.makeText(PrivateChatActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void success(int posi, String response, String key) {
                    // send the uploaded image's URL as a chat message
                    apiPresenter.sendmsg(chatUserId,"https://files.example/" +key);
                    LoadingDialogManager.newInstance().show(PrivateChatActivity.this);
                }
            });
        }
        // From Android Q on, the library's Q-specific path is used to open the file, otherwise the
        // plain path.
        qiNiuUPImgP.upImg(i, new File(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q? localMedias.get(i).getAndroidQToPath(): localMedias.get(i).getPath()), localMedias.get(i).getFileName(),null, token);


    }
    @Override
    public void init() {
        back();
        apiPresenter = new ApiPresenter();
        apiPresenter.attachView(this);
        chatUserId = getIntent().getStringExtra("chatUserId");
        userName = getIntent().getStringExtra("userName");
        setTitle(userName);
        rxTimer = new RxTimer();
        // Polls every 5000 ms, and the call below fetches once at once instead of waiting for the
        // first tick.
        rxTimer.interval(5000L, number -> {
            apiPresenter.getchatmsglist(chatUserId);
        });
        apiPresenter.getchatmsglist(chatUserId);


        chat_rl = findViewById(R.id.chat_rl);

        chatet = findViewById(R.id.chatet);
        findViewById(R.id.edit_bar_ll).setVisibility(View.VISIBLE);
        chatet.setFocusable(true);
        chatet.setFocusableInTouchMode(true);
        chatet.requestFocus();



        wordsAdapter = new WordsAdapter(this, 2, null);
        chat_rl.setAdapter(wordsAdapter);





    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> selected = PictureSelector.obtainMultipleResult(data);
            // Clearing first makes the indices 0..n-1 match the new selection for the token
            // callbacks.
            localMedias.clear();
            localMedias.addAll(selected);
for (int i=0;i<localMedias.size();i++) {
    // One token request goes out per image, carrying its index so the callback can find the file.
    apiPresenter.getuploadtoken(i);
    ToastUtil.show("上传中");
}
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops polls that would otherwise keep running after the screen is gone.
        rxTimer.cancel();
        rxTimer = null;
        apiPresenter.detachView();
    }

    public void push(View view) {
        // After trimming, whitespace-only input counts as empty and is not sent.
        String msg = chatet.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        apiPresenter.sendmsg(chatUserId, msg);
        LoadingDialogManager.newInstance().show(PrivateChatActivity.this);
        chatet.setText("");
        KeybordS.closeKeybord(chatet, getApplicationContext());
    }

    @Override
    public void sendmsgError(String s) {
        super.sendmsgError(s);
        ToastUtil.show(s);
    }

    @Override
    public void sendmsgSuccess() {
        super.sendmsgSuccess();
        // Refreshes at once so the sent message shows without waiting for the next poll.
        apiPresenter.getchatmsglist(chatUserId);
    }
    @SuppressLint("CheckResult")
    public void upimg(View view) {
        KeybordS.closeKeybord(chatet, this);
        RxPermissions rxPermissions = new RxPermissions(PrivateChatActivity.this);

        // Reset per tap. With both permissions granted, storage takes the count to 1 and opens the
        // gallery, then camera takes it to 2 and returns; if only camera is granted, the gallery
        // opens on that grant.
        imgIndex = 0;
        // requestEach emits once per permission, so this handler runs twice per tap.
        rxPermissions.requestEach(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA).subscribe(permission -> {
            if (permission.granted) {
                // The gallery opens once, on the first grant.
                if (++imgIndex > 1)
                    return;
                // Up to 9 images can be picked, with compression on and a minimum compress size of
                // 500.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .minimumCompressSize(500)
                        .compress(true)
                        .maxSelectNum(9)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST);

            } else if (permission.shouldShowRequestPermissionRationale) {
                Toast.makeText(PrivateChatActivity.this, "权限被拒绝", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "此权限请在应用设置打开", Toast.LENGTH_SHORT).show();

            }

        });
    }

    @Override
    public int getContentView() {
        return R.layout.pc_activity;
    }
}
