/*
 * Empty interface with no members, extended by EventFragmentView.
 */
package com.cymedex.achievements.event.EventFragmentMvp;

public interface BaseViews {
}
