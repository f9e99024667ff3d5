package com.s.plugin.platform.common;

/**
 * Stand-in for the platform framework's order: the field the plug-in reads.
 */
public class PayOrder {

    public String orderId;
}
