// Stands in for FastBle's BleScanRuleConfig and its Builder, under the names the build gave them.
package com.clj.fastble.d;

public class b_2 {
    private long scanTimeOut = 10000L;

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class a_2 {
        private long scanTimeOut = 10000L;

        public a_2 a(long timeOut) {
            this.scanTimeOut = timeOut;
            return this;
        }

        public b_2 a() {
            b_2 rule = new b_2();
            rule.scanTimeOut = scanTimeOut;
            return rule;
        }
    }
}
