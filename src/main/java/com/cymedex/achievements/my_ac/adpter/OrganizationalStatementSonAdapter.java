/*
 * Shows a fixed list of three rows, each holding its own nested vertical list driven by
 * OrganizationalStatementGrandsonAdapter. The nested list is wired once in the holder constructor,
 * so a recycled holder keeps it. Binding changes nothing, so every row renders the same way.
 */
package com.cymedex.achievements.my_ac.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.R;

public class OrganizationalStatementSonAdapter extends RecyclerView.Adapter<OrganizationalStatementSonAdapter.ViewHold> {
    public Context context;

    public OrganizationalStatementSonAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHold(LayoutInflater.from(context).inflate(R.layout.os_item2, null, false));
    }

    @Override
    public int getItemCount() {
        // The row count does not depend on any data, so there are always three rows.
        return 3;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {

    }

    public class ViewHold extends RecyclerView.ViewHolder {

        public RecyclerView rv;

        public ViewHold(View itemView) {
            super(itemView);
            rv = itemView.findViewById(R.id.el_rv);
            rv.setLayoutManager(new LinearLayoutManager(context));
            rv.setAdapter(new OrganizationalStatementGrandsonAdapter(context));
        }
    }
}
