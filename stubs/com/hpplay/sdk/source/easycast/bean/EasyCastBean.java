/*
 * Stand-in for the LeLink cast SDK's EasyCastBean (the SDK isn't served here): what is to be cast, by URL.
 */
package com.hpplay.sdk.source.easycast.bean;

public class EasyCastBean {
    public String url;
}
