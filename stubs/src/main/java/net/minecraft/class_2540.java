// Stand-in for Minecraft's FriendlyByteBuf (class_2540): a growable byte buffer with separate read and write positions.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * Keeps written bytes in a plain array that doubles as it fills, with its own write and read
 * positions, where the game's class wraps a Netty ByteBuf. Only VarInt, UUID (two big-endian
 * longs) and length-prefixed UTF-8 strings can be written and read. Reading past the written bytes
 * throws IndexOutOfBoundsException.
 */
public class class_2540 {
    private static final int DEFAULT_MAX_STRING = 32767;

    private byte[] bytes;
    private int writeIndex;
    private int readIndex;

    /** Harness: an empty buffer to write into. */
    public class_2540() {
        this.bytes = new byte[64];
    }

    /** Harness: a buffer holding the given bytes, read from the start. */
    public class_2540(byte[] content) {
        this.bytes = content.clone();
        this.writeIndex = content.length;
    }

    /** Harness: every byte written so far. */
    public byte[] toByteArray() {
        return Arrays.copyOf(bytes, writeIndex);
    }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int method_10816() {
        int result = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = readByte();
            result |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    public class_2540 method_10797(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID method_10790() {
        return new UUID(readLong(), readLong());
    }

    public class_2540 method_10814(String s) {
        return method_10788(s, DEFAULT_MAX_STRING);
    }

    /** A VarInt byte count then the UTF-8 bytes; refuses strings over maxLength characters. */
    public class_2540 method_10788(String s, int maxLength) {
        if (s.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        }
        byte[] utf8 = s.getBytes(StandardCharsets.UTF_8);
        if (utf8.length > maxLength * 3) {
            throw new IllegalArgumentException("String too big (was " + utf8.length + " bytes encoded, max " + maxLength * 3 + ")");
        }
        method_10804(utf8.length);
        ensure(utf8.length);
        System.arraycopy(utf8, 0, bytes, writeIndex, utf8.length);
        writeIndex += utf8.length;
        return this;
    }

    public String method_19772() {
        return method_10800(DEFAULT_MAX_STRING);
    }

    public String method_10800(int maxLength) {
        int length = method_10816();
        if (length < 0 || length > maxLength * 3) {
            throw new IllegalStateException("The received encoded string buffer length is not valid: " + length + " (max " + maxLength * 3 + ")");
        }
        if (length > writeIndex - readIndex) {
            throw new IndexOutOfBoundsException("String of " + length + " bytes but only " + (writeIndex - readIndex) + " readable");
        }
        String s = new String(bytes, readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        if (s.length() > maxLength) {
            throw new IllegalStateException("The received string is longer than allowed: " + s.length() + " > " + maxLength);
        }
        return s;
    }

    private void writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) {
            writeByte((int) (value >>> shift));
        }
    }

    private long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (readByte() & 0xFF);
        }
        return value;
    }

    private void writeByte(int b) {
        ensure(1);
        bytes[writeIndex++] = (byte) b;
    }

    private byte readByte() {
        if (readIndex >= writeIndex) {
            throw new IndexOutOfBoundsException("No readable bytes left (read " + readIndex + " of " + writeIndex + ")");
        }
        return bytes[readIndex++];
    }

    private void ensure(int extra) {
        if (writeIndex + extra > bytes.length) {
            bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writeIndex + extra));
        }
    }
}
