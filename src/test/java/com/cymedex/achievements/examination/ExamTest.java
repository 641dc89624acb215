/*
 * Robolectric tests drive the exam screens against the stub server: the main screen with its
 * category tabs and ranking, and the brief, answering, score and wrong-answer screens. They also
 * check these screens when replies are late or requests fail. Several tests lock the Store in a
 * synchronized block so that, as their own comments state, the server holds its replies. Taps and
 * lifecycle steps then land before the answers arrive, and the test waits for the screens to
 * settle after the lock is released. openExam() logs in and reaches the brief of the first exam,
 * and page() finds a tab's page by index.
 */
package com.cymedex.achievements.examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cymedex.achievements.AppTestBase;
import com.cymedex.achievements.ExamMainActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.my_exam.RankListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.Store;

public class ExamTest extends AppTestBase {

    @Test
    public void browseTabsAndRank() {
        ExamMainActivity main = examMain("13800000000");
        TextView ranks = main.findViewById(R.id.ranks);
        // The user's rank in the stub data is 2.
        waitUntil(() -> ranks.getText().toString().equals("2"));
        waitUntil(() -> findText(main.getWindow().getDecorView(), "企业价值观测验") != null);

        // Switching to the 行业知识 tab loads that category's list.
        clickText(main.getWindow().getDecorView(), "行业知识");
        waitUntil(() -> findText(main.getWindow().getDecorView(), "客户沟通技巧") != null);

        main.findViewById(R.id.rank).performClick();
        RankListActivity rank = next(RankListActivity.class);
        waitUntil(() -> findText(rank.getWindow().getDecorView(), "李华") != null);
    }

    @Test
    public void takeExamScoreAndWrongAnswers() {
        ExaminationBriefActivity brief = openExam();
        waitUntil(() -> brief.size.getText().toString().equals("题目数量：4题"));
        brief.star.performClick();
        waitUntil(() -> brief.stars);
        // The star tap must set the screen's stars flag and add a collect entry for user u1 and
        // exam e2.
        assertTrue(server.store().collects.stream().anyMatch(c -> c.userId.equals("u1") && c.examinationId.equals("e2")));
        brief.to(null);

        ExaminationWriteActivity write = next(ExaminationWriteActivity.class);
        waitUntil(() -> write.doTitleBean != null);
        write.xyt.performClick();
        // Next with no option chosen is refused with a toast.
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
        // Every answer right but the second question's, which misses one of its letters.
        for (int i = 0; i < 4; i++) {
            // A copy of i that the lambda can capture.
            int question = i;
            waitUntil(() -> write.subjectDtoList.size() > question && write.nowIndex == question);
            Store.Subject subject = server.store().subjects.get(write.subjectDtoList.get(i).getId());
            String[] letters = subject.answer.split(",");
            // For question index 1 the last letter is left out, making one of the four answers
            // wrong. 3 right out of 4 gives the 75 checked below.
            for (int j = 0; j < (i == 1 ? letters.length - 1 : letters.length); j++) {
                // An option row is found by its letter followed by a space.
                clickRow(write.ew_rv, letters[j] + " ");
            }
            write.xyt.performClick();
        }

        ScoreDisplayActivity score = next(ScoreDisplayActivity.class);
        waitUntil(() -> score.fen.getText().toString().equals("75"));
        assertEquals("太棒了！测试通过！", score.texts.getText().toString());
        score.error(null);

        LookWrongQuestionsActivity wrong = next(LookWrongQuestionsActivity.class);
        waitUntil(() -> wrong.name.getText().length() > 0);
        // The wrong-answer screen opens on the name of subject s5, the one question that was
        // answered wrong.
        assertTrue(wrong.name.getText().toString().startsWith(server.store().subjects.get("s5").subjectName));
    }

    @Test
    public void tabSwitchedBeforeItsListArrives() {
        ExamMainActivity main = examMain("13800000000");
        // fragments[0] is the exam tab fragment whose i2 and i3 switch categories.
        ExaminationFragment exam = (ExaminationFragment) main.fragments[0];
        waitUntil(() -> findText(main.getWindow().getDecorView(), "企业价值观测验") != null);

        // 产品知识 is chosen while the list of 行业知识 is still on its way; each list reaches its
        // own page.
        synchronized (server.store()) {
            tap(exam.i2);
            tap(exam.i3);
        }
        waitUntil(() -> findText(page(exam, 1), "客户沟通技巧") != null && findText(page(exam, 2), "星河云产品知识") != null);
        // The 产品知识 page must not show an item from the 行业知识 list.
        assertNull(findText(page(exam, 2), "客户沟通技巧"));
    }

