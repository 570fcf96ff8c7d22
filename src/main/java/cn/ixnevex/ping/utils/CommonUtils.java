/*
 * Maps order and route-note status codes from Constants to Chinese display text for status labels
 * and button captions. Each method compares the code against the constants in order and returns ""
 * when nothing matches. Unknown statuses therefore give empty text rather than null.
 */
package cn.ixnevex.ping.utils;

import cn.ixnevex.common.tools.Constants;

public class CommonUtils {
    /**
     * 获取订单状态
     * @param status
     * @return
     */
    public static String getStatusStr(int status){
        // Covers seven order statuses, while getOrderListStatusStr maps only four of them and
        // labels DELIVERING differently.
        String statusStr = "";
        if(Constants.ORDER_STATUS_NEW == status){
            statusStr = "待接单";
        } else if(Constants.ORDER_STATUS_WAITINGFORSHIP == status){
            statusStr = "待装货";
        } else if(Constants.ORDER_STATUS_DELIVERING == status){
            statusStr = "待送达";
        } else if(Constants.ORDER_STATUS_WAITINGFORPAY == status){
            statusStr = "待支付";
        } else if(Constants.ORDER_STATUS_COMPLETED == status){
            statusStr = "已完成";
        } else if(Constants.ORDER_STATUS_CANCELLED == status){
            statusStr = "已取消";
        } else if(Constants.ORDER_STATUS_MISMATCHED == status){
            statusStr = "未成交";
        }
        return statusStr;
    }

    /**
     *  获取路单状态
     * @param status
     * @return
     */
    public static String getNoteStatusStr(int status) {
        // This form includes the WAITINGFORPAY note status and shows ARRIVED with the same text
        // whatever the note type.
        String noteStatusStr = "";
        if(status == Constants.ORDER_NOTE_STATUS_EMPTY){
            noteStatusStr = "未到达";
        } else if(Constants.ORDER_NOTE_STATUS_ARRIVED == status){
            noteStatusStr = "已到达";
        } else if(Constants.ORDER_NOTE_STATUS_WAITINGFORPAY == status){
            noteStatusStr = "待支付";
        } else if(Constants.ORDER_NOTE_STATUS_LOADED == status){
            noteStatusStr = "已装货";
        } else if(Constants.ORDER_NOTE_STATUS_UNLOADED == status){
            noteStatusStr = "已卸货";
        }
        return noteStatusStr;
    }

    /**
     * This form splits ARRIVED by type: the load type gets loading text and any other type gets
     * unloading text. It has no WAITINGFORPAY case, so that status yields "".
     */
    public static String getNoteStatusStr(int status,int type) {
        String noteStatusStr = "";
        if(status == Constants.ORDER_NOTE_STATUS_EMPTY){
            noteStatusStr = "未到达";
        } else if(Constants.ORDER_NOTE_STATUS_ARRIVED == status){
            if (type == Constants.ORDER_NOTE_TYPE_LOAD){
                noteStatusStr = "装货中";
            }else{
                noteStatusStr = "卸货中";
            }
        }else if(Constants.ORDER_NOTE_STATUS_LOADED == status){
            noteStatusStr = "已装货";
        } else if(Constants.ORDER_NOTE_STATUS_UNLOADED == status){
            noteStatusStr = "已卸货";
        }
        return noteStatusStr;
    }

    /**
     * 获取当前 路单状态下，按钮上的文字内容
     * @param noteStatus    路单状态
     * @return
     */
    public static String getShowBtnText(int noteStatus,int noteType){
        // Gives the caption for the next action. EMPTY asks to confirm arrival, ARRIVED depends on
        // the load or unload type, and LOADED or UNLOADED show finished text. ARRIVED with a type
        // that is neither load nor unload gives "".
        String text = "";
        if (noteStatus == Constants.ORDER_NOTE_STATUS_EMPTY){
            text = "确认到达";
        }else if (noteStatus == Constants.ORDER_NOTE_STATUS_ARRIVED){
            if (noteType == Constants.ORDER_NOTE_TYPE_LOAD){
                text = "完成装货上车";
            }else if (noteType == Constants.ORDER_NOTE_TYPE_UNLOAD){
                text = "完成卸货";
            }
        }else if (noteStatus == Constants.ORDER_NOTE_STATUS_LOADED){
            text = "货已上车";
        }else if (noteStatus == Constants.ORDER_NOTE_STATUS_UNLOADED){
            text = "完成卸货";
        }
        return text;
    }

    /**
     * 设置订单列表上 状态内容
     * @param orderStatus
     * @return
     */
    public static String getOrderListStatusStr(int orderStatus){
        // Only four statuses get text here; NEW, WAITINGFORPAY and any other code yield "".
        String statusStr = "";
        if(orderStatus == Constants.ORDER_STATUS_WAITINGFORSHIP){
            statusStr = "待装货";
            // 运输中就是待送达的状态
        }else if(orderStatus == Constants.ORDER_STATUS_DELIVERING){
            statusStr = "运输中";
        } else if(orderStatus == Constants.ORDER_STATUS_COMPLETED){
            statusStr = "已完成";
        } else if(orderStatus == Constants.ORDER_STATUS_CANCELLED){
            statusStr = "已取消";
        }
        return statusStr;
    }

}
