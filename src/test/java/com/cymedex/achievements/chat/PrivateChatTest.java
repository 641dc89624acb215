/*
 * Drives the performance product's private chat through the stub server. A student logs in, opens
 * the people tab, taps the first mentor's chat button and gets PrivateChatActivity. Mentor
 * messages are written straight into the server's Store to play the other side. last reads the
 * newest message from the chat adapter, so each wait checks what the screen holds. Image cases
 * grant permissions through the shadow application and answer the picker with pickImage.
 */
package com.cymedex.achievements.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.AppTestBase;
import com.cymedex.achievements.R;
import com.cymedex.achievements.event.EventCreateTest;
import com.cymedex.achievements.event.WordsBean;
import com.cymedex.achievements.rolelist.PeopleTest;
import com.cymedex.achievements.rolelist.RoleListFragment;
import com.luck.picture.lib.PictureExternalPreviewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import stubserver.Store;

/**
 * A student chats with her mentor, opened from the people tab.
 */
public class PrivateChatTest extends AppTestBase {

    /**
     * Empty text while the adapter has no list yet, so wait conditions can compare before loading
     * ends. getMsg may itself return null, as for a message stored without text.
     */
    static String last(PrivateChatActivity chat) {
        List<WordsBean> list = chat.wordsAdapter.feedbackMsgBeans;
        return list == null ? "" : list.get(list.size() - 1).getMsg();
    }

    @Test
    public void chatLoadsPollsAndSendsTextAndImages() throws Exception {
        RoleListFragment people = PeopleTest.people(asMain("13800000002"));
        RecyclerView mentors = PeopleTest.users(people);
        // Waits until the mentor list has loaded; its first row is then the mentor tapped.
        waitUntil(() -> findText(mentors, "张明") != null);
        mentors.getChildAt(0).findViewById(R.id.ts_view).performClick();
        PrivateChatActivity chat = next(PrivateChatActivity.class);
        waitUntil(() -> last(chat).equals("老师好"));

        chat.chatet.setText("明天交报告");
        // push and upimg are click handlers, called here with a null view.
        chat.push(null);
        waitUntil(() -> last(chat).equals("明天交报告"));

        // The mentor answers; the next poll shows it.
        Store store = server.store();
        // Changed under the store's lock, because the server reads it on other threads while it
        // answers requests.
        synchronized (store) {
            Store.ChatMessage m = new Store.ChatMessage();
            m.id = "c9";
            m.fromUserId = "u1";
            m.toUserId = "u3";
            m.msg = "好的";
            m.createDate = System.currentTimeMillis();
            store.chats.add(m);
        }
        // Moves the main looper's clock five seconds forward, so the screen's next poll runs.
        // waitUntil then lets its answer arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(() -> last(chat).equals("好的"));

        // An image is uploaded, sent as its address and shown as an image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Opens the picker. pickImage takes its intent and answers it with a 4-byte file.
        chat.upimg(null);
        pickImage(chat, "chat.png", 4);
        waitUntil(() -> last(chat).startsWith("https://files.example/"));
        // The message text is the upload's address, so the file key after the prefix must hold the
        // 4 picked bytes.
        assertEquals(4, server.file(last(chat).substring("https://files.example/".length())).length);
        int position = chat.wordsAdapter.getCount() - 1;
        // Builds the last row again. An image message shows the image view and hides the text
        // view.
        View row = chat.wordsAdapter.getView(position, null, chat.chat_rl);
        assertEquals(View.VISIBLE, row.findViewById(R.id.user_img).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.user_tv).getVisibility());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void imageOpensBesideAMessageWithoutText() {
        // The mentor's messages: one with no text, then an image.
        Store store = server.store();
        synchronized (store) {
            for (String msg : new String[]{null, "https://files.example/chat/board.png"}) {
                Store.ChatMessage m = new Store.ChatMessage();
                // c7 has no text and c8 holds an image address. Both are stored before login, so
                // the first load shows them.
                m.id = msg == null ? "c7" : "c8";
                m.fromUserId = "u1";
                m.toUserId = "u3";
                m.msg = msg;
                m.createDate = System.currentTimeMillis();
                store.chats.add(m);
            }
        }
        RoleListFragment people = PeopleTest.people(asMain("13800000002"));
        RecyclerView mentors = PeopleTest.users(people);
        waitUntil(() -> findText(mentors, "张明") != null);
        mentors.getChildAt(0).findViewById(R.id.ts_view).performClick();
        PrivateChatActivity chat = next(PrivateChatActivity.class);
        waitUntil(() -> last(chat) != null && last(chat).startsWith("https://files.example/"));
        shadowOf(Looper.getMainLooper()).idle();
        // The last child of the list holds the image. A touch on it must start the picture preview
        // screen.
        View image = chat.chat_rl.getChildAt(chat.chat_rl.getChildCount() - 1).findViewById(R.id.user_img);
        tap(image);
        Intent preview = nextIntent();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
    }

    @Test
    public void imagePickerOpensOnceForBothPermissions() {
        // Only storage is granted, so the picture button still has to ask for the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RoleListFragment people = PeopleTest.people(asMain("13800000002"));
        RecyclerView mentors = PeopleTest.users(people);
        waitUntil(() -> findText(mentors, "张明") != null);
        mentors.getChildAt(0).findViewById(R.id.ts_view).performClick();
        PrivateChatActivity chat = next(PrivateChatActivity.class);
        tap(findText(chat.findViewById(R.id.edit_bar_ll), "图片"));
        assertEquals(1, EventCreateTest.cameraGrantedLater(chat));
    }
}
