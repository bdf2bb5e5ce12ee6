/*
 * Holds the settings parsed for one log tag, which is the direct rule that BabelSampler builds
 * from remote config and checks in isSampled.
 */
package com.meituan.android.common.babel;

import java.util.ArrayList;
import java.util.List;

/**
 * babel horn配置
 */
class BabelConfig {

    DirectRule rule;

    static class DirectRule {
        boolean toggle; // 是否开启, true->打开，false->关闭
        int sampleRateType; // 采样类型，0->按用户采样，1->按采样率采样
        boolean userSampleRate; // 当前用户是否可采样
        /**
         * Parts per 10000, compared against a draw in [0, 10000), so 500 keeps about 5 percent of
         * logs.
         */
        int countSampleRate; // 采样率(万分率)
        List<String> processBlacklist = new ArrayList<>(); // 进程名黑名单
    }
}
