// Stands in for FastBle's BleException (com.clj.fastble.exception), under the name the build gave it.
package com.clj.fastble.c;

public class a_2 {
    private final int code;
    private final String description;

    public a_2(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "'}";
    }
}
