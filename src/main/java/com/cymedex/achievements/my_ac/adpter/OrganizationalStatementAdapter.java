/*
 * Shows a fixed number of rows from the os_item1 layout, each holding a nested vertical list with
 * its own OrganizationalStatementSonAdapter. No data is held or bound, so every row has the same
 * content.
 */
package com.cymedex.achievements.my_ac.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.R;

public class OrganizationalStatementAdapter extends RecyclerView.Adapter<OrganizationalStatementAdapter.ViewHold>{

    public Context context;

    public OrganizationalStatementAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with no parent and attachToRoot false, so the RecyclerView attaches the row
        // itself.
        return new ViewHold(LayoutInflater.from(context).inflate(R.layout.os_item1, null,false));
    }

    @Override
    public int getItemCount() {
        // Always three rows, whatever the data.
        return 3;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold viewHold, int i) {

    }

    public class ViewHold extends RecyclerView.ViewHolder{
        public RecyclerView rv;
        public ViewHold(@NonNull View itemView) {
            super(itemView);
            rv = itemView.findViewById(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(context));
            // One child adapter for each holder, created once and kept when the holder is
            // recycled.
            rv.setAdapter(new OrganizationalStatementSonAdapter(context));
        }
    }
}
