package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pellevel.golf.activity.ChangeHoleActivity;
import com.pellevel.golf.util.RecyclerItemClickListener;

/**
 * Returns the tapped row's position in the course's hole list as "holePosition" and closes the screen.
 */
public class ChangeHoleItemClickListener implements RecyclerItemClickListener.OnItemClickListener {

    final ChangeHoleActivity activity;

    public ChangeHoleItemClickListener(final ChangeHoleActivity changeHoleActivity) {
        this.activity = changeHoleActivity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // -1 while the list is changing: no hole is chosen
        if (position >= 0) {
            Intent result = new Intent();
            result.putExtra("holePosition", position);
            this.activity.setResult(Activity.RESULT_OK, result);
            this.activity.finish();
        }
    }
}
