package com.norraFen.ComfitPro.netModule.entity;

/**
 * A user manual: name is "&lt;device name&gt;___&lt;language&gt;", url where its PDF is.
 */
public class WebHelpInstructionEntity {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
