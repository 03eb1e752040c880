/*
 * Defines the bit flags that describe how a report is sent (batching, retry and parallel or
 * serial), plus three static helpers that pull one choice out of a combined flag word. Each group
 * uses its own bit range, so values from different groups can be ORed together and decoded
 * separately. A flag word of 0 decodes to the top-level REPORT_BEHAVIOR_DEFAULT in every helper.
 */
package com.talsalin.report.behavior;

/**
 * 行为类型
 */
public interface BehaviorType {

    int REPORT_BEHAVIOR_DEFAULT = 0;

    interface BatchType {
        int REPORT_BEHAVIOR_DEFAULT = 0x00010000; //默认类型
        int REPORT_BEHAVIOR_PROMPTLY = 0x00020000; //分秒上报
        int REPORT_BEHAVIOR_WEIGHT = 0x00040000; //权重上报
        int REPORT_BEHAVIOR_TIME_SHARE = 0x00080000; //按照时间片上报
    }

    interface RetryType {
        int REPORT_BEHAVIOR_RETRY_FOLLOW = 0x0000100; //跟随上次数据重传
        int REPORT_BEHAVIOR_RETRY_AUTO = 0x00000200; //数据自动重传
        int REPORT_BEHAVIOR_RETRY_RESOLUTE = 0x00000400; //坚决上报，如果失败，会丢弃部分数据
    }

    interface ParallelType {
        int REPORT_BEHAVIOR_PARALLEL = 0x00000001; //并行
        int REPORT_BEHAVIOR_SERIAL = 0x00000002; //串行
    }

    /**
     * Checks bits from strongest to weakest: weight, then time share, then promptly. For example,
     * WEIGHT | TIME_SHARE | SERIAL returns WEIGHT. A nonzero word with no batch bit, such as
     * SERIAL alone, returns BatchType.REPORT_BEHAVIOR_DEFAULT rather than 0.
     */
    static int getBatchType(int flags) {
        if (flags == REPORT_BEHAVIOR_DEFAULT) {
            return REPORT_BEHAVIOR_DEFAULT;
        } else if ((flags & BatchType.REPORT_BEHAVIOR_WEIGHT)
                == BatchType.REPORT_BEHAVIOR_WEIGHT) {
            return BatchType.REPORT_BEHAVIOR_WEIGHT;
        } else if ((flags & BatchType.REPORT_BEHAVIOR_TIME_SHARE)
                == BatchType.REPORT_BEHAVIOR_TIME_SHARE) {
            return BatchType.REPORT_BEHAVIOR_TIME_SHARE;
        } else if ((flags & BatchType.REPORT_BEHAVIOR_PROMPTLY)
                == BatchType.REPORT_BEHAVIOR_PROMPTLY) {
            return BatchType.REPORT_BEHAVIOR_PROMPTLY;
        }
        return BatchType.REPORT_BEHAVIOR_DEFAULT;
    }

    /**
     * Serial wins only when its bit is set. Any other nonzero word, even one with no parallel bit,
     * is treated as parallel.
     */
    static int getParallelType(int flags) {
        if (flags == REPORT_BEHAVIOR_DEFAULT) {
            return REPORT_BEHAVIOR_DEFAULT;
        } else if ((flags & ParallelType.REPORT_BEHAVIOR_SERIAL)
                == ParallelType.REPORT_BEHAVIOR_SERIAL) {
            return ParallelType.REPORT_BEHAVIOR_SERIAL;
        }
        return ParallelType.REPORT_BEHAVIOR_PARALLEL;
    }

    /**
     * FOLLOW takes precedence over RESOLUTE. A nonzero word with neither bit, such as WEIGHT |
     * SERIAL, falls back to AUTO.
     */
    static int getRetryType(int flags) {
        if (flags == REPORT_BEHAVIOR_DEFAULT) {
            return REPORT_BEHAVIOR_DEFAULT;
        } else if ((flags & RetryType.REPORT_BEHAVIOR_RETRY_FOLLOW)
                == RetryType.REPORT_BEHAVIOR_RETRY_FOLLOW) {
            return RetryType.REPORT_BEHAVIOR_RETRY_FOLLOW;
        } else if ((flags & RetryType.REPORT_BEHAVIOR_RETRY_RESOLUTE)
                == RetryType.REPORT_BEHAVIOR_RETRY_RESOLUTE) {
            return RetryType.REPORT_BEHAVIOR_RETRY_RESOLUTE;
        }
        return RetryType.REPORT_BEHAVIOR_RETRY_AUTO;
    }
}
