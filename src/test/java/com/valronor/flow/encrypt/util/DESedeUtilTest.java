package com.valronor.flow.encrypt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class DESedeUtilTest {
    @Test
    public void encryptedPhoneIs24CharsAndDecryptsBack() {
        String cipher = DESedeUtil.encrypt("13800000001", "app-key");
        // ManageService and SystemReceiver tell a stored phone by its 24-char 3DES+Base64 form
        assertEquals(24, cipher.length());
        assertEquals("13800000001", DESedeUtil.decrypt(cipher, "app-key"));
        assertNotEquals("13800000001", DESedeUtil.decrypt(cipher, "other-key"));
    }
}
