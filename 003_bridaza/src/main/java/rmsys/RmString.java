package rmsys;

import util.RoseString;

/**
 * The string helpers of the resource monitor; they are the program's own (RoseString).
 */
public class RmString extends RoseString
{
}
