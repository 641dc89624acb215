package com.cymedex.achievements;

/**
 * The outcome of one ApiPresenter call handed to the caller itself rather than to the screen's
 * callbacks.
 */
public interface ApiReturn {
    void success();

    void error(String message);
}
