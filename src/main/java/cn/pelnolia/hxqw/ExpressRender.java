/*
 * Wraps each express ad's content in a FrameLayout that fills it edge to edge, and keeps that
 * content as the only clickable view. getClickView is therefore empty until renderAdView has run,
 * and each render replaces the previous entry.
 */
package cn.pelnolia.hxqw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the native express ad's view and puts the ad's content into it. getClickView returns the
 * views that NativeAd.prepare makes clickable.
 */
public class ExpressRender implements ATNativeAdRenderer {

    private Context mContext;
    private List<View> mClickView = new ArrayList<>();

    public ExpressRender(Context context) {
        mContext = context;
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        // Built from the constructor's context; the context argument and networkFirmId are not
        // used.
        return new FrameLayout(mContext);
    }

    @Override
    public void renderAdView(View view, View expressContent) {
        FrameLayout expressContainer = (FrameLayout) view;
        expressContainer.removeAllViews();
        // A view may have only one parent, so content still attached elsewhere is detached first,
        // or addView would throw.
        if (expressContent.getParent() != null) {
            ((ViewGroup) expressContent.getParent()).removeView(expressContent);
        }
        expressContainer.addView(expressContent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mClickView.clear();
        mClickView.add(expressContent);
    }

    public List<View> getClickView() {
        return mClickView;
    }
}
