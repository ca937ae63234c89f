package msg;

import util.RoseObject;

/**
 * Data that a message carries to its handlers, in the fields of RoseObject.
 */
public class MsgParam extends RoseObject {
}
