// Stand-in for the Umeng share SDK's Config (debug switch only).
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
