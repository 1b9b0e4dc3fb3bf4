/*
 * Holds one public number's display name, logo URL and link URL as plain mutable string fields
 * exposed through getters and setters; all fields start null until set, and implementing
 * Serializable lets instances travel through Java serialization.
 */
package com.y635481979.wiy.model;

import java.io.Serializable;

public class LinkModel implements Serializable {
    private String publicNumberName;
    private String publicNumberLogoUrl;
    private String publicNumberUrl;

    public String getPublicNumberName() {
        return publicNumberName;
    }

    public void setPublicNumberName(String publicNumberName) {
        this.publicNumberName = publicNumberName;
    }

    public String getPublicNumberLogoUrl() {
        return publicNumberLogoUrl;
    }

    public void setPublicNumberLogoUrl(String publicNumberLogoUrl) {
        this.publicNumberLogoUrl = publicNumberLogoUrl;
    }

    public String getPublicNumberUrl() {
        return publicNumberUrl;
    }

    public void setPublicNumberUrl(String publicNumberUrl) {
        this.publicNumberUrl = publicNumberUrl;
    }
}
