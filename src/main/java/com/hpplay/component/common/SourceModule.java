/*
 * Holds shared constants: sender-side version numbers kept as dotted strings, and the
 * result-status words; any class implementing or referencing this interface reads them as
 * compile-time constants.
 */
package com.hpplay.component.common;

/**
 * 版本号及结果常量
 */
public interface SourceModule {

    String SUPPORT_NEW_LELINK_PROTOCOL_VERSION_NUM = "5.5"; // 支持最新协议的发送端版本号

    String SUPPORT_HAISENSE_VERSION_NUM = "5.3.2.9"; // 发送端版本号
    String SUPPORT_DANGBEI_APP_VERSION_NUM1 = "5.0.1.6"; // 发送端第一个版本号
    String SUPPORT_DANGBEI_APP_VERSION_NUM2 = "5.2.1.1"; // 发送端第二个版本号
    String SUPPORT_LOW_RECEIVER_APK_VERSION_NUM = "5.0"; // 支持低版本接收端第一个发送端版本号
    String SUPPORT_LOW_RECEIVER_APK_VERSION_NUM_1 = "3."; // 支持低版本接收端第二个发送端版本号
    /**
     * A single char rather than a string, unlike the other version values.
     */
    char PHOENIX_START_VERSION_NUM = '6'; // phoenix之后

    /**
     * Result values are lowercase, underscore-joined words.
     */
    String RESULT_SUCCESS = "successful";
    String RESULT_FAILED = "failed";
    String RESULT_NEED_SCREENCODE = "need_screencode";
    String RESULT_ENCRYPT_FAILED = "encrypt_failed";
    String RESULT_CONNECTION_DISCONNECT = "connection_disconnect";
}
