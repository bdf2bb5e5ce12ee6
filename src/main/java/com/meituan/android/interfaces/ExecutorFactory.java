package com.meituan.android.interfaces;

/**
 * 接收请求对象，然后生成对应的命令执行器.
 *
 * @see CommandExecutor
 * @see BridgeRequest
 */
public interface ExecutorFactory {

    /**
     * 通过请求对象得到执行器.
     *
     * @param request 封装用户请求的对象
     * @return 命令执行器
     */
    CommandExecutor createExecutor(BridgeRequest request);
}
