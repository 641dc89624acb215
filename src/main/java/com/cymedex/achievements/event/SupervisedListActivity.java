/*
 * One screen lists related users in a mode chosen by the int "type" intent extra (0, 1 or 2). init
 * uses the mode to set the title, the right-hand button action and which list request to start,
 * then builds the RecyclerView. ApiPresenter replies come back through the overridden success and
 * error methods, which store the list, close the loading dialog and refresh the adapter. Adding or
 * removing a user triggers a fresh load. The loading dialog opened at the start of init has to be
 * closed by some path for each mode.
 */
package com.cymedex.achievements.event;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.event.adapter.ViewmyusersAdapter;
import com.cymedex.achievements.login.bean.UserInfo;
import com.cymedex.achievements.view.EditView;
import com.cymedex.achievements.view.LoadingDialogManager;

import java.util.ArrayList;
import java.util.List;

public class SupervisedListActivity extends BaseActivity {
    public RecyclerView sl_rv;
    public ApiPresenter apiPresenter;
    public ViewmyusersAdapter viewmyusersAdapter;
    public EditView  editView;
    /**
     * Last list from a successful load; the long-press handler indexes into it, so it stays null
     * until a load succeeds.
     */
    public List<UserInfo> baseResult;
    /**
     * Chosen mode: 0 mentors, 1 colleagues, 2 students, per the comment below; it selects request,
     * title and long-press behaviour.
     */
    public int type = 0;

    // 导师 = 0
    // 同事 = 1
    // 学生 = 2
    @Override
    public int getContentView() {
        return R.layout.supervisedlist_activity;
    }

    @Override
    public void init() {
        apiPresenter = new ApiPresenter();
        apiPresenter.attachView(this);
        // The loading dialog is shown before any request goes out. The success and error callbacks
        // below dismiss it, and the modes without a request close it at once.
        LoadingDialogManager.newInstance().show(SupervisedListActivity.this);
        // A missing extra gives 0, so the screen opens in mentor mode.
        type = getIntent().getIntExtra("type",0);
        back();
        switch (type){
            case  0:
            setTitle("我的导师");
            // The reply arrives in getmyadministratorSuccess or getmyadministratorError, and both
            // close the loading dialog.
            apiPresenter.getmyadministrator();
            setRightText("添加导师");
            right(()->{
                editView = new EditView(this, "请输入监督者手机号", "", true, new EditView.Click() {
                    @Override
                    public void err() {
                        editView.dismissDialog();
                    }

                    @Override
                    public void ok(String s) {
                        // The typed phone number is sent as is; either addadministrator callback
                        // then reloads the mentor list.
                        apiPresenter.addadministrator(s);
                        editView.dismissDialog();
                    }
                });
                editView.showDialog();
            });
                break;
            case 1:
                // No list is loaded here, so the loading dialog is closed again.
                LoadingDialogManager.newInstance().dismiss();
                setTitle("我的同事");
                setRightText("添加同事");
                right(()->{
                    editView = new EditView(this, "请输入同事手机号", "", true, new EditView.Click() {
                        @Override
                        public void err() {
                            editView.dismissDialog();
                        }

                        @Override
                        public void ok(String s) {
                            editView.dismissDialog();
                        }
                    });
                    editView.showDialog();
                });
                break;
            case 2:
                setTitle("我的学生");
                // Student mode loads through viewmyusers; its callbacks close the loading dialog.
                apiPresenter.viewmyusers();
                break;
            // Any other mode sends no request, so the dialog is closed and the list stays empty.
            default:
                LoadingDialogManager.newInstance().dismiss();
        }


        sl_rv = findViewById(R.id.sl_rv);
        sl_rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter also receives the mode.
        viewmyusersAdapter = new ViewmyusersAdapter(this,type);
        viewmyusersAdapter.itemLongClick((view,position)->{
            switch (type){
                case  0:
                    break;
                case 1:
                    break;
                // In student mode the row's id is wrapped in a one-element list and sent as a JSON
                // array string. The dialog is shown after the request is issued;
                // deladministratorError closes it, while on success the reload in
                // deladministratorSuccess closes it.
                case 2:
                    List<String>  list = new ArrayList<>();
                    list.add(baseResult.get(position).getId());
                    apiPresenter.deladministrator(new Gson().toJson(list));
                    LoadingDialogManager.newInstance().show(SupervisedListActivity.this);
                    break;
            }

        });
        sl_rv.setAdapter(viewmyusersAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the activity from the presenter when the screen is destroyed.
        apiPresenter.detachView();
    }

    @Override
    public void getmyadministratorError(String msg) {
        super.getmyadministratorError(msg);
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void getmyadministratorSuccess(List<UserInfo> result) {
        super.getmyadministratorSuccess(result);
        baseResult = result;
        LoadingDialogManager.newInstance().dismiss();
        // The adapter gets the same list stored in baseResult, so long-press positions line up
        // with its rows.
        viewmyusersAdapter.notifyDataSetChangeds(result);
    }

    @Override
    public void deladministratorError(String msg) {
        super.deladministratorError(msg);
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void deladministratorSuccess() {
        super.deladministratorSuccess();
        Toast.makeText(this,"移除成功",Toast.LENGTH_SHORT).show();
        // Reloads the students so the removed row disappears; the loading dialog from the long
        // press stays open until this reply.
        apiPresenter.viewmyusers();
    }

    @Override
    public void viewmyusersError(String msg) {
        super.viewmyusersError(msg);
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void viewmyusersSuccess(List<UserInfo> result) {
        super.viewmyusersSuccess(result);
        baseResult = result;
        LoadingDialogManager.newInstance().dismiss();
        viewmyusersAdapter.notifyDataSetChangeds(result);
    }

    @Override
    public void addadministratorError(String msg) {
        super.addadministratorError(msg);
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
        // The mentor list is reloaded even when adding fails.
        apiPresenter.getmyadministrator();
    }

    @Override
    public void addadministratorSuccess() {
        super.addadministratorSuccess();
        // Reloads the mentor list so the newly added entry appears.
        apiPresenter.getmyadministrator();
    }
}
