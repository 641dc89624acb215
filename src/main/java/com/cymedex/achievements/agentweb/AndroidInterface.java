package com.cymedex.achievements.agentweb;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;

/**
 * What the app's web pages may call, as window.android: back closes the page.
 */
public class AndroidInterface {
    public AgentWeb agentWeb;
    public Activity activity;

    public AndroidInterface(AgentWeb agentWeb, Activity activity) {
        this.agentWeb = agentWeb;
        this.activity = activity;
    }

    @JavascriptInterface
    public void back() {
        activity.runOnUiThread(activity::finish);
    }
}
