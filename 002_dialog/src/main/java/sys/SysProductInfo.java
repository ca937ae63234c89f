package sys;

import language.GuiLanguageTools;

import util.RoseString;

/**
 * Names of the product as shown in the title bar and the about window: the Chinese name when the
 * Chinese language is on and the build has one, the English name otherwise.
 */
public class SysProductInfo
{
	public static String getProductName()
	{
		// When the Chinese name is missing, as RoseString.isNull judges, the English name is used.
		if (GuiLanguageTools.is_language_chinese() && !RoseString.isNull(RoseProduct.PRODUCT_NAME_zh))
			return RoseProduct.PRODUCT_NAME_zh;
		return RoseProduct.PRODUCT_NAME;
	}

	public static String getAboutName()
	{
		// Same fallback for the about window's name.
		if (GuiLanguageTools.is_language_chinese()
				&& !RoseString.isNull(RoseProduct.OEM_MIRRORHA_ABOUT_NAME_zh))
			return RoseProduct.OEM_MIRRORHA_ABOUT_NAME_zh;
		return RoseProduct.OEM_MIRRORHA_ABOUT_NAME;
	}
}
