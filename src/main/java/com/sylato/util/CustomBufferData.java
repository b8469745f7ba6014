/*
 * Plain holder; callers set and read both fields directly, and nothing ties head.length to
 * data.length.
 */
package com.sylato.util;

/**
 * One audio frame in a CustomBuffer: its head and its bytes.
 */
public class CustomBufferData {
    public CustomBufferHead head;
    public byte[] data;
}
