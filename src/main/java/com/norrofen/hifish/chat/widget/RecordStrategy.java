/*
 * Recorder operations used by RecordButton: prepare, start, poll, stop, then keep or delete the
 * file.
 */
package com.norrofen.hifish.chat.widget;

public interface RecordStrategy {
    void ready();

    void start();

    void stop();

    String getFilePath();

    double getAmplitude();

    void deleteOldFile();
}
