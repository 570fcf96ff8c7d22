/*
 * Invite-friend share response: data carries share text, titles, content, target URL and icon for
 * building a share message.
 */
package co.braderia.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

//邀请好友返回字段
public class GetShareContent extends BaseResponse {
    public DataEntity data;

    public class DataEntity {
        public String shareContent;
        public String title;

        public String content;

        public String url;

        public String icon;
        public String shareTitle;
    }
}
