/*
 * Holds a mutable, process-wide zone id, which is "1" unless changed.
 */
package com.belsanex.cn.ganga.tencent.stub;

/**
 * The game zone sent with purchases and login info.
 */
public final class ZoneConfig {
    public static String zoneId = "1";
}
