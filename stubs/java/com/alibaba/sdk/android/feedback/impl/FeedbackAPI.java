package com.alibaba.sdk.android.feedback.impl;

/**
 * Stand-in for the Alibaba feedback SDK (not served here), a remote service: opening its page
 * is only counted.
 */
public class FeedbackAPI {
    public static int opened;

    public static void openFeedbackActivity() {
        opened++;
    }
}
