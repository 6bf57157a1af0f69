// Stand-in for the discrete seek bar library's listener under its scrambled name
// (org.adw.library.widgets.discreteseekbar.h): the same listener as
// DiscreteSeekBar.OnProgressChangeListener, which declares its three methods.
package org.adw.library.widgets.discreteseekbar;

public interface h extends DiscreteSeekBar.OnProgressChangeListener {
}
