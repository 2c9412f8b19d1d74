/*
 * Carries three counts, for follows, posts and collects, as strings with plain accessors;
 * UserInfoBean holds one as its numbers part.
 */
package com.norraFen.ComfitPro.netModule.entity.user;

public class NumberBean {
    private String followNumber;
    private String postNumber;
    private String collectNumber;

    public String getFollowNumber() {
        return followNumber;
    }

    public void setFollowNumber(String followNumber) {
        this.followNumber = followNumber;
    }

    public String getPostNumber() {
        return postNumber;
    }

    public void setPostNumber(String postNumber) {
        this.postNumber = postNumber;
    }

    public String getCollectNumber() {
        return collectNumber;
    }

    public void setCollectNumber(String collectNumber) {
        this.collectNumber = collectNumber;
    }
}
