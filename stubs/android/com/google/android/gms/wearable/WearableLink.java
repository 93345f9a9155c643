// Stand-in control surface of Google Play services' Wear link: how a run plays the other device.
package com.google.android.gms.wearable;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Run controls of the Wear link stand-in. The phone and the watch programs run one at a time in one
 * process, so the link is process-wide; reset() clears it.
 * <ul>
 * <li>connectNode / disconnectNode: a peer joins or leaves; NodeApi.getConnectedNodes lists the joined
 * peers and NodeApi listeners are told on the main looper.</li>
 * <li>sent(): what this program sent, in order: each message MessageApi.sendMessage delivered to a
 * connected node (nodeId, path, data) and each data item DataApi.putDataItem put (nodeId null, path,
 * dataMap). A message to a node that is not connected fails and is not recorded.</li>
 * <li>deliverMessage / deliverData: a node's message, or a changed data item, reaches the program's
 * WearableListenerService (created and onCreate'd on first use, then kept until reset), on the calling
 * thread.</li>
 * </ul>
 */
public final class WearableLink {

    /** One message or data item the program sent. */
    public static final class Sent {
        /** Target node; null for a data item. */
        public final String nodeId;
        public final String path;
        /** Message payload; null for a data item. */
        public final byte[] data;
        /** Data item content; null for a message. */
        public final DataMap dataMap;

        Sent(String nodeId, String path, byte[] data, DataMap dataMap) {
            this.nodeId = nodeId;
            this.path = path;
            this.data = data;
            this.dataMap = dataMap;
        }
    }

    private static final Map<String, Node> nodes = new LinkedHashMap<>();
    private static final List<NodeApi.NodeListener> listeners = new ArrayList<>();
    private static final List<Sent> sent = new ArrayList<>();
    private static final Map<Class<?>, WearableListenerService> services = new HashMap<>();

    private WearableLink() {
    }

    public static void connectNode(String id, String displayName) {
        Node node = new Node(id, displayName);
        synchronized (WearableLink.class) {
            if (nodes.containsKey(id)) {
                return;
            }
            nodes.put(id, node);
        }
        tell(node, true);
    }

    public static void disconnectNode(String id) {
        Node node;
        synchronized (WearableLink.class) {
            node = nodes.remove(id);
        }
        if (node != null) {
            tell(node, false);
        }
    }

    public static synchronized List<Sent> sent() {
        return new ArrayList<>(sent);
    }

    /** Forgets nodes, listeners and the record, and destroys the listener services made so far. */
    public static void reset() {
        List<WearableListenerService> made;
        synchronized (WearableLink.class) {
            nodes.clear();
            listeners.clear();
            sent.clear();
            made = new ArrayList<>(services.values());
            services.clear();
        }
        for (WearableListenerService service : made) {
            service.onDestroy();
        }
    }

    public static void deliverMessage(Context context, Class<? extends WearableListenerService> serviceClass,
            String sourceNodeId, String path, byte[] data) {
        service(context, serviceClass).onMessageReceived(new MessageEvent(sourceNodeId, path, data));
    }

    public static void deliverData(Context context, Class<? extends WearableListenerService> serviceClass,
            String sourceNodeId, String path, DataMap dataMap) {
        DataItem item = new DataItem(sourceNodeId, path, dataMap);
        service(context, serviceClass).onDataChanged(
                new DataEventBuffer(Collections.singletonList(new DataEvent(DataEvent.TYPE_CHANGED, item))));
    }

    static synchronized List<Node> connectedNodes() {
        return new ArrayList<>(nodes.values());
    }

    static synchronized boolean send(String nodeId, String path, byte[] data, DataMap dataMap) {
        if (nodeId != null && !nodes.containsKey(nodeId)) {
            return false;
        }
        sent.add(new Sent(nodeId, path, data, dataMap));
        return true;
    }

    static synchronized void listen(NodeApi.NodeListener listener, boolean add) {
        listeners.remove(listener);
        if (add) {
            listeners.add(listener);
        }
    }

    private static void tell(final Node node, final boolean connected) {
        final List<NodeApi.NodeListener> targets;
        synchronized (WearableLink.class) {
            targets = new ArrayList<>(listeners);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (NodeApi.NodeListener listener : targets) {
                if (connected) {
                    listener.onPeerConnected(node);
                } else {
                    listener.onPeerDisconnected(node);
                }
            }
        });
    }

    /** The running instance of serviceClass, or a new one attached to the application and onCreate'd. */
    private static WearableListenerService service(Context context, Class<? extends WearableListenerService> serviceClass) {
        Application application = (Application) context.getApplicationContext();
        WearableListenerService service;
        synchronized (WearableLink.class) {
            service = services.get(serviceClass);
        }
        if (service != null && service.getApplication() == application) {
            return service;
        }
        try {
            service = serviceClass.getDeclaredConstructor().newInstance();
            // Service.attach is how the system gives a service its context and application.
            for (Method method : Service.class.getDeclaredMethods()) {
                if (method.getName().equals("attach")) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] args = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        if (types[i] == Context.class) {
                            args[i] = application.getBaseContext();
                        } else if (types[i] == String.class) {
                            args[i] = serviceClass.getName();
                        } else if (types[i] == Application.class) {
                            args[i] = application;
                        }
                    }
                    method.setAccessible(true);
                    method.invoke(service, args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + serviceClass.getName(), e);
        }
        synchronized (WearableLink.class) {
            services.put(serviceClass, service);
        }
        service.onCreate();
        return service;
    }
}
