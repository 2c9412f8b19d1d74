// Stand-in for umeng share's com.umeng.socialize.shareboard.ShareBoardConfig (not served): how the
// share board looks.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    private boolean cancelButtonVisibility = true;
    private String titleText;

    public void setCancelButtonVisibility(boolean visible) {
        this.cancelButtonVisibility = visible;
    }

    public boolean isCancelButtonVisibility() {
        return cancelButtonVisibility;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getTitleText() {
        return titleText;
    }
}
