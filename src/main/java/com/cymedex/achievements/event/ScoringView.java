/*
 * Callbacks through which the scoring request reports the server's reply.
 */
package com.cymedex.achievements.event;

import com.cymedex.achievements.BaseResult;

public interface ScoringView {
    void scorepersonaleventError(BaseResult b);
    void scorepersonaleventSuccess(BaseResult b);
}
