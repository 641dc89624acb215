/*
 * Displays one tab's exam list in a RecyclerView. The tab number set by newInstance is read back
 * from the arguments in onCreateView, where the fragment also registers on EventBus. onGetMessage
 * then applies only the broadcast lists tagged with that number and shows the tips view when the
 * list is empty.
 */
package com.cymedex.achievements.examination;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.Event;
import com.cymedex.achievements.EventIndex;
import com.cymedex.achievements.R;
import com.cymedex.achievements.examination.adapter.ExaminationAdapter;
import com.cymedex.achievements.team.bean.ExaminationBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExaminationSonFragment extends Fragment {
    public View view;
    public RecyclerView ex_rl;
    public int index;
    /**
     * The index travels in the arguments Bundle rather than in a field, so it is still available
     * when the system recreates the fragment.
     */
    public static ExaminationSonFragment newInstance(int index){
        ExaminationSonFragment examinationSonFragment = new ExaminationSonFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index",index);
        examinationSonFragment.setArguments(bundle);
        return examinationSonFragment;
    }
    public ExaminationAdapter examinationAdapter;
    public TextView tips;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ex_vp_item,null,false);
        Bundle bundle = getArguments();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // getInt returns 0 when the key is missing, which would make this page act as tab 0.
        index = bundle.getInt("index");
        ex_rl = view.findViewById(R.id.ex_rl);
        tips = view.findViewById(R.id.tips);
        ex_rl.setLayoutManager(new LinearLayoutManager(getActivity()));
        examinationAdapter = new ExaminationAdapter(getActivity());
        ex_rl.setAdapter(examinationAdapter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Every registered son fragment receives each list. This runs on the main thread, where the
     * adapter and views may be updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(Event event){
        switch (event.getIndex()){
            case EventIndex.EXFRAGMENT_TO_EXSONFRAGMENT:
                ExaminationBean examinationBean = (ExaminationBean)event.getData();
                if(index == examinationBean.getUiIndex()){
                    // The adapter gets the list before the empty check, so a null or empty list is
                    // still passed on and the tips view is shown.
                    examinationAdapter.notifyDataSetChangeds(examinationBean.getList());
                    if(examinationBean.getList()==null||examinationBean.getList().size()==0){
                        tips.setVisibility(View.VISIBLE);
                    }else {
                        tips.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }
}
