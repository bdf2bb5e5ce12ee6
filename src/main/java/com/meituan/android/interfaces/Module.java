/*
 * Contract for a bridge module: a caller first asks isSupport whether a request belongs to the
 * module, then asks getCommand for a fresh executor. getCommand may return null when no command
 * matches. ModuleInfo carries version, name and namespace, and BaseModule fills it once from its
 * abstract getters in its constructor.
 */
package com.meituan.android.interfaces;

/**
 * 命令执行器模块, 内容包括名称、版本及命名空间等信息.
 */
public interface Module {

    /**
     * 是否由本模块处理该请求.
     */
    boolean isSupport(BridgeRequest request);

    /**
     * 为请求生成本模块的命令执行器, 没有对应命令时返回null.
     */
    CommandExecutor getCommand(BridgeRequest request);

    /**
     * 模块的元信息.
     */
    ModuleInfo getInfo();

    /**
     * 使用Bean对象形式表示模块的信息.
     */
    class ModuleInfo {
        /**
         * 以字符串形式记录版本信息.
         */
        private String version;
        /**
         * 模块的名称.
         */
        private String name;
        /**
         * 模块的命名空间.
         */
        private String namespace;

        /**
         * 设置模块的名称.
         *
         * @param name 模块名称
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * 设置当前模块的命名空间.
         *
         * @param namespace 命名空间ID
         */
        public void setNamespace(String namespace) {
            this.namespace = namespace;
        }

        /**
         * 设置当前模块的版本信息.
         *
         * @param version 版本信息
         */
        public void setVersion(String version) {
            this.version = version;
        }

    }
}
