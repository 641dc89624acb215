/*
 * Lists test papers as a single-choice list, where each row shows a checked or unchecked icon from
 * its bean's show flag and the bean's title. Tapping an unselected row marks only that bean as
 * shown, reports its index to the ListTouch callback, then redraws. Tapping the row already shown
 * does nothing. The beans are held by reference, so the flags stay on the caller's objects.
 */
package com.cymedex.achievements.examination.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.ListTouch;
import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.TestPaperBean;

import java.util.List;

public class NewItemBankAdapter extends RecyclerView.Adapter<NewItemBankAdapter.ViewHold> {

    public Activity activity;
    public List<TestPaperBean> testPaperBeans;
    public ListTouch listTouch;

    public NewItemBankAdapter(Activity activity, List<TestPaperBean> testPaperBeans, ListTouch listTouch){
        this.activity = activity;
        this.listTouch = listTouch;
        this.testPaperBeans = testPaperBeans;
    }

    @Override
    public int getItemCount() {
        return testPaperBeans == null ? 0 : testPaperBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NewItemBankAdapter.ViewHold holder, int position) {

        TestPaperBean testPaperBean = testPaperBeans.get(position);
        if (testPaperBean.isShow()){
            holder.img.setImageResource(R.drawable.select_shi);
        }else{
            holder.img.setImageResource(R.drawable.select_kuang);
        }
        holder.text.setText(testPaperBean.getTitle());

        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(v -> {
            // Reads the position stored in the tag at bind time.
            int tag = (int)holder.itemView.getTag();

            // A repeat tap returns here, with no callback and no redraw.
            if (testPaperBeans.get(tag).isShow()){
                return;
            }

            // After a tap only the tapped bean is shown; tapping row 2 of 4 leaves the flags
            // false, false, true, false.
            for (int i = 0; i < testPaperBeans.size(); i++) {
                if (i == tag){
                    testPaperBeans.get(i).setShow(true);
                }else {
                    testPaperBeans.get(i).setShow(false);
                }
            }

            // The callback runs before the redraw but already sees the updated flags.
            listTouch.index(tag);
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public NewItemBankAdapter.ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout parameters on the XML root are not applied.
        return new ViewHold(LayoutInflater.from(activity).inflate(R.layout.ntb_item, null,false));
    }

    public class ViewHold extends RecyclerView.ViewHolder{
        public ImageView img;
        public TextView text;

        public ViewHold(@NonNull View itemView) {
            super(itemView);

            img = itemView.findViewById(R.id.img);
            text = itemView.findViewById(R.id.text);
        }
    }
}
