package Z0;

import com.meldatia.game.mappuzzleasia.MainActivity;
import com.meldatia.game.mappuzzleasia.R;

/** What follows a piece message: the message and the badge are hidden. */
public class PieceCallback {

    public void run(MainActivity activity) {
        activity.hideViews(R.id.messageText, R.id.imgBadge);
    }
}
