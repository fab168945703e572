package com.supersonic.mediationsdk.sdk;

/**
 * Stand-in for the Supersonic agent factory: hands out the one agent, which a test in this package
 * may replace.
 */
public class SupersonicFactory {

    static Supersonic instance = new Supersonic();

    public static Supersonic getInstance() {
        return instance;
    }
}
