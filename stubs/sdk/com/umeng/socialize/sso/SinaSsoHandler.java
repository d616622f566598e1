/*
 * Stand-in for the Umeng share SDK's SinaSsoHandler (com.umeng.socialize.sso), which no registry serves:
 * the Sina platform's handler, which the app only creates and adds.
 */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
