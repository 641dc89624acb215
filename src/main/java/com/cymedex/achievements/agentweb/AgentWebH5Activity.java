/*
 * Shows a web page inside the activity, taking the URL and a fallback title from the launching
 * intent. init builds an AgentWeb view into web_ll and loads the URL. It then installs a chrome
 * client that keeps the activity title in step with the page title, and exposes an
 * AndroidInterface to the page's JavaScript. The lifecycle and key overrides pass pause, resume,
 * destroy and key events on to AgentWeb, so init must have run before any of them.
 */
package com.cymedex.achievements.agentweb;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;


import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;
import com.just.agentweb.AgentWeb;

public class AgentWebH5Activity extends BaseActivity {
    public LinearLayout web_ll;
    public AgentWeb agentWeb;
    public String url, title, rightTitle;

    @Override
    public void init() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        web_ll = findViewById(R.id.web_ll);
        // attach the web view to web_ll, filling the parent, with no progress indicator
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(web_ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .createAgentWeb()
                .ready()
                .go(url);

        agentWeb.getWebCreator().getWebView().loadUrl(url);
        agentWeb.getWebCreator().getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }
        });

        // A WebView holds one chrome client at a time, so this title-handling client replaces the
        // one set just above and is the one in effect after init.
        agentWeb.getWebCreator().getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);

                try {
                    // Titles containing "com", such as a bare domain like "example.com/page", are
                    // replaced by the title from the intent; a title like "Order list" is shown as
                    // is.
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
        AndroidInterface androidInterface = new AndroidInterface(agentWeb, this);
        agentWeb.getJsInterfaceHolder().addJavaObject("android", androidInterface);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web lifecycle is destroyed after the activity's own teardown.
        agentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If AgentWeb consumes the key, for example back while the page has history, the
        // activity's default handling (which would close it) is skipped.
        return agentWeb.handleKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The web view is paused before the activity's own pause and resumed before its own resume
        // below.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_showmallsh5;
    }

}
