/*
 * onCreate reads the broker host and the topic id once and connects on a new thread, because
 * MqttClient's connect and subscribe calls block. Each message is decoded as UTF-8 and passed on
 * from Paho's callback thread, and onDestroy disconnects whatever client that thread stored. A
 * changed host or topic takes effect only when the service is created again.
 */
package com.albetec.test.biz.push

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.albetec.test.biz.activate.AlbetecActivateManager
import com.albetec.test.biz.main.GlobalInfoManager
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

/**
 * Listens on the config's MQTT broker to the device's topic and hands each message's text to
 * HandlePushManager. Before this run's config reply the broker comes from the config kept by the
 * last run (GlobalInfoManager.config).
 */
class MQTTService : Service() {

    private var client: MqttClient? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val host = GlobalInfoManager.getMqttHost()
        val topic = AlbetecActivateManager.topicId
        Thread { connect(host, topic) }.start()
    }

    private fun connect(host: String, topic: String) {
        try {
            // A fresh client id is generated for each connect, and QoS state is kept in memory
            // only.
            val mqttClient = MqttClient(host, MqttClient.generateClientId(), MemoryPersistence())
            mqttClient.setCallback(object : MqttCallback {
                // This only logs; reconnecting is left to Paho's automatic reconnect set below.
                override fun connectionLost(cause: Throwable?) {
                    Log.e("MQTT", "connection lost", cause)
                }

                override fun messageArrived(topic: String, message: MqttMessage) {
                    HandlePushManager.handlePushContent(String(message.payload, Charsets.UTF_8))
                }

                override fun deliveryComplete(token: IMqttDeliveryToken?) {}
            })
            mqttClient.connect(MqttConnectOptions().apply {
                isAutomaticReconnect = true
                isCleanSession = true
            })
            // With QoS 1 a message arrives at least once, so handlePushContent may see the same
            // one twice.
            mqttClient.subscribe(topic, 1)
            // The client is stored only after subscribe succeeds, so after a failed connect
            // onDestroy has nothing to disconnect.
            client = mqttClient
        } catch (e: Exception) {
            Log.e("MQTT", "connect to $host failed", e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            client?.disconnect()
        } catch (e: Exception) {
            Log.e("MQTT", "disconnect failed", e)
        }
        client = null
    }
}
