/*
 * Hosts the editor for one existing event: the event bean arrives in the launching intent, is
 * handed to a new EditEventFragment as its arguments, and that fragment is placed in the layout's
 * container. When the activity is destroyed it posts an EventBus event so the event list can react
 * to the edit.
 */
package com.cymedex.achievements.event;

import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cymedex.achievements.Event;
import com.cymedex.achievements.EventIndex;
import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.EventDetailBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑日常事务
 */

public class EditEventFragmentActivity extends FragmentActivity {

    public EventDetailBean eventDetailBean;

    /**
     * Finishes the screen; it takes a View so a layout click handler can call it.
     */
    public void fin(View v){
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.eef_activity);


        // Read before the restore check, so the field is also set when the activity is re-created.
        eventDetailBean = (EventDetailBean) getIntent().getSerializableExtra("eventDetailBean");
        // A re-created screen already holds its restored editor.
        if (savedInstanceState != null)
            return;

        Fragment fragment = new EditEventFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("eventDetailBean",eventDetailBean);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.add(R.id.efbox,fragment);

        transaction.commit();

    }




    @Override
    public void onDestroy() {
        super.onDestroy();

        // Posted on every destroy, including re-creation, not only after a save.
        EventBus.getDefault().post(new Event(EventIndex.EDITEVENT_EVENTLISTFRAGMENT,null));
    }
}
