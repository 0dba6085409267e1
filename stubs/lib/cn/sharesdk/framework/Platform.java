/*
 * Stand-in for ShareSDK's Platform (sharing service that can't be had here): the app only receives
 * it in PlatformActionListener; the stand-in's one platform is Android's share chooser.
 */
package cn.sharesdk.framework;

public class Platform {
}
