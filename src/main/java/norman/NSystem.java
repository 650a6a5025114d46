package norman;

/**
 * System helpers for the NDF format: byte order and hex text.
 */
public class NSystem
{
	/**
	 * Reverses the byte order, so a value written or read big-endian stands little-endian on
	 * the wire.
	 */
	public static int btol(int value)
	{
		return Integer.reverseBytes(value);
	}

	public static short btol(short value)
	{
		return Short.reverseBytes(value);
	}

	/**
	 * Upper-case hex, zero-padded on the left to at least digits characters; a longer number
	 * is never cut.
	 */
	public static String longToHex(long value, int digits)
	{
		StringBuffer str = new StringBuffer(Long.toHexString(value).toUpperCase());
		while (str.length() < digits) str.insert(0, '0');
		return str.toString();
	}
}
