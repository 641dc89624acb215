/*
 * Shows three rows of the os_item3 layout. It binds nothing and its holder keeps no view
 * references, so each row shows only what the layout itself contains.
 */
package com.cymedex.achievements.my_ac.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.R;

public class OrganizationalStatementGrandsonAdapter extends RecyclerView.Adapter<OrganizationalStatementGrandsonAdapter.ViewHold>{
    public Context context;

    public OrganizationalStatementGrandsonAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with no parent and attachToRoot false, so the RecyclerView adds the row itself.
        return new ViewHold(LayoutInflater.from(context).inflate(R.layout.os_item3, null, false));
    }

    @Override
    public int getItemCount() {
        // A fixed count of three; onBindViewHolder leaves each row as inflated.
        return 3;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold viewHold, int i) {

    }

    public class ViewHold extends RecyclerView.ViewHolder{

        public ViewHold(@NonNull View itemView) {
            super(itemView);
        }
    }
}
