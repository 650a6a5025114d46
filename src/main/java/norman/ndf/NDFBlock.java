package norman.ndf;

/**
 * A block of an NDF stream; its object type tells how long an address field is.
 */
public class NDFBlock
{
	public static final int NOBJTYPE_NVCCF_NPTXMIT2 = 2;
}
