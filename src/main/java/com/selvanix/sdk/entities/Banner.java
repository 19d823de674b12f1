/*
 * Holds one banner as parsed from JSON: a title, a picture address and a target address.
 */
package com.selvanix.sdk.entities;

public class Banner {
    private String title;
    private String picUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getUrl() {
        return url;
    }
}
