/*
 * Holds the update-check result: an error code and message, an Index, and a Data block describing
 * the app release, HTML bundles and hotfixes. App and each Html entry carry a version string, an
 * int version number, a compatibility value, a required flag, a download Url and an outline; Html
 * entries add a Key and an Md5. Values come in only through setters or field binding, and nothing
 * here checks them, so any getter may return null, zero or false.
 */
package co.braderia.cargo.biz.center.model;

import java.io.Serializable;
import java.util.List;

public class UpdateEntity implements Serializable {

    /**
     * ErrCode : 0
     * ErrMsg : string
     * Data : {"App":{"Version":"string","VersinInt":0,"Compatible":"string","IsRequeried":true,"Url":"string","Outline":"string"},"Html":[{"Version":"string","VersinInt":0,"Compatible":"string","IsRequeried":true,"Key":"string","Url":"string","Md5":"string","Outline":"string"}]}
     * Index : 0
     */

    private int ErrCode;
    private String ErrMsg;
    /**
     * Null until set; callers must check it before reading App, Html or Hotfix.
     */
    private DataEntity Data;
    private int Index;

    public void setErrCode(int ErrCode) {
        this.ErrCode = ErrCode;
    }

    public void setErrMsg(String ErrMsg) {
        this.ErrMsg = ErrMsg;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setIndex(int Index) {
        this.Index = Index;
    }

    public int getErrCode() {
        return ErrCode;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    public DataEntity getData() {
        return Data;
    }

    public int getIndex() {
        return Index;
    }

    /**
     * Groups the three update kinds: App, Html and Hotfix.
     */
    public static class DataEntity {
        /**
         * App : {"Version":"string","VersinInt":0,"Compatible":"string","IsRequeried":true,"Url":"string","Outline":"string"}
         * Html : [{"Version":"string","VersinInt":0,"Compatible":"string","IsRequeried":true,"Key":"string","Url":"string","Md5":"string","Outline":"string"}]
         */

        private AppEntity App;
        /**
         * Hotfix is public and has no getter or setter, unlike App and Html, so it is read and
         * written directly as a field; it does not appear in the sample shape above.
         */
        public List<HotfixEntity> Hotfix;
        /**
         * Html is a list, so several bundles, each told apart by its Key, can come back in one
         * response.
         */
        private List<HtmlEntity> Html;

        public void setApp(AppEntity App) {
            this.App = App;
        }

        public void setHtml(List<HtmlEntity> Html) {
            this.Html = Html;
        }

        public AppEntity getApp() {
            return App;
        }

        public List<HtmlEntity> getHtml() {
            return Html;
        }

        /**
         * The installable app release: version text, numeric version, required flag, download Url
         * and outline.
         */
        public static class AppEntity {
            /**
             * Version : string
             * VersinInt : 0
             * Compatible : string
             * IsRequeried : true
             * Url : string
             * Outline : string
             */

            private String Version;
            /**
             * Numeric form of the version, which callers can compare as an int, unlike the Version
             * string.
             */
            private int VersinInt;
            /**
             * Typed Object, so whatever value is set is kept as is; callers must check its runtime
             * type before use, even though the sample shows a string.
             */
            private Object Compatible;
            /**
             * Exposed through isIsRequeried, which keeps the field name after the is prefix.
             */
            private boolean IsRequeried;
            private String Url;
            private String Outline;

            public void setVersion(String Version) {
                this.Version = Version;
            }

            public void setVersinInt(int VersinInt) {
                this.VersinInt = VersinInt;
            }

            public void setCompatible(Object Compatible) {
                this.Compatible = Compatible;
            }

            public void setIsRequeried(boolean IsRequeried) {
                this.IsRequeried = IsRequeried;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }

            public void setOutline(String Outline) {
                this.Outline = Outline;
            }

            public String getVersion() {
                return Version;
            }

            public int getVersinInt() {
                return VersinInt;
            }

            public Object getCompatible() {
                return Compatible;
            }

            public boolean isIsRequeried() {
                return IsRequeried;
            }

            public String getUrl() {
                return Url;
            }

            public String getOutline() {
                return Outline;
            }
        }

        /**
         * One downloadable HTML bundle; unlike AppEntity it is Serializable and adds Key and Md5.
         */
        public static class HtmlEntity implements Serializable {
            /**
             * Version : string
             * VersinInt : 0
             * Compatible : string
             * IsRequeried : true
             * Key : string
             * Url : string
             * Md5 : string
             * Outline : string
             */

            private String Version;
            private int VersinInt;
            private Object Compatible;
            private boolean IsRequeried;
            /**
             * Key names which bundle this entry is for.
             */
            private String Key;
            private String Url;
            /**
             * Md5 is stored as given; nothing here computes or compares it.
             */
            private String Md5;
            private String Outline;

            public void setVersion(String Version) {
                this.Version = Version;
            }

            public void setVersinInt(int VersinInt) {
                this.VersinInt = VersinInt;
            }

            public void setCompatible(Object Compatible) {
                this.Compatible = Compatible;
            }

            public void setIsRequeried(boolean IsRequeried) {
                this.IsRequeried = IsRequeried;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }

            public void setMd5(String Md5) {
                this.Md5 = Md5;
            }

            public void setOutline(String Outline) {
                this.Outline = Outline;
            }

            public String getVersion() {
                return Version;
            }

            public int getVersinInt() {
                return VersinInt;
            }

            public Object getCompatible() {
                return Compatible;
            }

            public boolean isIsRequeried() {
                return IsRequeried;
            }

            public String getKey() {
                return Key;
            }

            public String getUrl() {
                return Url;
            }

            public String getMd5() {
                return Md5;
            }

            public String getOutline() {
                return Outline;
            }
        }
    }

    /**
     * One hotfix entry; unlike the other entries it has only public fields and no outline.
     */
    public static class HotfixEntity {
        public String Version;
        /**
         * Held as a String here, while AppEntity and HtmlEntity hold VersinInt as an int.
         */
        public String VersinInt;
        public String Key;
        public String Url;
        public String Md5;
        public Object Compatible;
        public boolean IsRequeried;
    }
}
