/*
 * Carries a list of member packages, each with a title, money amount, id and description lines.
 */
package co.braderia.cargo.biz.center.account.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;
import java.util.List;

public class MemberPackageResponse extends CommonBean {

    public static class PackageEntity implements Serializable {

        public List<String> Description;
        public double Money;
        public String PackageId;
        public String Title;

        /**
         * Returns an empty string when Description is null. Otherwise it builds a header plus one
         * bullet line per entry, so ["a","b"] gives "\n赠送说明:\n·a\n·b". An empty list yields only
         * the header, and a null entry is appended as "null".
         */
        public String getDescriptionStr() {
            if (this.Description == null) return "";
            StringBuilder desc = new StringBuilder("\n赠送说明:");
            for (String str : this.Description) {
                desc.append("\n").append("·").append(str);
            }
            return desc.toString();
        }
    }

    public int Index;
    public List<PackageEntity> Data;
}
