/*
 * Wraps a single message under d, carried inside a paged bean whose Data holds one MessageInfo.
 */
package co.braderia.cargo.biz.center.model;

import co.braderia.cargo.biz.base.CommonPagedBean;

import java.io.Serializable;

public class MessageItemDResponse {

    public MessageResponse d;

    public class MessageResponse extends CommonPagedBean implements Serializable {
        public MessageListResponse.MessageInfo Data;
    }
}
