package gui;

public class GuiCenter {
	public static boolean isDebug = false;
}
