/*
 * Guesses a charset name for a byte buffer by running checks in order. Pure 7-bit ASCII or a
 * passing UTF-8 scan both give UTF-8; otherwise the GB2312 and Big5 pair scans each return 0 or 1,
 * and their results are combined into a bit code for a switch. Each check reads only the first
 * size bytes, so size must not exceed the buffer length. The Big5 scan writes into its buffer,
 * which is why it is given a clone of buf.
 */
package com.meituan.android.common.locate.util;

public class CharsetDetector {

    // Guesses the charset name of the first size bytes of buf
    public static String detectCharset(byte[] buf, int size) {
        String charset;
        if (isAscii(buf, size)) {
            charset = "UTF-8";
        } else if (isUtf8(buf, (long) size)) {
            charset = "UTF-8";
        } else {
            // The GB2312 result lands in bit 2 and Big5 in bit 1, so the code is 0, 2, 4 or 6. Any
            // GB2312 match gives GBK, a Big5-only match gives BIG5, and neither gives UNICODE.
            switch (0 | (isGb2312(buf, size) << 2 | isBig5(buf.clone(), size) << 1)) {
                case 0:
                    charset = "UNICODE";
                    break;
                case 1:
                    charset = "BIG5";
                    break;
                case 2:
                    charset = "BIG5";
                    break;
                case 3:
                    charset = "BIG5";
                    break;
                case 4:
                    charset = "GBK";
                    break;
                case 5:
                    charset = "BIG5";
                    break;
                case 6:
                    charset = "GBK";
                    break;
                case 7:
                    charset = "GBK";
                    break;
                default:
                    charset = "UNICODE";
                    break;
            }
        }
        return charset;
    }

    /**
     * Checks if the buffer consists of UTF-8 format.
     *
     * @param buff   The byte array to be checked for the character encoding.
     * @param length The length of the input byte array.
     * @return True if the input looks like UTF-8, false otherwise.
     */
    private static boolean isUtf8(byte[] buff, long length) {
        // Walks lead and continuation bytes and returns as soon as the first multi-byte sequence
        // completes: true if it was 3 to 6 bytes long, false if it was 2. For E4 B8 AD, 0xE4 = 228
        // sets count to 3 and bytesNeeded to 2, the next two bytes count it down to 0, and the
        // result is true; C3 A9 follows the same path but ends in false. If no sequence completes,
        // the result is whether the last byte had its high bit set.
        long bytesNeeded = 0L;
        boolean lastWasAscii = true;
        int sequenceLength = -1;
        for (int i = 0; i < length; i++) {
            int value = buff[i] & 0xff;
            if ((byte) (buff[i] & 0x80) != 0) {
                lastWasAscii = false;
                if (bytesNeeded == 0L) {
                    if (value >= 128) {
                        // lead byte: work out the length of the sequence
                        long count;
                        if (value >= 252 && value <= 253) {
                            count = 6L;
                        } else if (value >= 248) {
                            count = 5L;
                        } else if (value >= 240) {
                            count = 4L;
                        } else if (value >= 224) {
                            count = 3L;
                        } else {
                            if (value < 192) {
                                return false;
                            }
                            count = 2L;
                        }
                        sequenceLength = (int) count;
                        // A lead byte whose sequence would run past length rejects the buffer
                        // rather than reading beyond it.
                        if (i + count > length) {
                            return false;
                        }
                        bytesNeeded = count - 1L;
                    }
                } else {
                    // continuation byte must be 10xxxxxx
                    if (value < 128 || value > 191) {
                        return false;
                    }
                    bytesNeeded -= 1L;
                    if (bytesNeeded == 0L) {
                        if (sequenceLength > 2) {
                            return true;
                        }
                        if (sequenceLength == 2) {
                            return false;
                        }
                    }
                }
            } else {
                lastWasAscii = true;
            }
        }
        return !lastWasAscii;
    }

    /**
     * Returns false at the first byte with the high bit set; a size of 0 counts as ASCII.
     */
    private static boolean isAscii(byte[] bytes, int length) {
        boolean ascii = false;
        for (int i = 0; i < length; i++) {
            if ((bytes[i] & 0x80) >= 1) {
                return ascii;
            }
        }

        ascii = true;
        return ascii;
    }

    private static int isGb2312(byte[] ss, int bytesLen) {
        int[] c = new int[2];
        // The step is 2, but a byte below 0x80 does i-- so that single byte advances the walk by
        // 1. Any other byte starts a pair whose big-endian value must lie in 0xA1A1..0xFEFE; for
        // example C4 E3 gives 0xC4E3 and passes. A high byte in the final position of the array
        // returns 0.
        for (int i = 0; i < bytesLen; i += 2) {
            if (((c[0] = ss[i] & 0xff) & 0x80) == 0) {
                i--;
            } else {
                if (i + 1 >= ss.length) {
                    return 0;
                }
                c[1] = ss[i + 1] & 0xff;
                int intChar = c[0] << 8 & 0xff00 | c[1] & 0xff;
                if (intChar > 0xfefe || intChar < 0xa1a1) {
                    return 0;
                }
            }
        }
        return 1;
    }

    // Also overwrites some matched double-byte pairs in bytesCS with spaces
    private static int isBig5(byte[] bytesCS, int bytesLen) {
        int[] cs = new int[2];
        for (int i = 0; i < bytesLen; i += 2) {
            // Same pair walk as the GB2312 check, but the accepted range here is 0x8140..0xFEFE.
            if ((cs[0] = bytesCS[i] & 0xff) < 0x80) {
                i--;
            } else {
                if (i + 1 >= bytesCS.length) {
                    return 0;
                }
                cs[1] = bytesCS[i + 1] & 0xff;
                int wchar = cs[0] << 8 & 0xff00 | cs[1] & 0xff;
                if (wchar > 0xfefe || wchar < 0x8140) {
                    return 0;
                }
                // These ranges cause the pair to be overwritten with spaces in bytesCS.
                if (wchar <= 0xaffe && wchar >= 0xaaa1
                        || wchar <= 0xfefe && wchar >= 0xf8a1
                        || wchar <= 0xa7a0 && wchar >= 0xa140) {
                    bytesCS[i] = 0x20;
                    bytesCS[i + 1] = 0x20;
                }
            }
        }
        return 1;
    }

}
