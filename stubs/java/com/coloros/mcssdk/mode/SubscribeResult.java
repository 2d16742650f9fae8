// Stand-in for the OPPO push SDK's com.coloros.mcssdk.mode.SubscribeResult (an alias/tag/account entry).
package com.coloros.mcssdk.mode;

public class SubscribeResult {
}
