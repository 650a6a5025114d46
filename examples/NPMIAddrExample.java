/*
 * Runs each command-line argument through NPMIAddr: parse, print, write into an in-memory NDF
 * stream, then read a fresh address back from those bytes so both printed forms can be compared.
 * Arguments that fail to parse print their error and are skipped.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.ParseException;

import norman.ndf.NDFBlock;
import norman.ndf.NDFInputStream;
import norman.ndf.NDFOutputStream;

/**
 * For each address given: parses it, shows it, writes it to an NDF stream and reads it back.
 */
public class NPMIAddrExample
{
	public static void main(String[] args)
		throws Exception
	{
		for (int i = 0; i < args.length; i++)
		{
			NPMIAddr addr = new NPMIAddr();
			try
			{
				addr.parseAddress(args[i]);
			}
			catch (ParseException pe)
			{
				System.out.println(args[i] + ": " + pe.getMessage());
				continue;
			}
			System.out.println("parsed:    " + addr);

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			addr.writeExternal(new NDFOutputStream(bytes));
			NPMIAddr back = new NPMIAddr();
			// The block type sets the field length the reader takes.
			back.readExternal(new NDFInputStream(new ByteArrayInputStream(bytes.toByteArray())),
				NDFBlock.NOBJTYPE_NVCCF_NPTXMIT2);
			System.out.println("read back: " + back);
		}
	}
}
