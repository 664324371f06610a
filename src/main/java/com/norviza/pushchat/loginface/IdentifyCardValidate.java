/*
 * Checks a trimmed ID card number: a 15-digit number becomes 18 digits by inserting "19" before
 * its year and appending a computed check character; an 18-digit one needs 17 digits, a real birth
 * date and a matching last character. The result is never null.
 */
package com.norviza.pushchat.loginface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验(GB 11643): 18位号码校验出生日期和末位校验码, 15位号码升为18位。
 * validate_effective 对有效号码返回(18位的)号码本身, 否则返回错误说明。
 */
public class IdentifyCardValidate {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static String validate_effective(String idCard) {
        if (idCard == null) {
            return "身份证号码不能为空";
        }
        String id = idCard.trim();
        if (id.length() == 15) {
            if (!id.matches("\\d{15}")) {
                return "15位身份证号码应全为数字";
            }
            // E.g. 110105800101123 becomes 11010519800101123, birth date 19800101.
            String body = id.substring(0, 6) + "19" + id.substring(6);
            if (!isDate(body.substring(6, 14))) {
                return "身份证号码中的出生日期无效";
            }
            return body + checkCode(body);
        }
        if (id.length() != 18) {
            return "身份证号码应为15位或18位";
        }
        String body = id.substring(0, 17);
        if (!body.matches("\\d{17}")) {
            return "身份证号码前17位应为数字";
        }
        if (!isDate(body.substring(6, 14))) {
            return "身份证号码中的出生日期无效";
        }
        // A lowercase x is accepted, but the number is returned as trimmed, so it stays lowercase.
        if (Character.toUpperCase(id.charAt(17)) != checkCode(body)) {
            return "身份证号码校验位错误";
        }
        return id;
    }

    private static char checkCode(String body17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body17.charAt(i) - '0') * WEIGHTS[i];
        }
        // Sum mod 11 picks the character; seventeen 1s sum to 100, and 100 % 11 = 1 gives '0'.
        return CHECK_CODES[sum % 11];
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects dates such as 19990230 instead of rolling them into March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return !date.after(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
