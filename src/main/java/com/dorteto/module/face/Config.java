/*
 * Holds the face SDK's license file name and license ID as static strings.
 */
package com.dorteto.module.face;

/**
 * 人脸SDK配置
 */
public class Config {

    /**
     * SDK授权文件
     */
    public static String licenseFileName = "idl-license.face-android";

    public static String licenseID = "YOUR_FACE_LICENSE_ID";
}
