/*
 * Shows one page of an introduction slider as a support-library Fragment. newInstance stores a
 * layout resource id and a slide number in the arguments bundle, onCreate copies them into fields,
 * and onCreateView inflates that layout. It then fills the layout's image, title, description and
 * background color according to the slide number. Keeping these values in the arguments lets the
 * framework restore them when it rebuilds the fragment through its no-argument constructor.
 */
package com.pellevel.golf.util;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pellevel.golf.R;

/**
 * This class provides the UI support for the app introduction slides
 *
 */
public class IntroScreenLoader extends Fragment {

    private static final String ARG_LAYOUT_RES_ID = "layoutResId";
    private static final String ARG_INTRO_TYPE = "introType";

    private int layoutResId;
    private int introType;
    private SimpleDraweeView featureImage;
    private TextView titleView, descriptionView;
    private RelativeLayout backgroundView;

    /**
     * Use this instead of the constructor. layoutResId must name a layout that holds the four
     * views looked up in onCreateView, and introType selects the content, with 0 to 10 defined.
     */
    public static IntroScreenLoader newInstance(int layoutResId, int introType) {

        IntroScreenLoader introScreenLoader = new IntroScreenLoader();

        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_RES_ID, layoutResId);
        args.putInt(ARG_INTRO_TYPE, introType);
        introScreenLoader.setArguments(args);
        return introScreenLoader;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Each key is read only if present, so a missing slide number leaves introType at 0 and
        // shows the first slide.
        if (getArguments() != null && getArguments().containsKey(ARG_LAYOUT_RES_ID)) {
            layoutResId = getArguments().getInt(ARG_LAYOUT_RES_ID);
        }
        if (getArguments() != null && getArguments().containsKey(ARG_INTRO_TYPE)) {
            introType = getArguments().getInt(ARG_INTRO_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Uri uri;
        // Holds a color resource id, not a layout. Slide 0 and the default case keep this
        // first-slide color.
        int layoutRes = R.color.slide_one_bgnd;
        String title, description;

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(layoutResId, container, false);
        // Each view is used below without a null check, so the inflated layout must contain all
        // four ids.
        featureImage = (SimpleDraweeView) view.findViewById(R.id.feature1IV);
        titleView = (TextView) view.findViewById(R.id.introTitle);
        descriptionView = (TextView) view.findViewById(R.id.introDescription);
        backgroundView = (RelativeLayout) view.findViewById(R.id.introBackground);

        // Numbers 0 to 2, 3 to 6 and 7 to 10 form three groups whose drawables and strings share
        // the intro_app, intro_watch and intro_auto name prefixes. Any other number falls back to
        // slide 0's image, text and color.
        switch (introType) {
            case 0: {
                // A res:/ URI names a drawable by its numeric resource id.
                uri = Uri.parse("res:/" + R.drawable.intro_app_1);
                title = getResources().getString(R.string.intro_one_title);
                description = getResources().getString(R.string.intro_one_desc);
                break;
            }
            case 1: {
                uri = Uri.parse("res:/" + R.drawable.intro_app_2);
                layoutRes = R.color.slide_two_bgnd;
                title = getResources().getString(R.string.intro_two_title);
                description = getResources().getString(R.string.intro_two_desc);
                break;
            }
            case 2: {
                uri = Uri.parse("res:/" + R.drawable.intro_app_3);
                layoutRes = R.color.slide_three_bgnd;
                title = getResources().getString(R.string.intro_three_title);
                description = getResources().getString(R.string.intro_three_desc);
                break;
            }
            case 3: {
                uri = Uri.parse("res:/" + R.drawable.intro_watch_1);
                layoutRes = R.color.accentColor;
                title = getResources().getString(R.string.watch_appfeature_head1);
                description = getResources().getString(R.string.watch_appfeature_desc1);
                break;
            }
            case 4: {
                uri = Uri.parse("res:/" + R.drawable.intro_watch_2);
                layoutRes = R.color.watch_intro;
                title = getResources().getString(R.string.watch_appfeature_head2);
                description = getResources().getString(R.string.watch_appfeature_desc2);
                break;
            }
            case 5: {
                uri = Uri.parse("res:/" + R.drawable.intro_watch_3);
                layoutRes = R.color.primaryColor;
                title = getResources().getString(R.string.watch_appfeature_head3);
                description = getResources().getString(R.string.watch_appfeature_desc3);
                break;
            }
            case 6: {
                uri = Uri.parse("res:/" + R.drawable.intro_watch_4);
                layoutRes = R.color.primaryColorDark;
                title = getResources().getString(R.string.watch_appfeature_head4);
                description = getResources().getString(R.string.watch_appfeature_desc4);
                break;
            }
            case 7: {
                uri = Uri.parse("res:/" + R.drawable.intro_auto_1);
                layoutRes = R.color.formBackgroundColor;
                title = getResources().getString(R.string.auto_watch_appfeature_head1);
                description = getResources().getString(R.string.auto_watch_appfeature_desc1);
                break;
            }
            case 8: {
                uri = Uri.parse("res:/" + R.drawable.intro_auto_2);
                layoutRes = R.color.address_color;
                title = getResources().getString(R.string.auto_watch_appfeature_head2);
                description = getResources().getString(R.string.auto_watch_appfeature_desc2);
                break;
            }
            case 9: {
                uri = Uri.parse("res:/" + R.drawable.intro_auto_3);
                layoutRes = R.color.swing_color;
                title = getResources().getString(R.string.auto_watch_appfeature_head3);
                description = getResources().getString(R.string.auto_watch_appfeature_desc3);
                break;
            }
            case 10: {
                uri = Uri.parse("res:/" + R.drawable.intro_auto_4);
                layoutRes = R.color.captured_color;
                title = getResources().getString(R.string.auto_watch_appfeature_head4);
                description = getResources().getString(R.string.auto_watch_appfeature_desc4);
                break;
            }
            default: {
                uri = Uri.parse("res:/" + R.drawable.intro_app_1);
                title = getResources().getString(R.string.intro_one_title);
                description = getResources().getString(R.string.intro_one_desc);
                break;
            }
        }

        // SimpleDraweeView loads the image through Fresco's pipeline from the res:/ URI built
        // above.
        featureImage.setImageURI(uri);
        titleView.setText(title);
        descriptionView.setText(description);
        // ContextCompat.getColor turns the color resource id into an ARGB int on old and new API
        // levels. getContext is available here because onCreateView runs only while the fragment
        // is attached.
        backgroundView.setBackgroundColor(ContextCompat.getColor(getContext(), layoutRes));

        return view;
    }
}
