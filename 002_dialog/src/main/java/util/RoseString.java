/*
 * Static string helpers for the dialogs cover blank tests, padding by character count or pixel
 * width, %1–%9 placeholder substitution, digit grouping, quoting and splitting a command path with
 * its parameters, and path checks keyed on osType, with 0 handled as Windows. They also produce a
 * random eight-character code, truncated decimals, and error and license expiry text. Several
 * methods route their null and blank handling through isNull, which treats whitespace-only strings
 * as empty. mergePathAndParam builds the quoted path-plus-parameter form that
 * parseStr2PathAndParam splits again.
 */
package util;

import config.LvGetComponents;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Random;

import language.GuiLanguageTools;

import query.InterfaceGetErrorStr;

import struct.StructGetLicense;

import sys.RoseConst;
import sys.SysTools;

/**
 * 字符串辅助类
 */
public class RoseString {
	public static final String			MOUNT_POINT_CHANGED	= "Mount point changed";

	/**
	 * 判断字符串是否为空
	 * @param string 字符串
	 * @return boolean
	 */
	public static boolean isNull(String string) {
		return ((null == string) ? true : string.trim().length() == 0);
	}

	/**
	 * 判断字符串是否相等（大小写相关）
	 * @param src
	 * @param tgt
	 * @return
	 */
	public static boolean isEqual(String src, String tgt) {
		return isEqual(src, tgt, false);
	}

	/**
	 * 判断字符串是否相等
	 * @param src
	 * @param tgt
	 * @param ignoreCase 是否忽略大小写
	 * @return
	 */
	public static boolean isEqual(String src, String tgt, boolean ignoreCase) {
		// Two nulls are equal; a null on one side only gives false, since equals and
		// equalsIgnoreCase return false for a null argument.
		if (null == src) {
			return (null == tgt);
		}
		return (ignoreCase ? src.equalsIgnoreCase(tgt) : src.equals(tgt));
	}

	public static int getStringLength(Component com, String string, Font font) {
		// com must be non-null because its font metrics are fetched before the string is checked;
		// null or empty text measures 0 pixels.
		FontMetrics fm = com.getFontMetrics(font);
		if (string != null && !string.equals("")) {
			return fm.stringWidth(string);
		}
		return 0;
	}

	/**
	 * 在数字符串后补ch指定字符
	 * @param sInput
	 * @param width
	 * @param ch
	 * @return
	 */
	public static String paddingRight(String sInput, int width, char ch) {
		/** 被转换字符空处理 */
		if (sInput == null) {
			sInput = "";
		}

		// Pads up to width characters, e.g. "ab" with width 5 and '.' becomes "ab..."; a string
		// already at width or longer comes back unchanged, never truncated.
		int len = width - sInput.length();

		if (len <= 0) {
			return sInput;
		}

		for (int i = 0; i < len; i++) {
			sInput += ch;
		}

		return sInput;
	}

	public static String paddingLeft(String sInput, int width, char ch) {
		/** 被转换字符空处理 */
		if (sInput == null) {
			sInput = "";
		}

		// Same rule on the left: "ab" with width 5 and '.' becomes "...ab".
		int len = width - sInput.length();

		if (len <= 0) {
			return sInput;
		}

		for (int i = 0; i < len; i++) {
			sInput = ch + sInput;
		}

		return sInput;
	}

	public static String padding(String sInput, int width) {
		return paddingRight(sInput, width, ' ');
	}

	public static int getStringLength(String string, Font font, Component com) {
		FontMetrics fm = com.getFontMetrics(font);
		if (string != null && !string.equals("")) {
			return fm.stringWidth(string);
		}
		return 0;
	}

	public static String paddLeft(String sInput, Font font, int width, char ch, Component com) {
		/** 被转换字符空处理 */
		if (sInput == null) {
			sInput = "";
		}

		int len1 = getStringLength(sInput, font, com);
		int len2 = getStringLength("" + ch, font, com);
		// Pixel version: len is the missing width and one ch is added per ch-width step, e.g.
		// width 100, text 70 px and an 8 px ch give steps 0, 8, 16, 24, so four chars (32 px),
		// which can pass width by less than one ch.
		int len = width - len1;

		if (len < len2) {
			return sInput;
		}

		for (int i = 0; i < len; i = i + len2) {
			sInput = ch + sInput;
		}

		return sInput;
	}

