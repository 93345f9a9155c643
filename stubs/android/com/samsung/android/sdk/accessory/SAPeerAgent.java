// Stand-in for the Samsung Accessory SDK's SAPeerAgent: the Gear-side agent, which a run plays through connect/send/received.
package com.samsung.android.sdk.accessory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SAPeerAgent {
    /** Run control: the messages the phone sent to this Gear, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    SAAgent agent;
    SASocket socket;

    /** Run control: this Gear asks the agent for a service connection (the agent accepts or not). */
    public void connect(SAAgent agent) {
        agent.connectionRequestedBy(this);
    }

    /** Run control: this Gear sends a text message to the phone on a channel of its connection. */
    public void send(int channelId, String message) {
        if (socket == null) {
            throw new IllegalStateException("not connected");
        }
        socket.onReceive(channelId, message.getBytes());
    }
}
