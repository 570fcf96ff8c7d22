/*
 * Local record of one saved message for the driver, stored as an xUtils table row keyed by id.
 */
package co.braderia.cargo.biz.order.zhida.model;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 捎话：给司机的一句留言，本地保存最近用过的几句（xUtils 表，按 id 倒序即最新在前）。
 * isChecked 只标记本次已选进输入框的那几句。
 */
public class SendWordBean {

    @Id
    public long id;
    public String key;
    public boolean isChecked;

    public String getKey() {
        return key;
    }
}
