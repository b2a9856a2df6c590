/**
 * Stand-in for the AppLog analytics SDK: its event reporting. Each event is kept in EVENTS as
 * "register:METHOD:SUCCESS", "login:METHOD:SUCCESS" or
 * "purchase:TYPE:NAME:ID:NUM:CHANNEL:CURRENCY:SUCCESS:AMOUNT".
 */
package com.ss.android.common.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventUtils {
    /** The events reported so far, oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void setRegister(String method, boolean success) {
        EVENTS.add("register:" + method + ":" + success);
    }

    public static void setLogin(String method, boolean success) {
        EVENTS.add("login:" + method + ":" + success);
    }

    public static void setPurchase(String type, String name, String id, int num, String channel,
                                   String currency, boolean success, int amount) {
        EVENTS.add("purchase:" + type + ":" + name + ":" + id + ":" + num + ":" + channel + ":"
                + currency + ":" + success + ":" + amount);
    }
}
