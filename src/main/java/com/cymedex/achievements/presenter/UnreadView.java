package com.cymedex.achievements.presenter;

import com.cymedex.achievements.team.bean.MemberInfo;

/**
 * Error callbacks receive a display string, either from the response or from
 * ExceptionHandle.handleException.
 */
public interface UnreadView {

	void getMemberInfosSuccess(MemberInfo data);
	void getMemberInfosError(String msg);
	
	void getchatunreadcountSuccess(int data);
	void getchatunreadcountError(String msg);
	
	void getunreadmapSuccess(UnreadBean data);
	void getunreadmapError(String msg);

}
