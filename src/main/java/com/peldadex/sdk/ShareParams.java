package com.peldadex.sdk;

/**
 * What the game shares (share, shareLink, sharePhoto).
 */
public class ShareParams {

    public String title;
    public String content;
    public String url;
    public String imgUrl;
}
