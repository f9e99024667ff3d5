package com.s.plugin.platform.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform framework's error handling: it records and prints each code.
 */
public class ErrorActions {

    public static final List<Integer> codes = new ArrayList<>();

    public static void onErrorCode101() { record(101); }

    public static void onErrorCode106() { record(106); }

    public static void onErrorCode201() { record(201); }

    public static void onErrorCode202() { record(202); }

    private static void record(int code) {
        codes.add(code);
        System.out.println("host: error " + code);
    }
}
