/*
 * Stand-in for the LeLink cast SDK's LelinkServiceInfo (the SDK isn't served here): one cast receiver found on the
 * network. The stand-in finds none.
 */
package com.hpplay.sdk.source.browse.api;

/**
 * Empty in this stub, while the SDK's class carries the found receiver's name and address.
 */
public class LelinkServiceInfo {
}
