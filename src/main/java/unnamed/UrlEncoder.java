package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Percent-encoding for URL query values; CLDC has no java.net.URLEncoder.
 */
public final class UrlEncoder {

	/**
	 * Encodes the UTF-8 bytes of s as %XX, keeping only A-Z a-z 0-9 - _ . ~ as they are. So "%" and
	 * "&" are always encoded, and the & separators of the request stay unambiguous.
	 */
	public static String encode(String s) {
		byte[] bytes;
		try {
			bytes = s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.toString());
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			char c = (char) (bytes[i] & 0xFF);
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || "-_.~".indexOf(c) >= 0) {
				buffer.append(c);
			} else {
				buffer.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
			}
		}
		return buffer.toString();
	}
}
