/*
 * Holds the locally known comment count as a string in "ReceivedCommentNum", reading "0" before
 * anything is written. The constructor is protected, so callers use getInstance.
 */
package com.fenrovel.component.perference;

public class ReceivedCommentNumPreference extends BasePreferences {

    protected ReceivedCommentNumPreference() {
        super("ReceivedCommentNum");
    }

    /**
     * 获取实例
     * @return ReceivedCommentNumPreference
     */
    public static ReceivedCommentNumPreference getInstance() {
        return BasePreferences.create(ReceivedCommentNumPreference.class);
    }

    public final void setNumOfComments(String n){
        putString("NumOfCommentsAtLocal", n);
    }

    public final String getNumOfComments(){
        return getString("NumOfCommentsAtLocal", "0");
    }
}
