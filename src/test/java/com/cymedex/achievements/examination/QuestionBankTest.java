/*
 * Drives the exam-authoring screens from start to finish against the stub server. Each test logs
 * in, reaches the issued-exam list through issued(), opens or creates an exam, then checks both
 * the screens and the records in server.store(). openExam waits for a row, taps it and puts the
 * list in the background; option types into an option row; answer toggles one row as correct.
 * Tests that return to a list call back() on its controller and then wait for rows to change,
 * since loads finish asynchronously. Saved answers are letters by option position, comma-joined
 * when there are several, and the stored question type follows how many are marked.
 */
package com.cymedex.achievements.examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cymedex.achievements.AppTestBase;
import com.cymedex.achievements.ExamMainActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.event.EventCreateTest;
import com.cymedex.achievements.my_exam.LssueListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import stubserver.Store;

/**
 * The question bank from the "my" tab: issued exams, an exam's form, its questions. The screen is
 * tall enough for every row of the lists.
 */
@Config(qualifiers = "h1200dp")
public class QuestionBankTest extends AppTestBase {

    @Test
    public void authorCreatesExamWithCoverAndQuestion() throws Exception {
        ActivityController<LssueListActivity> issued = issued("13800000001");
        LssueListActivity list = issued.get();
        waitUntil(() -> findText(list.la_rv, "+ 新建试卷") != null);
        // The create row opens a blank exam form, and leave() puts the list in the background so
        // next() can take the form's activity.
        row(list.la_rv, "+ 新建试卷").performClick();
        leave(issued);

        NewItemBankActivity bank = next(NewItemBankActivity.class);
        // Saving checks the title first and then the cover, each with its own toast, so the steps
        // below fill them in that order.
        bank.addoredit.performClick();
        assertEquals("请设置标题", ShadowToast.getTextOfLatestToast());
        bank.edit.setText("安全生产规范");
        // The category list loads three rows, and the row picked here decides the stored type,
        // which is checked as 5 further down.
        waitUntil(() -> bank.ntb_rv.getChildCount() == 3);
        row(bank.ntb_rv, "产品知识").performClick();
        bank.addoredit.performClick();
        assertEquals("请设置图片", ShadowToast.getTextOfLatestToast());
        pickCover(bank);
        // avatarId is set only once the upload has returned, and the server must then hold the
        // file under that key.
        waitUntil(() -> bank.avatarId != null);
        assertNotNull(server.file(bank.avatarId));
        bank.addoredit.performClick();

        // A valid save creates the exam on the server and opens the first question's editor with
        // that exam's id.
        AddSubjectActivity subject = next(AddSubjectActivity.class);
        Store.Exam exam = server.store().exam(subject.id);
        assertEquals("安全生产规范", exam.examinationName);
        assertEquals(5, exam.type);
        assertEquals(bank.avatarId, exam.avatarId);
        assertEquals("第1题", subject.title1.getText().toString());
        subject.edit.setText("灭火器应每隔多久检查一次？");
        option(subject, 0, "每月");
        option(subject, 1, "每年");
        // The question has text and two options but none marked right, so saving is refused.
        subject.findViewById(R.id.upt).performClick();
        assertEquals("请设置答案选项", ShadowToast.getTextOfLatestToast());
        answer(subject, 0);
        // Saving the question opens a fresh editor for the next one, numbered 2.
        subject.findViewById(R.id.upt).performClick();

        AddSubjectActivity second = next(AddSubjectActivity.class);
        assertEquals("第2题", second.title1.getText().toString());
        Store.Subject saved = server.store().subjectsOf(exam.id).get(0);
        // Option 0 is stored as A, and a single marked answer gives type 0.
        assertEquals("A", saved.answer);
        assertEquals(0, saved.type);
        second.finish();

        back(issued);
        waitUntil(() -> findText(list.la_rv, "安全生产规范") != null);
        // A newly created exam comes back to the list with the under-review status.
        View row = row(list.la_rv, "安全生产规范");
        assertEquals("审核中", ((TextView) row.findViewById(R.id.type)).getText().toString());
    }

