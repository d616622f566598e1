/*
 * Stand-in for the Umeng share SDK's SmsHandler (com.umeng.socialize.sso), which no registry serves:
 * the SMS platform's handler, which the app only creates and adds.
 */
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
}
