/*
 * Stand-in for the Aliyun VOD player's AliyunVidSource (vendor SDK, not served by any registry
 * here): the video id and the play authorisation that the app got from its server. The stand-in
 * player fetches no stream, so only the video id is kept.
 */
package com.aliyun.vodplayer.media;

public class AliyunVidSource {
    String vid;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setAuthInfo(String authInfo) {
    }

    public void setStsToken(String stsToken) {
    }

    public void setAcId(String acId) {
    }

    public void setDomain(String domain) {
    }

    public void setAcKey(String acKey) {
    }

    public void setDomainRegion(String domainRegion) {
    }
}
