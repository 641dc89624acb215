package com.cymedex.achievements.examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.cymedex.achievements.AppTestBase;
import com.cymedex.achievements.ExamMainActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.my_exam.RankListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class ExamTest extends AppTestBase {

    @Test
    public void browseTabsAndRank() {
        ExamMainActivity main = examMain("13800000000");
        TextView ranks = main.findViewById(R.id.ranks);
        waitUntil(() -> ranks.getText().toString().equals("2"));
        waitUntil(() -> findText(main.getWindow().getDecorView(), "企业价值观测验") != null);

        clickText(main.getWindow().getDecorView(), "行业知识");
        waitUntil(() -> findText(main.getWindow().getDecorView(), "客户沟通技巧") != null);

        main.findViewById(R.id.rank).performClick();
        RankListActivity rank = next(RankListActivity.class);
        waitUntil(() -> findText(rank.getWindow().getDecorView(), "李华") != null);
    }

    @Test
    public void takeExamScoreAndWrongAnswers() {
        ExamMainActivity main = examMain("13800000000");
        waitUntil(() -> findText(main.getWindow().getDecorView(), "企业价值观测验") != null);
        View row = findText(main.getWindow().getDecorView(), "企业价值观测验");
        while (row.findViewById(R.id.button) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.button).performClick();

        ExaminationBriefActivity brief = next(ExaminationBriefActivity.class);
        waitUntil(() -> brief.size.getText().toString().equals("题目数量：4题"));
        brief.star.performClick();
        waitUntil(() -> brief.stars);
        assertTrue(server.store().collects.stream().anyMatch(c -> c.userId.equals("u1") && c.examinationId.equals("e2")));
        brief.to(null);

        ExaminationWriteActivity write = next(ExaminationWriteActivity.class);
        waitUntil(() -> write.doTitleBean != null);
        write.xyt.performClick();
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
        // Every answer right but the second question's, which misses one of its letters.
        for (int i = 0; i < 4; i++) {
            int question = i;
            waitUntil(() -> write.subjectDtoList.size() > question && write.nowIndex == question);
            Store.Subject subject = server.store().subjects.get(write.subjectDtoList.get(i).getId());
            String[] letters = subject.answer.split(",");
            for (int j = 0; j < (i == 1 ? letters.length - 1 : letters.length); j++) {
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
        assertTrue(wrong.name.getText().toString().startsWith(server.store().subjects.get("s5").subjectName));
    }
}