	public static String paddRight(String sInput, Font font, int width, char ch, Component com) {
		/** 被转换字符空处理 */
		if (sInput == null) {
			sInput = "";
		}

		int len1 = getStringLength(sInput, font, com);
		int len2 = getStringLength("" + ch, font, com);
		// Mirrors paddLeft but appends.
		int len = width - len1;

		if (len < len2) {
			return sInput;
		}

		for (int i = 0; i < len; i = i + len2) {
			sInput += ch;
		}

		return sInput;
	}

	/**
	 * Missing arguments become a single space rather than being dropped.
	 */
	private static String getParam(int index, String[] param) {
		//有效串
		if (param != null && index < param.length)
			return param[index];
		//否则为空格
		return " ";
	}

	/**
	 * 格式化字符串
	 * @param srcString :源字符串
	 * @param param :字符串参数数组 例如％１＝"aaa"，％３＝"ccc"
	 */
	public static String convertFormatString(String srcString, String[] param) {
		// Example: "%1 done" with {"a","b"} gives "a done;b", because %1 takes param[0], maxIndex
		// ends at 0, and each parameter after the highest one referenced is appended after a ';'.
		StringBuilder sb = new StringBuilder();
		int start = 0, end = -1;
		//参数符号
		final char PARAM_SIGN = '%';

		// A null or whitespace-only srcString yields an empty string, trailing parameters
		// included.
		if (!isNull(srcString)) {
			end = -1;
			start = 0;

			final int POS_NOT_FOUND_FLAG = -1 /* 未找到的标志 */;
			int length = srcString.length();
			int maxIndex = -1;

			do {
				//找下一个信号符的位置
				end = srcString.indexOf(PARAM_SIGN, start);

				//没找到信号符；copy结束!
				if (POS_NOT_FOUND_FLAG == end) {
					sb.append(srcString.substring(start));
					break;
				}

				//目前位置到end为无变量（非％１或％２..）区。
				if (end > 0) {
					sb.append(srcString.substring(start, end));
				}

				//字符串最后一个字符就是'%'，直接复制最后一个字符到目标串返回
				if (end + 1 >= length) {
					sb.append(srcString.substring(end));
					break;
				}
				//取出下个位置的字符
				char paramNoChar = srcString.charAt(end + 1);

				// start now points past '%'; the placeholder branch also skips the digit,
				// otherwise the next character is copied by the next pass.
				start = end;
				//源字符串指针后移
				start++;

				//参数序号"1"-"9"
				if ((paramNoChar >= '1') && (paramNoChar <= '9')) {
					//取出参数序号
					int paramNo = paramNoChar - '1';
					// Only one digit 1–9 is read, so %10 becomes %1 followed by a literal 0, and
					// %0 stays as it is.
					maxIndex = Math.max(paramNo, maxIndex);

					//源字符串指针后移
					start++;
					String info = getParam(paramNo, param);
					sb.append(info);
				}
				else {
					//参数序号无效时，原样保留'%'
					sb.append(srcString.charAt(end));
				}

			}
			while (start < length);
			if (null != param) {
				for (int i = maxIndex + 1; i < param.length; i++) {
					sb.append(";").append(param[i]);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 将数字型字符串转换为千分位分割形式 如 "1000000" 转换为 "1,000,000"
	 * @param text :NotNull
	 * @return
	 */
	public static String stringToMathString(String text) {
		// Requires non-null text; groups from the right, so "1234567" splits into "567", then
		// "234", leaving "1", giving "1,234,567".
		if (text.length() <= 3) {
			return text;
		}

		String tem = text, rtem = "";

		rtem = tem.substring(tem.length() - 3);
		tem = tem.substring(0, tem.length() - 3);

		while (tem.length() > 3) {
			text = tem.substring(0, tem.length() - 3);
			rtem = tem.substring(tem.length() - 3) + "," + rtem;
			tem = text;
		}
		rtem = tem + "," + rtem;
		return rtem;
	}

	public static String limitLength(String string, int maxLen) {
		if (string == null) {
			return null;
		}

		if (string.length() > maxLen) {
			return string.substring(0, maxLen);
		}
		else {
			return string;
		}
	}

	/**
	 * 将路径名和参数合并为字符串
	 * @param path
	 * @param param
	 * @return
	 */
	public static String mergePathAndParam(String path, String param) {
		if (isNull(path)) {
			return "";
		}
		StringBuilder strBuilder = null;
		// A path already wrapped in quotes is kept; otherwise it is wrapped, so C:\a b\x.exe with
		// param -v gives "C:\a b\x.exe" -v, and a blank param adds nothing.
		if ('"' == path.charAt(0) && '"' == path.charAt(path.length() - 1)) {
			strBuilder = new StringBuilder(path);
		}
		else {
			path = path.replaceAll("\"", "\\\"");
			strBuilder = new StringBuilder("\"");
			strBuilder.append(path).append("\"");
		}

		if (!isNull(param)) {
			strBuilder.append(" ").append(param);
		}

		return strBuilder.toString();
	}

	/**
	 * 根据自定义规则，将字符串解析为路径名与参数表 解析规则：以双引号标识路径，存在双引号必须成对出现，路径与参数之间以空格分隔；
	 * 正确解析举例：（\"为处理过后的双引号，当传入时是单个双引号） 
	 * \"C:\a.txt\"  -->  路径：C:\a.txt  参数：null 
	 * @param input
	 * @return
	 */
	public static String[] parseStr2PathAndParam(String input) {
		if (null == input) {
			return null;
		}
		// The quote search starts at index 1, so the character at index 0 is taken as the opening
		// quote and left out of the path.
		int start = 0;
		boolean hasTransfer = false;
		while (true) {
			// 起点为上一个转义引号的下标
			start = input.indexOf("\"", start + 1);

			if (-1 == start) {// 此时不存在双引号
				// input为路径名，参数为空
				return new String[] {input};
			}
			// 转义引号，忽略
			if ('\\' == input.charAt(start - 1)) {
				hasTransfer = true;
				continue;
			}

			break;
		}

		String[] pathAndParam = new String[2];
		// The path runs from index 1 to the first quote not preceded by a backslash, e.g.
		// "C:\a.txt" -x yields C:\a.txt and -x; with nothing after the closing quote the second
		// element stays null.
		pathAndParam[0] = input.substring(1, start);
		if (hasTransfer) {
			pathAndParam[0] = pathAndParam[0].replaceAll("\\\"", "\"");
		}
		if (start < input.length() - 1) {
			pathAndParam[1] = input.substring(start + 1).trim();
		}
		return pathAndParam;
	}

	/**
	 * On osType 0 a colon anywhere counts, unlike isAbsolutePath, which needs it at index 1; other
	 * systems need a leading '/'.
	 */
	public static boolean isFullPath(String path, int osType) {
		if (isNull(path)) {
			return false;
		}

		if (0 == osType) {//windows
			return (-1 != path.indexOf(":"));
		}
		else {
			return path.charAt(0) == '/';
		}
	}

	/**
	 * 判断字符串中是否含有数组数组中的某元素
	 * @param text
	 * @param chars
	 * @return
	 */
	public static boolean containsChar(String text, char chars[]) {

		// Blank text or null chars give false; otherwise true as soon as any character of text
		// appears in chars.
		if (isNull(text) || null == chars) {
			return false;
		}

		for (int i = text.length() - 1; i >= 0; i--) {
			for (int j = chars.length - 1; j >= 0; j--) {
				if (chars[j] == text.charAt(i)) {
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * 判断路径是否为有效的可执行文件
	 * @param path
	 * @param osType
	 * @return
	 */
	public static boolean isValidScript(String path, int osType) {
		// A blank path counts as valid, and on non-Windows systems any path not ending in '/' is
		// valid.
		char splitor = ((0 == osType) ? '\\' : '/');
		if (isNull(path)) {
			return true;
		}

		if (splitor == path.charAt(path.length() - 1)) {
			return false;
		}

		if (0 == osType) {
			int len = path.length();
			// At least one character must precede the four-character extension, so "a.bat" passes
			// and ".bat" fails.
			if (len < 5) {
				return false;
			}
			String postfix = path.substring(len - 4);
			if (postfix.equalsIgnoreCase(".exe") || postfix.equalsIgnoreCase(".cmd") || postfix.equalsIgnoreCase(".bat")
					|| postfix.equalsIgnoreCase(".com")) {
				//windows命令中的特殊字符
				char[] invalidChars = {'\'', '*', '?'};
				if (!containsChar(path, invalidChars)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public static String removeQuotes(String text) {
		if (null == text || text.length() < 2) {
			return text;
		}

		// Strips exactly one pair of quotes, only when both ends have one; a string of just two
		// quotes becomes empty.
		if ('"' == text.charAt(0) && '"' == text.charAt(text.length() - 1)) {
			return text.substring(1, text.length() - 1);
		}

		return text;
	}

	/**
	 * 判断传入路径是否为绝对路径
	 * @param osType
	 * @param path
	 * @return
	 */
	public static boolean isAbsolutePath(String path, int osType) {
		if (isNull(path)) {
			return false;
		}
		if (0 == osType) {
			if (path.length() < 2) {
				return false;
			}
			return (':' == path.charAt(1));
		}
		else {
			// osType is nonzero here, so the separator is always '/'.
			char splitor = ((0 == osType) ? '\\' : '/');
			return (splitor == path.charAt(0));
		}
	}

	public static String getRandomString()
	{
		//定义变换后结果的变量
		String result="";

		//随机数产生器
		Random random=new Random(System.currentTimeMillis());

		//共生成8位随机字符
		for(int loop=0;loop<8;loop++)
		{
			//定义随机类
			int myRand=random.nextInt()%36;
			myRand=Math.abs(myRand);
			char baseChar;
			if(myRand>0 && myRand<=9)
			{
				//确定出在0-9之间变换,所以在baseNum上加48
				baseChar=(char)(48+myRand);
			}
			else
			{
				//确定出在A-Z之间变换(大写)
				myRand+=55;
				baseChar=(char)myRand;
			}
			//数字替换
			if(baseChar=='0' || baseChar=='O' || baseChar==(char)1 || baseChar=='I')
			{
				baseChar='A';
			}
			result+=baseChar;
		}
		return result;
	}

	public static String format(double number, int count)
	{
		// Truncates rather than rounds to at most count fraction digits, and '#' drops trailing
		// zeros: 3.14159 with 2 gives "3.14", 2.0 gives "2", 3.9 with 0 gives "3"; the separator
		// follows the default locale.
		DecimalFormat formatter=new DecimalFormat("#.#");
		formatter.setRoundingMode(RoundingMode.DOWN);
		//设置保留位数
		formatter.setMaximumFractionDigits(count);
		return formatter.format(number);
	}

	public static String getErrMsg(int errcode)
	{
		if(0==errcode)
		{
			return "";
		}

		// Text comes from the language resources first, then from component 52; the result is
		// "[Error:<code> <text>]", or "[Error:5]" for code 5 when no text is found, while code 0
		// gives "".
		String errStr=GuiLanguageTools.getResource(SysTools.getErrorKey(errcode));
		if(isNull(errStr))
		{
			//返回组件获取
			InterfaceGetErrorStr interfaceError=(InterfaceGetErrorStr) LvGetComponents.getComponents(52, new Object[0]);
			if(null!=interfaceError)
			{
				errStr=interfaceError.getErrorStr(errcode);
			}
		}
		String string="[Error:"+errcode;
		if(!isNull(errStr))
		{
			string+=" "+errStr;
		}
		string+="]";
		return string;
	}

	/**
	 * 解析在用户查询界面及参数管理界面获得的license到期日期，格式为：xxxx/xx/xx
	 * @param originInfo 需要处理的字符串
	 * @param seperator 需要添加的分割符
	 * @return 如果传入为空，则返回原字符串，或者如果传入了分割符，则返回：xxxx<分割符>xx<分割符>xx形式
	 */
	public static String parseExpireDate(String originInfo, String seperator) {
		// Returns the input unchanged when either argument is blank or it equals 99999999;
		// otherwise it needs at least four characters and joins index 4 onward, 0–2 and 2–4, e.g.
		// "ABCDEFGH" with "/" gives "EFGH/AB/CD".
		if (isNull(seperator) || isNull(originInfo) || isEqual("99999999", originInfo)) {
			return originInfo;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(originInfo.substring(4)).append(seperator);
		sb.append(originInfo.substring(0, 2)).append(seperator);
		sb.append(originInfo.substring(2, 4));

		return sb.toString();
	}

	public static String getLicenseExpireDate(boolean isValidLic, StructGetLicense licObj, String seperator) {
		if (null == licObj) {
			return "";
		}

		String licDate = "";
		// The license's own date appears only when isValidLic is true and the date is not flagged
		// invalid.
		if (isValidLic && !licObj.isInvalidDate())
		{
			licDate += parseExpireDate( licObj.getDate(), seperator );
		}
		switch( licObj.getLicenseType())
		{
			case 1:
				licDate += RoseConst.R3_TYPE_SERIALNUMBER_POSTFIX;
				break;

			case 2:
				licDate += RoseConst.COMMONLY_TYPE_SERIALNUMBER_POSTFIX;
				break;

			case 3:
				if( licObj.isCenterLicenseOK())
				{
					// Type 3 replaces any date built above with the center date when the center
					// license is OK; types 1, 2 and 3 then append their postfix, and other types
					// return only the date part.
					licDate = parseExpireDate( licObj.getCenterDate(), seperator );
				}
				licDate += RoseConst.CENTER_TYPE_SERIALNUMBER_POSTFIX;
				break;

			default:
				break;
		}

		return licDate;
	}
}
