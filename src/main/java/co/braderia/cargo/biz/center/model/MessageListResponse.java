/*
 * One page of user messages with an error code and message, the page's MessageInfo items, and the
 * total record count, page count and page size.
 */
package co.braderia.cargo.biz.center.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageListResponse implements Serializable {

    public int ErrCode;
    public String ErrMsg;

    /**
     * Items on this page only; it may be null when no list was set.
     */
    public ArrayList<MessageInfo> Data;
    /**
     * 总数量
     */
    public int RecordCount;
    /**
     * 总页数
     */
    public int PageCount;
    /**
     * 每页数量
     */
    public int PageSize;

    public class MessageInfo implements Serializable {
        public String ID;
        public String Title;
        public String Content;
        public String CreateDateStr;
        public Boolean CanClick;
        public Boolean IsReaded;
        public String Url;
    }
}
