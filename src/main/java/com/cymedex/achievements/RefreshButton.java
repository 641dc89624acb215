package com.cymedex.achievements;

import com.cymedex.achievements.team.bean.Options;

import java.util.List;

/**
 * The options picked for a question changed: whether any is picked, and which.
 */
public interface RefreshButton {
    void to(boolean hasAnswer, List<Options> selected);
}
