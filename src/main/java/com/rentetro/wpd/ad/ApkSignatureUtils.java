/*
 * Checks that an APK file's signing certificate matches an expected fingerprint. verifySignature
 * first reads the first signature's bytes through reflection on the platform's package parser. If
 * that yields nothing, it tries PackageManager.getPackageArchiveInfo. It then compares the
 * colon-separated uppercase SHA1 hex of those bytes with the given string and returns one of four
 * status strings. Every failure while reading a signature is caught and becomes a null result, not
 * an exception.
 */
package com.rentetro.wpd.ad;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Locale;

public class ApkSignatureUtils {

    /**
     * 校验文件的签名<br>
     *
     * @param pm
     * @param file
     * @param sign
     * @return 返回校验的结果<br>
     *  <p>ok 说明校验成功了，否则<br>
     *  <p>signature_not_match  签名无法匹配<br>
     *  <p>get_signature_fail 获取签名信息失败<br>
     *  <p>param_invalid 参数不正确<br>
     */
    public static String verifySignature(PackageManager pm, File file, String sign) {
        // A missing file or an empty expected value returns param_invalid before any parsing.
        if(file==null || !file.exists() || TextUtils.isEmpty(sign)) {
            return "param_invalid";
        }
        String path = file.getAbsolutePath();
        byte[] signature = getApkSignature(path);//获取apk的签名信息
        // The fallback is skipped when pm is null. A null PackageInfo or an empty signatures array
        // throws here and is caught, which leaves signature null.
        if(signature==null && pm!=null) {
            try {
                PackageInfo packageInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
                signature = packageInfo.signatures[0].toByteArray();
            }catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if(signature!=null) {
            String s = getSignatureSha1(signature);
            // The match is exact and case-sensitive, so sign must be in the form getSignatureSha1
            // produces, such as 0A:FF:…. Only the first certificate is compared.
            if(sign.equals(s)) {
                return "ok";
            }else {
                return "signature_not_match";
            }
        }else {
            return "get_signature_fail";
        }
    }

    /**
     * 计算签名字节的SHA1，返回以冒号分隔的大写十六进制字符串<br>
     * @param signature
     * @return
     */
    public static String getSignatureSha1(byte[] signature) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] digests = md.digest(signature);
            StringBuffer s = new StringBuffer();
            // Each byte is masked to 0..255 and written as two uppercase hex digits plus a colon;
            // for example, byte 0x0A becomes "A", is padded to "0A" and gets ":".
            for (int i = 0; i < digests.length; i++) {
                int fie =  (digests[i] & 0xFF);
                String x = Integer.toHexString(fie).toUpperCase(Locale.US);
                if(x.length()==1) {
                    s.append("0");
                }
                s.append(x);
                s.append(":");
            }
            String fie = s.toString();
            // Drops the trailing colon: digest bytes 0x0A and 0xFF give 0A:FF. A SHA1 digest
            // always has 20 bytes, so the result is 59 characters and the substring never fails.
            fie = fie.substring(0,fie.length()-1);
            return fie;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses the APK at path with PackageParser through reflection and makes it collect
     * certificates. It then reads the parsed package's mSignatures field and returns the bytes of
     * the first entry. A missing class, method or field, a null result or an empty array throws;
     * the catch blocks turn that into a null return.
     */
    public static byte[] getApkSignature(String path) {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setToDefaults();
        try {
            Class<?> packageParserClass = Class.forName("android.content.pm.PackageParser");

            Constructor<?> packageParserConstructor = packageParserClass.getDeclaredConstructor();
            Object packageParserInstance = packageParserConstructor.newInstance();

            packageParserConstructor.setAccessible(true);
            Method parsePackageMethod = packageParserClass.getDeclaredMethod("parsePackage",
                    new Class[]{File.class, int.class});
            parsePackageMethod.setAccessible(true);

            Object packageObject = parsePackageMethod.invoke(packageParserInstance, new File(path),PackageManager.GET_SIGNATURES);
            Method collectCertificatesMethod = packageParserClass.getDeclaredMethod("collectCertificates",
                    packageObject.getClass(), int.class);
            Object[] objm = {packageObject, PackageManager.GET_SIGNATURES};
            collectCertificatesMethod.setAccessible(true);//这里要设置方法可见，要不然调用不了
            collectCertificatesMethod.invoke(packageParserInstance, objm);

            Field packageObjectField = packageObject.getClass().getDeclaredField("mSignatures");
            packageObjectField.setAccessible(true);
            Signature[] signatures = (Signature[]) packageObjectField.get(packageObject);
            return signatures[0].toByteArray();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
