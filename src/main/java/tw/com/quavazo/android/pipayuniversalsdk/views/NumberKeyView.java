/*
 * A single key of an on-screen number pad. It inflates a layout with a text button and an image
 * delete button, and the tag's attributes decide which one shows. A digit key appends keyValue to
 * the target field as soon as a finger touches down. A delete key removes the last character on
 * release, clears the whole field after a 700 ms hold, and also removes characters while the
 * finger slides. A listener set through setOnClickListener replaces the tap editing on both
 * buttons. Both touch handlers share the pressed flag and the touch-down coordinates.
 */
package tw.com.quavazo.android.pipayuniversalsdk.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import lorsatra.BannerState;
import lorsatra.DrawableResIds;
import lorsatra.LayoutIds;
import lorsatra.ViewIds;

public class NumberKeyView extends LinearLayout {
    /**
     * Where the current touch began; moving farther than a threshold from it ends the press. The
     * delete key moves this point with each slide step.
     */
    private float downX;
    private float downY;
    /**
     * True from touch-down until release, cancel, a slide or a long-press clear. The delete key
     * acts on release only while it is still true, and the long-press task checks it too.
     */
    private boolean pressed = false;
    private Context context;
    private EditText target;
    /**
     * Text that a digit key appends, or the word backspace that marks the delete key; it stays
     * null if neither attribute is set.
     */
    private String keyValue;
    private Button button;
    /**
     * When set, taps call this listener instead of editing the target.
     */
    private View.OnClickListener clickListener;
    private ImageButton deleteButton;

    public NumberKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    /**
     * Both scales run at once over the set's 200 ms and multiply about the view's centre. The size
     * is 0.8×1.8 = 1.44 at start and end and about 1.3×1.3 = 1.69 halfway; without fillAfter the
     * view returns to normal size afterwards.
     */
    private void animateClick(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation grow =  new ScaleAnimation(0.8f, 1.8f,
                0.8f, 1.8f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        ScaleAnimation shrink =  new ScaleAnimation(1.8f, 0.8f,
                1.8f, 0.8f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(grow);
        animationSet.addAnimation(shrink);
        animationSet.setDuration(200);
        animationSet.setStartTime(100);
        view.startAnimation(animationSet);
    }

    public void initView(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutIds.E, this);
        button = findViewById(ViewIds.f);
        deleteButton = findViewById(ViewIds.X);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                BannerState.f1,
                0,0);

        // A key value makes a digit key and hides the delete button; otherwise the other attribute
        // makes a delete key. If both are set, the key value wins. If neither is set, both buttons
        // stay visible and keyValue stays null.
        if (a.hasValue(BannerState.h1)) {
            keyValue = a.getString(BannerState.h1);
            button.setText(keyValue);
            deleteButton.setVisibility(GONE);
        } else if (a.hasValue(BannerState.g1)) {
            keyValue = "backspace";
            deleteButton.setImageResource(DrawableResIds.f);
            button.setVisibility(GONE);
        }

        a.recycle();

        // Returning true consumes every event, so the button's own click handling never runs and
        // input happens on touch-down, before release.
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Release only clears the pressed state; the character was already sent on
                // touch-down, so sliding off does not take it back.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    pressed = false;
                    button.setBackgroundColor(Color.TRANSPARENT);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                    pressed = true;
                    animateClick(button);
                    if (clickListener != null) {
                        clickListener.onClick(button);
                    } else if (target != null && target != null) {
                        try {
                            // Concatenation rebuilds the whole text: 12 plus 3 gives 123, and the
                            // cursor then goes after it. A length filter on the target can cut the
                            // result, so with a cap of 2 it stays 12; any exception here is
                            // swallowed.
                            target.setText(target.getText() + keyValue);
                            target.setSelection(target.getText().length());
                            target.requestFocus();
                        } catch (Exception ignore) {

                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // A move of more than 30 px on either axis only resets the highlight; the
                    // digit is not removed.
                    if (Math.abs(downX - event.getX()) > 30 ||
                            Math.abs(downY - event.getY()) > 30) {
                        pressed = false;
                        button.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                return true;
            }
        });

        deleteButton.setOnTouchListener(new View.OnTouchListener() {
            // The most recently scheduled clear-all task, kept so release or cancel can remove it
            // before it fires.
            private Runnable longPressTask;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The release counts as a tap only if pressed is still true, meaning there was
                    // no slide and no long-press clear; otherwise release just cancels the pending
                    // task.
                    if (pressed) {
                        pressed = false;
                        if (clickListener != null) {
                            clickListener.onClick(deleteButton);
                        } else if (target != null) {
                            // 刪除鍵
                            if ("backspace".equals(keyValue)) {
                                String text = target.getText().toString();
                                if (text.length() > 0) {
                                    // Removes one character from the end, wherever the cursor is;
                                    // 123 becomes 12, and an empty field is left alone.
                                    target.setText(text.subSequence(0, text.length() - 1));
                                    target.setSelection(target.getText().length());
                                }
                            }
                        }
                    }
                    if (null != longPressTask) {
                        deleteButton.removeCallbacks(longPressTask);
                    }
                    deleteButton.setBackgroundColor(Color.TRANSPARENT);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    pressed = false;
                    if (null != longPressTask) {
                        deleteButton.removeCallbacks(longPressTask);
                    }
                    deleteButton.setBackgroundColor(Color.TRANSPARENT);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                    pressed = true;
                    animateClick(deleteButton);

                    // A new task is created on every touch-down. It fires after 700 ms and clears
                    // the whole field if the finger is still down and has not slid.
                    longPressTask = new Runnable() {
                        @Override
                        public void run() {
                            if (pressed) {
                                if (target != null && "backspace".equals(keyValue)) {
                                    pressed = false;    // 放開按鍵會再執行一次 click 要停用
                                    String text = target.getText().toString();
                                    if (text.length() > 0) {
                                        target.setText("");
                                        if (target != null) {
                                            target.setSelection(target.getText().length());
                                        }
                                    }
                                }
                            }
                        }
                    };
                    deleteButton.postDelayed(longPressTask, 700);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Each slide step of more than 20 px on either axis deletes one character and
                    // moves the reference point to the current position, so a long drag keeps
                    // deleting. This path does not check clickListener or keyValue. It leaves the
                    // pending long-press task in place, and that task then does nothing because
                    // pressed is false.
                    if (Math.abs(downX - event.getX()) > 20 ||
                            Math.abs(downY - event.getY()) > 20) {
                        pressed = false;
                        deleteButton.setBackgroundColor(Color.TRANSPARENT);
                        // 刪除鍵
                        downX = event.getX();
                        downY = event.getY();
                        if (target != null) {
                            String text = target.getText().toString();
                            if (text.length() > 0) {
                                target.setText(text.subSequence(0, text.length() - 1));
                                target.setSelection(target.getText().length());
                            }
                        }
                    }
                }
                return true;
            }
        });
    }

    public void setBackClickListener(BackClickListener backClickListener) {

    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener  = listener;
    }

    /**
     * The field that both buttons edit; null turns off editing but keeps the touch feedback.
     */
    public void setTarget(EditText editText) {
        target = editText;
    }

    public interface BackClickListener{}
}
