package cn.ixnevex.ping.utils;

public class CommonUtils {
    /**
     * 获取订单状态
     * @param status
     * @return
     */
    public static String getStatusStr(int status){
        // Unknown codes, including 4, return an empty string. Note that 20, not 4, means pending
        // payment.
        String statusStr = "";
        if(1 == status){
            statusStr = "待接单";
        } else if(2 == status){
            statusStr = "待装货";
        } else if(3 == status){
            statusStr = "待送达";
        } else if(20 == status){
            statusStr = "待支付";
        } else if(5 == status){
            statusStr = "已完成";
        } else if(10 == status){
            statusStr = "已取消";
        } else if(11 == status){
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
        // Unknown note statuses return an empty string.
        String noteStatusStr = "";
        if(status == 0){
            noteStatusStr = "未到达";
        } else if(1 == status){
            noteStatusStr = "已到达";
        } else if(2 == status){
            noteStatusStr = "待支付";
        } else if(3 == status){
            noteStatusStr = "已装货";
        } else if(4 == status){
            noteStatusStr = "已卸货";
        }
        return noteStatusStr;
    }

    /**
     * Status 1 depends on type: 0 is loading, and any other type is unloading. Status 2 has no
     * label in this overload.
     */
    public static String getNoteStatusStr(int status,int type) {
        String noteStatusStr = "";
        if(status == 0){
            noteStatusStr = "未到达";
        } else if(1 == status){
            if (type == 0){
                noteStatusStr = "装货中";
            }else{
                noteStatusStr = "卸货中";
            }
        }else if(3 == status){
            noteStatusStr = "已装货";
        } else if(4 == status){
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
        // Status 1 with a noteType other than 0 or 1, and any unknown status, give an empty
        // string.
        String text = "";
        if (noteStatus == 0){
            text = "确认到达";
        }else if (noteStatus == 1){
            if (noteType == 0){
                text = "完成装货上车";
            }else if (noteType == 1){
                text = "完成卸货";
            }
        }else if (noteStatus == 3){
            text = "货已上车";
        }else if (noteStatus == 4){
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
        // Only 2, 3, 5 and 10 get list labels; other order statuses show an empty string.
        String statusStr = "";
        if(orderStatus == 2){
            statusStr = "待装货";
            // 运输中就是待送达的状态
        }else if(orderStatus == 3){
            statusStr = "运输中";
        } else if(orderStatus == 5){
            statusStr = "已完成";
        } else if(orderStatus == 10){
            statusStr = "已取消";
        }
        return statusStr;
    }

}
