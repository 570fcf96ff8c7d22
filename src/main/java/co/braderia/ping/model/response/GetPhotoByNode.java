/*
 * Lists a node's photos, each with a big and a small image URL; Photo is a static nested class.
 */
package co.braderia.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

import java.util.ArrayList;

public class GetPhotoByNode extends BaseResponse {
    // 大图地址和缩略图地址
    public ArrayList<Photo> data;

    public static class Photo {
        public String bigUrl;
        public String smallUrl;
    }

}
