/*
 * Shows a discovery screen with a horizontal list of hot exams, a horizontal row of course
 * categories and a vertical list of exams for the chosen category. onStart and pull-to-refresh
 * both call getData, which asks FindFragmentPresenter for the hot list and the course list. The
 * course result selects the first category and requests its exams, and tapping a category does the
 * same for that category. Results come back through the FindFragmentView callbacks, and each
 * callback dismisses the loading dialog. courseLists is shared by courseListSuccess and the
 * category tap handler, which both change its selection flags.
 */
package com.cymedex.achievements.find;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.R;
import com.cymedex.achievements.find.adapter.CategoryAdapter;
import com.cymedex.achievements.find.adapter.CategoryListAdapter;
import com.cymedex.achievements.find.adapter.FindExaminationAdapter;
import com.cymedex.achievements.find.mvp.FindFragmentPresenter;
import com.cymedex.achievements.find.mvp.FindFragmentView;
import com.cymedex.achievements.team.bean.CourseListBean;
import com.cymedex.achievements.team.bean.ExaminationBean;
import com.cymedex.achievements.team.bean.ExaminationItem;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.cymedex.achievements.utils.ToastUtil;
import com.cymedex.achievements.view.LoadingDialogManager;

import java.util.List;

public class FindFragment extends Fragment implements FindFragmentView, SwipeRefreshLayout.OnRefreshListener {

    public View view;
    public SwipeRefreshLayout sr;
    public RecyclerView ex_list,category_rv,category_list_rv;
    public FindFragmentPresenter findFragmentPresenter;
    public FindExaminationAdapter findExaminationAdapter;
    public CategoryAdapter categoryAdapter;
    public CategoryListAdapter categoryListAdapter;
    public TextView name2;
    public List<CourseListBean.CourseList> courseLists;
    public View sys;

    @Override
    public void courseListError(String e) {
        ToastUtil.show(e);
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void courseListSuccess(CourseListBean courseListBean) {
        // Kept in courseLists so the tap handler can change selection flags and look up category
        // ids by position.
        courseLists=courseListBean.getList();
        // With no categories, no exam request is made and category_list_rv keeps what it showed
        // before.
        if(courseLists==null||courseLists.size()==0){
            LoadingDialogManager.newInstance().dismiss();
            return;
        }
        // After each reload the first category is selected again, which matches the exam request
        // made for it just below.
        courseLists.get(0).setSelect(true);
        categoryAdapter.notifyDataSetChangeds(courseLists);
        findFragmentPresenter.examinationList(courseLists.get(0).getId());
        // The dialog is dismissed here without waiting for that exam request, whose own callbacks
        // dismiss it again.
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void examinationListError(String e) {
        ToastUtil.show(e);
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void examinationListSuccess(ExaminationBean examinationBean) {
        // An empty or null list shows a notice but is still passed on to the adapter.
        if(examinationBean.getList()==null||examinationBean.getList().size()==0){
            ToastUtil.show("该分类下暂无试题");
        }
        categoryListAdapter.notifyDataSetChangeds(examinationBean.getList());
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void getDiscoverHotListError(String e) {
        ToastUtil.show(e);
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void getDiscoverHotListSuccess(BaseResult<List<ExaminationItem>> list) {
        // The hot list is replaced only when the data is non-empty; otherwise the previous items
        // stay and a notice is shown.
        if(list.getData()!=null&&list.getData().size()!=0){
            findExaminationAdapter.notifyDataSetChangeds(list.getData());
        }else{
            ToastUtil.show("热门列表为空");
        }
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout attributes are not resolved against
        // container.
        view =inflater.inflate(R.layout.find_fragment,null,false);
        // The presenter is created together with the view and is detached only in onDestroy.
        findFragmentPresenter = new FindFragmentPresenter(getActivity());
        findFragmentPresenter.attachView(this);
        sr=view.findViewById(R.id.sr);
        sr.setOnRefreshListener(this);
        ex_list=view.findViewById(R.id.ex_list);
        ex_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取RecyclerView滚的位置，recyclerView为空或者没有子项，位置为0
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                //头部出现，允许下拉刷新，否则不允许
                sr.setEnabled(topRowVerticalPosition >= 0 && recyclerView != null && !recyclerView.canScrollVertically(-1));
            }
        });
        name2=view.findViewById(R.id.name2);
        String organizationName=SharedPreferencesUtils.getString(getContext(),"organizationName");
        if(TextUtils.isEmpty(organizationName)){
            name2.setText("");
        }else{
            name2.setText(organizationName);
        }
        category_rv=view.findViewById(R.id.category_rv);
        category_list_rv=view.findViewById(R.id.category_list_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ex_list.setLayoutManager(layoutManager);
        findExaminationAdapter=new FindExaminationAdapter(getActivity());
        sys=view.findViewById(R.id.sys);
        // A missing userRoleStatus defaults to 1, so the scan button shows unless another value is
        // stored.
        if(SharedPreferencesUtils.getInt(getContext(),"userRoleStatus",1)==1){
            sys.setVisibility(View.VISIBLE);
        }else{
            sys.setVisibility(View.GONE);
        }
        // The host activity must be a BaseActivity for this cast to succeed.
        sys.setOnClickListener(v->{
            ((BaseActivity)getActivity()).go(QRCodeActivity.class);
        });
        ex_list.setAdapter(findExaminationAdapter);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        category_rv.setLayoutManager(layoutManager1);
        categoryAdapter=new CategoryAdapter(getActivity());
        categoryAdapter.setListTouch((position)->{
            // Taps made before the course list has loaded, or while it is empty, do nothing and
            // show no dialog.
            if(courseLists!=null&&courseLists.size()!=0){
                // Exactly one category ends up selected, the tapped one; for example, tapping
                // position 2 of four sets the flags to false, false, true, false.
                for (int i = 0; i < courseLists.size(); i++) {
                    if(i==position){
                        courseLists.get(i).setSelect(true);
                    }else{
                        courseLists.get(i).setSelect(false);
                    }
                }
                categoryAdapter.notifyDataSetChangeds(courseLists);
                // position indexes courseLists, the same list the adapter was last given.
                findFragmentPresenter.examinationList(courseLists.get(position).getId());
                // This dialog is closed in examinationListSuccess or examinationListError.
                LoadingDialogManager.newInstance().show(getActivity());
            }
        });
        category_rv.setAdapter(categoryAdapter);
        category_list_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        category_list_rv.setHasFixedSize(true);
        category_list_rv.setNestedScrollingEnabled(false);
        // Created with no data; examinationListSuccess fills it.
        categoryListAdapter=new CategoryListAdapter(getActivity(),null);
        category_list_rv.setAdapter(categoryListAdapter);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the presenter that onCreateView created.
        findFragmentPresenter.detachView();
    }

    @Override
    public void onRefresh() {
        // The pull-to-refresh spinner is stopped at once; the loading dialog opened in getData
        // shows progress instead.
        sr.setRefreshing(false);
        getData();
    }

    private void getData(){
        // Both requests run at the same time, and each callback, success or error, closes the
        // loading dialog.
        findFragmentPresenter.getDiscoverHotList();
        findFragmentPresenter.courseList();
        LoadingDialogManager.newInstance().show(getContext(), 2);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Data reloads each time the fragment starts, including when the user comes back from
        // QRCodeActivity.
        getData();
    }
}