    @Test
    public void editKeepsTheExamsCategory() {
        // u1 as an organisation admin is offered all three categories; its exam e7 is of the second.
        server.store().users.get("u1").userRoleStatus = 1;
        ActivityController<LssueListActivity> issued = issued("13800000000");
        LssueListActivity list = issued.get();
        NewItemBankActivity bank = openExam(issued, "新人培训题库");
        assertEquals("新人培训题库", bank.edit.getText().toString());
        bank.edit.setText("新人培训题库（修订）");
        bank.addoredit.performClick();
        // The form closes itself after a successful save, so waiting on isFinishing waits for the
        // server's reply.
        waitUntil(bank::isFinishing);
        Store.Exam exam = server.store().exam("e7");
        assertEquals("新人培训题库（修订）", exam.examinationName);
        // The edit changed only the name, so type 4 and course c2 stay as stored.
        assertEquals(4, exam.type);
        assertEquals("c2", exam.courseId);

        back(issued);
        waitUntil(() -> findText(list.la_rv, "新人培训题库（修订）") != null);
    }

    @Test
    public void deleteRemovesTheExamAndItsQuestions() {
        ActivityController<LssueListActivity> issued = issued("13800000000");
        LssueListActivity list = issued.get();
        NewItemBankActivity bank = openExam(issued, "新人培训题库");
        bank.del.performClick();
        waitUntil(bank::isFinishing);
        // Deleting the exam also drops its questions from the store.
        assertNull(server.store().exam("e7"));
        assertTrue(server.store().subjectsOf("e7").isEmpty());

        back(issued);
        waitUntil(() -> findText(list.la_rv, "新人培训题库") == null);
        // With no exam left, only the create row remains.
        assertNotNull(findText(list.la_rv, "+ 新建试卷"));
    }

    @Test
    public void addRowAndMultiAnswerQuestions() {
        ActivityController<LssueListActivity> issued = issued("13800000000");
        NewItemBankActivity bank = openExam(issued, "新人培训题库");
        // The title bar's right button leads to the exam's question list.
        bank.findViewById(R.id.right_button).performClick();

        ActivityController<SubjectListActivity> subjects = open(SubjectListActivity.class);
        SubjectListActivity sl = subjects.get();
        waitUntil(() -> findText(sl.sl_rv, "+ 新增考题") != null);
        // e7 holds two questions, so the list has three rows: both questions plus the add row.
        assertEquals(3, sl.sl_rv.getAdapter().getItemCount());
        row(sl.sl_rv, "+ 新增考题").performClick();
        leave(subjects);

        // Two right options make a multiple-choice question.
        AddSubjectActivity add = next(AddSubjectActivity.class);
        // The new editor is numbered from the existing count, so two existing questions make this
        // the third.
        assertEquals("第3题", add.title1.getText().toString());
        add.edit.setText("哪些是新人第一周要完成的？");
        // The add button appends a third option row to the default two.
        add.findViewById(R.id.add).performClick();
        waitUntil(() -> add.ntb_rv.getChildCount() == 3);
        option(add, 0, "入职培训");
        option(add, 1, "年度述职");
        option(add, 2, "安全考试");
        answer(add, 0);
        answer(add, 2);
        add.findViewById(R.id.upt).performClick();
        next(AddSubjectActivity.class).finish();
        // Index 2 is the new question after e7's two. Options 0 and 2 are stored as A,C with type
        // 3.
        Store.Subject saved = server.store().subjectsOf("e7").get(2);
        assertEquals("A,C", saved.answer);
        assertEquals(3, saved.type);

        // It reopens with both answers marked; one answer left makes it single choice again.
        back(subjects);
        // There are now four rows: three questions and the add row.
        waitUntil(() -> sl.sl_rv.getAdapter().getItemCount() == 4 && findText(sl.sl_rv, "哪些是新人") != null);
        row(sl.sl_rv, "哪些是新人").findViewById(R.id.to).performClick();
        AddSubjectActivity edit = next(AddSubjectActivity.class);
        // The loaded question and all three option rows must be present before their selections
        // are read.
        waitUntil(() -> edit.subjectDto != null && edit.ntb_rv.getChildCount() == 3);
        assertTrue(edit.addSubjectSonBeans.get(0).isSelect());
        assertFalse(edit.addSubjectSonBeans.get(1).isSelect());
        assertTrue(edit.addSubjectSonBeans.get(2).isSelect());
        // Toggling option 2 again clears it, which leaves only A.
        answer(edit, 2);
        edit.findViewById(R.id.upt).performClick();
        waitUntil(edit::isFinishing);
        // The record is fetched again by id to read the edited values.
        saved = server.store().subjects.get(saved.id);
        assertEquals("A", saved.answer);
        assertEquals(0, saved.type);
    }

