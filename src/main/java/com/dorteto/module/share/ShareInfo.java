/*
 * Holds the share link and the share image URLs. The image list is final and starts empty, so
 * callers add to the list they get back, and getShareImage never returns null.
 */
package com.dorteto.module.share;

import java.util.ArrayList;
import java.util.List;

/**
 * The share link and the share images.
 */
public class ShareInfo {
    private String shareUrl;
    private final List<String> shareImage = new ArrayList<>();

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<String> getShareImage() {
        return shareImage;
    }
}
