/*
 * Stand-in for the Aliyun VOD player's AliyunVidSource (vendor SDK, not served by any registry
 * here): the video id and the play authorisation that the app got from its server.
 */
package com.aliyun.vodplayer.media;

public class AliyunVidSource {
    String vid;
    String authInfo;
    String stsToken;
    String acId;
    String domain;
    String acKey;
    String domainRegion;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public void setStsToken(String stsToken) {
        this.stsToken = stsToken;
    }

    public void setAcId(String acId) {
        this.acId = acId;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setAcKey(String acKey) {
        this.acKey = acKey;
    }

    public void setDomainRegion(String domainRegion) {
        this.domainRegion = domainRegion;
    }
}
