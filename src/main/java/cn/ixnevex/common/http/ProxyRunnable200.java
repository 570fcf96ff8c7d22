/*
 * Packs a sendProxyRequest call into a Runnable for use on a worker thread, holding its arguments
 * from construction and always passing the proxy host fixed in run.
 */
package cn.ixnevex.common.http;

import cn.lidroid.xutils.http.callback.RequestCallBack;

class ProxyRunnable200 implements Runnable {
    final CommonRequest commonRequest;
    final String url;
    final String params;
    final RequestCallBack callBack;

    ProxyRunnable200(CommonRequest commonRequest, String url, String params, RequestCallBack callBack) {
        this.commonRequest = commonRequest;
        this.url = url;
        this.params = params;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        commonRequest.sendProxyRequest(url, params, "10.0.0.200", callBack);
    }
}
