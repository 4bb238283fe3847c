/*
 * Plain JUnit checks that the shipped channel config parses to known values, that IPW and IPR
 * agree on the byte layout, and that SFMoney multiplies fen exactly.
 */
package com.belsanex.cn.ganga.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.belsanex.cn.ganga.tencent.config.GameConfig;

import org.junit.Test;

import java.io.EOFException;

public class ConfigAndBytesTest {
    @Test
    public void gameConfigReadsTheShippedFile() {
        GameConfig config = GameConfig.getInstance();
        assertEquals("1105000001", config.appId);
        assertEquals(1, config.mode);
        assertEquals("http://localhost:18217/ysdk/login", config.serverUrl);
    }

    @Test
    public void writerAndReaderAgreeOnLengthsAndUnsignedBytes() throws Exception {
        IPW writer = new IPW();
        writer.write(new byte[]{(byte) 0x89, 9, 9, 1}, 0, 4);
        writer.writeUTF8WithLength("登陆", 1);
        writer.writeUTF8WithLength(null, 2);
        writer.writeU8(200);
        writer.writeU64(0x0102030405060708L);
        byte[] bytes = writer.toByteArray();
        // 4 raw bytes, 1+6 for the two CJK characters, 2 zero bytes for null, 1 for 200 and 8 for
        // the u64 add up to 22.
        assertEquals(4 + 1 + 6 + 2 + 1 + 8, bytes.length);
        assertEquals(8, bytes[bytes.length - 1]);

        IPR reader = new IPR(bytes);
        // The raw bytes read back as one big-endian int, which is negative because the first byte
        // is 0x89.
        assertEquals(0x89090901, reader.readI32());
        assertEquals("登陆", reader.readUTF8AsStringWithLength(1));
        assertEquals("", reader.readUTF8AsStringWithLength(2));
        // 200 comes back positive because readU8 masks the byte.
        assertEquals(200, reader.readU8());
        // The u64 is read back as two big-endian ints, high half first.
        assertEquals(0x01020304, reader.readI32());
        assertEquals(0x05060708, reader.readI32());
        assertThrows(EOFException.class, reader::readU8);
        // The length prefix promises 5 bytes but only one follows, so need throws before any
        // string is built.
        assertThrows(EOFException.class, () -> new IPR(new byte[]{0, 5, 'a'}).readUTF8AsStringWithLength(2));
    }

    @Test
    public void moneyMultipliesInFen() {
        assertEquals(1205, SFMoney.createFromRMBFen(new java.math.BigDecimal(241)).multiply(new java.math.BigDecimal(5)).valueOfRMBFen().intValue());
    }
}
