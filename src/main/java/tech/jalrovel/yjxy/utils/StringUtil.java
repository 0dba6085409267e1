package tech.jalrovel.yjxy.utils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * The app's own string checks (not com.vise.utils.assist.StringUtil).
 */
public class StringUtil {
    /**
     * 11 digits, starting with 1 and a second digit from 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 6 to 16 letters or digits.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    /**
     * null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * At least one character that is not whitespace.
     */
    public static boolean hasText(String str) {
        return str != null && str.trim().length() > 0;
    }

    /**
     * 手机号码格式
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 密码格式: 6-16位字母或数字
     */
    public static boolean checkPassWord(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * Joins the items' text with commas, e.g. [1, 2, 3] gives "1,2,3"; null gives "".
     */
    public static String listToStr(List list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * Text for display: null and "null" give "".
     */
    public static String judgeString(String str) {
        return str == null || "null".equals(str) ? "" : str;
    }

    /**
     * 全角转半角: full-width forms and the ideographic space become their ASCII twins.
     */
    public static String toDBC(String input) {
        if (input == null) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
}
