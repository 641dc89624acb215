/*
 * Holds one private conversation: the other participant's UserInfo alongside the list of WordsBean
 * messages, exposed through public fields and matching getters and setters.
 */
package com.cymedex.achievements.event;

import com.cymedex.achievements.login.bean.UserInfo;

import java.util.List;

public class PrivateChatBean {

    public UserInfo chatUserVo;
    public List<WordsBean> chatList;

    public List<WordsBean> getChatList() {
        return chatList;
    }

    public UserInfo getChatUserVo() {
        return chatUserVo;
    }

    public void setChatList(List<WordsBean> chatList) {
        this.chatList = chatList;
    }

    public void setChatUserVo(UserInfo chatUserVo) {
        this.chatUserVo = chatUserVo;
    }

}
