// Stand-in for the Adjust SDK's com.adjust.sdk.AdjustEventFailure (adjust-android 4.x). The stand-in has no server
// to refuse an event, so it never makes one.
package com.adjust.sdk;

public class AdjustEventFailure {
}
