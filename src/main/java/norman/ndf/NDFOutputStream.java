package norman.ndf;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * Writes an NDF stream: values big-endian, as DataOutputStream writes them.
 */
public class NDFOutputStream extends DataOutputStream
{
	public NDFOutputStream(OutputStream out)
	{
		super(out);
	}
}
