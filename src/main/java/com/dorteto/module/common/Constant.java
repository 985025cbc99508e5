/*
 * Shared string keys for the app. Each value equals its own field name, so the keys stay distinct
 * as long as the names do, and the class holds no behaviour.
 */
package com.dorteto.module.common;

public class Constant {
    public final static String SCRIPT_CYCLE = "SCRIPT_CYCLE";
    public final static String GO_TO_FRIENDS = "GO_TO_FRIENDS";

    public final static String JUMP_TO_TASK = "JUMP_TO_TASK";
    public final static String UPDATE_APP = "UPDATE_APP";
    public final static String UPDATE_ASSIGN_APP = "UPDATE_ASSIGN_APP";
    public final static String SCRIPT_EMPTY = "SCRIPT_EMPTY";
    public final static String UPDATE_DB = "UPDATE_DB";
    public final static String CAN_CLICK_TASK = "CAN_CLICK_TASK";
    public final static String CAN_CLICK_VERSION = "CAN_CLICK_VERSION";

    public final static String JUMP_TO_GUANGGAO = "JUMP_TO_GUANGGAO";
    public final static String EXIT_APP = "EXIT_APP";

    public final static String XIANSHITARR = "XIANSHITARR";
    public final static String YINCANGTARR = "YINCANGTARR";


}
