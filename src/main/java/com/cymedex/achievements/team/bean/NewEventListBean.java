/*
 * Holds one titled group of event details and offers static tallies over such groups. pin walks a
 * list of groups and counts events in four named groups by approval state. It also counts the
 * child items parsed from the JSON descriptions of label-status-4 events, then hands each pair of
 * counts to js, which turns them into percentages plus raw counts. retrievalExcellentOrBadNumber
 * works separately on a flat event list and sorts each event into a high or low score band. No
 * method keeps state between calls; results live only in the returned arrays.
 */
package com.cymedex.achievements.team.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymedex.achievements.event.SonEventBean;
import com.cymedex.achievements.utils.Arith;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewEventListBean {
    public String title;
    /**
     * Matched in pin against the exact, case-sensitive keys "today", "week", "monthNon" and
     * "monthFinished"; events in groups with any other key are left out of the tallies.
     */
    public String group;
    public List<EventDetailBean> events;

    /**
     * 审批的 和 子事件的数量
     * @param integers 已审批(index 0) 与 未审批(index 1) 的数量
     * @param des 子事件的数量
     * @return 百分比(index 0, 1)、数量(index 2, 3)、子事件的数量(index 4)
     */
    public static int[] js(int[] integers, int des) {
        int[] intList = new int[5];
        int count = integers[0] + integers[1];
        // With nothing counted, both percentages are 0 instead of dividing by zero, and des is
        // still returned so a child-event count survives an empty tally.
        if (count == 0) {
            intList[0] = 0;
            intList[1] = 0;
            intList[2] = 0;
            intList[3] = 0;
            intList[4] = des;
            return intList;
        }

        // When one side is zero the shares are set to exactly 0 and 100 without calling Arith,
        // e.g. {0, 5} gives [0, 100, 0, 5, des].
        if (integers[0] == 0) {
            intList[0] = 0;
            intList[1] = 100;
            intList[2] = 0;
            intList[3] = count;
            intList[4] = des;
            return intList;
        }

        if (integers[1] == 0) {
            intList[0] = 100;
            intList[1] = 0;
            intList[2] = count;
            intList[3] = 0;
            intList[4] = des;
            return intList;
        }

        // The approved share comes from Arith.div with scale 2, times 100, cut to int by the cast;
        // the unapproved share is 100 minus it, so the pair always sums to 100 even when the cast
        // drops a fraction.
        intList[0] = (int) Arith.mul(Arith.div(integers[0], count, 2), 100.0);
        intList[1] = 100 - intList[0];
        intList[2] = integers[0];
        intList[3] = integers[1];
        intList[4] = des;
        return intList;
    }

    public static List<int[]> pin(List<NewEventListBean> groups) {
        // eventIntegers tallies events whose label status is not 4, by auditing status; zsIntegers
        // tallies child items of label-status-4 events; des counts the label-status-4 events that
        // reach the parsing step.
        int[] eventIntegers = new int[2];
        int[] zsIntegers = new int[2];
        int des = 0;
        for (int position = 0; position < groups.size(); position++) {
            NewEventListBean newListEven = groups.get(position);
            String group = newListEven.getGroup();
            if (group.equals("today") || group.equals("week") || group.equals("monthNon") || group.equals("monthFinished")) {
                for (int i = 0; i < newListEven.getEvents().size(); i++) {
                    EventDetailBean eventDetailBean = newListEven.getEvents().get(i);
                    if (eventDetailBean.getLabelStatus() == 4) {
                        // An empty or "[]" description has no child items, so such an event adds
                        // nothing to either tally and is not counted in des.
                        if (!TextUtils.isEmpty(eventDetailBean.getDescription()) && !eventDetailBean.getDescription().equals("[]")) {
                            // des is raised before parsing, so an event whose description then
                            // fails to parse still counts here although it adds no child items.
                            des++;
                            boolean hasEv;
                            // Any auditing status other than 0 marks the whole event as reviewed,
                            // and then every child is counted as approved whatever its own status
                            // flag says.
                            if (eventDetailBean.getAuditingStatus() != 0)
                                hasEv = true;
                            else
                                hasEv = false;
                            Type listType = new TypeToken<ArrayList<SonEventBean>>() {
                            }.getType();
                            try {
                                // Any exception from parsing or from walking the list is caught
                                // below; children counted before the exception stay counted.
                                List<SonEventBean> sonList = new Gson().fromJson(TextUtils.isEmpty(eventDetailBean.getDescription()) ? "" : eventDetailBean.getDescription(), listType);
                                for (int j = 0; j < sonList.size(); j++) {
                                    if (hasEv) {
                                        zsIntegers[0]++;
                                    } else {
                                        if (sonList.get(j).isStatus())
                                            zsIntegers[0]++;
                                        else
                                            zsIntegers[1]++;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Events without label status 4 are counted directly: auditing status 0
                        // goes to index 1 (unapproved), any other value to index 0 (approved).
                        if (eventDetailBean.getAuditingStatus() == 0) {
                            eventIntegers[1]++;
                        } else {
                            eventIntegers[0]++;
                        }
                    }
                }
            }
        }


        // Element 0 is the event-level result with des fixed at 0; element 1 is the child-level
        // result carrying des.
        return new ArrayList<int[]>(Arrays.asList(js(eventIntegers, 0), js(zsIntegers, des)));
    }


    /**
     * 优秀(index 0)、差(index 1) 的数量及总数(index 2)
     */
    public static int[] retrievalExcellentOrBadNumber(List<EventDetailBean> eventDetailBeans) {
        // number[2] is the list size, so events scoring 6 or 7 count toward the total but toward
        // neither band, and the two bands need not add up to it.
        int[] number = new int[]{0, 0, 0};
        number[2] = eventDetailBeans.size();
        int score;
        for (int i = 0; i < eventDetailBeans.size(); i++) {
            EventDetailBean eventDetailBean = eventDetailBeans.get(i);
            // Auditing status 1 uses the event's own score and 2 the administrator score; any
            // other status scores 0 and so lands in the low band. E.g. a status-1 event with score
            // 9, a status-2 event with administrator score 6 and one event with status 0 give [1,
            // 1, 3].
            if (eventDetailBean.getAuditingStatus() == 1) {
                score = eventDetailBean.getScore();
            } else if (eventDetailBean.getAuditingStatus() == 2) {
                score = eventDetailBean.getAdministratorScore();
            } else {
                score = 0;
            }

            if (score <= 5) {
                number[1]++;
            } else if (score >= 8) {
                number[0]++;
            }


        }
        return number;
    }

    public List<EventDetailBean> getEvents() {
        return events;
    }

    public String getGroup() {
        return group;
    }

    public String getTitle() {
        return title;
    }

    public void setEvents(List<EventDetailBean> events) {
        this.events = events;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
