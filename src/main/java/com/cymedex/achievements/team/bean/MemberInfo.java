/*
 * Holds a member's mobile number, a list of product strings and an unread state. products keeps
 * the list that was passed in, and unReadState starts at 0 until it is set.
 */
package com.cymedex.achievements.team.bean;

import java.util.List;

public  class MemberInfo {

  public String mobile;
  public List<String > products ;

    public int unReadState ;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<String> getProducts() {
        return products;
    }

    public void setProducts(List<String> products) {
        this.products = products;
    }

    public int getUnReadState() {
        return unReadState;
    }

    public void setUnReadState(int unReadState) {
        this.unReadState = unReadState;
    }
}
