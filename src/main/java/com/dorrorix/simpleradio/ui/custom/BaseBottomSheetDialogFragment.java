package com.dorrorix.simpleradio.ui.custom;

import android.support.design.widget.BottomSheetDialogFragment;

/**
 * Base of the app's bottom sheets. Subclasses inflate their own layout and bind their own views.
 */
public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
}
