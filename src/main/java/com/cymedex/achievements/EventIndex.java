package com.cymedex.achievements;

/**
 * The names of the EventBus messages the screens send each other.
 */
public class EventIndex {
    // A tab asks the exam main screen to change the avatar; the main screen answers with its URL.
    public static final String EXFRAGMENT_OR_MYFRAGMENT_TO_MAINIMG = "EXFRAGMENT_OR_MYFRAGMENT_TO_MAINIMG";
    public static final String MAINIMG_TO_EXFRAGMENT_OR_MYFRAGMENT = "MAINIMG_TO_EXFRAGMENT_OR_MYFRAGMENT";
    // The performance main screen tells its tabs the new avatar URL.
    public static final String MAINIMG_TO_EXFRAGMENT_OR_MYFT = "MAINIMG_TO_EXFRAGMENT_OR_MYFT";
    // The member info loaded by the performance main screen, for the "my" page.
    public static final String MAIN_TO_MY = "MAIN_TO_MY";
    public static final String PUST_ROLELISTFRAGMENT_REFRESH = "PUST_ROLELISTFRAGMENT_REFRESH";
    public static final String END_UMENGPUSH = "END_UMENGPUSH";
    // An event was created, changed or deleted: the event board reloads.
    public static final String EDITEVENT_EVENTLISTFRAGMENT = "EDITEVENT_EVENTLISTFRAGMENT";
    public static final String EVENT_UP_END_UPVIEW = "EVENT_UP_END_UPVIEW";
    public static final String STATISTICSF_GET_DATA = "STATISTICSF_GET_DATA";
    public static final String STATISTICSF_TO_DATA = "STATISTICSF_TO_DATA";
    public static final String AMOUNTS_GET_DATA = "AMOUNTS_GET_DATA";
    public static final String AMOUNTS_TO_DATA = "AMOUNTS_TO_DATA";
    public static final String EF_SEF = "EF_SEF";
    public static final String SEF_EventFragment = "SEF_EventFragment";
    public static final String EXFRAGMENT_TO_EXSONFRAGMENT = "EXFRAGMENT_TO_EXSONFRAGMENT";
}
