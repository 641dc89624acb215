/*
 * Robolectric tests of creating and editing events and monthly targets. Each test reaches a board
 * through EventBoardTest.board or asMain. It opens the create screen with add or the edit screen
 * with edit, fills fields with type and pick as a user would, then checks the stub server's store,
 * the rows CalendarProviderStub holds and the saved preferences. Several tests hold the store's
 * monitor while leaving a screen, so its replies come late, and EventBoardTest.crashes collects
 * what fails in this package meanwhile. Permission answers come either from the Robolectric shadow
 * or from a direct call to onRequestPermissionsResult on the RxPermissions fragment.
 */
package com.cymedex.achievements.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;

import com.cymedex.achievements.AppTestBase;
import com.cymedex.achievements.AsMainActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.my_ac.As_MyFragment;
import com.cymedex.achievements.utils.DateUtil;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.bigkoo.pickerview.view.TimePickerView;
import com.luck.picture.lib.tools.DoubleUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

import stubserver.Store;

public class EventCreateTest extends AppTestBase {

    /** The "+" button of the board's screen opens the create screen, kept by its controller. */
    static ActivityController<AddEventOrTargetActivity> add(EventFragment board) {
        // The click only records a started intent; Robolectric does not launch it. The intent is
        // therefore built into the activity here and taken through setup to resumed.
        board.getActivity().findViewById(R.id.tab_add).performClick();
        return Robolectric.buildActivity(AddEventOrTargetActivity.class, nextIntent()).setup();
    }

