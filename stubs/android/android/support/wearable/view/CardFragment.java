// Stand-in for the Wearable Support library's CardFragment: a plain card of icon, title and text.
package android.support.wearable.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CardFragment extends Fragment {
    private static final String TITLE = "CardFragment_title";
    private static final String TEXT = "CardFragment_text";
    private static final String ICON = "CardFragment_icon";

    public static CardFragment create(CharSequence title, CharSequence text, int iconRes) {
        Bundle args = new Bundle();
        args.putCharSequence(TITLE, title);
        args.putCharSequence(TEXT, text);
        args.putInt(ICON, iconRes);
        CardFragment fragment = new CardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The stub builds a plain vertical LinearLayout of icon, title and text, unlike the
        // Wearable Support library, which places this content in a scrolling card frame.
        LinearLayout card = new LinearLayout(inflater.getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        if (args.getInt(ICON) != 0) {
            ImageView icon = new ImageView(inflater.getContext());
            icon.setImageResource(args.getInt(ICON));
            card.addView(icon);
        }
        TextView title = new TextView(inflater.getContext());
        title.setText(args.getCharSequence(TITLE));
        card.addView(title);
        TextView text = new TextView(inflater.getContext());
        text.setText(args.getCharSequence(TEXT));
        card.addView(text);
        return card;
    }
}