    @Test
    public void deleteTappedBeforeTheQuestionLoads() {
        ActivityController<LssueListActivity> issued = issued("13800000000");
        NewItemBankActivity bank = openExam(issued, "新人培训题库");
        bank.findViewById(R.id.right_button).performClick();
        SubjectListActivity sl = next(SubjectListActivity.class);
        Store.Subject first = server.store().subjectsOf("e7").get(0);
        waitUntil(() -> findText(sl.sl_rv, first.subjectName) != null);
        row(sl.sl_rv, first.subjectName).findViewById(R.id.to).performClick();

        // A tap on delete while the question is still on its way does nothing; once it is shown,
        // delete removes it.
        AddSubjectActivity edit;
        // Holding the store's monitor makes any server code that locks the same store wait, so the
        // question's load cannot finish before the first delete tap.
        synchronized (server.store()) {
            edit = next(AddSubjectActivity.class);
            tap(edit.del);
        }
        waitUntil(() -> edit.subjectDto != null);
        // Both questions are still present after the early tap.
        assertEquals(2, server.store().subjectsOf("e7").size());
        tap(edit.del);
        waitUntil(edit::isFinishing);
        assertNull(server.store().subjects.get(first.id));
    }

    /**
     * From the app's start, logged in as phone, to the exams that user issued ("我的出题").
     */
    private ActivityController<LssueListActivity> issued(String phone) {
        logIn(loginScreen(), phone);
        ExamMainActivity main = next(ExamMainActivity.class);
        // tabs[3] is the "my" tab, and R.id.ct then opens the issued-exam list.
        main.tabs[3].performClick();
        main.findViewById(R.id.ct).performClick();
        return open(LssueListActivity.class);
    }




    /**
     * Opens the issued exam shown as name, leaving the list in the background.
     */
    private static NewItemBankActivity openExam(ActivityController<LssueListActivity> issued, String name) {
        waitUntil(() -> findText(issued.get().la_rv, name) != null);
        row(issued.get().la_rv, name).performClick();
        leave(issued);
        return next(NewItemBankActivity.class);
    }

    private void pickCover(NewItemBankActivity bank) throws Exception {
        // Storage and camera are both granted up front so that the cover tap goes straight to the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        bank.findViewById(R.id.ntb_rl).performClick();
        pickImage(bank, "cover.png", 4);
    }

    /**
     * Types text into option row i, as the user does (the row keeps what is typed while focused).
     */
    private static void option(AddSubjectActivity screen, int i, String text) {
        waitUntil(() -> screen.ntb_rv.getChildCount() > i);
        EditText content = screen.ntb_rv.getChildAt(i).findViewById(R.id.content);
        content.requestFocus();
        content.setText(text);
    }

    /**
     * Toggles option row i as a right answer.
     */
    private static void answer(AddSubjectActivity screen, int i) {
        screen.ntb_rv.getChildAt(i).findViewById(R.id.img).performClick();
        // Waiting until no layout is pending lets the list rebind the toggled row before the next
        // step reads it or taps it.
        waitUntil(() -> !screen.ntb_rv.isLayoutRequested());
    }

    @Test
    public void coverPickerOpensOnceForBothPermissions() {
        // Only storage is granted before the tap; the camera is handled later through the
        // EventCreateTest helper, whose result must be 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewItemBankActivity bank = openExam(issued("13800000000"), "新人培训题库");
        tap(bank.findViewById(R.id.ntb_rl));
        assertEquals(1, EventCreateTest.cameraGrantedLater(bank));
    }
}