    /** Turns the wheels of the open time picker to time and confirms, as the user does. */
    static void pick(TimePickerView picker, Calendar time) {
        // setDate moves the wheels, and the confirm button, found by its text in the latest
        // dialog, applies the choice.
        picker.setDate(time);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    /** Types text into a field as the user does: focused first, since the lists keep only focused edits. */
    static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Linear search by exact title that returns the first event found or null, so each test uses
     * titles not already in the store.
     */
    static Store.Event created(Store store, String title) {
        for (Store.Event e : store.events.values()) {
            if (e.title.equals(title)) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void projectWithSubEventsDeadlineReminderRepeatAndImage() throws Exception {
        // Registers the in-memory calendar under the real calendar authority, so the reminder the
        // form writes can be read back from CalendarProviderStub.tables.
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarContract.AUTHORITY);
        grant(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        EventFragment board = EventBoardTest.board(this, "13800000000");
        ActivityController<AddEventOrTargetActivity> controller = add(board);
        AddEventOrTargetActivity screen = controller.get();
        EditEventFragment form = (EditEventFragment) screen.fragments.get(0);
        // Two pages, the event form and the targets tab; a supervised screen has only one.
        assertEquals(2, screen.viewpager.getAdapter().getCount());

        form.eventname.setText("新品发布会");
        // type2 chooses a project event. The two refused submits show the checks run in order:
        // deadline first, then sub-events.
        form.view.findViewById(R.id.type2).performClick();
        form.add.performClick();
        assertEquals("请选择截止日期", ShadowToast.getTextOfLatestToast());
        Calendar today = Calendar.getInstance();
        form.select_time.performClick();
        pick(form.pvTime, today);
        form.add.performClick();
        assertEquals("项目事件必须设置子事件", ShadowToast.getTextOfLatestToast());

        // Idling lets the sub-event list lay out its first row before it is typed into; the same
        // is done after the second row is added.
        shadowOf(Looper.getMainLooper()).idle();
        type(form.son_event_list.getChildAt(0).findViewById(R.id.eventname), "场地");
        form.add_son_event.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(form.son_event_list.getChildAt(1).findViewById(R.id.eventname), "邀请嘉宾");

        // A reminder two hours ahead. Once it is picked, deltiptime appears so it can be cleared.
        Calendar tip = Calendar.getInstance();
        tip.add(Calendar.HOUR_OF_DAY, 2);
        form.select_tiptime.performClick();
        pick(form.pvTime, tip);
        assertEquals(View.VISIBLE, form.deltiptime.getVisibility());
        // p2 is the period saved on the event as 2, as asserted below.
        form.p2.performClick();
        // The chosen period's label reads on its chip.
        int chip = ((BitmapDrawable) form.p2.getBackground()).getBitmap().getPixel(0, 0);
        assertTrue(ColorUtils.calculateContrast(form.p2.getCurrentTextColor(), chip) >= 3);

        form.view.findViewById(R.id.select_img).performClick();
        // The image is 4 bytes long. One id in imgids means the upload has returned, and the
        // server's copy must also be 4 bytes long.
        pickImage(screen, "event.png", 4);
        waitUntil(() -> form.imgids.size() == 1);
        assertEquals(4, server.file(form.imgids.get(0)).length);

        form.add.performClick();
        waitUntil(screen::isFinishing);
        Store.Event e = created(server.store(), "新品发布会");
        assertEquals(4, e.labelStatus);
        assertEquals(2, e.period);
        // Sub-event names travel inside description, and imgs is a JSON array holding the one
        // uploaded id.
        assertTrue(e.description.contains("场地") && e.description.contains("邀请嘉宾"));
        assertEquals("[\"" + form.imgids.get(0) + "\"]", e.imgs);
        // Compared as date strings, so only the deadline's day is checked.
        assertEquals(DateUtil.getStringDataYMD(today.getTimeInMillis()), DateUtil.getStringDataYMD(e.endTime));
        // The reminder is in the phone's calendar, and its time is kept for editing.
        List<ContentValues> events = CalendarProviderStub.tables.get("events");
        assertEquals("新品发布会", events.get(0).getAsString(CalendarContract.Events.TITLE));
        assertEquals(1, CalendarProviderStub.tables.get("reminders").size());
        // The reminder time is saved in preferences under tiptime followed by the event id.
        assertTrue(SharedPreferencesUtils.getString(screen, "tiptime" + e.id).endsWith(":00"));

        // Destroying the create screen returns to the board, which must then load the new event
        // into its list.
        controller.pause().stop().destroy();
        waitUntil(() -> EventBoardTest.rows(board.newEventListAdapter).contains("新品发布会"));
    }

    @Test
    public void mentorAssignsEventOnStudentsBoard() {
        EventFragment board = EventBoardTest.board(this, "13800000000");
        // Leaves the mentor on the supervised board of student u3.
        EventFragment student = AsMainTest.studentBoard(board);
        ActivityController<AddEventOrTargetActivity> controller = add(student);
        AddEventOrTargetActivity screen = controller.get();
        // In supervised mode the create screen offers only the assign tab: table2 is gone, there
        // is one page, and the form has no reminder row.
        assertEquals("指派事件", ((TextView) screen.findViewById(R.id.table1_text)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.table2).getVisibility());
        assertEquals(1, screen.viewpager.getAdapter().getCount());
        EditEventFragment form = (EditEventFragment) screen.fragments.get(0);
        assertEquals(View.GONE, form.view.findViewById(R.id.ee_tip_tims).getVisibility());
        form.eventname.setText("拜访三家客户");
        form.select_time.performClick();
        pick(form.pvTime, Calendar.getInstance());
        form.add.performClick();
        waitUntil(screen::isFinishing);
        Store.Event e = created(server.store(), "拜访三家客户");
        // The event is created on the student u3's board, with assignStatus 1 and the mentor u1 as
        // assigner.
        assertEquals("u3", e.userId);
        assertEquals(1, e.assignStatus);
        assertEquals("u1", e.assignUserId);
        controller.pause().stop().destroy();
        waitUntil(() -> EventBoardTest.rows(student.newEventListAdapter).contains("拜访三家客户"));
    }

    @Test
    public void monthlyTargetsAndNotesInSecondTab() {
        grant(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarContract.AUTHORITY);
        EventFragment board = EventBoardTest.board(this, "13800000000");
        // Four pages before the new target; the last line waits for five once the board reloads.
        assertEquals(4, board.event_vp.getAdapter().getCount());
        ActivityController<AddEventOrTargetActivity> controller = add(board);
        AddEventOrTargetActivity screen = controller.get();
        screen.findViewById(R.id.table2).performClick();
        assertEquals(1, screen.viewpager.getCurrentItem());
        EventTargetFragment targets = (EventTargetFragment) screen.fragments.get(1);
        // The history lists load asynchronously, so the wait holds until the one sales target has
        // arrived.
        waitUntil(() -> targets.historyE2.size() == 1 && "本月销售额".equals(targets.historyE2.get(0).getTitle()));
        assertEquals("客户满意度", targets.historyE3.get(0).getTitle());

        targets.inflate.findViewById(R.id.add_son_event).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Child 1 is the row that add_son_event just added.
        View row = targets.smt_mbrl.getChildAt(1);
        type(row.findViewById(R.id.title), "回款额");
        // A title without an amount is refused with a toast, and the screen stays open for the
        // amount.
        targets.inflate.findViewById(R.id.smt_ok).performClick();
        assertEquals("目标金额请填写完整", ShadowToast.getTextOfLatestToast());
        type(row.findViewById(R.id.detail), "50000");
        targets.inflate.findViewById(R.id.smt_ok).performClick();
        waitUntil(screen::isFinishing);
        Store.Event e = created(server.store(), "回款额");
        // The target is stored with typeStatus 2 and its amount as description.
        assertEquals(2, e.typeStatus);
        assertEquals("50000", e.description);
        // Each target got its reminder at the month's end.
        assertEquals(3, CalendarProviderStub.tables.get("events").size());
        controller.pause().stop().destroy();
        waitUntil(() -> board.event_vp.getAdapter().getCount() == 5);
    }

    @Test
    public void targetsSavedOnceWhenCalendarIsDenied() {
        EventFragment board = EventBoardTest.board(this, "13800000000");
        ActivityController<AddEventOrTargetActivity> controller = add(board);
        AddEventOrTargetActivity screen = controller.get();
        screen.findViewById(R.id.table2).performClick();
        EventTargetFragment targets = (EventTargetFragment) screen.fragments.get(1);
        waitUntil(() -> targets.historyE2.size() == 1);
        targets.inflate.findViewById(R.id.add_son_event).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = targets.smt_mbrl.getChildAt(1);
        type(row.findViewById(R.id.title), "回款额");
        type(row.findViewById(R.id.detail), "50000");
        targets.inflate.findViewById(R.id.smt_ok).performClick();
        // The system asks for both calendar permissions; the user denies both.
        String[] asked = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};
        // The answer goes straight to the RxPermissions fragment, found by its tag, in place of
        // the system's dialog.
        screen.getSupportFragmentManager().findFragmentByTag("RxPermissions")
                .onRequestPermissionsResult(42, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitUntil(screen::isFinishing);
        // Counts the store's events with this title; anything but one means the denied path
        // skipped or repeated the save.
        int made = 0;
        for (Store.Event e : server.store().events.values()) {
            made += e.title.equals("回款额") ? 1 : 0;
        }
        assertEquals(1, made);
    }

    /** Opens the editing form of the event on the detail screen from its menu. */
    static ActivityController<EditEventFragmentActivity> edit(EventDetailActivity detail) {
        // right_button opens the menu, and its edit entry starts the edit screen. As in add, that
        // intent is built and set up here.
        detail.findViewById(R.id.right_button).performClick();
        EventDetailTest.tap("编辑事件");
        return Robolectric.buildActivity(EditEventFragmentActivity.class, nextIntent()).setup();
    }

    @Test
    public void reminderKeptWhenItsDeleteLacksCalendarPermission() {
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarContract.AUTHORITY);
        grant(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        EventFragment board = EventBoardTest.board(this, "13800000000");
        EventDetailActivity detail = EventDetailTest.open(board, "回访重点客户").get();
        ActivityController<EditEventFragmentActivity> editing = edit(detail);
        // The form is the fragment in the efbox container.
        EditEventFragment form = (EditEventFragment) editing.get().getSupportFragmentManager().findFragmentById(R.id.efbox);
        Calendar tip = Calendar.getInstance();
        tip.add(Calendar.HOUR_OF_DAY, 2);
        form.select_tiptime.performClick();
        pick(form.pvTime, tip);
        form.add.performClick();
        waitUntil(() -> editing.get().isFinishing());
        // The reminder's calendar id is kept in preferences under the event id e1, and 0 means
        // none was saved.
        long reminder = SharedPreferencesUtils.getLong(detail, "e1", 0);
        assertTrue(reminder != 0);
        assertEquals(1, CalendarProviderStub.tables.get("events").size());

        // Without calendar permission the reminder cannot be deleted, so it is still known.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        ActivityController<EditEventFragmentActivity> again = edit(detail);
        EditEventFragment form2 = (EditEventFragment) again.get().getSupportFragmentManager().findFragmentById(R.id.efbox);
        tap(form2.deltiptime);
        form2.add.performClick();
        waitUntil(() -> again.get().isFinishing());
        assertEquals(1, CalendarProviderStub.tables.get("events").size());
        assertEquals(reminder, SharedPreferencesUtils.getLong(detail, "e1", 0));
    }

    @Test
    public void formLeftBeforeItsReplyComes() {
        EventFragment board = EventBoardTest.board(this, "13800000000");
        ActivityController<AddEventOrTargetActivity> controller = add(board);
        EditEventFragment form = (EditEventFragment) controller.get().fragments.get(0);
        form.eventname.setText("晚到的事件");
        form.select_time.performClick();
        pick(form.pvTime, Calendar.getInstance());
        assertEquals("", EventBoardTest.crashes(() -> {
            // Holding the store's monitor keeps the server from answering until the screen is
            // destroyed. crashes must then report nothing from this package, and the event must
            // still be created.
            synchronized (server.store()) {
                tap(form.add);
                controller.pause().stop().destroy();
            }
        }));
        assertNotNull(created(server.store(), "晚到的事件"));
    }

    @Test
    public void imagePickerOpensOnceForBothPermissions() {
        // Only storage is granted, so the tap also asks for the camera. cameraGrantedLater answers
        // that, and exactly one app screen must start.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EventFragment board = EventBoardTest.board(this, "13800000000");
        AddEventOrTargetActivity screen = add(board).get();
        EditEventFragment form = (EditEventFragment) screen.fragments.get(0);
        form.view.findViewById(R.id.select_img).performClick();
        assertEquals(1, cameraGrantedLater(screen));
    }

    /**
     * After a tap on screen that asked for storage (granted before) and the camera, the user answers
     * the system's camera question a while later and grants it. Returns how many of the app's
     * screens were started and not yet taken, the system's permission request aside.
     */
    public static int cameraGrantedLater(FragmentActivity screen) {
        // A second picker would come too soon after the first for PictureSelector's own clock.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        // Grants the camera through the RxPermissions fragment, then idles the main looper so
        // whatever the grant starts can run.
        screen.getSupportFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(42,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        int started = 0;
        // getNextStartedActivity takes each intent as it is read, so the loop drains them all.
        // Intents without a component, or for another package, are not counted.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started += i.getComponent() != null && i.getComponent().getPackageName().equals(screen.getPackageName()) ? 1 : 0;
        }
        return started;
    }

    @Test
    public void targetsTabLeftBeforeItsListComes() {
        EventFragment board = EventBoardTest.board(this, "13800000000");
        assertEquals("", EventBoardTest.crashes(() -> {
            // Opening the targets tab starts its history load. Destroying the screen while the
            // store is held makes that reply arrive after the screen is gone.
            synchronized (server.store()) {
                ActivityController<AddEventOrTargetActivity> controller = add(board);
                tap(controller.get().findViewById(R.id.table2));
                controller.pause().stop().destroy();
            }
        }));
    }

    @Test
    public void templatesSavedAgainAfterARefusal() {
        AsMainActivity main = asMain("13800000000");
        tap(main.findViewById(R.id.tab_ac));
        ((As_MyFragment) main.fragments[3]).inf.findViewById(R.id.mb).performClick();
        SetTargetTemplateActivity templates = next(SetTargetTemplateActivity.class);
        // Waits for the list's single row before the other admin's saves are put in the store.
        waitUntil(() -> templates.stt_rv.getChildCount() == 1);
        // Another admin of the department saves two templates meanwhile.
        for (String title : List.of("拜访", "回访")) {
            Store.Template t = new Store.Template();
            // Template ids are ints, so the store's string id is parsed.
            t.id = Integer.parseInt(server.store().newId(""));
            t.departmentId = "d1";
            t.title = title;
            server.store().templates.add(t);
        }
        ((EditText) templates.stt_rv.getChildAt(0).findViewById(R.id.stt_de)).setText("回款");
        templates.stt_rv.getChildAt(0).findViewById(R.id.stt_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) templates.stt_rv.getChildAt(1).findViewById(R.id.stt_de)).setText("签约");
        // stt_ok is called directly with null as its view. With the two templates just added by
        // the other admin, the department's limit of three refuses the save.
        templates.stt_ok(null);
        // One of the two is refused; the list then shows the department's three, saved once more.
        waitUntil(() -> "模版最多可设置3个".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> templates.setTargetTemplateAdapter.getItemCount() == 3
                && templates.setTargetTemplateAdapter.getEventTemplateBeans().stream().noneMatch(t -> t.isCustom()));
        // Saving the reloaded list again must succeed and leave exactly three templates in the
        // store.
        templates.stt_ok(null);
        waitUntil(templates::isFinishing);
        assertEquals(3, server.store().templates.size());
    }
}
