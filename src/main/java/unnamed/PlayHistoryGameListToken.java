/*
 * Gson type token for an ArrayList of GameModel, letting play history JSON decode into a typed
 * list despite erasure.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.pellevel.golf.fragment.PlayHistoryFragment;
import com.pellevel.golf.model.GameModel;

import java.util.ArrayList;

public class PlayHistoryGameListToken extends TypeToken<ArrayList<GameModel>> {
    final PlayHistoryFragment fragment;
    public PlayHistoryGameListToken(PlayHistoryFragment playHistoryFragment) {
        this.fragment = playHistoryFragment;
    }
}
