/*
 * Static helpers with no common flow: they turn bytes into binary or hex text, hash strings with
 * MD5, encrypt and decrypt with DES in CBC mode, check UTF-8 byte sequences, expand backslash-u
 * escapes, parse clock-style durations and test a five-minute cache age. Others read the version
 * name and drawables through UAApplication or show a toast when the network check fails. The bit
 * and hex formatters all rely on toUnsigned, so a byte maps to 0..255 before indexing DIGITS. The
 * one piece of shared mutable state is the static object slot used to hand a value between
 * activities. Data encrypted by encode can be read by decode only with the same key and IV
 * strings.
 */
package com.norviza.pushchat.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.norviza.pushchat.UAApplication;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CommonUtil {

    /**
     * Transformation used by both encode and decode, so changing it changes the format of all data
     * already encrypted.
     */
    public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";

    private static final String TAG = "CmmonUtil";

    /**
     * Lowercase hex alphabet; the binary formatters use only indexes 0 and 1, so they emit just
     * '0' and '1'.
     */
    private static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Writes the most significant bit first, so 5 gives "00000101" and -1 gives "11111111".
     */
    public static String toBinaryString(final byte value) {
        int rawValue = toUnsigned(value);
        final char result[] = new char[8];
        result[0] = DIGITS[(rawValue >>> 7) & 0x1];
        result[1] = DIGITS[(rawValue >>> 6) & 0x1];
        result[2] = DIGITS[(rawValue >>> 5) & 0x1];
        result[3] = DIGITS[(rawValue >>> 4) & 0x1];
        result[4] = DIGITS[(rawValue >>> 3) & 0x1];
        result[5] = DIGITS[(rawValue >>> 2) & 0x1];
        result[6] = DIGITS[(rawValue >>> 1) & 0x1];
        result[7] = DIGITS[rawValue & 0x1];
        return new String(result);
    }

    /**
     * Appends eight bit characters per byte in array order; an empty array gives an empty string.
     */
    public static String toBinaryString(final byte... data) {
        final char result[] = new char[8 * data.length];
        int rawValue;
        int i = 0;
        for (int j = 0; j < data.length; j++) {
            rawValue = toUnsigned(data[j]);
            result[i++] = DIGITS[(rawValue >>> 7) & 0x1];
            result[i++] = DIGITS[(rawValue >>> 6) & 0x1];
            result[i++] = DIGITS[(rawValue >>> 5) & 0x1];
            result[i++] = DIGITS[(rawValue >>> 4) & 0x1];
            result[i++] = DIGITS[(rawValue >>> 3) & 0x1];
            result[i++] = DIGITS[(rawValue >>> 2) & 0x1];
            result[i++] = DIGITS[(rawValue >>> 1) & 0x1];
            result[i++] = DIGITS[rawValue & 0x1];
        }
        return new String(result);
    }

    /**
     * 将byte中的每一个字节转换为十六进制的ASCII串，结果的字符串长度为字节数组长度的两倍
     * 
     * @param value
     *            从这里取值
     * @return 转换后的HEX值
     */
    public static String toHexString(final byte value) {
        // toUnsigned keeps the value in 0..255, so the shift gives a high nibble of 0..15 and
        // never indexes past DIGITS; 0xAB gives "ab".
        int rawVaule = toUnsigned(value);
        final char result[] = new char[2];
        result[0] = DIGITS[rawVaule >>> 4];
        result[1] = DIGITS[rawVaule & 0xF];

        return new String(result);
    }

    /**
     * 将byte[]中的每一个字节转换为十六进制的ASCII串，结果的字符串长度为字节数组长度的两倍
     * 
     * @param data
     *            从这里取值
     * @return 转换后的HEX值
     */
    public static String toHexString(final byte... data) {
        int rawValue;
        final char result[] = new char[2 * data.length];
        int i = 0;
        for (int j = 0; j < data.length; j++) {
            rawValue = toUnsigned(data[j]);
            // Two characters per byte, high nibble first, so {0x0F, 0xA0} gives "0fa0".
            result[i++] = DIGITS[rawValue >>> 4];
            result[i++] = DIGITS[rawValue & 0xF];
        }
        return new String(result);
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string, or null if anything throws,
     * including a null argument.
     */
    public final static String md5String(String s) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently where that default differs.
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Unsigned shift binds tighter than &, so the sign-extended shift is masked back
                // to the high nibble 0..15.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            // The table is uppercase, so lowercasing here sets the final case of the output.
            return new String(str).toLowerCase();
        } catch (Exception e) {
            return null;
        }
    }

    // md5转成hex字符串
    private static String MD5toHex(String string) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("");
        byte[] msg = string.getBytes("utf-8");
        byte[] digest = md5.digest(msg);
        char[] hex = "".toCharArray();
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (int i = 0; i < digest.length; i++) {
            sb.append(hex[(digest[i] >> 4) & 0x0f]);
            sb.append(hex[digest[i] & 0x0f]);
        }
        return sb.toString();
    }

    // 本地图片解码：先将字节数组反转，再解码为位图
    public final static Bitmap localPicDecode(byte[] b) {
        // The array is reversed in place, so the caller's buffer is left reversed after the call.
        try {
            int i = 0;
            int j = b.length;
            // Swaps ends toward the middle; with an odd length the centre byte stays put.
            for (i = 0; i < j / 2; i++) {
                byte temp = b[i];
                b[i] = b[j - i - 1];
                b[j - i - 1] = temp;
            }
            // Returns null when the reversed bytes are not a decodable image; a null array ends up
            // in the catch and also gives null.
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 用于判断一个字节数组是否符合UTF-8编码格式
     * 
     * @param buf
     *            字节数组
     * @param count
     *            要判断的字符个数
     * @return 如果符合UTF-8格式则返回true，否则返回false
     */
    public static boolean isValidUtf8(byte[] buf, int count) {
        int currentCount = 0;
        int i = 0;
        int j;
        byte b;
        int len = buf.length;

        // Counts characters, not bytes: an ASCII byte or a full multibyte sequence each add one,
        // and scanning stops early once count characters pass.
        while (i < len && currentCount < count) {
            j = 1;

            b = buf[i++];
            if (b < 0) {
                // Bytes below -64 (0x80..0xBF) are continuation bytes that cannot lead, and -2 or
                // -1 (0xFE, 0xFF) never lead; j is the number of continuation bytes that must
                // follow.
                if (b < -64 || b > -3)
                    return false;
                else if (b > -4)
                    j = 5;
                else if (b > -8)
                    j = 4;
                else if (b > -16)
                    j = 3;
                else if (b > -32)
                    j = 2;

                // A sequence cut off by the end of the buffer fails rather than reading past it.
                if (i + j > len)
                    return false;

                // Each following byte must be a continuation byte; for E4 B8 AD the lead -28 gives
                // j=2 and -72, -83 both pass.
                for (int k = 0; k < j; k++) {
                    if (buf[i] >= -64)
                        return false;
                    i++;
                }
            }
            currentCount++;
        }
        return true;
    }

    /**
     * 解码字符串中由反斜杠、小写字母u和4位十六进制数组成的转义串
     */
    public static String Decode(String str) {
        char[] bytes = str.toCharArray();
        int len = str.length();
        int i = 0;
        StringBuilder sb = new StringBuilder();
        char b;
        int state = 0;
        int count = 0;
        // A three-state scanner: 0 copies text, 1 has seen a backslash, 2 has seen a backslash and
        // 'u' and reads four hex digits.
        while (i < len) {
            b = bytes[i];
            switch (state) {
            case 0:
                if (b == '\\') {
                    state = 1;
                    i++;
                } else {
                    sb.append((char) b);
                    i++;
                }
                break;
            case 1:
                if (b == 'u') {
                    state = 2;
                    i++;
                } else {
                    // The index is not advanced, so the backslash is dropped and the next
                    // character is copied as ordinary text in state 0.
                    state = 0;
                }
                break;
            case 2:
                // 必须是4个16进制的数字
                if (i + 4 > len) {
                    // With fewer than four characters left, the already consumed backslash and 'u'
                    // are dropped and the remainder is copied literally.
                    state = 0;
                    break;
                }
                count = 0;
                for (int j = 0; j < 4; j++) {
                    b = bytes[i];
                    if (b <= 57 && b >= 48) {
                        b -= 48;
                    } else if (b <= 102 && b >= 97) {
                        b -= 97;
                        b += 10;
                    } else if (b <= 70 && b >= 65) {
                        b -= 65;
                        b += 10;
                    }
                    // 替换字符串要高字节在前
                    count += b << ((3 - j) * 4);
                    i++;
                }
                sb.append((char) count);
                state = 0;
                break;
            default:
                break;
            }
        }
        return sb.toString();
    }

    public static byte[] encode(String r, String s, byte[] bytes)
            throws Exception {
        // Any null argument returns null instead of throwing.
        if (r == null || s == null || bytes == null)
            return null;
        byte[] result;
        try {
            // DESKeySpec reads the first eight bytes of the key string and throws if there are
            // fewer, which surfaces as the wrapped Exception.
            DESKeySpec dks = new DESKeySpec(r.getBytes());
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            SecretKey k = factory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            // DES in CBC mode needs an eight-byte IV; another length makes init throw.
            IvParameterSpec iv = new IvParameterSpec(s.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, k, iv);
            // PKCS5 padding rounds up to the next multiple of eight, so 5 bytes give 8 and 8 bytes
            // give 16.
            result = cipher.doFinal(bytes);
            return result;
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public static byte[] decode(String r, String s, byte[] bytes)
            throws Exception {
        if (r == null || s == null || bytes == null)
            return null;
        byte[] result;
        try {
            DESKeySpec dks = new DESKeySpec(r.getBytes());
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            SecretKey k = factory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            IvParameterSpec iv = new IvParameterSpec(s.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, k, iv);
            // Throws when the input length is not a multiple of eight or the padding does not
            // check out, as happens with a wrong key or IV.
            result = cipher.doFinal(bytes);
            return result;
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public static short getShort(byte[] buffer, int position) {
        int b1 = buffer[position];
        int b2 = buffer[position + 1];
        // Big-endian: 0x12, 0x34 give 4660, and 0xFF, 0xFE give -2; the sign extension of b1 is
        // cut off by the cast to short. Needs position+1 inside the buffer.
        return (short) ((b1 << 8) | (b2 & 0xFF));
    }

    public static boolean RankListCacheIsexpire(long mCacheDate) {
        long miao = 1000L;
        long fen = 60L * miao;

        long mSum = System.currentTimeMillis() - mCacheDate;
        // Expired only after more than 300000 ms, so a cache exactly five minutes old is still
        // fresh.
        return mSum > 5 * fen;
    }

    /*
     * 将时长转换为秒， 例如, 01:45:30 -> 6330s
     */
    public static int convertDurationToSecond(String duration) {
        char sep = ':';
        int second = 0;
        // "05:30" splits into two parts and gives 330; non-numeric parts throw
        // NumberFormatException from Integer.valueOf.
        String[] times = duration.split(sep + "");
        if (times.length == 3) {
            second += Integer.valueOf(times[0]) * 3600;
            second += Integer.valueOf(times[1]) * 60;
            second += Integer.valueOf(times[2]);
        } else if (times.length == 2) {
            second += Integer.valueOf(times[0]) * 60;
            second += Integer.valueOf(times[1]);
        } else {
            // Any other number of parts, including an empty string, logs this warning and returns
            // 0.
            GLog.w(TAG, "时间格式错误了...");
        }
        return second;
    }

    public static boolean checkNetworkStatus(String pop_error) {
        // Returns true, after showing pop_error as an error toast, only when
        // SystemUtil.getNetworkType() reports 0, so callers read true as a reason to stop.
        if (SystemUtil.getNetworkType() == 0) {
            GToast.getInstance().showToastError(pop_error);
            return true;
        }
        return false;
    }

    private static int toUnsigned(final byte value) {
        return value < 0 ? value + 256 : value;
    }

    /**
     * A single process-wide slot: each set overwrites the last value and get does not clear it, so
     * a reader may see a stale object.
     */
    private static Object parameterBetweenActivity = null; // 用于在activity之间传递参数的作用

    public static Object getParameterBetweenActivity() {
        return parameterBetweenActivity;
    }

    public static void setParameterBetweenActivity(
            Object parameterBetweenActivity) {
        CommonUtil.parameterBetweenActivity = parameterBetweenActivity;
    }

    /**
     * 程序版本号
     *
     * @return String
     */
    public static String getAppVersionName() {

        // Reads versionName from the package manager for this app's own package; on
        // NameNotFoundException it logs and returns an empty string.
        PackageManager packageManager = UAApplication.getApplication()
                .getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(UAApplication
                    .getApplication().getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            GLog.e("getAppVersionName", e);
            return "";
        }
    }

    /**
     * 获取资源drawable
     */
    public static Drawable getResourceDrawableFromString(String resourceName) {
        try {
            String pkgName = UAApplication.getApplication().getPackageName();
            // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws, which
            // the catch turns into null.
            int drawableId = UAApplication.getApplication().getResources().getIdentifier(resourceName, "drawable", pkgName);
            return UAApplication.getApplication().getResources().getDrawable(drawableId);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersion() {
        // A fixed constant, independent of the installed versionName returned by
        // getAppVersionName.
        return "1.0";
    }
}
