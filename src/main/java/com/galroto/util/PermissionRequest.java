/*
 * Distinct request codes, 10 through 17, for runtime permission requests; the combined names stand
 * for requests covering several permissions at once, so each result can be matched by its code.
 */
package com.galroto.util;

/**
 * @Describe 运行时权限请求码
 */
public class PermissionRequest {


    public static final int READ_PHONE_STATE = 10;
    public static final int CAMERA = 11;
    public static final int ACCESS_COARSE_LOCATION = 12;
    public static final int READ_EXTERNAL_STORAGE = 13;
    public static final int WRITE_EXTERNAL_STORAGE = 14;
    public static final int CAMERA_READ_WRITE_EXTERNAL_STORAGE = 15;
    public static final int CALL_PHONE = 16;

    public static final int READ_PHONE_STATE_READ_WRITE_EXTERNAL_STORAGE = 17;



}
