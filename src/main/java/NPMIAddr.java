import java.text.ParseException;
import java.util.StringTokenizer;

import norman.NSystem;
import norman.ndf.NDFBlock;
import norman.ndf.NDFInputStream;
import norman.ndf.NDFOutputStream;

public class NPMIAddr
{
	public int flags;
	public short connectType;
	public short socket;
	/**
	 * Which type addrData holds follows flags: byte[4] for NADDR_IP4, long[2] {net, node} for
	 * NADDR_IPX, String for NADDR_HOSTNAME.
	 */
	public Object addrData; // can be byte[] or long[] or string

	public static final int NADDR_NOT_IN_USE = 0;
	public static final int NADDR_IPX        = 1;
	public static final int NADDR_IP4        = 2;
	public static final int NADDR_IP6        = 4;
	public static final int NADDR_HOSTNAME   = 8;
	/**
	 * This is Integer.MIN_VALUE, the top bit. Flags are compared with ==, so a combined value
	 * matches no branch below.
	 */
	public static final int NADDR_OTHER      = Integer.MIN_VALUE;

	public static final short IP_PORT = 2868;
	/**
	 * Stored signed; read as unsigned 16 bits it is 34389.
	 */
	public static final short IPX_PORT = -31147;

	public void readExternal (NDFInputStream in, int type)
	 	throws java.io.IOException, java.lang.ClassNotFoundException
	{
		// read in the address
		this.flags=NSystem.btol(in.readInt());
		this.connectType=NSystem.btol(in.readShort());
		this.socket=NSystem.btol(in.readShort());

		// The rest of the addr data is different depending on the NOBJTYPE
		int bytesToRead = 0;
		// The address field after the 8-byte header is 64 bytes for this type and 24 for the rest.
		// All of it is consumed even when only part is kept.
		if (type == NDFBlock.NOBJTYPE_NVCCF_NPTXMIT2)
		{
			bytesToRead = 64;
		}
		else
		{
			bytesToRead = 24;
		}

		byte[] byteArray = new byte[bytesToRead];
		in.readFully(byteArray);

		// now parse the byte array according to what type we got
		if (this.flags == NADDR_IP4) // IP ADDRESS?  ASSUME VERSION 4
		{
			byte[] myData = new byte[4];

			myData[0]=byteArray[0];
			myData[1]=byteArray[1];
			myData[2]=byteArray[2];
			myData[3]=byteArray[3];
			this.addrData = myData;
		}
		else if (this.flags == NADDR_IPX)
		{
			long[] myData = new long[2];
			myData[0] = new java.math.BigInteger(1, byteArray, 0, 4).longValue(); // net
			myData[1] = new java.math.BigInteger(1, byteArray, 4, 6).longValue(); // node
			this.addrData = myData;
		}
		else if (this.flags == NADDR_HOSTNAME)
		{
			String myData = new String(byteArray);
			// trim() also strips the NUL bytes that pad the field.
			myData = myData.trim(); // remove white space and zero padding
			this.addrData = myData;
		}
	}
	public void writeExternal(NDFOutputStream out)
		throws java.io.IOException
	{
		byte[] byteArray;
		out.writeInt(NSystem.btol(this.flags));
		out.writeShort(NSystem.btol(this.connectType));
		out.writeShort(NSystem.btol(this.socket));
		if (this.flags == NADDR_IP4) // this is an IP address
		{
			out.write((byte[]) this.addrData); // IP nums
			// The 4 address bytes plus 60 zeroes make a 64-byte field.
			out.write(new byte[60]); // fill rest with zeroes
		}
		else if (this.flags == NADDR_IPX)
		{
			byteArray = new byte[10];

			long[] myData = (long[]) this.addrData;
			String str = Long.toHexString(myData[0]); // network #
			int pos = str.length();
			int i;

			for (i=0; i<4; i++) // take hex digit pairs from the end of the string
			{
				pos-=2;
				if (pos == -1) pos = 0;
				if (pos >= 0) byteArray[3-i] = (byte) Integer.parseInt(str.substring(pos,str.length()-2*i),16); // convert to byte
				else byteArray[3-i]=0; //no more byte chars
			}
			
			str = Long.toHexString(myData[1]); // node
			pos = str.length();
			for (i=0; i<6; i++) // take hex digit pairs from the end of the string
			{
				pos-=2;
				if (pos == -1) pos = 0;
				if (pos >= 0) byteArray[9-i] = (byte) Integer.parseInt(str.substring(pos,str.length()-2*i),16); // convert to byte
				else byteArray[9-i]=0;  // no more byte chars
			}

			out.write(byteArray);
			out.write(new byte[54]); // fill rest with zeroes
		}
		else if (this.flags == NADDR_HOSTNAME)
		{
			byteArray=((String) this.addrData).getBytes();
			out.write(byteArray); // hostname bytes
			// The padding needs the encoded name to be at most 64 bytes. A longer one makes the
			// array size negative and throws.
			out.write(new byte[64-byteArray.length]);
		}
	}

