/*
 * Callbacks that report the result of deleting a personal event.
 */
package com.cymedex.achievements.event;

public interface LongTouchEventView {
    void deletepersonaleventSuccess();
    void deletepersonaleventError(String error);
}
