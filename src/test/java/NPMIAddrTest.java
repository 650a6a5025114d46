/*
 * Tests NPMIAddr parsing of host names, IPv4 and IPX text, the 63-character name limit, toString
 * output and the binary form. Helpers parse text, build expected bytes from hex, write an address
 * to memory, and read one back under a given block type while checking that exactly the written
 * bytes are consumed.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.util.Arrays;
import java.util.StringTokenizer;

import norman.ndf.NDFBlock;
import norman.ndf.NDFInputStream;
import norman.ndf.NDFOutputStream;

import org.junit.Test;

public class NPMIAddrTest
{
	/**
	 * Any type but NOBJTYPE_NVCCF_NPTXMIT2; the tests expect it to read a 24-byte field instead of
	 * 64.
	 */
	private static final int OTHER_TYPE = NDFBlock.NOBJTYPE_NVCCF_NPTXMIT2 + 1;

	private static NPMIAddr parse(String text)
		throws ParseException
	{
		NPMIAddr addr = new NPMIAddr();
		addr.parseAddress(text);
		return addr;
	}

	/** The bytes given in hex, then zeroes up to length. */
	private static byte[] bytes(String hex, int length)
	{
		byte[] result = new byte[length];
		StringTokenizer st = new StringTokenizer(hex);
		// New arrays are zero-filled, so only the listed bytes are set: bytes("C0 A8", 4) gives C0
		// A8 00 00.
		for (int i = 0; st.hasMoreTokens(); i++) result[i] = (byte) Integer.parseInt(st.nextToken(), 16);
		return result;
	}

	private static byte[] write(NPMIAddr addr)
		throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		addr.writeExternal(new NDFOutputStream(out));
		return out.toByteArray();
	}

	/** Reads one address from data, which must hold exactly its header and field. */
	private static NPMIAddr read(byte[] data, int type)
		throws Exception
	{
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		NPMIAddr addr = new NPMIAddr();
		addr.readExternal(new NDFInputStream(in), type);
		// Nothing may remain, proving the reader took the header plus exactly the field length its
		// type implies.
		assertEquals(0, in.available());
		return addr;
	}

	@Test
	public void parseTellsTheKindOfAddress()
		throws ParseException
	{
		NPMIAddr addr = parse("host.example.org");
		assertEquals(NPMIAddr.NADDR_HOSTNAME, addr.flags);
		assertEquals("host.example.org", addr.addrData);

		addr = parse("192.168.1.20");
		assertEquals(NPMIAddr.NADDR_IP4, addr.flags);
		assertEquals(NPMIAddr.IP_PORT, addr.socket);
		assertArrayEquals(bytes("C0 A8 01 14", 4), (byte[]) addr.addrData);
		// An all-zero address counts as not in use, and 300 is no valid octet, so that text falls
		// back to a host name.
		assertEquals(NPMIAddr.NADDR_NOT_IN_USE, parse("0.0.0.0").flags);
		assertEquals(NPMIAddr.NADDR_HOSTNAME, parse("300.1.1.1").flags);

		addr = parse("0000ABCD:00A0C9123456");
		assertEquals(NPMIAddr.NADDR_IPX, addr.flags);
		assertEquals(NPMIAddr.IPX_PORT, addr.socket);
		assertArrayEquals(new long[] {0xABCDL, 0xA0C9123456L}, (long[]) addr.addrData);
	}

	@Test
	public void parseRefusesANameOf64Characters()
		throws ParseException
	{
		// Prepending h to the 13-character seed gives exactly 63 characters, the longest name
		// accepted.
		String name63 = "h.example.org";
		while (name63.length() < 63) name63 = "h" + name63;
		assertEquals(name63, parse(name63).addrData);

		// a name that starts like an IPv4 address is refused too
		String[] names = {"h" + name63, "1.2.3." + name63.substring(5)};
		// Both are 64 characters: 1 plus 63, and 6 plus the 58 left after dropping five.
		for (int i = 0; i < names.length; i++)
		{
			try
			{
				parse(names[i]);
				fail(names[i]);
			}
			catch (ParseException pe)
			{
				assertEquals("Address too long", pe.getMessage());
			}
		}
	}

	@Test
	public void toStringShowsEachKind()
		throws ParseException
	{
		assertEquals("host.example.org", parse("host.example.org").toString());
		assertEquals("192.168.1.20", parse("192.168.1.20").toString());
		// Text without a colon is expected to print only the twelve-digit node.
		assertEquals("00A0C9123456 (IPX)", parse("00A0C9123456").toString());
		assertEquals("FEDCBA98:0000000ABCDE (IPX)", parse("FEDCBA98:0000000ABCDE").toString());
	}

	@Test
	public void writeExternalWritesALittleEndianHeaderAndA64ByteField()
		throws Exception
	{
		// An 8-byte header plus a 64-byte field makes 72 bytes; a name's ASCII bytes start at
		// offset 8.
		assertArrayEquals(bytes("08 00 00 00 00 00 00 00 68 6F 73 74", 72), write(parse("host")));
		assertArrayEquals(bytes("02 00 00 00 00 00 34 0B C0 A8 01 14", 72), write(parse("192.168.1.20")));
	}

	@Test
	public void readExternalTakesTheFieldLengthFromTheType()
		throws Exception
	{
		NPMIAddr addr = read(write(parse("host.example.org")), NDFBlock.NOBJTYPE_NVCCF_NPTXMIT2);
		assertEquals(NPMIAddr.NADDR_HOSTNAME, addr.flags);
		assertEquals("host.example.org", addr.addrData);

		byte[] data = write(parse("192.168.1.20"));
		assertEquals("192.168.1.20", read(data, NDFBlock.NOBJTYPE_NVCCF_NPTXMIT2).toString());
		// The 8-byte header plus 24 bytes still holds the four IPv4 bytes, and under OTHER_TYPE
		// the reader must stop there.
		addr = read(Arrays.copyOf(data, 8 + 24), OTHER_TYPE);
		assertEquals(NPMIAddr.NADDR_IP4, addr.flags);
		assertEquals(NPMIAddr.IP_PORT, addr.socket);
		assertEquals("192.168.1.20", addr.toString());
	}

	@Test
	public void ipxAddressIsWrittenAndReadBack()
		throws Exception
	{
		byte[] data = write(parse("0000ABCD:00A0C9123456"));
		// Network 0000ABCD fills four bytes and node 00A0C9123456 six, right after the header.
		assertArrayEquals(bytes("01 00 00 00 00 00 55 86 00 00 AB CD 00 A0 C9 12 34 56", 72), data);
		NPMIAddr addr = read(data, NDFBlock.NOBJTYPE_NVCCF_NPTXMIT2);
		assertEquals(NPMIAddr.NADDR_IPX, addr.flags);
		assertEquals(NPMIAddr.IPX_PORT, addr.socket);
		assertArrayEquals(new long[] {0xABCDL, 0xA0C9123456L}, (long[]) addr.addrData);

		// an odd number of hex digits, and bytes above 7F
		data = write(parse("FEDCBA98:0000000ABCDE"));
		// ABCDE pads to 00 00 00 0A BC DE, and FE DC BA 98 must read back as the positive
		// 0xFEDCBA98, not sign-extended.
		assertArrayEquals(bytes("01 00 00 00 00 00 55 86 FE DC BA 98 00 00 00 0A BC DE", 72), data);
		addr = read(Arrays.copyOf(data, 8 + 24), OTHER_TYPE);
		assertArrayEquals(new long[] {0xFEDCBA98L, 0xABCDEL}, (long[]) addr.addrData);
	}
}
