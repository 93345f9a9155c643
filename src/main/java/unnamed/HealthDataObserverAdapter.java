/*
 * Binder stub that receives onChange calls from the remote health data side and relays each string
 * to a HealthDataObserver.
 */
package unnamed;

import com.samsung.android.sdk.healthdata.HealthDataObserver;
import com.samsung.android.sdk.healthdata.IHealthDataObserver;

public final class HealthDataObserverAdapter extends IHealthDataObserver.Stub {
    private HealthDataObserver observer;

    public HealthDataObserverAdapter(HealthDataObserver observer){
        this.observer = observer;
    }

    @Override
    public final void onChange(String str) {
        // Deliver through the observer's handler when it has one, otherwise call it directly
        if (HealthDataObserver.a(this.observer) != null) {
            HealthDataObserver.a(this.observer).sendMessage(HealthDataObserver.a(this.observer).obtainMessage(0, str));
        } else {
            this.observer.onChange(str);
        }
    }
}
