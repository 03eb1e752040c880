package com.talsalin.report.encryption;

/**
 * 加密
 */
public interface EncryptorImpl {

    /**
     * 加密
     */
    String encrypt(String data);

    /**
     * 解密
     */
    String decrypt(String data);

}
