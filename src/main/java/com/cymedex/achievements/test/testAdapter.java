/*
 * Shows each string in the list as one RecyclerView row: it inflates layout dff for every row and
 * writes the string into that row's tes TextView.
 */
package com.cymedex.achievements.test;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.R;

import java.util.List;

public class testAdapter extends RecyclerView.Adapter<testAdapter.ViewHoldr> {
    /**
     * Kept as passed, not copied. It must not be null, since getItemCount reads its size.
     */
    public List<String> ts;
    public testAdapter(List<String> ts) {
        this.ts = ts;
    }

    @Override
    public int getItemCount() {
        return ts.size();
    }

    @Override
    public void onBindViewHolder(ViewHoldr holder, int position) {
        holder.textView.setText(ts.get(position));
    }

    @Override
    public ViewHoldr onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the XML layout parameters of the row's root are not applied
        // against the RecyclerView.
        return new ViewHoldr(View.inflate(parent.getContext(), R.layout.dff, null));
    }

    public class ViewHoldr extends RecyclerView.ViewHolder {
        public TextView textView;
        public ViewHoldr(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tes);
        }
    }

}
