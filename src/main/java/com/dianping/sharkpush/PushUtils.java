/*
 * Static helpers for the push code: a shared, randomly seeded id counter, a 16-bit string hash,
 * and big-endian decoding of byte arrays into numbers.
 */
package com.dianping.sharkpush;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

class PushUtils {
    /**
     * Seeding from System.nanoTime makes ids start at a different point on each run;
     * getAndIncrement wraps from Integer.MAX_VALUE to Integer.MIN_VALUE.
     */
    private static final AtomicInteger sequence = new AtomicInteger(new Random(System.nanoTime()).nextInt());

    public static int nextId() {
        return sequence.getAndIncrement();
    }

    /**
     * Returns the string's hash folded into 16 bits (upper half XORed into the lower half).
     */
    public static int spreadHash(String s) {
        int hc = s.hashCode();
        return 0xffff & (hc ^ (hc >>> 16));
    }

    /**
     * Reads the first eight bytes big-endian, so {0,0,0,0,0,0,1,2} gives 258; fewer than eight
     * bytes throws ArrayIndexOutOfBoundsException.
     */
    public static long toLong(byte[] arr) {
        long value = 0;

        for (int i = 0; i < 8; i++) {
            value <<= 8;
            value |= (arr[i] & 0xFF);
        }

        return value;
    }

    /**
     * Reads the first two bytes big-endian: {0x01,0x02} gives 0x0102.
     */
    public static char toChar(byte[] array) {
        return (char) (( (array[0] & 0xFF) << 8) | (array[1] & 0xFF));
    }
}
