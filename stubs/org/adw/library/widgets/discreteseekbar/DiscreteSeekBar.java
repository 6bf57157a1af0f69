// Stand-in for org.adw.library.widgets.discreteseekbar.DiscreteSeekBar: a plain android.widget
// .SeekBar that reports its changes to an OnProgressChangeListener.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {

    /** The library's listener, with its methods under their scrambled names. */
    public interface OnProgressChangeListener {
        /** onProgressChanged(seekBar, value, fromUser). */
        void a(DiscreteSeekBar seekBar, int value, boolean fromUser);

        /** onStopTrackingTouch(seekBar): the user let go of the thumb. */
        void a(DiscreteSeekBar seekBar);

        /** onStartTrackingTouch(seekBar). */
        void b(DiscreteSeekBar seekBar);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangeListener(final OnProgressChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.a(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.b(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.a(DiscreteSeekBar.this);
            }
        });
    }
}
