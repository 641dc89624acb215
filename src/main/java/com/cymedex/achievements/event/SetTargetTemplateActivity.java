/*
 * Edits up to three monthly target templates for the stored department. init loads them through
 * ApiPresenter into SetTargetTemplateAdapter. Deleting a row goes straight to the server, while
 * stt_ok validates the whole list and sends one create or modify request per entry. addoreditNum
 * and httlReturnNum are shared by stt_ok and the two success callbacks, and the screen closes once
 * the success count equals the number of requests sent.
 */
package com.cymedex.achievements.event;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.R;
import com.cymedex.achievements.event.adapter.SetTargetTemplateAdapter;
import com.cymedex.achievements.team.bean.EventTemplateBean;
import com.cymedex.achievements.utils.SharedPreferencesUtils;

import java.util.List;

public class SetTargetTemplateActivity extends BaseActivity {
    public ApiPresenter apiPresenter;
    public RecyclerView stt_rv;
    public SetTargetTemplateAdapter setTargetTemplateAdapter;
    /**
     * Counts successful create or modify replies in the current save, to be compared with
     * addoreditNum.
     */
    public int httlReturnNum=0;
    //需要执行增加或编辑的请求次数
    public int addoreditNum;

    @Override
    public int getContentView() {
        return R.layout.stt_activity;
    }

    @Override
    public void init() {
        setTitle("月度目标模板");
        stt_rv = findViewById(R.id.stt_rv);
        apiPresenter=new ApiPresenter();
        // Attached here so the presenter's replies reach the overridden callbacks; it is detached
        // again in onDestroy.
        apiPresenter.attachView(this);

        back();


        stt_rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        setTargetTemplateAdapter = new SetTargetTemplateAdapter(getApplicationContext());
        // A row's delete sends that row's id at once, separate from any save; the adapter's
        // delSuccess runs only after a successful reply.
        setTargetTemplateAdapter.setDel(id -> apiPresenter.deleteTemplate(""+id));
        stt_rv.setAdapter(setTargetTemplateAdapter);
         // departmentId is stored as a String at login; "" when none is stored.
         apiPresenter.gettemplate(SharedPreferencesUtils.getString(SetTargetTemplateActivity.this,"departmentId"));
    }

    /**
     * The department's templates fill the list; with none it holds one blank new template.
     */
    @Override
    public void gettemplateSuccess(BaseResult<List<EventTemplateBean>> result) {
        super.gettemplateSuccess(result);
        setTargetTemplateAdapter.notifyDataSetChangeds(result.getData());
    }

    @Override
    public void createtemplateError(String ss) {
        super.createtemplateError(ss);
        Toast.makeText(this, ss, Toast.LENGTH_SHORT).show();
        // Read back, so that the templates this save did create are not created again.
        apiPresenter.gettemplate(SharedPreferencesUtils.getString(SetTargetTemplateActivity.this,"departmentId"));

    }

    @Override
    public void createtemplateSuccess(BaseResult b) {
        super.createtemplateSuccess(b);
        httlReturnNum++;
        // Example: saving two edited templates and one new one sets addoreditNum to 3, so the
        // third success shows a toast and closes the screen. A failed reply is never counted, so
        // that save does not close the screen.
        if (addoreditNum==httlReturnNum){
            Toast.makeText(this, b.getMsg(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void deleteTemplateError(String s) {
        super.deleteTemplateError(s);
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void deleteTemplateSuccess(BaseResult b) {
        super.deleteTemplateSuccess(b);
        Toast.makeText(this, b.getMsg(), Toast.LENGTH_SHORT).show();
        setTargetTemplateAdapter.delSuccess();
    }

    @Override
    public void modifytemplateError(String ss) {
        super.modifytemplateError(ss);
        Toast.makeText(this, ss, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void modifytemplateSuccess(BaseResult b) {
        super.modifytemplateSuccess(b);
        httlReturnNum++;
        // Uses the same counter as createtemplateSuccess, because one save can mix both kinds of
        // request.
        if (addoreditNum==httlReturnNum){
            Toast.makeText(this, b.getMsg(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        apiPresenter.detachView();
    }

    /**
     * Every check runs before any request is sent: a blank title stops the save, and so do more
     * than three entries.
     */
    public void stt_ok(View view) {
        List<EventTemplateBean> eventTemplateBeans = setTargetTemplateAdapter.getEventTemplateBeans();
        for (int i = 0; i < eventTemplateBeans.size(); i++) {
            if (TextUtils.isEmpty(eventTemplateBeans.get(i).getTitle().trim())){
                Toast.makeText(this, "请填写完整", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        addoreditNum=eventTemplateBeans.size();
        // Replies are counted from zero for each save.
        httlReturnNum=0;
        if (eventTemplateBeans.size()>3){
            Toast.makeText(this, "模版最多可设置3个", Toast.LENGTH_SHORT).show();
            return;
        }
        for (int i = 0; i < eventTemplateBeans.size(); i++) {
                // Custom entries are created from their title alone; the rest are modified under
                // their existing id.
                if (eventTemplateBeans.get(i).isCustom()){
                    apiPresenter.createtemplate(eventTemplateBeans.get(i).getTitle());
                }else {
                    apiPresenter.modifytemplate(""+eventTemplateBeans.get(i).getId(),eventTemplateBeans.get(i).getTitle());
                }
        }
    }
}
