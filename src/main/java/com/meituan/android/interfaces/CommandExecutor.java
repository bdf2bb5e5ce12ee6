package com.meituan.android.interfaces;

/**
 * 定义执行代理类共同的特性.
 *
 * @see ExecutorFactory
 */
public interface CommandExecutor {

    /**
     * 执行请求的命令.
     *
     * @param request 请求对象
     * @return 执行结果字符串
     */
    String execute(BridgeRequest request);

    /**
     * 初始化命令执行器.
     */
    void init();

    /**
     * 向命令执行器注册接收返回结果的监听器.
     *
     * @param listener 接收结果的监听器
     */
    void addListener(ResultListener listener);

    /**
     * 设置执行器所响应的执行环境实例.
     *
     * @param host 环境实例
     */
    void setJsBridge(BridgeHost host);

    /**
     * 监听执行结果的内部接口.
     */
    interface ResultListener {

        /**
         * 监听回调.
         *
         * @param response 表示执行后的响应结果的对象
         * @param request  请求该命令时的请求对象
         */
        void onResult(BridgeResponse response, BridgeRequest request);
    }
}