    @Test
    public void mainScreenClosedBeforeItsAnswers() {
        logIn(loginScreen(), "13800000000");
        // Waits until the login has started its next screen, then builds the main screen.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The server holds the first requests of the exam, discover and "my" tabs until the screen
        // is gone.
        assertEquals(new ArrayList<>(), uncaught(() -> {
            synchronized (server.store()) {
                ActivityController<ExamMainActivity> main = open(ExamMainActivity.class);
                tap(main.get().tabs[1]);
                tap(main.get().tabs[3]);
                // The activity is torn down inside the lock, so every held reply comes after
                // destroy.
                main.pause().stop().destroy();
            }
        }));
    }

    @Test
    public void examGoesOnAfterFailedRequests() {
        ExaminationBriefActivity brief = openExam();
        waitUntil(() -> brief.size.getText().toString().equals("题目数量：4题"));
        brief.to(null);
        ExaminationWriteActivity write = next(ExaminationWriteActivity.class);
        waitUntil(() -> write.doTitleBean != null);
        Store store = server.store();
        String recordId = write.doTitleBean.getExamRecord().getId();

        // The first save fails while the server has lost the record: the first question stays, and
        // the next tap saves it again.
        Store.Record record;
        synchronized (store) {
            // With the record out of the store, saving the first answer fails with 考试记录不存在.
            record = store.records.remove(recordId);
        }
        for (int i = 0; i < 4; i++) {
            int question = i;
            waitUntil(() -> write.subjectDtoList.size() > question && write.nowIndex == question);
            String[] letters = store.subjects.get(write.subjectDtoList.get(i).getId()).answer.split(",");
            for (int j = 0; j < (i == 1 ? letters.length - 1 : letters.length); j++) {
                clickRow(write.ew_rv, letters[j] + " ");
            }
            tap(write.xyt);
            if (i == 0) {
                waitUntil(() -> "考试记录不存在".equals(ShadowToast.getTextOfLatestToast()));
                // Progress stays at 1/4 after the failure. The record is put back and the same
                // question is saved by a second tap.
                assertEquals("1/4", write.jd.getText().toString());
                synchronized (store) {
                    store.records.put(recordId, record);
                }
                tap(write.xyt);
            }
        }

        // The first score query finds no record yet; the next one finds it scored.
        ScoreDisplayActivity score = next(ScoreDisplayActivity.class);
        synchronized (store) {
            store.records.remove(recordId);
        }
        // The first score query runs while the record is absent. The record stays away at least
        // one more second, then returns so a later query finds it scored.
        waitUntil(() -> score.queryCount == 1);
        // Busy-waits one second of wall time, not Robolectric's looper time.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        synchronized (store) {
            store.records.put(recordId, record);
        }
        waitUntil(() -> score.fen.getText().toString().equals("75"));

        // A tap on next before the wrong answers arrive does nothing.
        tap(score.err);
        LookWrongQuestionsActivity wrong;
        // With the store locked, the wrong answers cannot arrive. The tap on next therefore comes
        // first and must leave the screen at 1/1.
        synchronized (store) {
            wrong = next(LookWrongQuestionsActivity.class);
            tap(wrong.xyt);
        }
        waitUntil(() -> wrong.name.getText().length() > 0);
        assertEquals("1/1", wrong.jd.getText().toString());
    }

    /**
     * The view of page index of the exam tabs.
     */
    private static View page(ExaminationFragment exam, int index) {
        // Looks through the child fragments for the ExaminationSonFragment with a matching index.
        // Returns its view, or null when none is attached.
        for (Fragment f : exam.getChildFragmentManager().getFragments()) {
            if (f instanceof ExaminationSonFragment && ((ExaminationSonFragment) f).index == index) {
                return f.getView();
            }
        }
        return null;
    }

    /** Logs in, then taps 开始答题 on the first category's exam 企业价值观测验. */
    private ExaminationBriefActivity openExam() {
        ExamMainActivity main = examMain("13800000000");
        waitUntil(() -> findText(main.getWindow().getDecorView(), "企业价值观测验") != null);
        View row = findText(main.getWindow().getDecorView(), "企业价值观测验");
        // Climbs from the title text through its parents to the first view that contains
        // R.id.button, the row holding that exam's start button.
        while (row.findViewById(R.id.button) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.button).performClick();
        return next(ExaminationBriefActivity.class);
    }
}
