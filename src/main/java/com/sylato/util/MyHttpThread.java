/*
 * run only calls doWork, so start() runs a subclass's doWork on a new thread.
 */
package com.sylato.util;

public abstract class MyHttpThread extends Thread {

    @Override
    public void run() {
        doWork();
    }

    public abstract void doWork();
}
