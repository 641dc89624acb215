package com.cymedex.achievements.rolelist;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.cymedex.achievements.R;
import com.cymedex.achievements.event.adapter.ViewmyusersAdapter;
import com.cymedex.achievements.view.EditView2;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one row per role group. Each row holds a nested list of users that is filled only while
 * the row is expanded.
 */
public class RoleListAdapter extends RecyclerView.Adapter<RoleListAdapter.ViewHolder> {

	public Activity context;
	public List<RoleListBean> roleListBeans;
	public Add add;
	public EditView2 editView;
	public LongClick longClick;

	public RoleListAdapter(Activity context) {
		this.context = context;
	}

	@Override
	public int getItemCount() {
		// A list that was never set counts as empty, so the adapter is safe before the first data
		// arrives.
		return roleListBeans == null ? 0 : roleListBeans.size();
	}

	/**
	 * Keeps the caller's list reference and redraws every row.
	 */
	public void notifyDataSetChangeds(List<RoleListBean> roleListBeans) {
		this.roleListBeans = roleListBeans;
		notifyDataSetChanged();
	}

	public void setAdd(Add add) {
		this.add = add;
	}
	public void setLongClick(LongClick longClick) {
		this.longClick = longClick;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {

		RoleListBean bean = roleListBeans.get(position);
		 holder.wrl.setVisibility(View.VISIBLE);
		// Holders are recycled, so the count text is cleared on every bind.
		holder.num.setText("");
		holder.title.setText(bean.getName());
		
		// The current position is stored on the arrow view. The click listener reads it back to
		// find which bean to toggle.
		holder.image.setTag(position);
		if (bean.isShow()) {
			Glide.with(context).load(R.drawable.jt_top_gray).into(holder.image);
		} else {
			Glide.with(context).load(R.drawable.jt_bottom_gray).into(holder.image);
		}

		// Type 0 and 1 show the add button. Type 2 hides it.
		switch (bean.getType()) {
		case 0:
			holder.add.setVisibility(View.VISIBLE);
			holder.add.setVisibility(View.VISIBLE);
			break;
		case 1:
			 holder.add.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.add.setVisibility(View.GONE);
			break;
		}

		holder.add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 0 opens EditView2 in mode 0 and calls addadministrator. Type 1 uses mode 1
				// and calls addcolleagues. Add must be set through setAdd before the button is
				// tapped.
				switch (bean.getType()) {
				case 0:
					// 管理员
					editView = new EditView2(context, 0, true, new EditView2.Click() {
						@Override
						public void ok(String text) {
							add.addadministrator(text);
							editView.dismissDialog();
						}

						@Override
						public void err() {
							editView.dismissDialog();
						}
					});
					editView.showDialog();
					break;
				case 1:
					// 同事
					editView = new EditView2(context, 1, true, new EditView2.Click() {
						@Override
						public void ok(String text) {
							add.addcolleagues(text);
							editView.dismissDialog();
						}

						@Override
						public void err() {
							editView.dismissDialog();
						}
					});
					editView.showDialog();
					break;
				}

			}
		});
		
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		 // Flips the expanded flag, then redraws every row so the arrow and child list follow it.
		 roleListBeans.get((int)v.getTag()).setShow(!roleListBeans.get((int)v.getTag()).isShow());
		 notifyDataSetChanged();
			}
		});

		((ViewmyusersAdapter) holder.el_rv.getAdapter()).itemLongClick(new ViewmyusersAdapter.ItemLongClick() {
			
			@Override
			public void click(int groupPosition, int childPosition) {
				// Long clicks are forwarded only after setLongClick has been called.
				if(longClick!=null) {
					Log.i("osdflksdf","222");
					longClick.click(groupPosition, childPosition);
				}
			}
		});

		// A collapsed row, or one with no users, passes null so the child list shows nothing.
		if (bean.isShow()) {
			if (bean.getUserInfos() != null && bean.getUserInfos().size() != 0) {
				((ViewmyusersAdapter) holder.el_rv.getAdapter()).notifyDataSetChangeds(bean.getUserInfos(),
						bean.getType());

			} else {
				((ViewmyusersAdapter) holder.el_rv.getAdapter()).notifyDataSetChangeds(null, bean.getType());
			}
		} else {

			((ViewmyusersAdapter) holder.el_rv.getAdapter()).notifyDataSetChangeds(null, bean.getType());
		}

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated without a parent, so the root's layout params from the XML are not applied.
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.el_item, null));
	}

	/**
	 * Replaces the data with a new one-element list holding just this bean.
	 */
	public void notifyDataSetChangeds(RoleListBean bean) {
		List<RoleListBean> list=new ArrayList<RoleListBean>();
		list.add(bean);
		this.roleListBeans = list;
		notifyDataSetChanged();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		public TextView title;
		public View wrl;
		public TextView num;
		public ImageView image,add;
		public RecyclerView el_rv;

		public ViewHolder(View view) {
			super(view);
			title = view.findViewById(R.id.title);
			wrl = view.findViewById(R.id.wrl);
			num = view.findViewById(R.id.el_num);
			image = view.findViewById(R.id.el_image);
			add = view.findViewById(R.id.add);
			el_rv = view.findViewById(R.id.el_rv);
			// Each holder builds its own child layout manager and ViewmyusersAdapter.
			// onBindViewHolder casts getAdapter() to ViewmyusersAdapter and depends on this.
			el_rv.setLayoutManager(new LinearLayoutManager(context));
			el_rv.setAdapter(new ViewmyusersAdapter(context));
		}

	}

	/**
	 * The argument is the text entered in the EditView2 dialog.
	 */
	public interface Add {
		void addadministrator(String phone);

		void addcolleagues(String phone);
	}
	public interface LongClick {
		void click(int groupPosition, int childPosition);
	}

}
