/*
 * A title-less dialog that fades its content from opaque to clear once shown, then dismisses
 * itself when the fade ends. Builder.create inflates dialog_auto_quit and keeps the image and
 * message views, and the setters change those views, so they work only after create. The fade
 * length is read each time the dialog shows.
 */
package com.yc.pedometer.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.gloryfit.R;

/**
 * A small notice with an image and a message that fades out and closes itself.
 */
public class CustomAutoQuitDialog extends Dialog {

    private CustomAutoQuitDialog(Context context) {
        super(context);
        // This must come before setContentView, which create calls next, because Android rejects
        // window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context mContext;
        private int animDuration = 1500;
        private ImageView image;
        private TextView message;

        public Builder(Context context) {
            mContext = context;
        }

        /** How long the fade lasts, in ms; set before create(). */
        public void setAnimDuration(int ms) {
            animDuration = ms;
        }

        public CustomAutoQuitDialog create() {
            final CustomAutoQuitDialog dialog = new CustomAutoQuitDialog(mContext);
            dialog.setContentView(R.layout.dialog_auto_quit);
            final View content = dialog.findViewById(R.id.auto_quit_content);
            image = dialog.findViewById(R.id.auto_quit_image);
            message = dialog.findViewById(R.id.auto_quit_message);
            // A new fade is built on each show, so a dialog shown again fades again; animDuration
            // is read here, so a change made after create still applies to a later show.
            dialog.setOnShowListener(d -> {
                AlphaAnimation fade = new AlphaAnimation(1f, 0f);
                fade.setDuration(animDuration);
                // Keeps the content at zero alpha after the fade ends, until the dismiss takes
                // effect.
                fade.setFillAfter(true);
                fade.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Dismissing when the animation ends makes animDuration the dialog's
                        // visible lifetime.
                        dialog.dismiss();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                content.startAnimation(fade);
            });
            return dialog;
        }

        // The setters below change the dialog that create() made, also while it shows.
        public void setMessage(String text) {
            message.setText(text);
        }

        public void setImageRes(int resId) {
            // Setting an image also makes the image view visible.
            image.setImageResource(resId);
            image.setVisibility(View.VISIBLE);
        }

        public void setMessageVisible(boolean visible) {
            message.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
