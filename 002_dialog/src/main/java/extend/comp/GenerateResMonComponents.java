package extend.comp;

/**
 * The component factory handed to the resource monitor (rmtools.ResMonTools.loadResMonBean):
 * the monitor asks it for its Swing components by class and gets them made as the program makes
 * its own (ComponentFactory), in the program's font.
 */
public class GenerateResMonComponents extends ComponentFactory {
}
