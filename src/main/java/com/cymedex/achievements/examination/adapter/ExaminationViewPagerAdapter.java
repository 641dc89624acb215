/*
 * Builds three pager pages from the same layout. Each page holds a vertical RecyclerView with its
 * own ExaminationAdapter that starts without data, so the list stays empty because no list is ever
 * handed to that adapter. The page objects are the views themselves, which isViewFromObject and
 * destroyItem rely on.
 */
package com.cymedex.achievements.examination.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.cymedex.achievements.R;

public class ExaminationViewPagerAdapter extends PagerAdapter {

    public Activity context;

    public ExaminationViewPagerAdapter(Activity context){
        this.context = context;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object passed here is the view that instantiateItem added and returned.
        container.removeView((View) object);

    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.ex_vp_item, null, false);
        RecyclerView ex_rl = view.findViewById(R.id.ex_rl);
        ex_rl.setLayoutManager(new LinearLayoutManager(context));
        // The one-argument constructor leaves the list null, so getItemCount is 0; no reference to
        // this adapter is kept.
        ExaminationAdapter examinationAdapter = new ExaminationAdapter(context);
        ex_rl.setAdapter(examinationAdapter);

        container.addView(view);
        return view;
    }
}
