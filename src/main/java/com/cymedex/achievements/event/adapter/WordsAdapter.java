/*
 * Renders a chat-style message list in a ListView, using one of two row layouts depending on
 * whether a message's userId matches the "userId" stored in SharedPreferences. getView picks the
 * layout through getItemViewType, builds or reuses a view holder, and fills in the time, sender
 * name, avatar and either a text bubble or an image. A message whose text contains the shared
 * file-host prefix is shown as an image. Tapping it calls showImg, which collects every image
 * message in the list and opens a full-screen preview at the tapped one. The list is held by
 * reference and replaced through updateData.
 */
package com.cymedex.achievements.event.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.cymedex.achievements.R;
import com.cymedex.achievements.event.WordsBean;
import com.cymedex.achievements.utils.GlideEngine;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WordsAdapter extends BaseAdapter {

    public List<WordsBean> feedbackMsgBeans;
    /**
     * The two type ids must be 0 and 1 because getViewTypeCount returns 2 and ListView requires
     * each view type to fall in the range from 0 to count minus one.
     */
    public int FROM_USER = 0;
    public int FROM_SERVER = 1;
    public Activity context;
    /**
     * Picks the bubble background colour in getView: 1 and 4 share one colour, 2 and 3 share the
     * other, and any other value leaves the background as the layout set it.
     */
    public int labelStatus;

    public WordsAdapter(Activity context, int labelStatus, List<WordsBean> feedbackMsgBeans) {
        this.context = context;
        this.labelStatus = labelStatus;
        this.feedbackMsgBeans = feedbackMsgBeans;
    }

    /**
     * Builds the preview list from image messages only, so the tapped row's list position has to
     * be mapped to its place among the images. For example, with messages [text, imageA, text,
     * imageB] and position 3, selectList becomes [imageA, imageB] and index becomes 1. If the row
     * at position is not an image, index stays 0.
     */
    private void showImg(int position) {
        List<LocalMedia> selectList = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < feedbackMsgBeans.size(); i++) {
            String url = feedbackMsgBeans.get(i).getMsg();
            if (!TextUtils.isEmpty(url) && url.contains("https://files.example/")) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(url);
                selectList.add(localMedia);
                if (i == position) {
                    index = selectList.size() - 1;
                }
            }
        }
        // The preview opens only when at least one message is an image URL, so a list with no
        // images does nothing on tap.
        if (selectList.size() != 0) {
            PictureSelector.create(context)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine());
            PictureSelector.create(context).externalPicturePreview(index, selectList, 0);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but getItem, getItemViewType and getView index the
        // list directly.
        return feedbackMsgBeans == null ? 0 : feedbackMsgBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return feedbackMsgBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Calls equals on the message's own userId, so each WordsBean needs a non-null userId. The
        // stored id is read again for every row.
        if (feedbackMsgBeans.get(position).getUserId().equals(SharedPreferencesUtils.getString(context, "userId"))) {
            return FROM_USER;
        }
        return FROM_SERVER;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        MyViewHolder myHolder = null;
        OtherViewHolder otherHolder = null;
        // Because a row's view type is fixed by getItemViewType, a recycled convertView always
        // carries a holder of the matching class, which makes the casts in the reuse branch hold.
        if (convertView == null) {
            if (type == FROM_USER) {
                // Inflated with no parent, so layout params from the XML root are not applied to
                // the row.
                convertView = LayoutInflater.from(context).inflate(R.layout.from_user, null);
                myHolder = new MyViewHolder();
                myHolder.userTv = convertView.findViewById(R.id.user_tv);
                myHolder.timeTv = convertView.findViewById(R.id.time_tv);
                myHolder.read_tip = convertView.findViewById(R.id.read_tip);
                myHolder.user_name = convertView.findViewById(R.id.user_name);
                myHolder.face = convertView.findViewById(R.id.face);
                myHolder.user_img = convertView.findViewById(R.id.user_img);
                convertView.setTag(myHolder);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.from_server, null);
                otherHolder = new OtherViewHolder();
                otherHolder.otherTv = convertView.findViewById(R.id.user_tv);
                otherHolder.timeTv = convertView.findViewById(R.id.time_tv);
                otherHolder.read_tip = convertView.findViewById(R.id.read_tip);
                otherHolder.user_name = convertView.findViewById(R.id.user_name);
                otherHolder.face = convertView.findViewById(R.id.face);
                otherHolder.server_img = convertView.findViewById(R.id.user_img);
                convertView.setTag(otherHolder);
            }
        } else {
            if (type == FROM_USER) {
                myHolder = (MyViewHolder) convertView.getTag();
            } else {
                otherHolder = (OtherViewHolder) convertView.getTag();
            }
        }
        // The formatter is created on the first bind and then reused for every row, giving
        // month-day hour:minute text.
        if (formatter == null) {
            formatter = new SimpleDateFormat("MM-dd HH:mm");
        }
        String date = formatter.format(feedbackMsgBeans.get(position).getCreateDate());
        if (type == FROM_USER) {
            // labelStatus is the same for every row, so a recycled row keeps a consistent
            // background even for values outside 1 to 4.
            switch (labelStatus) {
                case 1:
                    myHolder.userTv.setBackgroundColor(Color.parseColor("#FFA700"));
                    break;
                case 2:
                case 3:
                    myHolder.userTv.setBackgroundColor(Color.parseColor("#14D1BF"));
                    break;
                case 4:
                    myHolder.userTv.setBackgroundColor(Color.parseColor("#FFA700"));
                    break;
            }

            String url = feedbackMsgBeans.get(position).getMsg();
            // There are three outcomes. An empty message hides both the text and the image, a
            // message containing the file-host prefix is loaded as an image, and anything else is
            // shown as text. Both views get their visibility set each time, so a recycled row does
            // not keep the previous row's state.
            if (TextUtils.isEmpty(url)) {
                myHolder.userTv.setVisibility(View.GONE);
                myHolder.user_img.setVisibility(View.GONE);
            } else if (url.contains("https://files.example/")) {
                Glide.with(context).asDrawable().load(url).into(myHolder.user_img);
                myHolder.userTv.setVisibility(View.GONE);
                myHolder.user_img.setVisibility(View.VISIBLE);
            } else {
                myHolder.userTv.setVisibility(View.VISIBLE);
                myHolder.user_img.setVisibility(View.GONE);
                myHolder.userTv.setText(url);
            }
            myHolder.timeTv.setText(date);
            // The read tip is always set to an empty string, which clears any text a recycled row
            // carried.
            String status = "";
            myHolder.read_tip.setText(status);
            myHolder.user_name.setText(feedbackMsgBeans.get(position).getUserVo().getName());
            // The avatar URL is the file-host prefix followed by the sender's avatar id, and the
            // default face is shown while it loads. getUserVo must be non-null.
            Glide.with(context).load("https://files.example/" + feedbackMsgBeans.get(position).getUserVo().getAvatarId())
                    .placeholder(R.drawable.def_face)
                    .into(myHolder.face);

            // The listener is set again on every bind so that a recycled row opens the preview for
            // its current position, not the one it was first built for.
            myHolder.user_img.setOnClickListener(v -> showImg(position));
        } else {
            switch (labelStatus) {
                case 1:
                    otherHolder.otherTv.setBackgroundColor(Color.parseColor("#FFA700"));
                    break;
                case 2:
                case 3:
                    otherHolder.otherTv.setBackgroundColor(Color.parseColor("#14D1BF"));
                    break;
                case 4:
                    otherHolder.otherTv.setBackgroundColor(Color.parseColor("#FFA700"));
                    break;
            }

            String url = feedbackMsgBeans.get(position).getMsg();
            if (TextUtils.isEmpty(url)) {
                otherHolder.otherTv.setVisibility(View.GONE);
                otherHolder.server_img.setVisibility(View.GONE);
            } else if (url.contains("https://files.example/")) {
                Glide.with(context).asDrawable().load(url).into(otherHolder.server_img);
                otherHolder.otherTv.setVisibility(View.GONE);
                otherHolder.server_img.setVisibility(View.VISIBLE);
            } else {
                otherHolder.otherTv.setVisibility(View.VISIBLE);
                otherHolder.server_img.setVisibility(View.GONE);
                otherHolder.otherTv.setText(url);
            }
            otherHolder.server_img.setOnClickListener(v -> showImg(position));

            otherHolder.timeTv.setText(date);
            String status = "";
            otherHolder.read_tip.setText(status);
            otherHolder.user_name.setText(feedbackMsgBeans.get(position).getUserVo().getName());
            Glide.with(context).load("https://files.example/" + feedbackMsgBeans.get(position).getUserVo().getAvatarId())
                    .placeholder(R.drawable.def_face)
                    .into(otherHolder.face);
        }
        return convertView;
    }

    /**
     * Shared by all rows and created lazily in getView.
     */
    public SimpleDateFormat formatter;

    /**
     * Swaps in the caller's list object itself rather than a copy and redraws the rows. Passing
     * null makes getCount return 0.
     */
    public void updateData(List<WordsBean> feedbackMsgBeans) {
        this.feedbackMsgBeans = feedbackMsgBeans;
        notifyDataSetChanged();
    }

    public class MyViewHolder {
        // 用户聊天的控件
        public TextView userTv;
        public TextView timeTv;
        public TextView read_tip;
        public TextView user_name;
        public ImageView face;
        public ImageView user_img;
    }

    public class OtherViewHolder {
        // 收到的信息的控件
        public TextView otherTv;
        public TextView timeTv;
        public TextView read_tip;
        public TextView user_name;
        public ImageView face;
        public ImageView server_img;
    }

}
