package com.norrofen.hifish.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;

import com.blankj.utilcode.util.Utils;

/**
 * Plays voice messages through the earpiece while the phone is held to the ear and through the
 * loudspeaker otherwise, following the proximity sensor between {@link #register()} and
 * {@link #unregister()}.
 */
public class AudioModeManger implements SensorEventListener {
    private final AudioManager audioManager;
    private final SensorManager sensorManager;
    private final Sensor proximitySensor;

    public AudioModeManger() {
        Context context = Utils.getApp();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    /** Starts following the proximity sensor (loudspeaker until something is near). */
    public void register() {
        setSpeakerOn(true);
        if (proximitySensor != null) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /** Stops following the sensor and goes back to the loudspeaker. */
    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        setSpeakerOn(true);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean near = event.values[0] < event.sensor.getMaximumRange();
        setSpeakerOn(!near);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void setSpeakerOn(boolean on) {
        if (audioManager == null) {
            return;
        }
        if (on) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
        }
    }
}
