/*
 * Robolectric tests check that push messages reach the app through two channels, MQTT via
 * MQTTService and a MiPush pass-through broadcast. They also check that each message has its
 * effect: a reloaded vehicle list or a printed policy. mainWithPush launches the main screen, sets
 * the topic and calls initPush, then builds MQTTService from the intent that initPush started.
 * publishUntil publishes to that topic from a separate Paho client until the expected effect is
 * observed. The service is destroyed after each test.
 */
package com.albetec.test.biz.push

import android.content.Intent
import com.albetec.test.biz.activate.AlbetecActivateManager
import com.albetec.test.biz.idleUntil
import com.albetec.test.biz.launchMain
import com.albetec.test.biz.main.MainActivity
import com.sunmi.peripheral.printer.StandInPrinter
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

@RunWith(RobolectricTestRunner::class)
class PushTest {

    private val app = RuntimeEnvironment.getApplication()
    private var service: ServiceController<MQTTService>? = null

    @After
    fun stopService() {
        service?.destroy()
    }

    /** The main screen of an activated device whose push started as it does when the app starts. */
    private fun mainWithPush(): MainActivity {
        val main = launchMain()
        // topicId must be set before initPush so the service subscribes to the same topic that
        // publishUntil sends to.
        AlbetecActivateManager.topicId = "shop-0001"
        HandlePushManager.initPush(app)
        val started = shadowOf(app).nextStartedService
        assertEquals(MQTTService::class.java.name, started.component!!.className)
        // Robolectric only records the start request, so the service is built from that intent and
        // its onStartCommand is run by hand.
        service = Robolectric.buildService(MQTTService::class.java, started).create().startCommand(0, 1)
        return main
    }

    /** Publishes to the device's topic on the broker, again and again until done holds. */
    private fun publishUntil(message: String, done: () -> Boolean): Boolean {
        val publisher = MqttClient("tcp://127.0.0.1:18831", MqttClient.generateClientId(), MemoryPersistence())
        publisher.connect()
        try {
            // Each round publishes at QoS 1, not retained, then idles up to 300 for done. Messages
            // sent before the service has subscribed are lost, so the publish is repeated.
            return idleUntil {
                publisher.publish("shop-0001", message.toByteArray(), 1, false)
                idleUntil(300, done)
            }
        } finally {
            // The publisher is disconnected even if the wait throws.
            publisher.disconnect()
        }
    }

    @Test
    fun aVehicleMessageOnTheBrokerReloadsTheMainList() {
        val main = mainWithPush()
        assertEquals(3, main.caldadorMainAdapter!!.data.size)
        assertTrue(publishUntil("{\"type\":\"VEHICLE\",\"since\":\"2026-12-15 00:00:00\"}") {
            main.caldadorMainAdapter!!.data.size == 2
        })
    }

    @Test
    fun aPolicyMessageOnTheBrokerEndsPrinted() {
        StandInPrinter.present = true
        StandInPrinter.state = 1
        StandInPrinter.printed.clear()
        mainWithPush()
        // A POLICY message names quotation p1, which ends with its plate line in the printed
        // output.
        assertTrue(publishUntil("{\"type\":\"POLICY\",\"device_id\":\"\",\"quotation_id\":\"p1\"}") {
            StandInPrinter.printed.contains("京A**345\n")
        })
    }

    @Test
    fun aPassThroughBroadcastReachesThePushHandler() {
        val main = launchMain()
        val message = MiPushMessage()
        message.content = "{\"type\":\"VEHICLE\",\"since\":\"2026-12-16 00:00:00\"}"
        // The broadcast carries the MiPush receive action, the app's package and the message as an
        // extra. Its since is later than in the other vehicle tests, leaving one row.
        app.sendBroadcast(Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.packageName)
            .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message))
        assertTrue(idleUntil { main.caldadorMainAdapter!!.data.size == 1 })
    }
}
