/*
 * Request and result holders for signing, keyword signing, reading signature values, verification,
 * and listing seals and certificates. Input classes collect options through setters or public
 * fields that have preset defaults. Output classes expose the returned lists or counts through
 * getters. A static block also registers a writer with GsonUtil so that the Type enum is written
 * as a small object.
 */
package com.dorvador.ofdview.document.cmd;

import com.google.gson.stream.JsonWriter;
import com.dorvador.ofdview.document.models.OFDSignature;
import com.dorvador.ofdview.document.models.OesCert;
import com.dorvador.ofdview.document.models.Range;
import com.dorvador.ofdview.document.models.Seal;
import com.dorvador.ofdview.document.models.SignBase64;
import com.dorvador.ofdview.document.models.VerifyInfo;
import com.dorvador.ofdview.document.models.Watermark;
import com.dorvador.ofdview.tools.GsonUtil;

import java.io.IOException;
import java.util.List;

public class Signature {

    public static class Sign {



        public static class Input {
            private String OesName;
            private String SealId;
            private String Password;
            /**
             * Stays null unless setPageRange is called.
             */
            private Range PageRange = null;

            private float XPos;
            private float YPos;
            //自动控件
            private boolean Sign = false;

            //自动添锁
            private boolean LockSign = false;

            //自动添加批注
            private boolean AutoAddVersion = false;

            /**
             * Wraps the page range and the watermark in one nested object, and stays null until
             * setWatermark is called.
             */
            private WM Watermark;


            public float getXPos() {
                return XPos;
            }

            public void setXPos(float xPos) {
                XPos = xPos;
            }

            public float getYPos() {
                return YPos;
            }

            public void setYPos(float yPos) {
                YPos = yPos;
            }

            public void setOesName(String oesName) {
                OesName = oesName;
            }

            public void setSealId(String sealId) {
                SealId = sealId;
            }

            public void setPageRange(Range range) {
                PageRange = range;
            }

            public void setPassword(String password) {
                Password = password;
            }

            public void setSign(boolean sign) {
                this.Sign = sign;
            }

            public void setLockSign(boolean lockSign) {
                this.LockSign = lockSign;
            }

            /**
             * Each call builds a fresh WM, so a second call replaces the first watermark instead
             * of adding another.
             */
            public void setWatermark(Range range, Watermark watermark) {
                Watermark = new WM();
                Watermark.PageRange = range;
                Watermark.Watermark = watermark;
            }

            private static class WM {
                private Range PageRange;
                private Watermark Watermark;
            }
        }
    }

    public static class ApplySign {
        public static class Input {
            private String OesName;
            private String SealId;
            private String Password;
            //自动控件
            private boolean Sign = true;

            /**
             * Starts true, and so does this class's Sign flag, whereas Sign.Input starts its Sign
             * flag false.
             */
            private boolean StampApplySign = true;

            //自动添加批注
            private boolean AutoAddVersion = false;


            public void setOesName(String oesName) {
                OesName = oesName;
            }

            public void setSealId(String sealId) {
                SealId = sealId;
            }

            public void setPassword(String password) {
                Password = password;
            }

            public void setSign(boolean sign) {
                this.Sign = sign;
            }

            public void setStampApplySign(boolean stampApplySign) {
                this.StampApplySign = stampApplySign;
            }
        }
    }

    /**
     * The writer registered in GetSignCount writes each value as an object whose type key holds
     * the constant's name.
     */
    public enum Type {
        All,
        Seal,
        Sign
    }

    public static class KeyWordSign {
        /**
         * Fields are public and set directly. KeyWordSeal and KeyWordAll start true, while
         * AutoAddVersion and the three search-match flags start false.
         */
        public static class Input {
            //印章关键字（,)分割
            public String OesName;
            public String SealId;
            //关键字签名, 仅G3类型的ofd文档支持关键字签名
            public boolean KeyWordSeal = true;
            //是否所有xkey
            public boolean KeyWordAll = true;
            /**
             * Null unless assigned; it holds the text to look for, the page range and an index.
             */
            public SearchParameter SearchParam;
            //自动添加批注
            public boolean AutoAddVersion = false;
            public String Password;

            /*关键字查找参数*/
            public boolean WholeWord;//全字匹配
            public boolean CaseSensitive;//大小写匹配
            public boolean SBCSensitive;//全角半角匹配

            public static class SearchParameter {
                public String Text;
                public String Range;//搜索范围，默认或为空时对所有页生效；
                public int Index;
            }
        }
    }

    public static final class GetSignatureValue {

        public static final class Input {
            String Range;

            public void setRange(String range) {
                Range = range;
            }
        }

        public static final class Output {
            /**
             * Package-private; getSigns returns the list as stored, or null if nothing filled it.
             */
            List<SignBase64> Signs;

            public List<SignBase64> getSigns() {
                return Signs;
            }
        }

    }

    /**
     * Groups the registration of the Type enum writer with a count result that Output holds as a
     * plain int.
     */
    public static final class GetSignCount {

        static {
            // Runs once, when GetSignCount itself is initialized. Creating only the nested Output
            // does not initialize the outer class, so it does not trigger this registration.
            GsonUtil.put(new GsonUtil.TAW<Type>() {
                @Override
                public void write(JsonWriter out, Type value) throws IOException {
                    out.beginObject();
                    // Writes the enum name, so Type.Seal becomes {"type":"Seal"}.
                    out.name("type").value(value.toString());
                    out.endObject();
                }
            });
        }

        public static final class Output {

            private int result;

            public int getResult() {
                return result;
            }

            public void setResult(int result) {
                this.result = result;
            }
        }

    }

    public static final class Verify {

        public static final class Input {
            String Range;

            /**
             * Range is passed as a string and stays null when setRange is not called.
             */
            public void setRange(String range) {
                Range = range;
            }
        }

        public static final class Output {
            List<VerifyInfo> VerifyInfos;

            public List<VerifyInfo> getVerifyInfos() {
                return VerifyInfos;
            }
        }

    }

    public static final class GetSignaturesInfo {
        public static final class Output {

            private List<OFDSignature> SignInfos;

            public List<OFDSignature> getSignInfos() {
                return SignInfos;
            }
        }
    }

    public static final class GetSealList {
        public static final class Output {
            private List<Seal> SealList;

            public List<Seal> getSealList() {
                return SealList;
            }

            /**
             * Stores the given list reference as it is, so later changes to that list show through
             * getSealList.
             */
            public void setSealList(List<Seal> sealList) {
                SealList = sealList;
            }
        }

    }

    public static final class GetCertList {
        public static final class Output {
            private List<OesCert> CertList;

            public List<OesCert> getCertList() {
                return CertList;
            }

            /**
             * Handles the list reference the same way setSealList does, storing it without a copy.
             */
            public void setCertList(List<OesCert> certList) {
                CertList = certList;
            }
        }

    }
}
