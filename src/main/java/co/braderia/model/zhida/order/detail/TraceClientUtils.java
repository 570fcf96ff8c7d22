/*
 * Lazily created singleton that holds query settings for the Baidu trace service and forwards them
 * to an LBSTraceClient. Callers set the entity name and column key through the chained setters,
 * then call a query method. Each query reads those shared fields, so the setters must run first,
 * and one caller's settings carry over to every later query.
 */
package co.braderia.model.zhida.order.detail;

import cn.Environment;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnEntityListener;
import com.baidu.trace.OnTrackListener;

/**
 * 单例化获取查询轨迹的client
 */
public class TraceClientUtils {
    public String ENTITY_NAME = null;
    /**
     * Environment.Config decides the service id: 0 selects the first value, and any other value
     * selects the second.
     */
    public final long SERVICE_ID = Environment.Config == 0 ? 110618 : 110706;// serviceId
    public String columnKey;
    public int simpleReturn = 0;
    /**
     * Passed as the processed flag in history queries; only the first page of up to 1000 points is
     * requested, since pageIndex stays 1.
     */
    int isProcessed = 1;
    int pageSize = 1000; //  每页条数
    int pageIndex = 1;

    private TraceClientUtils(){

    }

    private static class TraceUtilsHolder{
        /**
         * The holder class loads on the first getInstance call, so class initialization creates
         * the instance lazily and exactly once.
         */
        private static TraceClientUtils instance = new TraceClientUtils();
    }

    public static TraceClientUtils getInstance(){
        return TraceUtilsHolder.instance;
    }

    public TraceClientUtils setColumnKey(String key) {
        this.columnKey = key;
        return this;
    }

    public TraceClientUtils setEntityName(String key)
    {
        this.ENTITY_NAME = key;
        return this;
    }

    /**
     * 查询历史轨迹
     *
     * @param mClient   轨迹client
     * @param startTime 轨迹查询开始时间
     * @param endTime   轨迹查询结束时间
     */
    public void queryHistoryTrack(LBSTraceClient mClient, int startTime, int endTime,
            OnTrackListener mTrackListener) {
        // 查询历史轨迹
        if (mClient != null && mTrackListener != null) {
            // Makes the same call as queryProcessedHistoryTrack; nothing is sent when the client
            // or the listener is null, and results arrive on the listener.
            mClient.queryProcessedHistoryTrack(TraceClientUtils.getInstance().SERVICE_ID, ENTITY_NAME, simpleReturn,
                    isProcessed, startTime, endTime, pageSize, pageIndex, mTrackListener);
        }
    }

    /**
     * 查询实时轨迹
     *
     * @param mClient          请求轨迹客户端
     * @param mOnEntityListener 实时轨迹监听
     */
    public void queryEntityList(LBSTraceClient mClient, int startTime, OnEntityListener mOnEntityListener) {
        if (mClient != null && mOnEntityListener != null) {
            mClient.queryEntityList(TraceClientUtils.getInstance().SERVICE_ID, ENTITY_NAME, columnKey, simpleReturn,
                    startTime, pageSize, pageIndex,mOnEntityListener);
        }
    }

    /**
     * 查询处理后的历史轨迹
     */
    public void queryProcessedHistoryTrack(LBSTraceClient mClient, int startTime,
            int endTime, OnTrackListener mTrackListener) {
        if (mClient != null && mTrackListener != null) {
            mClient.queryProcessedHistoryTrack(TraceClientUtils.getInstance().SERVICE_ID, ENTITY_NAME, simpleReturn,
                    isProcessed, startTime, endTime, pageSize, pageIndex, mTrackListener);
        }
    }
}
