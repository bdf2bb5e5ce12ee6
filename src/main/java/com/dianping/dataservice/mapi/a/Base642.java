/*
 * Decodes standard Base64 text into bytes using a reverse lookup table built once from the
 * alphabet.
 */
package com.dianping.dataservice.mapi.a;

class Base642 {

	private final static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	/**
	 * Characters outside the alphabet, including '=', read as 0; characters above 127 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static int[] decodeTable = new int[128];

	static {
		for (int i = 0; i < alphabet.length; i++)
			decodeTable[alphabet[i]] = i;
	}

	public static byte[] decode(String str) {
		int padCount = str.endsWith("==") ? 2 : str.endsWith("=") ? 1 : 0;
		// Four characters yield three bytes minus padding: 8 characters ending "==" give 8*3/4-2 =
		// 4 bytes.
		int arrayLength = str.length() * 3 / 4 - padCount;
		byte[] bytes = new byte[arrayLength];
		int i = 0;
		// Input length must be a multiple of four, or charAt throws; the breaks stop before padded
		// positions are written.
		for (int string_i = 0; string_i < str.length(); string_i += 4) {
			int appendix_1_6_bits_1st_char = decodeTable[str.charAt(string_i)];
			int appendix_1_6_bits_2nd_char = decodeTable[str.charAt(string_i + 1)];
			bytes[i++] = (byte) ((appendix_1_6_bits_1st_char << 2 |
			appendix_1_6_bits_2nd_char >> 4) & 0xFF);
			if (i >= arrayLength)
				break;
			int appendix_1_6_bits_3rd_char = decodeTable[str.charAt(string_i + 2)];
			bytes[i++] = (byte) ((appendix_1_6_bits_2nd_char << 4 |
			appendix_1_6_bits_3rd_char >> 2) & 0xFF);
			if (i >= arrayLength)
				break;
			int appendix_1_6_bits_4th_char = decodeTable[str.charAt(string_i + 3)];
			bytes[i++] = (byte) ((appendix_1_6_bits_3rd_char << 6) |
			appendix_1_6_bits_4th_char & 0xFF);
		}
		return bytes;
	}

}
