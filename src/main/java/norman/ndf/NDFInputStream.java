package norman.ndf;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Reads an NDF stream: values big-endian, as DataInputStream reads them.
 */
public class NDFInputStream extends DataInputStream
{
	public NDFInputStream(InputStream in)
	{
		super(in);
	}
}
