/*
 * Handles a tap on the wearable list. It looks up the tapped entry in Util's wear choice list and,
 * for the three recognised names, stores a wear choice and a display title on the app object. It
 * then marks the entry selected in the list adapter and starts the wear app.
 */
package unnamed;

import android.view.View;

import com.pellevel.golf.activity.DeviceSelectionActivity;
import com.pellevel.golf.util.RecyclerItemClickListener;
import com.pellevel.golf.util.Util;

/**
 * Stores the selected wearable device and starts the wear app.
 */
public class DeviceSelectionItemClickListener implements RecyclerItemClickListener.OnItemClickListener {

    /**
     * The Device Selection Activity.
     */
    final DeviceSelectionActivity activity;

    /**
     * Instantiates a new Device selection item click listener.
     *
     * @param deviceSelectionActivity the device selection activity
     */
    public DeviceSelectionItemClickListener(final DeviceSelectionActivity deviceSelectionActivity){
        this.activity = deviceSelectionActivity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Negative positions, such as -1 when no item is under the touch, are ignored.
        if (position >= 0) {
            final String selectedWearChoice = Util.getwearChoiceList().get(position);
            // The first two names share one wear choice value but keep distinct titles. An entry
            // matching none of the three leaves the stored choice and title as they were, yet the
            // list update and the wear app start below still run.
            if (selectedWearChoice.equalsIgnoreCase("Samsung Gear Fit2")) {
                DeviceSelectionActivity.getApp(this.activity).setWearChoice("Samsung Gear");
                DeviceSelectionActivity.getApp(this.activity).setWearChoiceTitle("Samsung Gear Fit2");
            }
            else if (selectedWearChoice.equalsIgnoreCase("Samsung Gear S2")) {
                DeviceSelectionActivity.getApp(this.activity).setWearChoice("Samsung Gear");
                DeviceSelectionActivity.getApp(this.activity).setWearChoiceTitle("Samsung Gear S2");
            }
            else if (selectedWearChoice.equalsIgnoreCase("Android Wear")) {
                DeviceSelectionActivity.getApp(this.activity).setWearChoice("Android Wear");
                DeviceSelectionActivity.getApp(this.activity).setWearChoiceTitle("Android Wear");
            }
            DeviceSelectionActivity.getWearChoiceAdapter(this.activity).updateWearList(Util.getwearChoiceList(), selectedWearChoice);
            this.activity.startWearApp();
        }
    }
}
