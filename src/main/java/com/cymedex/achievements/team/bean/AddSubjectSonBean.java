/*
 * Holds one answer option of a question: its label, its text, and whether it is marked correct.
 */
package com.cymedex.achievements.team.bean;

public class AddSubjectSonBean {
    public String  optionName;//题目
    public String  optionContent;//题目内容
    public boolean select;//是否正确（用于编辑和判断）

    /**
     * Sets only the content and the correctness flag; optionName stays null until setOptionName is
     * called.
     */
    public AddSubjectSonBean(String optionContent, boolean select) {
        this.optionContent = optionContent;
        this.select = select;
    }

    /**
     * The no-argument form leaves both strings null and select false.
     */
    public AddSubjectSonBean() {
    }

    public String getOptionContent() {
        return optionContent;
    }

    public String getOptionName() {
        return optionName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setOptionContent(String optionContent) {
        this.optionContent = optionContent;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
