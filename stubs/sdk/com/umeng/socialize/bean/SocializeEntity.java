/*
 * Stand-in for the Umeng share SDK's SocializeEntity (com.umeng.socialize.bean), which no
 * registry serves: only the type of the last argument of SnsPostListener.onComplete, to which
 * the stand-in passes null.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
