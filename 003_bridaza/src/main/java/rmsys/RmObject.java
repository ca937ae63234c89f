package rmsys;

import util.RoseObject;

/**
 * The holder the resource monitor passes results in: tag_i the result code, tag_o the reply data.
 */
public class RmObject extends RoseObject
{
}