	public void parseAddress(String str)
		throws java.text.ParseException
	{

		int len = str.length();
		// An empty string leaves every field unchanged. connectType is never set here.
		if (len > 0)
		{
			try
			{         // an IP?
				if (Character.isDigit(str.charAt(0)) && (str.indexOf('.') > 0))
				{
					StringTokenizer st = new StringTokenizer(str, ".");
					int nonZeroParts = 0;
					int tokens = 0;
					byte[] myData = new byte[4];

					// Reading stops after four tokens, so "1.2.3.4.5" is taken as 1.2.3.4.
					// A part outside 0 to 255 throws, and the catch then treats the text as a
					// hostname.
					for (int i = 0; (st.hasMoreElements()) && (i < 4); i++)
					{
						int part = Integer.parseInt(st.nextToken());
						if (part < 0 || part > 255) throw new NumberFormatException();
						myData[i] = (byte) part;
						if (myData[i] != 0) nonZeroParts++; // this ip has at least one part not null
						tokens++;
					}

					if ((nonZeroParts > 0) && (tokens == 4))
					{
						this.flags = NADDR_IP4;
						this.socket = IP_PORT;
						this.addrData = myData;
					}
				}
					// IPX?
				else if (len == 12 // IPX node address in hex
						&& Character.digit(str.charAt(0), 16) >= 0) // valid hex char
				{
					long[] myData = new long[2];
					// For example "00A0C9123456" gives net 0 and node 0xA0C9123456.
					myData[0] = 0; // net portion
					myData[1] = Long.parseLong(str, 16); // node portion
					this.flags = NADDR_IPX;
					this.socket = IPX_PORT;
					this.addrData = myData;
				}
					// IPX as net:node
				else if (len == 21  // IPX address as net:node in hex
						&& str.charAt(8) == ':'
						&& Character.digit(str.charAt(0), 16) >= 0)  // valid hex char
				{
					long[] myData = new long[2];
					// For example "0000ABCD:00A0C9123456": 8 hex net digits, a colon, then 12 hex
					// node digits.
					myData[0] = Long.parseLong(str.substring(0, 8), 16); // net
					myData[1] = Long.parseLong(str.substring(9), 16); // node
					this.flags = NADDR_IPX;
					this.socket = IPX_PORT;
					this.addrData = myData;
				}
					// if NOTHING found, then the string is probably a hostname
				else
				{
					// validate the string
					if (str.getBytes().length >= 64) throw new ParseException("Address too long", 0);
					this.addrData = str;
					this.flags = NADDR_HOSTNAME;
				}
			}
			catch (java.lang.NumberFormatException ne)
			{
				if (str.getBytes().length >= 64) throw new ParseException("Address too long", 0);
				this.addrData = str;
				this.flags = NADDR_HOSTNAME;
			}
		}
	}

	public String toString()
	{
		String str = "";

		if (this.flags == NADDR_HOSTNAME)
		{
			str = (String) this.addrData;
		}
		else if (this.flags == NADDR_IP4)
		{
			byte[] myData = (byte[]) this.addrData;
			str = new StringBuffer(java.lang.Integer.toString(myData[0] & 0xFF))
					.append(".")
					.append(java.lang.Integer.toString(myData[1] & 0xFF))
					.append(".")
					.append(java.lang.Integer.toString(myData[2] & 0xFF))
					.append(".")
					.append(java.lang.Integer.toString(myData[3] & 0xFF)).toString();
		}
		else if (this.flags == NADDR_IPX)
		{
			long[] myData = (long[]) this.addrData;

			if (myData[0] != 0) // network number
			{
				str = norman.NSystem.longToHex(myData[0], 6);
				str = new StringBuffer(str).append(":").toString();
			}

			str = new StringBuffer(str)
				.append(norman.NSystem.longToHex(myData[1], 12)).toString(); // node address as 12 hex chars
			str = new StringBuffer(str).append(" (IPX)").toString();
		}

		return str;
	}
}
