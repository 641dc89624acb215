package com.cymedex.achievements.agentweb;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import c.m.a.e0;
import c.m.a.h_2;
import c.m.a.l0;
import c.m.a.m0;
import c.m.a.o;
import c.m.a.p;
import c.m.a.q;
import c.m.a.r;
import c.m.a.x;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.JsInterfaceObjectException;

public class AgentWebH5Activity extends BaseActivity {
    public LinearLayout web_ll;
    public AgentWeb agentWeb;
    public String url, title, rightTitle;

    @Override
    public void init() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        web_ll = findViewById(R.id.web_ll);
        AgentWeb.b_2 builder = AgentWeb.a(this);

        // attach the web view to web_ll, filling the parent
        builder.b = web_ll;
        builder.g = new LinearLayout.LayoutParams(-1, -1);
        builder.f = false;
        builder.j = -1;
        builder.o = -1;
        if (builder.D == 1 && builder.b == null) {
            throw new NullPointerException("ViewGroup is null,Please check your parameters .");
        }
        AgentWeb.d_2 preAgentWeb = new AgentWeb.d_2(new AgentWeb(builder, null));
        preAgentWeb.a();
        if (!preAgentWeb.b) {
            preAgentWeb.a();
        }
        AgentWeb readyWeb = preAgentWeb.a_5;
        ((l0) readyWeb.q).a(url);
        if (!TextUtils.isEmpty(url)) {
            x indicatorController = readyWeb.a();
            if (indicatorController != null && indicatorController.a() != null) {
                readyWeb.a().a().a();
            }
        }
        agentWeb = readyWeb;

        ((o) agentWeb.c_4).k.loadUrl(url);
        ((o) agentWeb.c_4).k.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }
        });

        ((o) agentWeb.c_4).k.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);

                try {
                    if (s.contains("com")) {
                        AgentWebH5Activity.this.setTitle(title);
                    } else {
                        AgentWebH5Activity.this.setTitle(s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AgentWebH5Activity.this.setTitle("");
                }

            }
        });

        // expose AndroidInterface to the page as "android"
        e0 jsInterfaceHolder = (e0) agentWeb.A;
        AndroidInterface androidInterface = new AndroidInterface(agentWeb, this);
        jsInterfaceHolder.a();
        if (!jsInterfaceHolder.a(androidInterface)) {
            throw new JsInterfaceObjectException("this object has not offer method javascript to call , please check addJavascriptInterface annotation was be added");
        }
        jsInterfaceHolder.a("android", androidInterface);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        p webLifeCycle = (p) agentWeb.r;
        WebView webView = webLifeCycle.a;
        if (webView != null) {
            webView.resumeTimers();
        }
        h_2.a(webLifeCycle.a);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (agentWeb.j == null) {
            WebView webView = ((o) agentWeb.c_4).k;
            r eventInterceptor = agentWeb.z;
            if (eventInterceptor == null && agentWeb.s instanceof m0) {
                eventInterceptor = (r) agentWeb.s;
                agentWeb.z = eventInterceptor;
            }
            agentWeb.j = new q(webView, eventInterceptor);
        }
        return agentWeb.j.a(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        p webLifeCycle = (p) agentWeb.r;
        WebView webView = webLifeCycle.a;
        if (webView != null) {
            webView.onPause();
            webLifeCycle.a.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        p webLifeCycle = (p) agentWeb.r;
        WebView webView = webLifeCycle.a;
        if (webView != null) {
            webView.onResume();
            webLifeCycle.a.resumeTimers();
        }
        super.onResume();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_showmallsh5;
    }

}
