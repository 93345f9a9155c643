/*
 * Gson type token for an ArrayList of HoleDataModel, so hole data from play history decodes into a
 * typed list at runtime.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.pellevel.golf.fragment.PlayHistoryFragment;
import com.pellevel.golf.model.HoleDataModel;

import java.util.ArrayList;

public class PlayHistoryHoleListToken extends TypeToken<ArrayList<HoleDataModel>> {
    final PlayHistoryFragment fragment;
    public PlayHistoryHoleListToken(PlayHistoryFragment playHistoryFragment) {
        this.fragment = playHistoryFragment;
    }
}
